/*
 * Inflates the profile screen and exposes typed references to its avatar, nickname, storage
 * figures and menu rows. The static inflate method checks eighteen child IDs in a fixed order, and
 * any absent one aborts with an exception naming it. Only when all eighteen are found does it call
 * the private constructor. The constructor keeps the root and twelve of the views as fields, and
 * discards the remaining six after they have been checked. The root has no parent, so it must be
 * added to a container through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.bririlin.clouddrive.watch.profile.ui.R;

public final class ProfileBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView arrowSpaceIcon;

  @NonNull
  public final ImageView avatarIcon;

  /**
   * This is the only ProgressBar held by the binding. Its cast in inflate requires pb_storage to
   * be a ProgressBar or a subclass of it.
   */
  @NonNull
  public final ProgressBar storageProgress;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView spaceExpand;

  @NonNull
  public final TextView totalStorage;

  @NonNull
  public final TextView usedPercentage;

  @NonNull
  public final TextView usedStorage;

  /**
   * The four background fields are typed as plain View. They work as the row areas a caller can
   * attach listeners to, whatever class the layout uses.
   */
  @NonNull
  public final View aboutBackground;

  @NonNull
  public final View logoutBackground;

  @NonNull
  public final View storageBackground;

  @NonNull
  public final View useIntroBackground;

  /**
   * Receives all eighteen views in lookup order. The about and use-intro arrows and the four title
   * texts are not stored, so they cannot be reached after construction.
   */
  private ProfileBinding(@NonNull ScrollView rootView, @NonNull ImageView arrowAboutIcon,
      @NonNull ImageView arrowSpaceIcon, @NonNull ImageView arrowUseIntroIcon,
      @NonNull ImageView avatarIcon, @NonNull ProgressBar storageProgress,
      @NonNull TextView aboutTitle, @NonNull TextView nickname, @NonNull TextView spaceExpand,
      @NonNull TextView storageTitle, @NonNull TextView totalStorage, @NonNull TextView useIntroTitle,
      @NonNull TextView usedPercentage, @NonNull TextView usedStorage, @NonNull TextView usedTitle,
      @NonNull View aboutBackground, @NonNull View logoutBackground,
      @NonNull View storageBackground, @NonNull View useIntroBackground) {
    this.rootView = rootView;
    this.arrowSpaceIcon = arrowSpaceIcon;
    this.avatarIcon = avatarIcon;
    this.storageProgress = storageProgress;
    this.nickname = nickname;
    this.spaceExpand = spaceExpand;
    this.totalStorage = totalStorage;
    this.usedPercentage = usedPercentage;
    this.usedStorage = usedStorage;
    this.aboutBackground = aboutBackground;
    this.logoutBackground = logoutBackground;
    this.storageBackground = storageBackground;
    this.useIntroBackground = useIntroBackground;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root view, unattached, with
    // its layout_ attributes unused.
    View rootView = inflater.inflate(R.layout.layout_profile, null, false);
    // Look up each child view; on the first missing one, id names it.
    int id;
    // A break from anywhere inside this labeled block skips the return and falls through to the
    // error path. At that point id still holds the ID that was just looked up.
    missingId: {
      id = R.id.iv_arrow_about;
      // The cast expects this ID to be an ImageView in the layout. A view of a different class
      // throws ClassCastException rather than the missing-view message.
      ImageView arrowAboutIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowAboutIcon == null) {
        break missingId;
      }

      id = R.id.iv_arrow_space;
      ImageView arrowSpaceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowSpaceIcon == null) {
        break missingId;
      }

      id = R.id.iv_arrow_use_intro;
      ImageView arrowUseIntroIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowUseIntroIcon == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView avatarIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.pb_storage;
      // The cast to ProgressBar here is what ties pb_storage to the storageProgress field's type.
      ProgressBar storageProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (storageProgress == null) {
        break missingId;
      }

      id = R.id.tv_about_title;
      TextView aboutTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView nickname = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.tv_space_expand;
      TextView spaceExpand = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (spaceExpand == null) {
        break missingId;
      }

      id = R.id.tv_storage_title;
      TextView storageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storageTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_storage;
      TextView totalStorage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalStorage == null) {
        break missingId;
      }

      id = R.id.tv_use_intro_title;
      TextView useIntroTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (useIntroTitle == null) {
        break missingId;
      }

      id = R.id.tv_used_percentage;
      TextView usedPercentage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usedPercentage == null) {
        break missingId;
      }

      id = R.id.tv_used_storage;
      TextView usedStorage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usedStorage == null) {
        break missingId;
      }

      id = R.id.tv_used_title;
      TextView usedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usedTitle == null) {
        break missingId;
      }

      id = R.id.view_about_background;
      // Background rows are fetched without a cast, so these four checks only test presence.
      View aboutBackground = ViewBindings.findChildViewById(rootView, id);
      if (aboutBackground == null) {
        break missingId;
      }

      id = R.id.view_logout_background;
      View logoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (logoutBackground == null) {
        break missingId;
      }

      id = R.id.view_storage_background;
      View storageBackground = ViewBindings.findChildViewById(rootView, id);
      if (storageBackground == null) {
        break missingId;
      }

      id = R.id.view_use_intro_background;
      View useIntroBackground = ViewBindings.findChildViewById(rootView, id);
      if (useIntroBackground == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point. The root cast requires the layout's top-level
      // element to be a ScrollView.
      return new ProfileBinding((ScrollView) rootView, arrowAboutIcon, arrowSpaceIcon,
          arrowUseIntroIcon, avatarIcon, storageProgress, aboutTitle, nickname, spaceExpand,
          storageTitle, totalStorage, useIntroTitle, usedPercentage, usedStorage, usedTitle,
          aboutBackground, logoutBackground, storageBackground, useIntroBackground);
    }
    // The error path runs only after a break. getResourceName maps the failing ID to its full
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is unchecked, so a profile layout that drops any of the eighteen IDs fails on
    // the first inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
