/*
 * Wraps an InputConnection and intercepts only the commit-content private command. Every other
 * command, and one with no data, goes to the wrapped connection unchanged. The bundle's URI,
 * description and link URI become an InputContentInfoCompat, which is passed to the callback with
 * the flags and options.
 */
package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Below API 25 committed content arrives as a private command; this unpacks it for the callback
 * and answers the keyboard's result receiver with 1 when the callback took it.
 */
class FallbackInputConnection extends InputConnectionWrapper {
  private static final String ACTION = "androidx.core.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT";
  private static final String KEY = "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_";
  final InputConnectionCompat.CommitContentCallback callback;

  FallbackInputConnection(
          InputConnection target, boolean mutable, InputConnectionCompat.CommitContentCallback callback) {
    super(target, mutable);
    this.callback = callback;
  }

  /**
   * The result receiver is answered in the finally block, so the keyboard gets 0 even when the
   * callback throws. A missing content URI or description also yields false and 0 without calling
   * the callback.
   */
  @Override
  public boolean performPrivateCommand(String action, Bundle data) {
    if (!ACTION.equals(action) || data == null) {
      return super.performPrivateCommand(action, data);
    }
    ResultReceiver receiver = data.getParcelable(KEY + "RESULT_RECEIVER");
    boolean result = false;
    try {
      Uri contentUri = data.getParcelable(KEY + "URI");
      ClipDescription description = data.getParcelable(KEY + "DESCRIPTION");
      Uri linkUri = data.getParcelable(KEY + "LINK_URI");
      if (contentUri != null && description != null) {
        InputContentInfoCompat info = new InputContentInfoCompat(contentUri, description, linkUri);
        // The callback is used through CommitContentListener, so it must also implement that type.
        // The link URI may be null, and a missing flags entry reads as 0.
        result = ((CommitContentListener) callback).performCommitContent(info, data.getInt(KEY + "FLAGS"),
                data.getParcelable(KEY + "OPTS"));
      }
    } finally {
      if (receiver != null) {
        receiver.send(result ? 1 : 0, null);
      }
    }
    return result;
  }
}
