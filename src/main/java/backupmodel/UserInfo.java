/*
 * A mutable bean of six identity strings, each null until set. The class neither checks nor
 * derives any of them, so whoever fills it decides which fields must be present.
 */
package backupmodel;

/** Who the engines upload for: the access token, device id, user id and the signed kps/vcode/sign. */
public class UserInfo {
    /**
     * Values are kept exactly as given and returned unchanged by the getters.
     */
    private String accessToken;
    private String utdid;
    private String sign;
    private String kps;
    private String vcode;
    private String uid;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String value) { accessToken = value; }
    public String getUtdid() { return utdid; }
    public void setUtdid(String value) { utdid = value; }
    public String getSign() { return sign; }
    public void setSign(String value) { sign = value; }
    public String getKps() { return kps; }
    public void setKps(String value) { kps = value; }
    public String getVcode() { return vcode; }
    public void setVcode(String value) { vcode = value; }
    public String getUid() { return uid; }
    public void setUid(String value) { uid = value; }
}
