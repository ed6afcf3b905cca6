/*
 * Extends ConstraintWidget to hold children in a growable array, where childCount marks the used
 * prefix. add skips null and the group itself, clear empties the group, and copy rebuilds the
 * children from a source group through a map from originals to copies.
 */
package layoutwidget;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

import java.util.Arrays;
import java.util.HashMap;

public class WidgetGroup extends ConstraintWidget implements WidgetContainer {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    @Override
    public void add(ConstraintWidget widget) {
        if (widget == this) {
            return;
        }
        if (widget == null) {
            return;
        }
        // Capacity doubles when full. With the starting 4 slots, the fifth add grows the array to
        // 8.
        if (childCount + 1 > children.length) {
            children = Arrays.copyOf(children, children.length * 2);
        }
        children[childCount] = widget;
        childCount++;
    }

    @Override
    public void clear() {
        childCount = 0;
        // Nulling the slots drops references to removed children, and the array keeps its grown
        // length.
        Arrays.fill(children, null);
    }

    @Override
    public void resolve(ConstraintWidgetContainer system) {

    }

    @Override
    public void copy(ConstraintWidget source, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(source, map);
        // The source must be a WidgetGroup, or the cast throws ClassCastException.
        WidgetGroup widgetGroup = (WidgetGroup) source;
        // The count is reset before re-adding. A child missing from the map yields null from
        // map.get, and add skips it.
        childCount = 0;
        int children = widgetGroup.childCount;
        for (int i = 0; i < children; i++) {
            add(map.get(widgetGroup.children[i]));
        }
    }
}
