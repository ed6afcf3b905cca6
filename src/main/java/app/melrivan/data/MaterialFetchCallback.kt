/*
 * Adapts the network ResponseCallback for MaterialListData to a MaterialListCallback. Each
 * response gives listener exactly one call with non-null values: either the list, or a code with a
 * message.
 */
package app.melrivan.data

import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.melrivan.home.model.MaterialListData
import com.uc.sdk.ulog.LogFacade
import kotlin.reflect.KClass

/** Hands the parsed material list page to listener; a body-less success is error -1. */
class MaterialFetchCallback(
    private val listener: MaterialListCallback,
    private val repository: CategoryRepository,
    klass: KClass<MaterialListData>
) : ResponseCallback<MaterialListData>(klass) {
    override fun onSuccess(bean: MaterialListData?) {
        if (bean != null) {
            listener.onSuccess(bean)
        } else {
            listener.onError(-1, "bean is null")
        }
    }

    /**
     * Failures are logged under the tag MaterialRepository before being passed on; a null message
     * becomes "request error".
     */
    override fun onError(errorCode: Int, errorMsg: String?) {
        LogFacade.error("MaterialRepository", "fetchMaterialList error, errorCode = $errorCode, errorMsg = $errorMsg")
        listener.onError(errorCode, errorMsg ?: "request error")
    }
}
