/*
 * Inflates the home screen layout and collects references to its child views, so callers reach
 * each view through a final field instead of looking it up by id. The static inflate method is the
 * only way to build an instance. It inflates the layout, looks up every required child in a fixed
 * order, and passes them to the private constructor, which keeps a subset as public fields. If any
 * lookup returns null, the build stops and an exception names the missing resource. getRoot
 * returns the inflated top-level layout, which the caller must attach to a parent itself.
 */
package app.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import res.R;

/**
 * Instances are immutable: every field is final and set once in the constructor, so a binding
 * stays tied to the one view tree it was built from, and each inflate call yields a new tree and a
 * new binding.
 */
public final class HomeBinding {
    /**
     * The root of the inflated tree, reachable only through getRoot; it is the same object that
     * inflate casts from the inflated view.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ImageView ivBackup;
    @NonNull
    public final ImageView ivCloudAlbum;
    @NonNull
    public final ImageView ivIntro;
    @NonNull
    public final ImageView ivPhotos;
    @NonNull
    public final ImageView ivPhotosFreeTag;
    @NonNull
    public final ImageView ivUserAvatar;
    @NonNull
    public final ImageView ivVideos;
    @NonNull
    public final ImageView ivVideosFreeTag;
    @NonNull
    public final TextView tvBackup;
    @NonNull
    public final TextView tvBackupNum;
    @NonNull
    public final TextView tvBackupWarn;
    @NonNull
    public final TextView tvCloudAlbum;
    @NonNull
    public final TextView tvCloudNum;
    @NonNull
    public final TextView tvIntro;
    @NonNull
    public final TextView tvPhotos;
    @NonNull
    public final TextView tvPhotosNum;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvVideos;
    @NonNull
    public final View vBottom;
    @NonNull
    public final View vTop;

    /**
     * Inflates the home layout; throws if a required child view is missing.
     */
    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attachToRoot false returns the layout's top element detached,
        // so layout parameters declared on that element are not applied until the caller adds the
        // root to a parent.
        View root = inflater.inflate(R.layout.layout_home, null, false);
        // id is set before every lookup, so when a lookup fails it still holds the id that was
        // missing and the code after the block can report it.
        int id;
        // Each break leaves this labeled block and falls through to the exception below; only a
        // run in which every lookup succeeds reaches the return inside it. Example: if iv_intro is
        // absent, every lookup before it succeeds, id equals R.id.iv_intro, and the error message
        // ends with that resource's full name.
        missingId: {
            id = R.id.bottom;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(root, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The guideline lookups are required like the rest, so a layout lacking any of them
            // fails here, although no field of the binding holds them.
            id = R.id.guideline_bottom_center;
            Guideline guidelineBottomCenter = ViewBindings.findChildViewById(root, id);
            if (guidelineBottomCenter == null) {
                break missingId;
            }

            id = R.id.guideline_top_center;
            Guideline guidelineTopCenter = ViewBindings.findChildViewById(root, id);
            if (guidelineTopCenter == null) {
                break missingId;
            }

            id = R.id.guideline_v_head;
            Guideline guidelineVHead = ViewBindings.findChildViewById(root, id);
            if (guidelineVHead == null) {
                break missingId;
            }

            id = R.id.iv_backup;
            ImageView ivBackup = ViewBindings.findChildViewById(root, id);
            if (ivBackup == null) {
                break missingId;
            }

            id = R.id.iv_cloud_album;
            ImageView ivCloudAlbum = ViewBindings.findChildViewById(root, id);
            if (ivCloudAlbum == null) {
                break missingId;
            }

            id = R.id.iv_intro;
            ImageView ivIntro = ViewBindings.findChildViewById(root, id);
            if (ivIntro == null) {
                break missingId;
            }

            id = R.id.iv_photos;
            ImageView ivPhotos = ViewBindings.findChildViewById(root, id);
            if (ivPhotos == null) {
                break missingId;
            }

            id = R.id.iv_photos_free_tag;
            ImageView ivPhotosFreeTag = ViewBindings.findChildViewById(root, id);
            if (ivPhotosFreeTag == null) {
                break missingId;
            }

            id = R.id.iv_user_avatar;
            ImageView ivUserAvatar = ViewBindings.findChildViewById(root, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.iv_videos;
            ImageView ivVideos = ViewBindings.findChildViewById(root, id);
            if (ivVideos == null) {
                break missingId;
            }

            id = R.id.iv_videos_free_tag;
            ImageView ivVideosFreeTag = ViewBindings.findChildViewById(root, id);
            if (ivVideosFreeTag == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout; any other root
            // type throws ClassCastException here instead of the missing-view exception.
            ConstraintLayout rootView = (ConstraintLayout) root;

            id = R.id.top;
            ConstraintLayout topLayout = ViewBindings.findChildViewById(root, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.tv_backup;
            TextView tvBackup = ViewBindings.findChildViewById(root, id);
            if (tvBackup == null) {
                break missingId;
            }

            id = R.id.tv_backup_num;
            TextView tvBackupNum = ViewBindings.findChildViewById(root, id);
            if (tvBackupNum == null) {
                break missingId;
            }

            id = R.id.tv_backup_warn;
            TextView tvBackupWarn = ViewBindings.findChildViewById(root, id);
            if (tvBackupWarn == null) {
                break missingId;
            }

            id = R.id.tv_cloud_album;
            TextView tvCloudAlbum = ViewBindings.findChildViewById(root, id);
            if (tvCloudAlbum == null) {
                break missingId;
            }

            id = R.id.tv_cloud_num;
            TextView tvCloudNum = ViewBindings.findChildViewById(root, id);
            if (tvCloudNum == null) {
                break missingId;
            }

            id = R.id.tv_intro;
            TextView tvIntro = ViewBindings.findChildViewById(root, id);
            if (tvIntro == null) {
                break missingId;
            }

            id = R.id.tv_photos;
            TextView tvPhotos = ViewBindings.findChildViewById(root, id);
            if (tvPhotos == null) {
                break missingId;
            }

            id = R.id.tv_photos_num;
            TextView tvPhotosNum = ViewBindings.findChildViewById(root, id);
            if (tvPhotosNum == null) {
                break missingId;
            }

            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(root, id);
            if (tvUserName == null) {
                break missingId;
            }

            id = R.id.tv_videos;
            TextView tvVideos = ViewBindings.findChildViewById(root, id);
            if (tvVideos == null) {
                break missingId;
            }

            id = R.id.tv_videos_num;
            TextView tvVideosNum = ViewBindings.findChildViewById(root, id);
            if (tvVideosNum == null) {
                break missingId;
            }

            id = R.id.vBottom;
            View vBottom = ViewBindings.findChildViewById(root, id);
            if (vBottom == null) {
                break missingId;
            }

            id = R.id.vTop;
            View vTop = ViewBindings.findChildViewById(root, id);
            if (vTop == null) {
                break missingId;
            }

            // rootView fills both the rootLayout and the rootView parameters, so the object
            // getRoot returns is the cast root itself.
            return new HomeBinding(rootView, bottomLayout, guidelineBottomCenter, guidelineTopCenter,
                    guidelineVHead, ivBackup, ivCloudAlbum, ivIntro, ivPhotos, ivPhotosFreeTag, ivUserAvatar,
                    ivVideos, ivVideosFreeTag, rootView, topLayout, tvBackup, tvBackupNum, tvBackupWarn,
                    tvCloudAlbum, tvCloudNum, tvIntro, tvPhotos, tvPhotosNum, tvUserName, tvVideos, tvVideosNum,
                    vBottom, vTop);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // package, type and entry name for the message, and it throws if the id is not a known
        // resource.
        String missingId = root.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException whose message names the missing id; when
        // views are added to or removed from the layout, the lookup chain above must change with
        // it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The argument order in inflate must match this parameter list exactly, because many adjacent
     * parameters share a type and a swap would compile but bind the wrong view.
     */
    private HomeBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout bottomLayout,
            @NonNull Guideline guidelineBottomCenter,
            @NonNull Guideline guidelineTopCenter,
            @NonNull Guideline guidelineVHead,
            @NonNull ImageView ivBackup,
            @NonNull ImageView ivCloudAlbum,
            @NonNull ImageView ivIntro,
            @NonNull ImageView ivPhotos,
            @NonNull ImageView ivPhotosFreeTag,
            @NonNull ImageView ivUserAvatar,
            @NonNull ImageView ivVideos,
            @NonNull ImageView ivVideosFreeTag,
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout topLayout,
            @NonNull TextView tvBackup,
            @NonNull TextView tvBackupNum,
            @NonNull TextView tvBackupWarn,
            @NonNull TextView tvCloudAlbum,
            @NonNull TextView tvCloudNum,
            @NonNull TextView tvIntro,
            @NonNull TextView tvPhotos,
            @NonNull TextView tvPhotosNum,
            @NonNull TextView tvUserName,
            @NonNull TextView tvVideos,
            @NonNull TextView tvVideosNum,
            @NonNull View vBottom,
            @NonNull View vTop) {
        this.rootLayout = rootLayout;
        this.bottomLayout = bottomLayout;
        this.ivBackup = ivBackup;
        this.ivCloudAlbum = ivCloudAlbum;
        this.ivIntro = ivIntro;
        this.ivPhotos = ivPhotos;
        this.ivPhotosFreeTag = ivPhotosFreeTag;
        this.ivUserAvatar = ivUserAvatar;
        this.ivVideos = ivVideos;
        this.ivVideosFreeTag = ivVideosFreeTag;
        this.tvBackup = tvBackup;
        this.tvBackupNum = tvBackupNum;
        this.tvBackupWarn = tvBackupWarn;
        this.tvCloudAlbum = tvCloudAlbum;
        this.tvCloudNum = tvCloudNum;
        this.tvIntro = tvIntro;
        this.tvPhotos = tvPhotos;
        this.tvPhotosNum = tvPhotosNum;
        this.tvUserName = tvUserName;
        this.tvVideos = tvVideos;
        this.vBottom = vBottom;
        this.vTop = vTop;
    }

    /**
     * Returns the same root on every call; the caller adds this view to its screen after inflate.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
