/*
 * Main-thread task that passes one connected/Wi-Fi snapshot, captured when notifyState posted it,
 * to NetStateNotifier when it runs.
 */
package env;

import dispatch.MainThreadDispatcher;
import netstate.NetStateNotifier;

class NetworkStateTask extends MainThreadDispatcher.BaseTask {

    /**
     * Captured at post time, so listeners receive the state that caused the change even if the
     * static flags move on before the task runs.
     */
    final boolean connected;
    final boolean wifi;

    NetworkStateTask(boolean connected, boolean wifi) {
        this.connected = connected;
        this.wifi = wifi;
    }

    @Override
    public String getName() {
        return "NetworkUtil";
    }

    @Override
    public void run() {
        NetStateNotifier.getInstance().notifyNetStateChanged(connected, wifi);
    }
}
