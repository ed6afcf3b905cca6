package network;

import account2.AccountStoreProvider;
import account2.SharedPrefAccountStore;
import app.access.AccessConfig;
import config.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Stand-in for the UC account SDK's gateway client: posts the sorted parameters (with "method") as
 * a form to the account gateway and returns its {code, msg, data} answer as an Event. The gateway
 * address is the setting "account_access_url" (default AccessConfig.buildAccessUrl()). Like the
 * SDK, it keeps a new service_ticket handed out in a reply in the account store, and drops the
 * profile held for the session before (a refresh that hands back the same ticket keeps it).
 */
public final class NetworkRequester {
    public static final String URL_SETTING = "account_access_url";

    public static Event request(TreeMap<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            String url = ConfigStore.getString(URL_SETTING, AccessConfig.buildAccessUrl());
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            String body = buf.toString("UTF-8");
            JSONObject json = new JSONObject(body);
            Event event = new Event(json.optInt("code", -1), json.optString("msg", null), body);
            JSONObject data = json.optJSONObject("data");
            String ticket = data == null ? "" : data.optString("service_ticket");
            if (event.code / 20000 == 1 && !ticket.isEmpty()
                    && !ticket.equals(((SharedPrefAccountStore) AccountStoreProvider.getInstance()).getString("service_ticket"))) {
                AccountStoreProvider.getInstance().putString2("service_ticket", ticket);
                account.profile.UcProfileFetcher.currentProfile = null;
            }
            return event;
        } catch (Exception e) {
            return new Event(-1, String.valueOf(e.getMessage()), "");
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
