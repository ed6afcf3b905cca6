/*
 * View binding for the video player layout: it inflates the layout with no parent and looks up the
 * play, back, forward, seek bar, state and touch views in that order, and builds the binding only
 * when all six are present. The child views are public fields for callers to use directly, while
 * the root comes through getRootView.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.bririlin.clouddrive.watch.components.viewstate.BaseViewState;
import com.bririlin.clouddrive.watch.video.view.PlayerBaseProgress;

import res.R;

public final class VideoLayoutBinding {
  private VideoLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView playButton,
      @NonNull ImageView playBackButton, @NonNull ImageView playForwardButton,
      @NonNull PlayerBaseProgress seekBar, @NonNull BaseViewState videoState,
      @NonNull View videoTouch) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.playBackButton = playBackButton;
    this.playForwardButton = playForwardButton;
    this.seekBar = seekBar;
    this.videoState = videoState;
    this.videoTouch = videoTouch;
  }

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView playBackButton;

  @NonNull
  public final ImageView playForwardButton;

  @NonNull
  public final PlayerBaseProgress seekBar;

  @NonNull
  public final BaseViewState videoState;

  @NonNull
  public final View videoTouch;

  @NonNull
  public static VideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.layout_video, null, false);
    int id;
    // Lookups run in a fixed order and the first missing view breaks out, so a layout missing both
    // the seek bar and the touch view reports only the seek bar.
    missingId: {
      id = R.id.iv_play;
      ImageView playButton = (ImageView) ViewBindings.findChildViewById(root, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.iv_play_back;
      ImageView playBackButton = (ImageView) ViewBindings.findChildViewById(root, id);
      if (playBackButton == null) {
        break missingId;
      }

      id = R.id.iv_play_forward;
      ImageView playForwardButton = (ImageView) ViewBindings.findChildViewById(root, id);
      if (playForwardButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      PlayerBaseProgress seekBar = (PlayerBaseProgress) ViewBindings.findChildViewById(root, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.video_state;
      BaseViewState videoState = (BaseViewState) ViewBindings.findChildViewById(root, id);
      if (videoState == null) {
        break missingId;
      }

      id = R.id.video_touch;
      // The touch view needs no cast, since any View type is accepted for it.
      View videoTouch = ViewBindings.findChildViewById(root, id);
      if (videoTouch == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top-level element must be one or
      // this throws ClassCastException.
      return new VideoLayoutBinding((ConstraintLayout) root, playButton, playBackButton,
          playForwardButton, seekBar, videoState, videoTouch);
    }
    // id holds the last id tried, which is the missing one, and getResourceName turns it into a
    // readable name for the exception.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

}
