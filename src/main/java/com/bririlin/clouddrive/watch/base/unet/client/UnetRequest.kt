/*
 * A caller configures the request through the setters, and enqueue then builds an HttpRequest from
 * url(), the method, the cookies and the serialized body. It hands the callback to unet together
 * with a main-looper handler. The answer is read in onBodyReceived and passed to deliver, which
 * unwraps the envelope; transport failures and cancels go straight to onError. The setters only
 * change fields, so the values in place when enqueue runs are the ones sent.
 */
package com.bririlin.clouddrive.watch.base.unet.client

import android.os.Handler
import android.os.Looper
import app.net.ApiHostConfig
import app.net.CookieBuilder
import com.uc.base.net.unet.HttpCallback
import com.uc.base.net.unet.HttpException
import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.HttpResponse
import java.util.UUID
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

/**
 * One call of the cloud-drive API: a JSON request (POST unless told otherwise) to
 * ApiHostConfig.getHost() + path, sent through the unet HttpRequest stack. The body is the
 * caller's @Serializable bean; needToken adds the account's cookies (with the access token), and
 * the open-platform params (client_id, req_id) go in the query unless switched off. The answer is
 * the envelope {code, message, data}: data is decoded into the callback's class.
 */
class UnetRequest @JvmOverloads constructor(val tag: Any? = null) {
    var method: String = "POST"
        /**
         * Renamed on the JVM because the property's generated setter would clash with the explicit
         * setMethod(String); body's setter is renamed for the same reason.
         */
        @JvmName("assignMethod") set
    var body: Any? = null
        @JvmName("assignBody") set
    private var path = ""
    private var needToken = false
    private var openPlatformParams = true

    fun post() {
        method = "POST"
    }

    fun get() {
        method = "GET"
    }

    fun setMethod(method: String) {
        this.method = method
    }

    fun setMethod() = post()

    fun withPath(path: String, needToken: Boolean): UnetRequest {
        this.path = path
        this.needToken = needToken
        return this
    }

    fun setPath(path: String, needToken: Boolean) = withPath(path, needToken)

    fun setBody(body: Any?) {
        this.body = body
    }

    fun body(body: Any?) = setBody(body)

    fun withBody(body: Any?) = setBody(body)

    fun setOpenPlatformParams(enable: Boolean) {
        openPlatformParams = enable
    }

    fun url(): String {
        var url = ApiHostConfig.getHost() + path
        if (openPlatformParams) {
            // Appends with & when path already carries a query. Each url() call draws a new random
            // req_id, so two calls give different URLs.
            url += (if (url.contains("?")) "&" else "?") + "client_id=$CLIENT_ID&req_id=${UUID.randomUUID()}"
        }
        return url
    }

    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    fun enqueue(callback: ResponseCallback<*>) {
        val builder = HttpRequest.Builder()
        // Callbacks are posted to the main looper, so the ResponseCallback methods run on the main
        // thread.
        builder.url(url()).method(method).callbackHandler(Handler(Looper.getMainLooper()))
        if (needToken) {
            builder.addHeader("Cookie", CookieBuilder.buildCookies())
        }
        val bean = body
        // A GET never carries a body. The serializer is looked up from the body's runtime class,
        // so a body that is not a @Serializable class makes enqueue throw before anything is sent.
        if (bean != null && method != "GET") {
            val serializer = bean::class.serializer() as KSerializer<Any>
            builder.contentType("application/json")
            builder.upload(JSON.encodeToString(serializer, bean).toByteArray())
        }
        builder.callback(object : HttpCallback {
            override fun onResponseStart(request: HttpRequest, response: HttpResponse) {
            }

            // The envelope is parsed only once the whole body has arrived, so onResponseStart
            // needs no action.
            override fun onBodyReceived(request: HttpRequest, response: HttpResponse) {
                deliver(callback as ResponseCallback<Any>, response)
            }

            override fun onFailure(request: HttpRequest, e: HttpException) {
                callback.onError(e.errorCode(), e.message)
            }

            override fun onCancel(request: HttpRequest) {
                callback.onError(HttpException.newAbortError("cancel", null).errorCode(), "cancel")
            }

            override fun onRedirect(request: HttpRequest, url: String): Boolean = false
        })
        builder.enqueue()
    }

    @OptIn(InternalSerializationApi::class)
    private fun deliver(callback: ResponseCallback<Any>, response: HttpResponse) {
        val envelope: JsonObject = try {
            JSON.parseToJsonElement(response.string() ?: "").jsonObject
        } catch (e: Exception) {
            // An answer that is not a JSON object, including an empty one, reports the HTTP status
            // as its code.
            callback.onError(response.statusCode(), "not a json answer: ${response.statusLine()}")
            return
        }
        // A missing or non-integer code falls back to the HTTP status, so HTTP 200 without a code
        // field is reported as error 200.
        val code = envelope["code"]?.jsonPrimitive?.intOrNull ?: response.statusCode()
        val message = envelope["message"]?.jsonPrimitive?.content
        if (response.statusCode() !in 200..299 || code != 0) {
            // Example: HTTP 200 with code 1001 gives onError(1001, message), and HTTP 500 with
            // code 0 gives onError(500, message).
            callback.onError(if (code != 0) code else response.statusCode(), message)
            return
        }
        val data: JsonElement = envelope["data"] ?: JsonNull
        val decoded = try {
            // Missing or null data skips decoding and delivers null.
            if (data is JsonNull) null else JSON.decodeFromJsonElement(callback.bodyClass.serializer(), data)
        } catch (e: Exception) {
            callback.onError(DECODE_ERROR, "cannot decode ${callback.bodyClass.simpleName}: ${e.message}")
            return
        }
        callback.onResponse(decoded)
    }

    companion object {
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        private const val DECODE_ERROR = -2
        /**
         * Unknown fields in data are ignored on decode. Encoding writes default values but leaves
         * out properties that are null.
         */
        private val JSON = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        }
    }
}
