/*
 * Inflates the login layout once and exposes the tab strip and the pager as fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import res.R;

/**
 * View binding of the login page (layout login): the tab strip over the pager of the two login
 * pages.
 */
public final class LoginBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    private LoginBinding(@NonNull View root) {
        this.root = root;
        // Both views come from findViewById on the inflated root. The ids tab_layout and
        // view_pager must be present in the login layout.
        this.tabLayout = root.findViewById(R.id.tab_layout);
        this.viewPager = root.findViewById(R.id.view_pager);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the root view into its
        // own container.
        return new LoginBinding(inflater.inflate(R.layout.login, null, false));
    }
}
