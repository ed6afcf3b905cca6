/*
 * Turns content committed by an input method into a ContentInfoCompat payload and hands it to the
 * view's receive-content handling.
 */
package app.ixvenix;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputConnection;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

public final class CommitContentListener implements InputConnectionCompat.CommitContentCallback {
  public final View view;

  public CommitContentListener(View view) {
    this.view = view;
  }

  public final boolean performCommitContent(
      InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
    // On API 25 and later, a read-permission grant flag makes it request the URI permission first;
    // if that fails, it returns false so the caller falls back. The bundle is copied so the
    // caller's extras stay unchanged.
    if (Build.VERSION.SDK_INT >= 25 && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
      try {
        inputContentInfo.requestPermission();
      } catch (Exception e) {
        return false;
      }
      Parcelable linkUri = (Parcelable) inputContentInfo.getInfo();
      if (opts == null) {
        opts = new Bundle();
      } else {
        opts = new Bundle(opts);
      }
      opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", linkUri);
    }
    ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
    ContentInfoCompat.Builder payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
    payload.setLinkUri(inputContentInfo.getLinkUri());
    payload.setExtras(opts);
    // performReceiveContent returns whatever was not consumed, so true means the view took all of
    // it.
    return ViewCompat.performReceiveContent(this.view, payload.build()) == null;
  }
}
