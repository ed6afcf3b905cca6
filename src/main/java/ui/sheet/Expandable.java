/*
 * Contract for widgets that report whether they are expanded.
 */
package ui.sheet;

public interface Expandable {

  boolean isExpanded();
}
