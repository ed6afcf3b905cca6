/*
 * Configure with the setters, then call build. uploadNow defaults to false. Each build creates a
 * new CustomLogInfo from the throwable's stack as it is at that moment.
 */
package crashlog;

import android.util.Log;

import com.uc.crashsdk.export.CustomLogInfo;

/**
 * Builds a custom crash log of one type: the throwable's stack as its text.
 */
public class CustomLogBuilder {
    private final String type;
    private Throwable throwable;
    private boolean uploadNow;

    public CustomLogBuilder(String type) {
        this.type = type;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setUploadNow(boolean uploadNow) {
        this.uploadNow = uploadNow;
    }

    public CustomLogInfo build() {
        // The whole stack-trace string becomes the log text, paired with this builder's type.
        CustomLogInfo info = new CustomLogInfo(new StringBuffer(Log.getStackTraceString(throwable)), type);
        info.mUploadNow = uploadNow;
        return info;
    }
}
