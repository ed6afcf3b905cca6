/*
 * Inflates the image operation layer and exposes its two effect buttons as fields, throwing if
 * either view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import res.R;
import androidx.viewbinding.ViewBindings;

public final class ImageOperationLayerBinding {

    private final LinearLayout rootView;

    public final Button dynamicEffectButton;

    public final Button pictureEffectButton;

    public static ImageOperationLayerBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the returned root stays detached until the caller attaches
        // it.
        View view = inflater.inflate(R.layout.image_operation_layer, null, false);
        // The dynamic effect button is checked first; if it is absent, i still holds its id and
        // the picture button is never looked up.
        int i = R.id.dynamicEffectButton;
        Button dynamicEffectButton = (Button) ViewBindings.findChildViewById(view, i);
        if (dynamicEffectButton != null) {
            i = R.id.pictureEffectButton;
            Button pictureEffectButton = (Button) ViewBindings.findChildViewById(view, i);
            if (pictureEffectButton != null) {
                // The root is cast to LinearLayout, so the layout must use one as its root view.
                return new ImageOperationLayerBinding((LinearLayout) view, dynamicEffectButton, pictureEffectButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    private ImageOperationLayerBinding(LinearLayout rootView, Button dynamicEffectButton, Button pictureEffectButton) {
        this.rootView = rootView;
        this.dynamicEffectButton = dynamicEffectButton;
        this.pictureEffectButton = pictureEffectButton;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }
}
