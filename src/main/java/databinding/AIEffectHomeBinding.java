/*
 * Inflates the layout once and looks up each of its views a single time, so callers reach them
 * through the fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import res.R;

/** View binding of the AI effect home page (layout ai_effect_home). */
public final class AIEffectHomeBinding implements ViewBinding {
    @NonNull
    private final View root;
    /**
     * The loading, error and empty states, plus the container for the tabs. Each is looked up by
     * id with no null check, so an id missing from the layout leaves its field null.
     */
    public final View loadingView;
    public final View errorLayout;
    public final View emptyView;
    public final View tabContainer;

    private AIEffectHomeBinding(@NonNull View root) {
        this.root = root;
        loadingView = root.findViewById(R.id.loading_view);
        errorLayout = root.findViewById(R.id.error_layout);
        emptyView = root.findViewById(R.id.empty_view);
        tabContainer = root.findViewById(R.id.tab_container);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static AIEffectHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated without a parent and not attached, so the caller must add
        // getRoot() to its own hierarchy.
        return new AIEffectHomeBinding(inflater.inflate(R.layout.ai_effect_home, null, false));
    }
}
