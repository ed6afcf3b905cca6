/*
 * Touch helpers for Android views: one attaches a click listener with an optional larger touch
 * area and a click interval, and the other walks up the parent chain, setting whether ancestors
 * may intercept touches.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewUtils {

    /**
     * 绑定点击监听；expandTouchAreaPx 大于 0 时同时扩大触摸区域
     */
    public static View bindClickListener(View view, Integer expandTouchAreaPx, Long clickIntervalMs, Function1<? super Context, Unit> action) {
        if (view != null) {
            if (expandTouchAreaPx != null && expandTouchAreaPx > 0) {
                // The runnable is posted to the view's queue rather than run at once, and the same
                // pixel amount goes in all four positions, so 8 means 8 on every side.
                view.post(new ExpandTouchAreaRunnable(view,
                        expandTouchAreaPx,
                        expandTouchAreaPx,
                        expandTouchAreaPx,
                        expandTouchAreaPx));
            }
            view.setOnClickListener(new DebouncedClickListener(
                    clickIntervalMs,
                    view,
                    action
            ));
        }
        // Returns the same view it was given, null included, so calls can be chained.
        return view;
    }


    /**
     * 逐级阻止父容器拦截触摸事件
     *
     * @param view 起始视图（通常为子视图）
     */
    public static void disallowParentIntercept(View view, boolean disallow) {
        if (view == null) return;
        while (true) {
            ViewParent parent = view.getParent();
            // The loop stops at the first parent that is not a ViewGroup, so every ViewGroup
            // ancestor gets the call.
            if (parent instanceof ViewGroup) {
                ((ViewParent) parent).requestDisallowInterceptTouchEvent(disallow); // true：阻止祖先拦截
                view = (ViewGroup) parent; // 继续向上遍历
            } else {
                break; // 已到根布局或非 ViewGroup
            }
        }
    }

}
