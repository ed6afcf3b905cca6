/*
 * Callback for fetching a production task: an error code with a message, or the task.
 */
package app.production;

import androidx.annotation.NonNull;

import com.bririlin.clouddrive.watch.melrivan.production.model.ProductionTask;

public interface ProductionTaskListener {
    void onError(int errorCode, @NonNull String msg);

    void onSuccess(@NonNull ProductionTask productionTask);
}
