/*
 * onError's message is never null; MaterialFetchCallback supplies text when the response has none.
 */
package app.melrivan.data

import com.bririlin.clouddrive.watch.melrivan.home.model.MaterialListData

/** Receives one page of a category's AI templates, or the request's error. */
interface MaterialListCallback {
    fun onSuccess(data: MaterialListData)

    fun onError(errorCode: Int, errorMsg: String)
}
