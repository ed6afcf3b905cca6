/*
 * Wraps each throwable that TaskManager reports in a ThrowableLogTask and posts it through
 * MainThreadDispatcher.
 */
package app.init;

import dispatch.MainThreadDispatcher;
import threading.TaskManager;

final class ThrowableReporter implements TaskManager.ErrorCallback {
    @Override
    public void reportError(final Throwable throwable) {
        MainThreadDispatcher.post(0, new ThrowableLogTask(throwable));
    }
}
