package login;

import org.json.JSONObject;

/**
 * Stand-in for the UC account SDK's login result: the signed-in user's basic info from a gateway
 * reply; extraInfo holds the uid.
 */
public class LoginInfo {
    public String extraInfo;
    public String nickname;

    public static LoginInfo parse(String content) {
        LoginInfo info = new LoginInfo();
        try {
            JSONObject data = new JSONObject(content).optJSONObject("data");
            if (data != null) {
                info.extraInfo = data.optString("uid");
                info.nickname = data.optString("nickname");
            }
        } catch (Exception ignored) {
        }
        return info;
    }

    static String dataString(String content, String key) {
        try {
            JSONObject data = new JSONObject(content).optJSONObject("data");
            return data == null ? "" : data.optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean check() {
        return extraInfo != null && !extraInfo.isEmpty();
    }

    @Override
    public String toString() {
        return "LoginInfo{uid=" + extraInfo + ", nickname=" + nickname + "}";
    }
}
