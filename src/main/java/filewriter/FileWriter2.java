/*
 * Interface with no methods of its own, holding an empty Callback type.
 */
package filewriter;

public interface FileWriter2 {
  interface Callback {}
}
