/*
 * Logs a task's throwable through Logger2, then, when the sampler returns 2, builds a "thread_err"
 * custom log marked for immediate upload and passes it to the crash API if one is available.
 */
package app.init;

import com.uc.crashsdk.export.CustomLogInfo;

import crashlog.CustomLogBuilder;
import app.diagnostics.CrashReporter;
import app.logging.Logger2;
import sampling.Sampler;

class ThrowableLogTask implements Runnable {
    final Throwable throwable;

    ThrowableLogTask(final Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public void run() {
        // The throwable must be non-null, since getMessage is called on it directly.
        final Throwable throwable = this.throwable;
        Logger2.error(throwable.getMessage(), throwable);
        if (Sampler.sample(1, 11) == 2) {
            final CustomLogBuilder builder = new CustomLogBuilder("thread_err");
            builder.setThrowable(throwable);
            builder.setUploadNow(true);
            final CustomLogInfo logInfo = builder.build();
            // When the crash API is absent, the built log is dropped without error.
            if (CrashReporter.getCrashApi() != null) {
                CrashReporter.getCrashApi().generateCustomLog(logInfo);
            }
        }
    }
}
