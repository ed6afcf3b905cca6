/*
 * Wraps an input connection so that content committed by an input method is first offered to the
 * callback. When the callback does not handle it, the content falls back to the wrapped
 * connection.
 */
package app.ixvenix;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

class CallbackInputConnection extends InputConnectionWrapper {
  final InputConnectionCompat.CommitContentCallback callback;

  CallbackInputConnection(
          InputConnection target, boolean mutable, InputConnectionCompat.CommitContentCallback callback) {
    super(target, mutable);
    this.callback = callback;
  }

  @Override
  public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
    InputContentInfoCompat compatInfo = InputContentInfoCompat.wrap(inputContentInfo);
    // The callback must be a CommitContentListener, or this cast throws.
    if (((CommitContentListener) callback).performCommitContent(compatInfo, flags, opts)) {
      return true;
    }
    return super.commitContent(inputContentInfo, flags, opts);
  }
}
