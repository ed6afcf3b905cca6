/*
 * Extends ConstraintWidget with a list of child widgets. The widget passes reset and
 * solver-variable reset down to those children, and resolveChildren walks nested ContainerWidget
 * children depth first.
 */
package layoutwidget;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ContainerWidget extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    @Override
    public void reset() {
        // Children are cleared before the superclass reset, so the widget holds no children once
        // reset returns.
        children.clear();
        super.reset();
    }

    @Override
    public void resetSolverVariables(Cache system) {
        super.resetSolverVariables(system);
        // The size is read once, so a child appended during the loop is not visited.
        int numChildrens = children.size();
        for (int i = 0; i < numChildrens; i++) {
            ConstraintWidget widget = children.get(i);
            widget.resetSolverVariables(system);
        }
    }

    public void resolveChildren() {
        // children is public and can be reassigned, so a null list ends the walk.
        if (children == null) {
            return;
        }
        int childCount = children.size();
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget widget = children.get(i);
            if (widget instanceof ContainerWidget) {
                ContainerWidget container = (ContainerWidget) widget;
                container.resolveChildren();
            }
        }
    }
}
