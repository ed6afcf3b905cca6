/*
 * Dialog click listener that dismisses the ConfirmDialog it was given, whatever button value it
 * receives.
 */
package ui.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

  public final ConfirmDialog dialog;

  public DismissClickListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    this.dialog.dismiss();
  }
}
