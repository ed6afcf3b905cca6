/*
 * Chooses how to wrap an editor's input connection so that committed content reaches a
 * CommitContentListener bound to the view.
 */
package app.ixvenix;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;

import java.util.Objects;

@SuppressLint("PrivateConstructorForUtilityClass")
public final class InputConnectionCompat {

  public static InputConnection createInputConnection(View view, InputConnection targetConnection, EditorInfo editorInfo) {
    // A null view fails here, before the connection and editor checks.
    CommitContentCallback callback = new CommitContentListener(Objects.requireNonNull(view));
    if (targetConnection == null) {
      throw new NullPointerException("inputConnection must be non-null");
    } else if (editorInfo == null) {
      throw new NullPointerException("editorInfo must be non-null");
    } else {
      // API 25 and later always get the callback wrapper. Older levels get the fallback only if
      // the editor lists content MIME types; otherwise the target is returned unwrapped.
      if (Build.VERSION.SDK_INT >= 25) {
        return new CallbackInputConnection(targetConnection, false, callback);
      } else if (EditorInfoCompat.getContentMimeTypes(editorInfo).length != 0) {
        return new FallbackInputConnection(targetConnection, false, callback);
      }
    }
    return targetConnection;
  }

  public interface CommitContentCallback {
  }
}
