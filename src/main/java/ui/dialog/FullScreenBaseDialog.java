/*
 * Base dialog that applies a stored cancelable flag when it is created and, unless built as
 * compact, stretches its window to fill the screen, centred. Two constructors use the
 * FullScreenDialog style and one takes a theme.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import res.R;

public class FullScreenBaseDialog extends Dialog {

  /**
   * Defaults to false, so dialogs built with the one-argument constructor cannot be cancelled by
   * back press or by touching outside.
   */
  private boolean cancelable;
  private boolean compactWindow;

  public FullScreenBaseDialog(Context context) {
    super(context, R.style.FullScreenDialog);
  }

  public FullScreenBaseDialog(Context context, boolean cancelable) {
    super(context, R.style.FullScreenDialog);
    this.cancelable = cancelable;
  }

  public FullScreenBaseDialog(Context context, boolean cancelable, boolean compactWindow, int themeResId) {
    super(context, themeResId);
    this.cancelable = cancelable;
    this.compactWindow = compactWindow;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs in onCreate, so a setCancelable call made before the first show is overwritten by
    // the stored flag.
    setCancelable(cancelable);
    setCanceledOnTouchOutside(cancelable);
    // Compact dialogs keep the window size their theme gives them.
    if (compactWindow) {
      return;
    }
    Window window = getWindow();
    if (window != null) {
      WindowManager.LayoutParams lp = window.getAttributes();
      if (lp != null) {
        // -1 is MATCH_PARENT for both dimensions and 17 is Gravity.CENTER.
        lp.width = -1;
        lp.height = -1;
        lp.gravity = 17;
        window.setAttributes(lp);
      }
    }
  }
}
