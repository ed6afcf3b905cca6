/*
 * Inflates the selection variant of the image operation layer, binding its cancel and OK
 * StyledButtons and throwing when either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bririlin.clouddrive.watch.components.button.StyledButton;

import res.R;
import androidx.viewbinding.ViewBindings;

public final class ImageOperationLayerSelectBinding {

    private final LinearLayout rootView;

    public final StyledButton cancelButton;

    public final StyledButton okButton;

    public static ImageOperationLayerSelectBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.image_operation_layer_select, null, false);
        // Ids are checked cancel first, then OK; i tracks the current one so the error message
        // names the absent view's resource.
        int i = R.id.btn_cancel;
        StyledButton cancelButton = (StyledButton) ViewBindings.findChildViewById(view, i);
        if (cancelButton != null) {
            i = R.id.btn_ok;
            StyledButton okButton = (StyledButton) ViewBindings.findChildViewById(view, i);
            if (okButton != null) {
                return new ImageOperationLayerSelectBinding((LinearLayout) view, cancelButton, okButton);
            }
        }
        // Thrown as NullPointerException with the resource name, for example one ending in
        // id/btn_ok when only the OK button is absent.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    /**
     * Private: instances come only from inflate, which has already checked both buttons.
     */
    private ImageOperationLayerSelectBinding(LinearLayout rootView, StyledButton cancelButton, StyledButton okButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }
}
