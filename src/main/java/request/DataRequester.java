/*
 * request moves the work onto TaskExecutor, and send performs it. It reads the CMS config and the
 * host, announces the start to the callback and CmsListenerHub, builds the query with ParamBuilder
 * and issues a GET through HttpURLConnection. Each exit reports twice, first to the callback and
 * then to the hub with the product id, the code, the body and a trace id. isUpdateDue stands apart
 * and only compares the clock with the stored next check time.
 */
package request;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.uc.platform.base.util.IOUtils;
import com.uc.sdk.cms.config.CMSConfig;
import com.uc.sdk.cms.config.CMSConfigManager;
import com.uc.sdk.cms.utils.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cms.core.CmsListenerHub;
import cms.core.CmsPrefs;
import cms.core.ParamBuilder;
import cms.core.TaskExecutor;
import config.ConfigStore;

/**
 * Sends the CMS update request to the CMS server, whose address is the setting
 * ConfigStore "cms_server_host" (for example "http://127.0.0.1:8080"), on a CMS worker thread:
 * GET "<host>/cms/config?" with the config fields of CMSConfig, the sum info of the last stored
 * update ("" asks for everything) and the caller's params.
 */
public class DataRequester {
    /**
     * The limit applies to connecting and to reading separately, so one request can wait up to
     * about 30 seconds before failing.
     */
    private static final int TIMEOUT_MS = 15000;

    public void request(final String sumInfo, final String configName, final String configValue,
                        final Map<String, String> params, final RequestCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                send(sumInfo, configName, configValue, params, callback);
            }
        });
    }

    /**
     * True once the next check time that the scheduler stored has come.
     */
    public boolean isUpdateDue() {
        SharedPreferences prefs = CmsPrefs.getPrefs("cms_pref");
        // With no prefs or no stored time, next is 0, so the update counts as due.
        long next = prefs != null ? prefs.getLong("next_check_update_time", 0) : 0;
        return System.currentTimeMillis() >= next;
    }

    private void send(String sumInfo, String configName, String configValue,
                      Map<String, String> params, RequestCallback callback) {
        CMSConfig config = CMSConfigManager.getInstance().getConfig();
        String host = ConfigStore.getString("cms_server_host", "");
        // onStart is sent before the host check, so even a missing host gives onStart followed by
        // onError.
        callback.onStart();
        CmsListenerHub.getInstance().notifyStart(config.getPrd(), config.getUserId());
        // An empty host ends the request with code -1, and no connection is opened.
        if (TextUtils.isEmpty(host)) {
            callback.onError(-1, "no cms server host.");
            CmsListenerHub.getInstance().notifyResponse(config.getPrd(), -1, "", "");
            return;
        }
        // Each value is URL-encoded first, and a null value becomes an empty string.
        ParamBuilder query = new ParamBuilder()
                .appendStringParam("prd", encode(config.getPrd()))
                .appendStringParam("pfid", encode(config.getPfid()))
                .appendStringParam("ver", encode(config.getAppVersion()))
                .appendStringParam("sver", encode(config.getAppSubVersion()))
                .appendStringParam("utdid", encode(config.getUtdid()))
                .appendStringParam("uid", encode(config.getUserId()))
                .appendStringParam("rom", encode(config.getRom()))
                .appendStringParam("bid", encode(config.getBid()))
                .appendStringParam("ch", encode(config.getChannel()))
                .appendStringParam("net", encode(config.getNetType()))
                .appendIntParam("env", CMSConfigManager.getInstance().getEnv())
                .appendStringParam("sum_info", encode(sumInfo))
                .appendStringParam("config_name", encode(configName))
                .appendStringParam("config_value", encode(configValue));
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Caller params follow the fixed fields, with keys encoded as well as values.
                query.appendStringParam(encode(param.getKey()), encode(param.getValue()));
            }
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(host + "/cms/config?" + query.toString().substring(1));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Any status other than 200 goes to onError with the server's code and message, and
            // the body is not read.
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onError(code, connection.getResponseMessage());
                CmsListenerHub.getInstance().notifyResponse(config.getPrd(), code, "", "");
                return;
            }
            String body = IOUtils.toString(connection.getInputStream(), "UTF-8");
            // The callback parses the body and returns the trace id that is passed on to the hub.
            String traceId = callback.onSuccess(body);
            CmsListenerHub.getInstance().notifyResponse(config.getPrd(), code, body, traceId);
        } catch (Throwable t) {
            Logger.e(t);
            callback.onError(-1, String.valueOf(t.getMessage()));
            CmsListenerHub.getInstance().notifyResponse(config.getPrd(), -1, "", "");
        } finally {
            // The connection is released on every path, the early non-200 return included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
