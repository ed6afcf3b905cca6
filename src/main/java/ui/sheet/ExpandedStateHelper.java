/*
 * Tracks an expandable widget's expanded flag and an integer component ID hint, and saves or
 * restores both through a Bundle under fixed keys. The widget passed in must also be a View,
 * because the constructor casts it.
 */
package ui.sheet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandedStateHelper {

  private boolean expanded;
  private int componentIdHint;
  private final View view;

  public ExpandedStateHelper(Expandable expandableWidget) {
    this.expanded = false;
    this.componentIdHint = 0;
    this.view = (View) expandableWidget;
  }

  public int getComponentIdHint() {
    return this.componentIdHint;
  }

  public boolean isExpanded() {
    return this.expanded;
  }

  public Bundle saveState() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("expanded", this.expanded);
    bundle.putInt("expandedComponentIdHint", this.componentIdHint);
    return bundle;
  }

  public void setComponentIdHint(int idHint) {
    this.componentIdHint = idHint;
  }

  /**
   * Missing keys restore as collapsed with hint 0. When restored as expanded and the view's direct
   * parent is a CoordinatorLayout, the parent is told that views depending on this one must
   * update.
   */
  public void restoreState(Bundle bundle) {
    this.expanded = bundle.getBoolean("expanded", false);
    this.componentIdHint = bundle.getInt("expandedComponentIdHint", 0);
    if (this.expanded) {
      ViewParent parent = this.view.getParent();
      if (parent instanceof CoordinatorLayout) {
        ((CoordinatorLayout) parent).dispatchDependentViewsChanged(this.view);
      }
    }
  }
}
