/*
 * Holds one account's profile and moves it between three forms: the server's JSON reply (fromJson,
 * or fromJsonSafe for a reply with the avatar fields at the top level), the key-value account
 * store (loadFromLocal and saveToLocal, which use matching key names), and a log-friendly string.
 * Each parser and loader builds a new instance rather than updating an existing one. setNickname
 * is the only method that assigns the nickname, and it derives a fallback from uid and mobile1 as
 * they stand at call time, so the loaders set uid before calling it. toString hides the token and
 * the mobile number.
 */
package account.profile;

import android.text.TextUtils;

import com.uc.base.account.service.account.AccountServices;
import com.uc.base.account.service.account.login.ThirdParyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.services.StatsCallback;

import com.bririlin.clouddrive.watch.base.account.data.StatReporter;
import com.uc.sdk.ulog.LogFacade;

import account2.AccountStoreProvider;
import account2.SharedPrefAccountStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {
    /**
     * Static and private, so one value is shared by all instances; within this class only
     * loadFromLocal assigns it, from the stored loginFrom value.
     */
    private static String loginFrom = "";
    private String aliPayNickName;
    private String avatarId;
    private HashMap<String, String> thirdInfo = new HashMap<>();
    private int avatarState;
    private boolean defaultAvatar;
    private boolean defaultNickname;
    private String gender;
    private boolean isRealnameByMobile;
    private String nickname;
    private int nicknameState;
    private String originalAvatarUrl;

    /**
     * When filled from JSON, set only if the value begins with "http"; otherwise it stays null.
     */
    private String avatarUrl;

    private String thirdPartyNickName;
    private String uid;
    private String unauditedAvatarId;
    private String unauditedAvatarUri;
    /**
     * Names of linked third-party accounts. saveToLocal reduces the list to two boolean flags and
     * loadFromLocal rebuilds it from them, so any other name in a server list does not survive a
     * save and reload.
     */
    private List<String> thirdPartyBindings;

    private String thirdPartyName;
    private String thirdPartyToken;
    /**
     * Also the first fallback in setNickname when the nickname is empty; masked in toString.
     */
    private String mobile1;


    /**
     * Rebuilds a profile from the account store, with missing keys taking whatever the store's
     * getters return for them. uid is read before setNickname, so an empty stored nickname can
     * fall back to the uid-based name; mobile1 is read only afterwards, so the mobile fallback
     * cannot apply during this load.
     */
    public static AccountInfo loadFromLocal() {
        System.currentTimeMillis();
        AccountInfo profileInfo = new AccountInfo();
        SharedPrefAccountStore storeProvider = (SharedPrefAccountStore) AccountStoreProvider.getInstance();

        profileInfo.uid = storeProvider.getString("uid");
        profileInfo.setNickname(storeProvider.getString("nickname"));
        profileInfo.gender = storeProvider.getString("gender");
        profileInfo.unauditedAvatarUri = storeProvider.getString("unaudited_avatar_uri");
        profileInfo.unauditedAvatarId = storeProvider.getString("unaudited_avatar_id");
        profileInfo.avatarState = storeProvider.getInt("avatar_state");
        profileInfo.nicknameState = storeProvider.getInt("nickname_state");
        profileInfo.defaultAvatar = storeProvider.getBoolean("default_avatar");
        profileInfo.defaultNickname = storeProvider.getBoolean("default_nickname");
        profileInfo.isRealnameByMobile = storeProvider.getBoolean("is_realname_by_mobile");

        profileInfo.avatarUrl = storeProvider.getString("avatar_url");
        profileInfo.originalAvatarUrl = storeProvider.getString("original_avatar_url");
        profileInfo.avatarId = storeProvider.getString("avatar_id");

        // currentType is fixed, so across the four checks below the value stored under
        // thirdPartyNickName ends in thirdPartyNickName and the one under aliThirdPartyNickName
        // ends in aliPayNickName, the same keys saveToLocal writes those fields to.
        ThirdParyBean currentType = ThirdParyBean.TAOBAO;
        String string = storeProvider.getString("thirdPartyNickName");
        if (currentType.equals(ThirdParyBean.TAOBAO)) {
            profileInfo.thirdPartyNickName = string;
        }

        if (ThirdParyBean.ZHIFUBAO.equals(currentType)) {
            profileInfo.aliPayNickName = string;
        }

        String string1 = storeProvider.getString("aliThirdPartyNickName");
        if (currentType.equals(ThirdParyBean.ZHIFUBAO)) {
            profileInfo.thirdPartyNickName = string1;
        }
        if (ThirdParyBean.ZHIFUBAO.equals(ThirdParyBean.ZHIFUBAO)) {
            profileInfo.aliPayNickName = string1;
        }

        profileInfo.thirdPartyName = storeProvider.getString("thirdPartyName");
        profileInfo.thirdPartyToken = storeProvider.getString("thirdPartyToken");
        profileInfo.mobile1 = storeProvider.getString("mobile");


        // Order is fixed: the first flag's name, then the second's; a false flag adds nothing, so
        // both false gives an empty list, not null.
        ArrayList<String> bindings = new ArrayList<>();

        if (storeProvider.getBoolean("isTaoBaoBind")) {
            bindings.add("taobao");
        }
        if (storeProvider.getBoolean("isAliPayBind")) {
            bindings.add("alipay");
        }

        profileInfo.thirdPartyBindings = bindings;


        // Reads loginFrom into the static field and writes the same value straight back under the
        // same key.
        loginFrom = storeProvider.getString("loginFrom");
        ((SharedPrefAccountStore) AccountStoreProvider.getInstance()).putString2("loginFrom", loginFrom);

        System.currentTimeMillis();
        LogFacade.info("Account.UCProfileInfo", "getProfileFromLocal:uid=" + profileInfo.uid);
        return profileInfo;
    }

    /**
     * Parses a reply whose profile sits under "data", with avatar fields nested under
     * "data.avatar". optString turns a missing string into "", and missing numbers and booleans
     * become 0 and false. A missing "data" or "avatar" object throws NullPointerException, which
     * is caught together with malformed JSON: fields assigned before the failure keep their values
     * and the rest stay at defaults. For example, a reply without "avatar" still yields uid,
     * nickname, bindings and mobile1, but null avatar URLs.
     */
    public static AccountInfo fromJson(String jsonStr) {
        AccountInfo info = new AccountInfo();
        JSONObject root;
        try {
            root = new JSONObject(jsonStr);
            JSONObject accountData = root.optJSONObject("data");
            info.uid = accountData.optString("uid");
            info.setNickname(accountData.optString("nickname"));
            info.gender = accountData.optString("gender");
            ArrayList<String> mThirdPartyBindings = new ArrayList<>();
            JSONArray thirdPartyList = accountData.optJSONArray("third_party_list");
            if (thirdPartyList != null) {
                for (int i = 0; i < thirdPartyList.length(); i++) {
                    String thirdPartyType = thirdPartyList.getString(i);
                    mThirdPartyBindings.add(thirdPartyType);
                }
            }
            info.thirdPartyBindings = mThirdPartyBindings;
            // Assigned after setNickname has already run, so an empty nickname in this reply never
            // falls back to the mobile number.
            info.mobile1 = accountData.optString("security_mobile");
            info.nicknameState = accountData.optInt("nickname_state");
            info.defaultNickname = accountData.optBoolean("default_nickname");
            info.isRealnameByMobile = accountData.optBoolean("is_realname_by_mobile");
            JSONObject avatarobject = accountData.optJSONObject("avatar");
            info.avatarId = avatarobject.optString("avatar_id");
            info.defaultAvatar = avatarobject.optBoolean("default_avatar");
            String tempAvatarUri = avatarobject.optString("avatar_uri");
            // Keeps only values starting with "http" (which also covers "https"); an empty or
            // relative value leaves the field null instead of storing it.
            if (!TextUtils.isEmpty(tempAvatarUri) && tempAvatarUri.startsWith("http")) {
                info.avatarUrl = tempAvatarUri;
            }
            String tempOriginAvatarUri = avatarobject.optString("original_avatar_uri");
            if (!TextUtils.isEmpty(tempOriginAvatarUri) && tempOriginAvatarUri.startsWith("http")) {
                info.originalAvatarUrl = tempOriginAvatarUri;
            }
            info.avatarState = avatarobject.optInt("avatar_state");
            info.unauditedAvatarId = avatarobject.optString("unaudited_avatar_id");
            info.unauditedAvatarUri = avatarobject.optString("unaudited_avatar_uri");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Lighter parse for a reply that carries uid, nickname and the two avatar URIs directly under
     * "data". Every Throwable is caught; on failure the message and the raw input are reported
     * through the stats callback when one is registered, and the partly filled object is still
     * returned.
     */
    public static AccountInfo fromJsonSafe(String jsonStr) {
        AccountInfo info = new AccountInfo();
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject accountData = root.optJSONObject("data");
            info.uid = accountData.optString("uid");
            info.setNickname(accountData.optString("nickname"));
            String tempAvatarUri = accountData.optString("avatar_uri");
            if (!TextUtils.isEmpty(tempAvatarUri) && tempAvatarUri.startsWith("http")) {
                info.avatarUrl = tempAvatarUri;
            }
            String tempOriginAvatarUri = accountData.optString("original_avatar_uri");
            if (!TextUtils.isEmpty(tempOriginAvatarUri) && tempOriginAvatarUri.startsWith("http")) {
                info.originalAvatarUrl = tempOriginAvatarUri;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = e.getMessage();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("error_msg", msg);
            map.put("content", jsonStr);
            StatsCallback statProvider = AccountServices.getStatsCallback();
            if (statProvider != null) {
                ((StatReporter) statProvider).reportStat("account_parse_profile_error", map);
            }
        }
        return info;
    }

    /**
     * Writes a profile into the account store; a null profile writes nothing. Empty or null
     * strings are skipped, so a value already stored under that key survives, while ints and
     * booleans are always written, so 0 and false overwrite earlier values.
     */
    public static void saveToLocal(AccountInfo info) {
        if (info == null) {
            return;
        }
        SharedPrefAccountStore storeProvider = (SharedPrefAccountStore) AccountStoreProvider.getInstance();
        if (!TextUtils.isEmpty(info.uid)) {
            storeProvider.putString2("uid", info.uid);
        }

        if (!TextUtils.isEmpty(info.nickname)) {
            storeProvider.putString2("nickname", info.nickname);
        }

        if (!TextUtils.isEmpty(info.gender)) {
            storeProvider.putString2("gender", info.gender);
        }

        if (!TextUtils.isEmpty(info.avatarId)) {
            storeProvider.putString2("avatar_id", info.avatarId);
        }

        if (!TextUtils.isEmpty(info.avatarUrl)) {
            storeProvider.putString2("avatar_url", info.avatarUrl);
        }

        if (!TextUtils.isEmpty(info.originalAvatarUrl)) {
            storeProvider.putString2("original_avatar_url", info.originalAvatarUrl);
        }

        storeProvider.putInt2("avatar_state", info.avatarState);
        storeProvider.putInt2("nickname_state", info.nicknameState);
        storeProvider.putBoolean2("default_avatar", info.defaultAvatar);
        storeProvider.putBoolean2("default_nickname", info.defaultNickname);
        storeProvider.putBoolean2("is_realname_by_mobile", info.isRealnameByMobile);


        if (!TextUtils.isEmpty(info.unauditedAvatarId)) {
            storeProvider.putString2("unaudited_avatar_id", info.unauditedAvatarId);
        }

        if (!TextUtils.isEmpty(info.unauditedAvatarUri)) {
            storeProvider.putString2("unaudited_avatar_uri", info.unauditedAvatarUri);
        }

        if (!TextUtils.isEmpty(null)) {
            storeProvider.putString2("thirdPartyAvatar_url", null);
        }


        if (!TextUtils.isEmpty(info.getThirdPartyNickName(ThirdParyBean.TAOBAO))) {
            storeProvider.putString2("thirdPartyNickName", info.getThirdPartyNickName(ThirdParyBean.TAOBAO));
        }

        if (!TextUtils.isEmpty(info.getThirdPartyNickName(ThirdParyBean.ZHIFUBAO))) {
            storeProvider.putString2("aliThirdPartyNickName", info.getThirdPartyNickName(ThirdParyBean.ZHIFUBAO));
        }

        if (!TextUtils.isEmpty(info.thirdPartyName)) {
            storeProvider.putString2("thirdPartyName", info.thirdPartyName);
        }

        if (!TextUtils.isEmpty(info.thirdPartyToken)) {
            storeProvider.putString2("thirdPartyToken", info.thirdPartyToken);
        }

        if (!TextUtils.isEmpty(info.mobile1)) {
            storeProvider.putString2("mobile", info.mobile1);
        }

        // Stored as flags rather than as the list: a null list stores false for both, and names
        // other than these two are not kept.
        storeProvider.putBoolean2("isTaoBaoBind", info.thirdPartyBindings != null && info.thirdPartyBindings.contains("taobao"));
        storeProvider.putBoolean2("isAliPayBind", info.thirdPartyBindings != null && info.thirdPartyBindings.contains("alipay"));

        LogFacade.info("Account.UCProfileInfo", "saveToLocal:uid=" + info.uid);
    }


    /**
     * A non-empty argument is stored unchanged; an empty or null one is replaced, preferring
     * mobile1 over the uid-based name, both read from this object at call time.
     */
    public void setNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            if (!TextUtils.isEmpty(this.mobile1)) {
                this.nickname = this.mobile1;
                return;
            } else {
                // fall back to a default name followed by the last four characters of the uid
                String temp = this.uid;
                if (TextUtils.isEmpty(this.uid)) {
                    temp = "";
                }
                String suffix = "";
                // Needs more than four characters: uid "12345678" gives suffix "5678", while
                // "1234", "" or a null uid give an empty suffix and the nickname is the prefix
                // alone.
                if (temp != null && temp.length() > 4) {
                    suffix = temp.substring(temp.length() - 4);
                }
                this.nickname = "\u5938\u7236" + suffix;
                return;
            }
        }
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Maps each of the two known types to its own field; any other type, including null, yields ""
     * rather than null.
     */
    public String getThirdPartyNickName(ThirdParyBean type) {
        if (ThirdParyBean.TAOBAO.equals(type)) {
            return this.thirdPartyNickName;
        } else if (ThirdParyBean.ZHIFUBAO.equals(type)) {
            return this.aliPayNickName;
        } else
            return "";
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Token and mobile pass through mask; entries with no backing field in this class are
        // printed as the literal null.
        return "UCProfileInfo{uid=\'" +
                uid + '\'' +
                ", nickname=\'" +
                nickname + '\'' +
                ", gender=\'" + gender + '\'' +
                ", avatar_id=\'" + avatarId + '\'' +
                ", avatar_url=\'" + avatarUrl + '\'' +
                ", original_avatar_url=\'" + originalAvatarUrl + '\'' +
                ", thirdPartyAvatar_url=\'" + null + '\'' +
                ", thirdPartyNickName=\'" + thirdPartyNickName + '\'' +
                ", unaudited_avatar_id=\'" + unauditedAvatarId + '\'' +
                ", unauditedAvatarUrl=\'" + unauditedAvatarUri + '\'' +
                ", avatar_state=" + avatarState +
                ", nickname_state=" + nicknameState +
                ", default_avatar=" + defaultAvatar +
                ", default_nickname=" + defaultNickname +
                ", is_realname_by_mobile=" + isRealnameByMobile +
                ", is_realname=" + false +
                ", mThirdPartyBindings=" + thirdPartyBindings +
                ", mThirdPartyName=\'" + thirdPartyName + '\'' +
                ", mThirdPartyToken=\'" + mask(thirdPartyToken) + '\'' +
                ", mThirdPartyUid=\'" + null + '\'' +
                ", mMobile=\'" + mask(mobile1) + '\'' +
                ", mThirdInfo=" + thirdInfo +
                ", mAliPayToken=\'" + null + '\'' +
                ", mAliPayUid=\'" + null + '\'' +
                ", mExpires=\'" + null + '\'' +
                '}';
    }

    /**
     * Null and "" come back unchanged so the log still shows that a value is absent; anything else
     * becomes "***".
     */
    private static String mask(String value) {
        return TextUtils.isEmpty(value) ? value : "***";
    }

}
