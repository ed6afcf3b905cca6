/*
 * Contract for widgets that own children: add and clear manage membership, and resolve works
 * against a ConstraintWidgetContainer.
 */
package layoutwidget;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public interface WidgetContainer {
    public void add(ConstraintWidget widget);

    public void clear();

    public void resolve(ConstraintWidgetContainer system);
}
