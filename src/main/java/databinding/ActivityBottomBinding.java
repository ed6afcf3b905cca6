/*
 * Inflates the bottom bar once and exposes each of its views as a field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import res.R;

/** View binding of the AI production page's bottom bar (layout activity_bottom). */
public final class ActivityBottomBinding implements ViewBinding {
    @NonNull
    private final View root;
    /**
     * Text for the material name and the page index, plus the make button.
     */
    public final TextView tvMaterialName;
    public final TextView tvPageIndex;
    public final View btnMake;

    private ActivityBottomBinding(@NonNull View root) {
        this.root = root;
        // The views are looked up by id without a null check, so an id missing from
        // activity_bottom leaves its field null.
        tvMaterialName = root.findViewById(R.id.tv_material_name);
        tvPageIndex = root.findViewById(R.id.tv_page_index);
        btnMake = root.findViewById(R.id.btn_make);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached. The caller adds the root view to its own
        // hierarchy.
        return new ActivityBottomBinding(inflater.inflate(R.layout.activity_bottom, null, false));
    }
}
