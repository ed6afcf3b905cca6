/*
 * Inflates the about screen and keeps typed references to its views, stopping with an exception
 * when the layout lacks any of twelve expected children. The static inflate method is the only way
 * to build an instance. It inflates the layout, looks up each ID in turn, and passes the results
 * to the private constructor. The constructor stores only the root and five of those views. The
 * root is created without a parent, so callers must attach getRoot to a container themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.bririlin.clouddrive.watch.profile.ui.R;

public final class AboutBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView launcherIcon;

  @NonNull
  public final TextView versionNumberText;

  @NonNull
  public final View deleteAccountBackground;

  @NonNull
  public final View privacyPolicyBackground;

  @NonNull
  public final View termsOfServiceBackground;

  /**
   * Takes all twelve views found in inflate but keeps only five of them. The other seven are
   * required to exist and are then dropped.
   */
  private AboutBinding(@NonNull ScrollView rootView, @NonNull ImageView appNameIcon,
      @NonNull ImageView launcherIcon, @NonNull ImageView privacyPolicyArrowIcon,
      @NonNull ImageView termsOfServiceArrowIcon, @NonNull TextView icpRecordNumberText,
      @NonNull TextView privacyPolicyText, @NonNull TextView termsOfServiceText,
      @NonNull TextView versionNumberText, @NonNull TextView versionText,
      @NonNull View deleteAccountBackground, @NonNull View privacyPolicyBackground,
      @NonNull View termsOfServiceBackground) {
    this.rootView = rootView;
    this.launcherIcon = launcherIcon;
    this.versionNumberText = versionNumberText;
    this.deleteAccountBackground = deleteAccountBackground;
    this.privacyPolicyBackground = privacyPolicyBackground;
    this.termsOfServiceBackground = termsOfServiceBackground;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false means the root's own layout_ attributes
    // have no parent to resolve against.
    View rootView = inflater.inflate(R.layout.layout_about, null, false);
    // Look up each child view; on the first missing one, id names it.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first one in this
    // sequence is reported.
    missingId: {
      id = R.id.iv_app_name;
      // Each cast assumes the layout puts this ID on a view of the cast type. A view of another
      // type throws ClassCastException instead of the missing-view error below.
      ImageView appNameIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appNameIcon == null) {
        break missingId;
      }

      id = R.id.iv_launcher;
      ImageView launcherIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (launcherIcon == null) {
        break missingId;
      }

      id = R.id.iv_privacyPolicy_about;
      ImageView privacyPolicyArrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_termsOfService_about;
      ImageView termsOfServiceArrowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceArrowIcon == null) {
        break missingId;
      }

      id = R.id.tv_icp_record_number;
      TextView icpRecordNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (icpRecordNumberText == null) {
        break missingId;
      }

      id = R.id.tv_privacyPolicy_title;
      TextView privacyPolicyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.tv_termsOfService_title;
      TextView termsOfServiceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceText == null) {
        break missingId;
      }

      id = R.id.tv_version_number;
      TextView versionNumberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionNumberText == null) {
        break missingId;
      }

      id = R.id.tv_version_title;
      TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // The three background views are read as plain View, so any view class under these IDs is
      // accepted.
      id = R.id.view_delete_account_background;
      View deleteAccountBackground = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountBackground == null) {
        break missingId;
      }

      id = R.id.view_privacyPolicy_background;
      View privacyPolicyBackground = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBackground == null) {
        break missingId;
      }

      id = R.id.view_termsOfService_background;
      View termsOfServiceBackground = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceBackground == null) {
        break missingId;
      }

      // This is reached only when all twelve lookups succeed. The cast requires the layout's top
      // element to be a ScrollView.
      return new AboutBinding((ScrollView) rootView, appNameIcon, launcherIcon,
          privacyPolicyArrowIcon, termsOfServiceArrowIcon, icpRecordNumberText, privacyPolicyText,
          termsOfServiceText, versionNumberText, versionText, deleteAccountBackground,
          privacyPolicyBackground, termsOfServiceBackground);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so inflate declares nothing and a broken
    // layout crashes the caller unless caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
