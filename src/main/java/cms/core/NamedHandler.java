/*
 * Android Handler bound to a given Looper that carries a name; sending and dispatch go straight to
 * Handler, and the name shows up only in toString, for example HandlerEx (cms) {}.
 */
package cms.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class NamedHandler extends Handler {
    public NamedHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    private String name;

    @Override
    public void dispatchMessage(Message message) {
        super.dispatchMessage(message);
    }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        return super.sendMessageAtTime(message, uptimeMillis);
    }

    @Override
    public String toString() {
        return "HandlerEx (" + name + ") {}";
    }
}
