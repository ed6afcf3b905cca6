/*
 * Holds one Context in a volatile static, so a value set by init on one thread is seen by the
 * others. The four getters all return that same value and give null until init runs.
 */
package app.log;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import app.context.ContextHolder;

/**
 * The application context for code without one of its own, set once at start (init) and shared
 * with {@link ContextHolder}.
 */
public final class AppContextHolder {

    public static volatile Context context;

    private AppContextHolder() {
    }

    /**
     * Falls back to ctx itself when it has no application context; the same value is passed on to
     * ContextHolder.
     */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        ContextHolder.getInstance().init(app);
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Application getApplication() {
        // The cast holds only when the stored context is an Application, as an application context
        // normally is.
        return (Application) context;
    }

    public static Resources getResources() {
        return context.getResources();
    }
}
