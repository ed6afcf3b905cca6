/*
 * Inflates the usage-introduction screen and returns a holder exposing only its three content text
 * views. The static inflate method checks seventeen child IDs in a fixed order: the guide
 * container, ten image views and six text views. The first absent one ends inflation with an
 * exception naming it. When every lookup succeeds, the private constructor keeps the ScrollView
 * root and the three content texts. Everything else is checked only for presence and then
 * discarded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bririlin.clouddrive.watch.profile.ui.R;

public final class UseIntroductionsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView cloudAlbumContent;

  @NonNull
  public final TextView playEffectsContent;

  @NonNull
  public final TextView secureBackupContent;

  /**
   * Only the three content texts survive construction. Subtitles, images and the guide container
   * are not reachable from an instance.
   */
  private UseIntroductionsBinding(@NonNull ScrollView rootView, @NonNull TextView cloudAlbumContent,
      @NonNull TextView playEffectsContent, @NonNull TextView secureBackupContent) {
    this.rootView = rootView;
    this.cloudAlbumContent = cloudAlbumContent;
    this.playEffectsContent = playEffectsContent;
    this.secureBackupContent = secureBackupContent;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UseIntroductionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so its layout_ attributes are unused and the caller
    // must attach getRoot to a container.
    View rootView = inflater.inflate(R.layout.layout_useintroductions, null, false);
    // Look up each child view; on the first missing one, id names it.
    int id;
    // Each lookup reassigns id before searching. A break from this labeled block therefore leaves
    // id naming the first view that was not found.
    missingId: {
      id = R.id.containerGuide;
      // containerGuide must be a ConstraintLayout or a subclass of it; any other view class under
      // this ID throws ClassCastException here.
      ConstraintLayout containerGuide = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerGuide == null) {
        break missingId;
      }

      id = R.id.ivCloudAlbumIcon;
      ImageView ivCloudAlbumIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCloudAlbumIcon == null) {
        break missingId;
      }

      id = R.id.ivCloudAlbumTitle;
      // The ivCloudAlbumTitle ID is cast to ImageView, as are the other two title IDs below. A
      // TextView under those IDs would fail this cast.
      ImageView ivCloudAlbumTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCloudAlbumTitle == null) {
        break missingId;
      }

      id = R.id.ivGuideBg1;
      // The three guide backgrounds are checked one by one. A layout with fewer than three fails
      // at the first one missing.
      ImageView ivGuideBg1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuideBg1 == null) {
        break missingId;
      }

      id = R.id.ivGuideBg2;
      ImageView ivGuideBg2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuideBg2 == null) {
        break missingId;
      }

      id = R.id.ivGuideBg3;
      ImageView ivGuideBg3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuideBg3 == null) {
        break missingId;
      }

      id = R.id.ivHeaderGradient;
      ImageView ivHeaderGradient = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderGradient == null) {
        break missingId;
      }

      id = R.id.ivPlayEffectsIcon;
      ImageView ivPlayEffectsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayEffectsIcon == null) {
        break missingId;
      }

      id = R.id.ivPlayEffectsTitle;
      ImageView ivPlayEffectsTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayEffectsTitle == null) {
        break missingId;
      }

      id = R.id.ivSecureBackupIcon;
      ImageView ivSecureBackupIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSecureBackupIcon == null) {
        break missingId;
      }

      id = R.id.ivSecureBackupTitle;
      ImageView ivSecureBackupTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSecureBackupTitle == null) {
        break missingId;
      }

      id = R.id.tvCloudAlbumContent;
      // This is the first of the three views kept. It is checked in sequence with the subtitle
      // lookups, which are thrown away.
      TextView cloudAlbumContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cloudAlbumContent == null) {
        break missingId;
      }

      id = R.id.tvCloudAlbumSubtitle;
      TextView tvCloudAlbumSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCloudAlbumSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPlayEffectsContent;
      TextView playEffectsContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playEffectsContent == null) {
        break missingId;
      }

      id = R.id.tvPlayEffectsSubtitle;
      TextView tvPlayEffectsSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayEffectsSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSecureBackupContent;
      TextView secureBackupContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secureBackupContent == null) {
        break missingId;
      }

      id = R.id.tvSecureBackupSubtitle;
      TextView tvSecureBackupSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSecureBackupSubtitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast requires the layout's top
      // element to be a ScrollView.
      return new UseIntroductionsBinding((ScrollView) rootView, cloudAlbumContent,
          playEffectsContent, secureBackupContent);
    }
    // Only a break gets here. getResourceName turns the saved ID into package:type/name text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as an unchecked NullPointerException, so any missing view makes
    // inflate fail outright.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
