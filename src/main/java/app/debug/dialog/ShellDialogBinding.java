/*
 * Binds the shell_dialog layout. inflate creates the layout without a parent, then looks up
 * sixteen child views by id in a fixed order. It stops at the first absent view and throws a
 * NullPointerException that names that view's resource. When all sixteen are present it builds the
 * binding, which keeps the ScrollView root and five of the views as fields. getRoot returns that
 * root so callers can attach it.
 */
package app.debug.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import androidx.viewbinding.ViewBindings;

import com.bririlin.clouddrive.watch.R;

public final class ShellDialogBinding {
    /**
     * Returned by getRoot; it is the inflated layout's own root view.
     */
    @NonNull private final ScrollView rootView;

    @NonNull public final ImageView ivQr;

    @NonNull public final TextView tvContent;

    @NonNull public final TextView tvOpenCms;

    @NonNull public final TextView tvTitle;

    @NonNull public final TextView tvUploadUlog;

    /**
     * Every required view is passed in, but only rootView, ivQr, tvContent, tvOpenCms, tvTitle and
     * tvUploadUlog are stored.
     */
    private ShellDialogBinding(@NonNull ScrollView rootView, @NonNull AppCompatEditText edEnv,
            @NonNull AppCompatEditText edProxyIp, @NonNull SwitchCompat ignoreSslSw,
            @NonNull View ivBb, @NonNull ImageView ivQr, @NonNull View line,
            @NonNull LinearLayout llDebug, @NonNull TextView restartBtn, @NonNull SwitchCompat swLock,
            @NonNull SwitchCompat swOpenProxy, @NonNull LinearLayout topLl,
            @NonNull TextView tvContent, @NonNull TextView tvEnv, @NonNull TextView tvOpenCms,
            @NonNull TextView tvTitle, @NonNull TextView tvUploadUlog) {
        this.rootView = rootView;
        this.ivQr = ivQr;
        this.tvContent = tvContent;
        this.tvOpenCms = tvOpenCms;
        this.tvTitle = tvTitle;
        this.tvUploadUlog = tvUploadUlog;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ShellDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root gets no layout params from a parent,
        // and the caller must attach it.
        View rootView = inflater.inflate(R.layout.shell_dialog, null, false);
        // Holds the id looked up last, so after a break it is the id of the missing view and feeds
        // the error message.
        int id;
        // Labelled block: every break jumps past the return to the throw below, and only running
        // through every check reaches the return.
        missingId: {
            id = R.id.ed_env;
            // ViewBindings.findChildViewById searches the root's descendants for the id; a null
            // result means the layout lacks that view.
            AppCompatEditText edEnv = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (edEnv == null) {
                break missingId;
            }

            id = R.id.ed_proxy_ip;
            AppCompatEditText edProxyIp = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (edProxyIp == null) {
                break missingId;
            }

            id = R.id.ignore_ssl_sw;
            SwitchCompat ignoreSslSw = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (ignoreSslSw == null) {
                break missingId;
            }

            id = R.id.iv_bb;
            // Only a plain View is required here, so any view type with this id is accepted; the
            // same holds for line.
            View ivBb = ViewBindings.findChildViewById(rootView, id);
            if (ivBb == null) {
                break missingId;
            }

            id = R.id.iv_qr;
            ImageView ivQr = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivQr == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.llDebug;
            LinearLayout llDebug = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llDebug == null) {
                break missingId;
            }

            id = R.id.restart_btn;
            TextView restartBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (restartBtn == null) {
                break missingId;
            }

            id = R.id.sw_lock;
            SwitchCompat swLock = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (swLock == null) {
                break missingId;
            }

            id = R.id.sw_open_proxy;
            SwitchCompat swOpenProxy = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (swOpenProxy == null) {
                break missingId;
            }

            id = R.id.top_ll;
            LinearLayout topLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topLl == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_env;
            TextView tvEnv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEnv == null) {
                break missingId;
            }

            id = R.id.tv_open_cms;
            TextView tvOpenCms = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOpenCms == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_upload_ulog;
            TextView tvUploadUlog = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvUploadUlog == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ScrollView; any other root type throws
            // ClassCastException here.
            return new ShellDialogBinding((ScrollView) rootView, edEnv, edProxyIp, ignoreSslSw, ivBb,
                    ivQr, line, llDebug, restartBtn, swLock, swOpenProxy, topLl, tvContent, tvEnv,
                    tvOpenCms, tvTitle, tvUploadUlog);
        }
        // E.g. if tv_env is absent, the message ends with that id's full resource name as
        // getResourceName formats it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
