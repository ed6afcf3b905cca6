/*
 * Builds a dialog from the cms_info_dialog layout that shows one block of text set through
 * setDetailText, sized relative to the screen and closable by back or a touch outside it.
 */
package app.cms.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bririlin.clouddrive.watch.R;

public class CmsInfoDialog extends Dialog {

    private final TextView detailView;

    public CmsInfoDialog(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.cms_info_dialog, null);
        setContentView(inflate);
        // The text view is looked up once here, so setDetailText relies on the layout containing
        // tv_detail_info.
        this.detailView = (TextView) inflate.findViewById(R.id.tv_detail_info);
        Window window = getWindow();
        // When there is no window, the default dialog size is kept.
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // For example, on a 400 by 600 pixel display the dialog becomes 320 by 420 pixels; the
            // int casts drop any fraction.
            attributes.width = (int) (displayMetrics.widthPixels * 0.8d);
            attributes.height = (int) (displayMetrics.heightPixels * 0.7d);
            window.setAttributes(attributes);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setDetailText(String str) {
        this.detailView.setText(str);
    }
}
