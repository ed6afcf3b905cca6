/*
 * Callback set for context events (create, resume, pause, attach), activity creation and
 * destruction, session end and release; implementers must supply every one.
 */
package app.lifecycle2;

import android.app.Activity;
import android.content.Context;

public interface LifecycleCallbacks {

    void onCreate(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onAttach(Context context);

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onSessionEnd();

    void onRelease();
}
