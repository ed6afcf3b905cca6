/*
 * Keeps listeners for network state changes, either weakly referenced or strongly held, and calls
 * each when notifyNetStateChanged gets a new state. Each list has its own lock; notification
 * copies a list under its lock and calls the listeners outside it, so a listener may add or remove
 * listeners from inside its callback. The shared instance is made lazily through Holder, and
 * getNetworkLevel reads the Wi-Fi signal strength.
 */
package netstate;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.log.AppContextHolder;
import env.NetworkState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetStateNotifier {
  public interface NetStateListener {
    void onNetStateChanged(boolean isOk, boolean wifi);
  }

  private final List<WeakReference<NetStateListener>> weakListeners = new ArrayList<>();
  private final List<NetStateListener> listeners = new ArrayList<>();

  public static NetStateNotifier getInstance() {
    return Holder.instance;
  }

  public void notifyNetStateChanged(boolean isOk, boolean wifi) {
    ArrayList<WeakReference<NetStateListener>> weakRefs;
    synchronized (weakListeners) {
      weakRefs = new ArrayList<>(weakListeners);
    }

    // Weak listeners are called before strong ones, and a listener already collected is skipped.
    for (int i = 0, size = weakRefs.size(); i < size; i++) {
      WeakReference<NetStateListener> ref = weakRefs.get(i);
      if (ref != null) {
        NetStateListener listener = ref.get();
        if (listener != null) {
          listener.onNetStateChanged(isOk, wifi);
        }
      }
    }

    ArrayList<NetStateListener> strongRefs;
    synchronized (listeners) {
      strongRefs = new ArrayList<>(listeners);
    }
    for (NetStateListener listener : strongRefs) {
      if (listener != null) {
        listener.onNetStateChanged(isOk, wifi);
      }
    }
  }

  public void addListener(NetStateListener listener, boolean isWeak) {
    if (listener == null) {
      return;
    }
    if (isWeak) {
      synchronized (weakListeners) {
        // Weak entries are not checked for duplicates, so adding the same listener twice notifies
        // it twice.
        weakListeners.add(new WeakReference<>(listener));
      }
    } else {
      synchronized (listeners) {
        // Strong listeners are deduplicated with equals.
        if (!listeners.contains(listener)) {
          listeners.add(listener);
        }
      }
    }
  }

  public void removeListener(NetStateListener listener) {
    if (listener == null) {
      return;
    }
    synchronized (weakListeners) {
      Iterator<WeakReference<NetStateListener>> it = weakListeners.iterator();
      while (it.hasNext()) {
        WeakReference<?> ref = it.next();
        // Removal matches by identity, drops every weak copy of the listener and purges cleared
        // weak entries too.
        if (ref == null || ref.get() == null || listener == ref.get()) {
          it.remove();
        }
      }
    }
    synchronized (listeners) {
      Iterator<NetStateListener> it = listeners.iterator();
      while (it.hasNext()) {
        NetStateListener item = it.next();
        if (item == null || listener == item) {
          it.remove();
        }
      }
    }
  }

  /**
   * Signal level of the connected Wi-Fi on a 0..100 scale, 0 when not on Wi-Fi.
   */
  @SuppressWarnings("deprecation")
  public static int getNetworkLevel() {
    if (!NetworkState.isWifiConnected()) {
      return 0;
    }
    WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getApplicationContext()
        .getSystemService(Context.WIFI_SERVICE);
    // Also 0 when the Wi-Fi service or its connection info is unavailable.
    if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
      return 0;
    }
    return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 101);
  }

  static class Holder {
    /**
     * Created on first use of Holder, such as the first getInstance call.
     */
    static NetStateNotifier instance = new NetStateNotifier();
  }

  /**
   * Creating the instance initialises NetworkState with the application context.
   */
  NetStateNotifier() {
    NetworkState.init(AppContextHolder.getContext());
  }
}
