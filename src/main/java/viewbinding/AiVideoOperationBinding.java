/*
 * View binding for the AI video operation layout: it inflates the layout and finds the download
 * and remake buttons, failing at once if either is absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;

import com.bririlin.clouddrive.watch.components.button.StyledButton;

import res.R;

public final class AiVideoOperationBinding {
  private AiVideoOperationBinding(@NonNull LinearLayout rootView, @NonNull StyledButton downloadButton,
      @NonNull StyledButton remakeButton) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.remakeButton = remakeButton;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StyledButton downloadButton;

  @NonNull
  public final StyledButton remakeButton;

  @NonNull
  public static AiVideoOperationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root, which is later cast to
    // LinearLayout.
    View root = inflater.inflate(R.layout.ai_video_operatioin, null, false);
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, so
    // a single throw covers both buttons.
    missingId: {
      id = R.id.download_btn;
      StyledButton downloadButton = (StyledButton) ViewBindings.findChildViewById(root, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.remake_btn;
      StyledButton remakeButton = (StyledButton) ViewBindings.findChildViewById(root, id);
      if (remakeButton == null) {
        break missingId;
      }

      return new AiVideoOperationBinding((LinearLayout) root, downloadButton, remakeButton);
    }
    String missingId = root.getResources().getResourceName(id);
    // For example, a layout without the remake button gives a message ending in that id's full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

}
