/*
 * Inflates the album page layout and binds its tab strip and ViewPager2 pager, failing at once
 * when either view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import res.R;
import androidx.viewbinding.ViewBindings;

public final class AlbumPageBinding {

    private final LinearLayout rootView;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    public static AlbumPageBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root has no parent until the caller
        // attaches it.
        View view = inflater.inflate(R.layout.album_page, null, false);
        // i always holds the id last looked up, so the exception names the first absent view.
        int i = R.id.tabs_album;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, i);
        if (tabLayout != null) {
            i = R.id.vp_album;
            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, i);
            if (viewPager != null) {
                // The layout's root must be a LinearLayout, or this cast throws
                // ClassCastException.
                return new AlbumPageBinding((LinearLayout) view, tabLayout, viewPager);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    private AlbumPageBinding(LinearLayout rootView, TabLayout tabLayout, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }
}
