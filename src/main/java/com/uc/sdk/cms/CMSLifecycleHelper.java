/*
 * Singleton that derives foreground or background state from Activity lifecycle callbacks and
 * reports changes to one AppStateChangeListener. track stores the listener, then registers the
 * callbacks with the Application only on the first init; later calls just replace the listener. A
 * count of resumed activities decides whether a stop means the app left the foreground.
 */
package com.uc.sdk.cms;

import android.app.Activity;
import android.app.Application;

import com.uc.sdk.cms.listener.AppStateChangeListener;

import q8.ActivityLifecycleBase;

public class CMSLifecycleHelper extends ActivityLifecycleBase {
  public static final int STATE_BACKGROUND = 0;
  public static final int STATE_FOREGROUND = 1;

  private CMSLifecycleHelper() {}

  private static class Holder {
    private static final CMSLifecycleHelper INSTANCE = new CMSLifecycleHelper();
  }

  public static CMSLifecycleHelper getInstance() {
    return Holder.INSTANCE;
  }

  private int currentState = STATE_BACKGROUND;
  private boolean hasInit = false;
  // resume 时加一、pause 时减一，归零后的 stop 视为切到后台
  private int mStateCount = 0;
  private AppStateChangeListener mAppStateChangeListener;

  public int getCurrentState() {
    return currentState;
  }

  public synchronized void init(Application application) {
    if (!hasInit) {
      hasInit = true;
      application.registerActivityLifecycleCallbacks(this);
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // The state only switches, and the listener is only notified, when a listener has been set;
    // without one the state stays background.
    if (currentState == STATE_BACKGROUND && mAppStateChangeListener != null) {
      currentState = STATE_FOREGROUND;
      mAppStateChangeListener.onChangeToForeground();
    }
  }

  @Override
  public void onActivityResumed(final Activity activity) {
    mStateCount++;
  }

  @Override
  public void onActivityPostResumed(final Activity activity) {
  }

  @Override
  public void onActivityPaused(final Activity activity) {
    mStateCount--;
    if (mStateCount < 0) {
      mStateCount = 0;
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // Example: A resumes (count 1), A pauses (0), B resumes (1), then A stops. The count is 1, so
    // nothing happens. Only a stop seen at 0 reports background, and it reports on each such stop.
    if (mStateCount <= 0) {
      mStateCount = 0;
      currentState = STATE_BACKGROUND;
      if (mAppStateChangeListener != null) {
        mAppStateChangeListener.onChangeToBackground();
      }
    }
  }

  public void track(Application application, AppStateChangeListener listener) {
    mAppStateChangeListener = listener;
    init(application);
  }
}
