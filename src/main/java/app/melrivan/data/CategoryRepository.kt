/*
 * Fetches a category list with a POST request and hands the outcome to an EffectLoadCallback.
 * fetchCategoryList picks the static or dynamic image endpoint and enqueues the request. The
 * private CategoryFetchCallback then turns the asynchronous response into one onSuccess or onError
 * call on the caller's callback.
 */
package app.melrivan.data

import com.bririlin.clouddrive.watch.melrivan.home.model.CategoryList
import com.bririlin.clouddrive.watch.melrivan.home.model.CategoryRequest
import com.bririlin.clouddrive.watch.base.unet.client.ResponseCallback
import com.bririlin.clouddrive.watch.base.unet.client.UnetRequest
import com.uc.sdk.ulog.LogFacade
import kotlin.reflect.KClass

class CategoryRepository {

    fun fetchCategoryList(isStatic: Boolean, callback: EffectLoadCallback) {
        // isStatic picks only the endpoint; the request body is the same in both cases.
        val path = if (isStatic) {
            "/ai/v1/static_image/category/list"
        } else {
            "/ai/v1/dynamic_image/category/list"
        }
        val request = UnetRequest(null).apply {
            post()
            withPath(path, true)
            setBody(CategoryRequest())
        }
        request.enqueue(CategoryFetchCallback(callback, this, CategoryList::class))
    }

    private class CategoryFetchCallback(
        private val callback: EffectLoadCallback,
        private val repository: CategoryRepository,
        klass: KClass<CategoryList>
    ) : ResponseCallback<CategoryList>(klass) {
        override fun onSuccess(bean: CategoryList?) {
            if (bean != null) {
                callback.onSuccess(bean)
            } else {
                // A success with no parsed body is reported as error code -1, so onSuccess is only
                // ever called with a non-null list.
                callback.onError(-1, "bean is null")
            }
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            LogFacade.error("CategoryDataFetcher", "fetchCategoryList error, errorCode = $errorCode, errorMsg = $errorMsg")
            // A null message is replaced so the caller always receives a non-null string.
            callback.onError(errorCode, errorMsg ?: "request error")
        }
    }
}
