/*
 * Sends task submit and task query requests as POSTs through UnetRequest and turns the typed
 * responses into listener callbacks. Each public method builds a fresh request, sets the method,
 * path and body, and then enqueues one of the nested callback classes. Both callbacks pass a
 * non-null bean to onSuccess and turn a null bean into onError with code -1. They log network
 * errors and pass them on, using a default message when none is given.
 */
package app.production

import com.bririlin.clouddrive.watch.melrivan.production.model.ProductionTask
import com.bririlin.clouddrive.watch.melrivan.production.model.QueryRequest
import com.bririlin.clouddrive.watch.melrivan.production.model.SubmitRequest
import com.bririlin.clouddrive.watch.melrivan.production.model.SubmitResult
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.uc.sdk.ulog.LogFacade

class ProductionFetcher {

    class QueryCallback(
        private val callback: ProductionTaskListener
    ) : ResponseCallback<ProductionTask>(ProductionTask::class) {

        override fun onSuccess(data: ProductionTask?) {
            if (data != null) {
                callback.onSuccess(data as ProductionTask)
            } else {
                // A successful response with no parsed bean is reported as an error.
                callback.onError(-1, "bean is null")
            }
        }

        override fun onError(code: Int, msg: String?) {
            LogFacade.error("ProductionFetcher", "queryTaskResult error, errorCode = $code, errorMsg = $msg")
            // A null message becomes "request error", so listeners always receive a non-null
            // string.
            callback.onError(code, msg ?: "request error")
        }
    }

    class SubmitCallback(
        private val callback: SubmitResultListener
    ) : ResponseCallback<SubmitResult>(SubmitResult::class) {

        override fun onSuccess(data: SubmitResult?) {
            if (data != null) {
                callback.onSuccess(data as SubmitResult)
            } else {
                callback.onError(-1, "bean is null")
            }
        }

        override fun onError(code: Int, msg: String?) {
            LogFacade.error("ProductionFetcher", "submitTask error, errorCode = $code, errorMsg = $msg")
            callback.onError(code, msg ?: "request error")
        }
    }

    fun submitTask(request: SubmitRequest, callback: SubmitResultListener) {
        // The request is fully set up inside apply, and enqueue is the last step.
        UnetRequest(null).apply {
            post()
            withPath("/ai/v1/task/submit", true)
            body = request
            enqueue(SubmitCallback(callback))
        }
    }

    fun fetchTask(taskId: String, callback: ProductionTaskListener) {
        UnetRequest(null).apply {
            post()
            withPath("/ai/v1/task/query", true)
            // The query body carries only the task id.
            body = QueryRequest(taskId)
            enqueue(QueryCallback(callback))
        }
    }
}
