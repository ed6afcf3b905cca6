/*
 * Inflates the backup page once and exposes each of its views as a field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import res.R;

/** View binding of the backup page (layout activity_backup). */
public final class ActivityBackupBinding implements ViewBinding {
    @NonNull
    private final View root;
    /**
     * The four text views for title, description, progress and status.
     */
    public final TextView tvTitle;
    public final TextView tvDescription;
    public final TextView tvProgress;
    public final TextView tvStatus;
    /**
     * Images for the picture and video switches, and the backup refresh icon.
     */
    public final ImageView ivPictureSwitch;
    public final ImageView ivVideoSwitch;
    public final ImageView ivBackupRefreshIcon;
    /**
     * Two alternative layouts, one for each capacity state, followed by the clickable picture,
     * video and close-backup views.
     */
    public final View layoutNoCapacity;
    public final View layoutCapacity;
    public final View btnPicture;
    public final View btnVideo;
    public final View btnCloseBackup;

    private ActivityBackupBinding(@NonNull View root) {
        this.root = root;
        // Each lookup uses findViewById with no null check. An id missing from activity_backup
        // leaves its field null.
        tvTitle = root.findViewById(R.id.tv_title);
        tvDescription = root.findViewById(R.id.tv_description);
        tvProgress = root.findViewById(R.id.tv_progress);
        tvStatus = root.findViewById(R.id.tv_status);
        ivPictureSwitch = root.findViewById(R.id.iv_picture_switch);
        ivVideoSwitch = root.findViewById(R.id.iv_video_switch);
        ivBackupRefreshIcon = root.findViewById(R.id.iv_backup_refresh_icon);
        layoutNoCapacity = root.findViewById(R.id.layout_no_capacity);
        layoutCapacity = root.findViewById(R.id.layout_capacity);
        btnPicture = root.findViewById(R.id.btn_picture);
        btnVideo = root.findViewById(R.id.btn_video);
        btnCloseBackup = root.findViewById(R.id.btn_close_backup);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached. The caller adds the root view to its own
        // hierarchy, so layout parameters are resolved there.
        return new ActivityBackupBinding(inflater.inflate(R.layout.activity_backup, null, false));
    }
}
