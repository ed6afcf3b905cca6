/*
 * Posts the given report as a JSON text message to a webhook endpoint over HTTP, run as a Runnable
 * that returns nothing. The host comes from ConfigStore with a fallback. Any failure, including a
 * non-2xx status, ends in the catch block.
 */
package app.debug

import config.ConfigStore
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class DingTalkReporter(private val message: String) : Runnable {
    override fun run() {
        try {
            val url = URL(ConfigStore.getString("dingtalk_host", "https://oapi.dingtalk.com") +
                    "/robot/send?access_token=YOUR_ACCESS_TOKEN")
            // The five-second connect timeout and ten-second read timeout bound how long the
            // running thread waits.
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                doOutput = true
                connectTimeout = 5000
                readTimeout = 10000
            }
            val json = JSONObject().apply {
                put("msgtype", "text")
                put("text", JSONObject().apply {
                    put("content", "手表上报信息 $message")
                })
                put("at", JSONObject().apply {
                    put("isAtAll", false)
                    put("atUserIds", listOf<String>())
                })
            }
            val payload = json.toString().toByteArray(Charsets.UTF_8)
            conn.outputStream.use { it.write(payload, 0, payload.size) }

            val code = conn.responseCode
            // Non-2xx responses are read from the error stream when one is available
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream ?: conn.inputStream
            // The body is read before disconnecting so that an error status can carry the server's
            // reply, e.g. a 400 yields "HTTP 400: <body>".
            val body = stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            conn.disconnect()
            if (code !in 200..299) throw IOException("HTTP $code: $body")
        } catch (e: Exception) {
            e.toString()
        }
    }
}
