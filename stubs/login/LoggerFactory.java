package login;

import account.ErrorDetail;
import account.profile.UcProfileFetcher;
import account2.AccountStoreProvider;
import account2.SharedPrefAccountStore;
import android.os.Handler;
import android.os.Looper;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import network.Event;
import network.NetworkRequester;

/**
 * Stand-in for the UC account SDK's login service: SMS code sending, SMS login, logout and the
 * ticket refresh, each one account-gateway call through NetworkRequester on the SDK's worker
 * thread, answered on the main thread.
 */
public class LoggerFactory implements LoggerKey {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private interface Reply {
        void on(Event response);
    }

    private static void call(TreeMap<String, String> param, Reply reply) {
        Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            Event response = NetworkRequester.request(param);
            main.post(() -> reply.on(response));
        });
    }

    private static boolean ok(Event e) {
        return e.getResultCode() / 20000 == 1;
    }

    private static TreeMap<String, String> params(String method, String... kv) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("method", method);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            param.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return param;
    }

    @Override
    public void login(String account, String credential, LoginCallback callback) {
        call(params("cas.loginBySmsCode", "mobile", account, "sms_code", credential), response -> {
            if (ok(response)) {
                callback.onSuccess(response, LoginInfo.parse(response.content));
            } else {
                callback.onFailure(response);
            }
        });
    }

    @Override
    public void logout(String serviceTicket, LoginCallback callback) {
        call(params("cas.logout", "service_ticket", serviceTicket), response -> {
            if (ok(response)) {
                UcProfileFetcher.clear();
                callback.onSuccess(response, null);
            } else {
                callback.onFailure(response);
            }
        });
    }

    @Override
    public void refreshServiceTicket(ServiceListener listener) {
        String old = ((SharedPrefAccountStore) AccountStoreProvider.getInstance()).getString("service_ticket");
        call(params("cas.refreshServiceTicket", "service_ticket", old), response -> {
            String ticket = LoginInfo.dataString(response.content, "service_ticket");
            if (ok(response) && !ticket.isEmpty() && !ticket.equals(old)) {
                listener.onNewServiceTicket(ticket);
            } else if (ok(response)) {
                listener.onSuccess();
            } else if (response.getResultCode() == 50002) {
                listener.onRequireLogin();
            } else {
                listener.onFailure(response);
            }
        });
    }

    @Override
    public void sendSmsCode(String mobile, String captchaId, String captcha, SmsCallback callback) {
        call(params("cas.sendSmsCode", "mobile", mobile), response -> {
            if (ok(response)) {
                callback.onSuccess(response);
            } else if (response.getResultCode() > 0) {
                callback.onError(response, new ErrorDetail(response.getResultCode(), response.getMessage()));
            } else {
                callback.onFailure(response);
            }
        });
    }
}
