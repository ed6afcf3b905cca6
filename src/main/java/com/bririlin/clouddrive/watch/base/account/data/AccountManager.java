/*
 * Wraps the account SDK for sign-in, sign-out and request signing, reached through the lazily
 * built singleton in InstanceHolder. Construction initialises AccountService with test or
 * production settings and a supplier for the looper handler. Logins by SMS credential or QR-code
 * ticket end in a service-ticket refresh, which ServiceTicketRefreshListener routes to
 * ServiceTicketCallback; that callback finishes the login and calls logoutLastAccount.
 * loginByCredential must save lastServiceTicket before signing in, or that last step has nothing
 * to log out. The kps and sign tokens are built from the stored service ticket plus the cached or
 * fetched profile, then encrypted, Base64-encoded and combined by buildSignedParams.
 */
package com.bririlin.clouddrive.watch.base.account.data;

import account.ErrorDetail;
import account.profile.AccountInfo;
import account.profile.ProfileProvider;
import account.profile.UcProfileFetcher;
import account2.AccountStoreProvider;
import account2.SharedPrefAccountStore;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import app.access.AccessConfig;
import app.init.ThreadPoolInitializer;
import app.log.AppContextHolder;
import app.logging.Logger2;
import app.services.EventDispatcher;
import app.tracking.TrackingEvents;
import com.bririlin.clouddrive.watch.stat.AccountDefine;
import com.uc.base.account.service.account.AccountServices;
import com.uc.base.account.service.account.AccountService;
import com.uc.base.net.unet.impl.UnetSettingValue;
import com.uc.encrypt.EncryptHelper;
import com.uc.encrypt.EncryptMethod;
import com.uc.sdk.ulog.LogFacade;
import prefs.PreferenceStore;
import event.center.EventBus;
import install.InstallFlags;
import cache.ConfigCache;
import envconfig.EnvConfig;
import dispatch.MainThreadDispatcher;
import org.json.JSONObject;
import login.LoggerKey;
import login.LoginCallback;
import login.LoginInfo;
import login.SmsCallback;
import network.Event;
import network.NetworkRequester;
import config.ConfigStore;
import sign.SignUtil;
import app.ids.ViewIdRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class AccountManager {
    /**
     * Static flag set by the first createKpsWg call whatever its outcome code, so later calls skip
     * the stat report.
     */
    private static boolean kpsWgReported = false;
    /**
     * Created on first use by obtainLooperHandler and reused for the instance's life.
     */
    private Handler looperHandler;
    /**
     * Ticket of the account that was signed in before a credential login. logoutLastAccount logs
     * it out once a different ticket is current, and a successful logout clears it.
     */
    private static String lastServiceTicket;

    /**
     * Given lazily to AccountService.init. Without the custom thread pool it returns null.
     * Otherwise it starts one HandlerThread on the first call and returns that same Handler on
     * every later call.
     */
    public static Handler obtainLooperHandler(AccountManager manager) {
        if (!ThreadPoolInitializer.useCustomThreadPool) {
            return null;
        } else {
            if (manager.looperHandler == null) {
                HandlerThread thread = new HandlerThread("UC Account SDK Looper Thread");
                thread.start();
                manager.looperHandler = new Handler(thread.getLooper());
            }
            return manager.looperHandler;
        }
    }

    /**
     * Reads the host switch (default true) before init and chooses the SDK settings by
     * environment. The TEST environment also switches AccessConfig to the NAccess host.
     */
    AccountManager(AccountInitParams accountInitParams) {
        boolean enableQuarkHost = ConfigStore.getBoolean("cms_switch_to_quark_host", true);
        InstallFlags.init();
        LogFacade.info("AccountManager", "init AccountManager -> enableQuarkHost=" + enableQuarkHost);
        if (EnvConfig.getInstance().getEnvType() == UnetSettingValue.EnvType.TEST) {
            AccessConfig.setUseNAccessHost(true);
            AccountService.getInstance().init(AppContextHolder.getContext(), "2", "", new DefaultAccountListener(), () -> obtainLooperHandler(this),
                        new StatReporter(), new ConfigProvider(this), true, enableQuarkHost, true
            );
        } else {
            AccountService.getInstance().init(AppContextHolder.getContext(), "20000", "", new DefaultAccountListener(), () -> obtainLooperHandler(this),
                    new StatReporter(), new ConfigProvider(this), false, enableQuarkHost, true
            );
        }
        PreferenceStore.getInstance().getBoolean("account_is_new_register",false);
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the single AccountManager, on
     * the first getInstance call. The parameters object is null, and the constructor never reads
     * it.
     */
    static class InstanceHolder {
        private static final AccountManager instance = new AccountManager(null);
        static AccountManager getInstance() {
            return instance;
        }
    }

    /**
     * Exchanges a service ticket for the user's basic info. An empty ticket returns without any
     * callback. On a success code the parsed LoginInfo is completed through a ticket refresh when
     * the SDK holds a ticket; otherwise the callback gets the response's code and message.
     */
    private void loginWithQrCodeTicket(String serviceTicket, TokenRequestCallback callback) {
        if (TextUtils.isEmpty(serviceTicket)) {
            return;
        }
        String resultLog;
        TreeMap<String,String> param = new TreeMap<>();
        param.put("method","cas.getUserBasicInfoByServiceTicket");
        param.put("service_ticket",serviceTicket);
        Event response = NetworkRequester.request(param);
        response.getResultCode();
        // result codes 2xxxx mean success
        if (response.getResultCode() / 20000 == 1) {
            LoginInfo info = LoginInfo.parse(response.content);
            info.check();
            resultLog = "loginWithQrCode success:loginInfo=" + info.toString();
            String ticket = getServiceTicket();
            Logger2.debug(ticket);
            // The refresh path ends in ServiceTicketCallback.onServiceTicket, which notifies the
            // callback and then logs out any replaced account.
            if (!TextUtils.isEmpty(ticket)) {
                AccountObserver observer = new ServiceTicketCallback(this,response,info,callback);
                LogFacade.info("AccountManager","refreshServiceTicket");
                LoggerKey ucLoginService = (LoggerKey) AccountService.getInstance().getLoginService();
                ucLoginService.refreshServiceTicket(new ServiceTicketRefreshListener(this, observer));
            } else{
                if(callback != null) {
                    callback.onError(response.code,response.msg);
                }
            }
        } else {
            if(callback != null){
                callback.onError(response.code,response.msg);
            }
            resultLog = "loginWithQrCode fail:response=" + response.toString();
        }
        LogFacade.info("Account.UCLogin", resultLog);
    }

    /**
     * Builds the kps token for the current session. It returns null without a stored service
     * ticket, or when neither the cached nor the fetched profile exists.
     */
    public String createKpsWgForSession() {
        boolean hasTicket = InstanceHolder.getInstance().hasServiceTicket();
        if (!hasTicket) {
            return null;
        }
        AccountInfo info = getCurrentLoginInfo();
        if (info == null) {
            info = getDefaultLoginInfo();
        }
        if (info == null) {
            return null;
        }
        String st = getServiceTicket();
        return createKpsWg(st,info.getUid(),info.getNickname());
    }

    /**
     * Joins token, uid and nickname as token=…&uid=…&nickname=…, encrypts the bytes with
     * SECURE_AES128 and Base64-encodes the result.
     */
    public String createKpsWg(String token, String uid, String nickname) {
        String sb = "token=" + token + '&' + "uid=" + uid + '&' + "nickname=" + nickname;
        LogFacade.info("AccountManager", "createKpsWg：uid=" + uid + "&nickname=" + nickname);

        // Outcome code for the stat: 0 when all are present, 1 when the token is empty or the text
        // "null", 2 when the uid is missing, 3 when the nickname is missing. The token is tested
        // first, then the uid, so a missing token and uid give 1, and a missing uid and nickname
        // give 2. The code only feeds the stat; the token is built either way.
        String edit = "0";
        if (!TextUtils.isEmpty(token) && !TextUtils.equals("null", token)) {
            if (TextUtils.isEmpty(uid) || TextUtils.equals("null", uid)) {
                edit = "2";
            } else if (TextUtils.isEmpty(nickname) || TextUtils.equals("null", nickname)) {
                edit = "3";
            }
        } else{
            edit = "1";
        }

        // the result is reported only once per process
        if (!kpsWgReported) {
            kpsWgReported = true;
            HashMap hashMap = new HashMap();
            hashMap.put("result", edit);
            StatReporter reporter = (StatReporter) AccountServices.getStatsCallback();
            if (reporter != null) {
                reporter.reportStat("account_kps_wg",hashMap);
            }
        }
        byte[] encrypted = EncryptHelper.encrypt(sb.getBytes(), EncryptMethod.SECURE_AES128);
        // No key installed (the licence gate): no token, as buildSignedParams expects.
        return encrypted == null ? null : Base64.encodeToString(encrypted,2);
    }

    /**
     * Like createKpsWgForSession but without the fetchProfile fallback, so a missing cached
     * profile gives null.
     */
    public String getKpsWgToken() {
        AccountInfo info = getCurrentLoginInfo();
        boolean hasTicket = InstanceHolder.getInstance().hasServiceTicket();
        if (!hasTicket || info == null){
            return null;
        }
        return createKpsWg(getServiceTicket(),info.getUid(),info.getNickname());
    }
    /**
     * Builds the request signature. It returns null without a ticket, without any profile, for
     * empty data, or for data shorter than 6 characters.
     */
    public String createSignWg(String data) {
        boolean hasTicket = InstanceHolder.getInstance().hasServiceTicket();
        if (!hasTicket) {
            return null;
        }
        AccountInfo info = getCurrentLoginInfo();
        if (info == null) {
            info = getDefaultLoginInfo();
        }
        if (info == null) {
            return null;
        }
        String st = getServiceTicket();
        String uid = info.getUid();
        String nickname = info.getNickname();
        if(TextUtils.isEmpty(data)){
            return null;
        }
        // Keeps the first five characters and the last one, and puts ticket, uid and nickname
        // between them before digesting and encrypting. For "abcdefgh" with ticket T, uid U and
        // nickname N, the digest input is "abcde"+T+U+N+"h", so the middle "fg" drops out.
        if (data.length() >= 6) {
            data = data.substring(0,5) + st + uid + nickname + data.substring(data.length() - 1);
            LogFacade.info("AccountManager", "createSignWg");
            data = SignUtil.digest(data.getBytes());
            byte[] encrypted = EncryptHelper.encrypt(data.getBytes(),EncryptMethod.SECURE_AES128);
            data = encrypted == null ? null : new String(Base64.encodeToString(encrypted,2));
        } else{
            data = null;
        }
        return data;
    }

    /**
     * Returns the profile the SDK's profile service has cached, possibly null; no fetch is made.
     */
    public AccountInfo getCurrentLoginInfo() {
        ProfileProvider provider = (ProfileProvider) AccountService.getInstance().getProfileService();
        AccountInfo info = provider.getCachedProfile();
        return info;
    }

    /**
     * Asks the profile service to fetch the profile; callers use this as the fallback when nothing
     * is cached.
     */
    public AccountInfo getDefaultLoginInfo() {
        ProfileProvider provider = (ProfileProvider) AccountService.getInstance().getProfileService();
        AccountInfo info = provider.fetchProfile();
        return info;
    }
    /**
     * Falls back to the locally stored profile when nothing is cached, and keeps it as the cached
     * one when it holds a uid. A missing uid is returned as "", never null.
     */
    public String getUid() {
        AccountInfo info = getCurrentLoginInfo();
        if (info == null) {
            info = AccountInfo.loadFromLocal();
            // Only a stored profile (one with a uid) becomes the current one: an empty one read
            // before any sign-in would stand for the account signed in next.
            if (!TextUtils.isEmpty(info.getUid())) {
                UcProfileFetcher.currentProfile = info;
            }
            info.toString();
            hasServiceTicket();
        }

        String uid = info.getUid();
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    /**
     * Signs in with an account and credential. When the cover switch is on and a ticket is stored,
     * it first posts the same two events that logout posts and saves the current ticket. It then
     * posts another event and starts the SDK login.
     */
    public void loginByCredential(String account,String credential,TokenRequestCallback callback) {
        boolean enabled = ConfigStore.getBoolean("cms_account_cover_replenish_notification_switch", true);
        if (enabled && this.hasServiceTicket()) {
            EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId4());
            EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId5());
            // Saved before the login so that logoutLastAccount, reached from ServiceTicketCallback
            // after the refresh, can compare it with the new ticket.
            lastServiceTicket = AccountService.getInstance().getServiceTicket();
        }
        EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId2());
        LoggerKey ucLoginService = (LoggerKey) AccountService.getInstance().getLoginService();
        ucLoginService.login(account,credential,new LoginCallback(){
            @Override
            public void onSuccess(Event response, LoginInfo loginInfo) {
                String sT = getServiceTicket();
                Logger2.debug(sT);
                // A successful login without a service ticket is treated as a failure: listeners
                // get the response and login type, and the caller gets an error asking to log in
                // again.
                if (TextUtils.isEmpty(sT)) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(response);
                    arrayList.add(AccountDefine.LoginType.OTHER_PHONE);
                    EventBus.getInstance().postWithObject(ViewIdRegistry.INSTANCE.getUniqueId6(),arrayList);
                    TokenRequestCallback back = callback;
                    if(back != null) {
                         back.onError(response.code,"请重新登录");
                    }
                } else {
                    AccountObserver observer = new ServiceTicketCallback(AccountManager.this, response,loginInfo,callback);
                    LogFacade.info("AccountManager","refreshServiceTicket");
                    LoggerKey ucLoginService = (LoggerKey) AccountService.getInstance().getLoginService();
                    ucLoginService.refreshServiceTicket(new ServiceTicketRefreshListener(AccountManager.this,observer));
                    // Caches the account under this key; getCachedPhone reads it back.
                    ConfigCache.put("F3BA32E59AE51DA9",account);
                    TrackingEvents.trackAccountEvent(TrackingEvents.smsLoginSuccessEvent);
                }
            }
            @Override
            public void onFailure(Event response) {
                // A null message is passed on as "", so the callback never receives null.
                if(callback != null){
                    int code = response.code;
                    String errMsg = null;
                    if(response.getMessage() != null){
                        errMsg = response.getMessage();
                    } else {
                        errMsg = "";
                    }
                    callback.onError(code,errMsg);
                }
            }
        });
        // Tracked for every attempt, whatever the outcome of the login.
        TrackingEvents.trackAccountEvent(TrackingEvents.smsLoginEvent);
    }

    /**
     * Logs out the SDK's current ticket even when it is empty, after only a warning. On success it
     * clears the new-register flag, posts an event and drops lastServiceTicket, so
     * logoutLastAccount has nothing left to log out. A failure changes no state.
     */
    public void logout() {
        String serviceTicket = AccountService.getInstance().getServiceTicket();
        if (TextUtils.isEmpty(serviceTicket)) {
            Logger2.warn("service ticket is empty");
        }
        EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId4());
        LoggerKey ucLoginService = (LoggerKey) AccountService.getInstance().getLoginService();
        ucLoginService.logout(serviceTicket, new LoginCallback() {
            @Override
            public void onSuccess(Event response, LoginInfo loginInfo) {
                String content = response.content;
                AccountManager.setNewRegister(AccountManager.this, false);
                EventBus.getInstance().post(ViewIdRegistry.INSTANCE.getUniqueId5());
                AccountManager.setLastServiceTicket(null);
            }

            @Override
            public void onFailure(Event response) {
                String content = response.content;
                TextUtils.isEmpty(response.getMessage());
            }
        });
    }

    /**
     * Checks the ticket saved under "service_ticket" in the account store, not the one
     * AccountService returns through getServiceTicket.
     */
    public boolean hasServiceTicket() {
        String serviceTicket = ((SharedPrefAccountStore)AccountStoreProvider.getInstance()).getString("service_ticket");
        boolean hasServiceTicket = (boolean)(!TextUtils.isEmpty(serviceTicket) ? true : false);
        return hasServiceTicket;
    }

    /**
     * Requests an SMS code for the number. Success goes to callback.onResult. Both error paths
     * hand the event to the same callback through EventDispatcher.dispatch, and the ErrorDetail is
     * dropped.
     */
    public void sendSmsCodeForLogin(String mobileNo, TokenResultCallback callback) {
        LoggerKey key = (LoggerKey) AccountService.getInstance().getLoginService();
        key.sendSmsCode(mobileNo, "","",new SmsCallback() {
            @Override
            public void onSuccess(Event event) {
                if (callback != null) {
                    callback.onResult(event);
                }
            }

            @Override
            public void onError(Event event, ErrorDetail detail) {
                EventDispatcher dispatcher = callback;
                if (dispatcher != null) {
                    dispatcher.dispatch(event);
                }
            }

            @Override
            public void onFailure(Event ucAccountResponse) {
                LogFacade.info("Account.UCLogin", "sendSmsCodeForLogin, ucAccountResponse=" + ucAccountResponse);
                EventDispatcher dispatcher = callback;
                if (dispatcher != null) {
                    dispatcher.dispatch(ucAccountResponse);
                }
            }
        });
    }

    /**
     * Runs after each completed login. With the switch on (default true), a saved previous ticket
     * that differs from the current one is logged out through MainThreadDispatcher and then
     * forgotten. For example, saved A and current B logs out A, while saved A and current A does
     * nothing and keeps A saved.
     */
    public void logoutLastAccount() {
        String lastTicket;
        boolean lastAccountEnable = ConfigStore.getBoolean("cms_account_cover_logout_last_account", true);
        if (lastAccountEnable) {
            lastTicket = lastServiceTicket;
            String currentTicket = AccountService.getInstance().getServiceTicket();
            // log out the previous account once another account has signed in
            if (!TextUtils.isEmpty(lastTicket) && !TextUtils.isEmpty(currentTicket) && !TextUtils.equals(lastTicket,currentTicket)) {
                TreeMap param = new TreeMap();
                param.put("method","cas.logout");
                param.put("service_ticket",lastTicket);
                LogFacade.info("Account.UCLogin", "logoutRequest");
                MainThreadDispatcher.submit(new LogoutRequestTask(param));

                lastServiceTicket = null;
            }
        }
    }

    /**
     * Stores the new-register flag in PreferenceStore, under the key the constructor also reads.
     */
    static void setNewRegister(AccountManager manager, boolean isNewRegister) {
        PreferenceStore.getInstance().putBoolean("account_is_new_register", isNewRegister);
    }

    static void setLastServiceTicket(String ticket){
        lastServiceTicket = ticket;
    }
    /**
     * Performs the refresh step that loginWithQrCodeTicket and loginByCredential run inline. The
     * listener hands the refreshed ticket to a ServiceTicketCallback bound to these login details.
     */
    static void refreshServiceTicketAndLogin(AccountManager manager, Event response, LoginInfo loginInfo, TokenRequestCallback callback) {
        AccountObserver observer = new ServiceTicketCallback(manager, response, loginInfo, callback);
        LogFacade.info("AccountManager", "refreshServiceTicket");
        LoggerKey ucLoginService = (LoggerKey) AccountService.getInstance().getLoginService();
        ucLoginService.refreshServiceTicket(new ServiceTicketRefreshListener(manager, observer));
    }

    public static AccountManager getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * Returns [kps token, extra, signature], or null when either token is missing, for example
     * when extra is shorter than 6 characters or no ticket is stored.
     */
    public String[] buildSignedParams(String extra) {
        String kpsWg = createKpsWgForSession();
        String signWg = createSignWg(extra);
        if (TextUtils.isEmpty(kpsWg) || TextUtils.isEmpty(signWg)) {
            return null;
        }

        String[] result = new String[3];
        result[0] =  kpsWg;
        result[1] = extra;
        result[2] = signWg;
        return result;
    }

    /**
     * Runs QrLoginTokenTask through MainThreadDispatcher.execute. The callback is reached later,
     * from the success or failure runnable the task posts.
     */
    public void fetchQrCodeLoginToken(AccessTokenCallback callback) {
        MainThreadDispatcher.execute(new QrLoginTokenTask(callback));
    }

    /**
     * The phone number of the last SMS login, as cached by loginByCredential.
     */
    public String getCachedPhone() {
        return ConfigCache.getString("F3BA32E59AE51DA9", "");
    }

    public String getServiceTicket(){
        String serviceTicket = AccountService.getInstance().getServiceTicket();
        return serviceTicket;
    }

    /**
     * Exchanges a QR-code token for a service ticket and continues with loginWithQrCodeTicket.
     * Result 55402 sends the callback an error asking for a fresh QR code. Other failures, a
     * missing data object or a parse error call nothing back. A missing service_ticket gives ""
     * from optString, which loginWithQrCodeTicket ignores.
     */
    public void loginWithQrCodeToken(String token, TokenRequestCallback callback) {
        TreeMap<String,String> param = new TreeMap<>();
        param.put("method","cas.getServiceTicketByQrcodeToken");
        param.put("token",token);
        Event response = NetworkRequester.request(param);
        int responseCode = response.getResultCode();
        if (response.getResultCode() / 20000 == 1){
            try {
                JSONObject jsonObject = new JSONObject(response.content).optJSONObject("data");
                if (jsonObject != null) {
                    String serviceTicket = jsonObject.optString("service_ticket");
                    loginWithQrCodeTicket(serviceTicket, callback);
                }
            } catch (Exception e) {
                LogFacade.errorWithThrowable("AccountManager", "getQrCodeLoginToken err", e);
            }
        } else if (responseCode == 55402 && callback != null) {
            callback.onError(responseCode,"请刷新二维码");
        }
    }
}
