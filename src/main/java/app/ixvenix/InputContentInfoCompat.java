/*
 * Gives one interface over committed-content details whatever the platform level. On API 25 and
 * later, calls go to a platform InputContentInfo; below that, the three values are simply stored.
 * The public getters and requestPermission forward to the implementation picked at construction.
 */
package app.ixvenix;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {

  private final InputContentInfoImpl impl;

  /**
   * Picks the implementation by the running API level, so the same arguments are backed by a
   * platform object only on 25 and later.
   */
  public InputContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
    if (Build.VERSION.SDK_INT >= 25) {
      impl = new InputContentInfoApi25(contentUri, description, linkUri);
    } else {
      impl = new InputContentInfoBaseImpl(contentUri, description, linkUri);
    }
  }
  private InputContentInfoCompat(InputContentInfoImpl impl) {
    this.impl = impl;
  }

  /**
   * Returns null for null input, and always below API 25, so callers on older levels get no
   * wrapper. The argument must be a platform InputContentInfo, or the cast in the API 25
   * implementation throws.
   */
  public static InputContentInfoCompat wrap(Object inputContentInfo) {
    if (inputContentInfo == null) {
      return null;
    } else if (Build.VERSION.SDK_INT < 25) {
      return null;
    } else {
      return new InputContentInfoCompat(new InputContentInfoApi25(inputContentInfo));
    }
  }

  private interface InputContentInfoImpl {
    Uri getContentUri();

    void requestPermission();

    Uri getLinkUri();

    ClipDescription getDescription();

    Object getInfo();
  }

  /**
   * Every method forwards to the platform object. getInfo exposes that object itself, which
   * CommitContentListener puts into the extras bundle.
   */
  private static final class InputContentInfoApi25 implements InputContentInfoImpl {

    final InputContentInfo info;

    InputContentInfoApi25(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.info = new InputContentInfo(contentUri, description, linkUri);
    }

    InputContentInfoApi25(Object inputContentInfo) {
      this.info = (InputContentInfo) inputContentInfo;
    }

    @Override
    public Uri getContentUri() {
      return info.getContentUri();
    }

    @Override
    public void requestPermission() {
      info.requestPermission();
    }

    @Override
    public Uri getLinkUri() {
      return info.getLinkUri();
    }

    @Override
    public ClipDescription getDescription() {
      return info.getDescription();
    }

    @Override
    public Object getInfo() {
      return info;
    }
  }

  /**
   * Below API 25 there is no platform object, so requestPermission does nothing and getInfo
   * returns null.
   */
  private static final class InputContentInfoBaseImpl implements InputContentInfoImpl {
    private final Uri contentUri;
    private final ClipDescription description;
    private final Uri linkUri;

    InputContentInfoBaseImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.contentUri = contentUri;
      this.description = description;
      this.linkUri = linkUri;
    }

    @Override
    public Uri getContentUri() {
      return contentUri;
    }

    @Override
    public void requestPermission() {
    }

    @Override
    public Uri getLinkUri() {
      return linkUri;
    }

    @Override
    public ClipDescription getDescription() {
      return description;
    }

    @Override
    public Object getInfo() {
      return null;
    }
  }

  public Uri getContentUri() {
    return impl.getContentUri();
  }

  public ClipDescription getDescription() {
    return impl.getDescription();
  }

  public Uri getLinkUri() {
    return impl.getLinkUri();
  }

  public void requestPermission() {
    impl.requestPermission();
  }

  public Object getInfo() {
    return impl.getInfo();
  }
}
