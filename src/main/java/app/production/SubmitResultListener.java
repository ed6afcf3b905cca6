/*
 * Callback for a submission: an error code with a message, or the result.
 */
package app.production;

import androidx.annotation.NonNull;

import com.bririlin.clouddrive.watch.melrivan.production.model.SubmitResult;

public interface SubmitResultListener {
    void onError(int errorCode, @NonNull String msg);

    void onSuccess(@NonNull SubmitResult result);
}
