/*
 * Inflates the result bar once and exposes each of its views as a field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import res.R;

/** View binding of the AI result page's bottom bar (layout result_page). */
public final class ResultPageBinding implements ViewBinding {
    @NonNull
    private final View root;
    /**
     * The page indicator text, plus the download and try-again buttons.
     */
    public final TextView pageIndicator;
    public final View downloadButton;
    public final View againButton;

    private ResultPageBinding(@NonNull View root) {
        this.root = root;
        // Each view is looked up by id with no null check. An id missing from result_page leaves
        // its field null.
        pageIndicator = root.findViewById(R.id.page_indicator);
        downloadButton = root.findViewById(R.id.download_button);
        againButton = root.findViewById(R.id.again_button);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ResultPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached. The caller adds the root view to its own
        // hierarchy.
        return new ResultPageBinding(inflater.inflate(R.layout.result_page, null, false));
    }
}
