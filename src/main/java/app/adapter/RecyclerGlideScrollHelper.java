/*
 * Pauses Glide image loading while a RecyclerView is dragged or flung, and resumes it once the
 * list comes to rest. The single static method adds an anonymous scroll listener that captures the
 * given context. Each call adds another listener, and every scroll-state change reaches Glide
 * through that captured context.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * RecyclerView Glide滚动助手
 * 根据滚动状态控制Glide图片请求
 * 拖动或惯性滚动时调用一种控制，停止时调用另一种
 */
public class RecyclerGlideScrollHelper {

    /**
     * 为RecyclerView添加Glide滚动监听
     *
     * @param context 上下文（用于获取Glide实例）
     * @param rv RecyclerView实例
     */
    public static void attachGlideScrollListener(Context context, RecyclerView rv) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A null context gives no Glide instance to pause or resume, so every state change
                // is ignored.
                if (context == null) return;

                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Glide refuses to start work for a destroyed Activity, so a closing screen
                    // returns before calling Glide.with.
                    if (activity.isDestroyed() || activity.isFinishing()) return;
                }

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(context).pauseRequests();
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(context).resumeRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {}
        });
    }
}
