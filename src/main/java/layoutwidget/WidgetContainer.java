package layoutwidget;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.d_2;

/**
 * A widget that holds other widgets and can clear and resolve them together.
 */
public interface WidgetContainer {
    public void add(ConstraintWidget widget);

    public void clear();

    public void resolve(d_2 system);
}
