/*
 * Grid layout manager whose child layout pass catches any exception, so the exception is not
 * passed up to RecyclerView.
 */
package com.bririlin.clouddrive.watch.components.baselist;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SafeGridLayoutManager extends GridLayoutManager {
    public SafeGridLayoutManager(Context context, int i) {
        super(context, i);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An exception from the layout pass is printed to standard error and swallowed, so the app
        // does not crash.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
