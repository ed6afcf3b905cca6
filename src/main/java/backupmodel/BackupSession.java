/*
 * A plain mutable bean of seven endpoint URLs. Each getter returns null until its setter has been
 * called, and nothing here checks the form of a URL.
 */
package backupmodel;

/**
 * The drive endpoints one backup/upload session talks to; the same object is registered with the
 * backup and the upload engine.
 */
public class BackupSession {
    private String judgeUrl;
    private String abortUrl;
    private String finishUrl;
    private String uploadUrl;
    private String listPartUrl;
    private String preUrl;
    private String updateHashUrl;

    /**
     * Setters store whatever they are given, including null or empty strings; no trimming or
     * copying takes place.
     */
    public String getJudgeUrl() { return judgeUrl; }
    public void setJudgeUrl(String url) { judgeUrl = url; }
    public String getAbortUrl() { return abortUrl; }
    public void setAbortUrl(String url) { abortUrl = url; }
    public String getFinishUrl() { return finishUrl; }
    public void setFinishUrl(String url) { finishUrl = url; }
    public String getUploadUrl() { return uploadUrl; }
    public void setUploadUrl(String url) { uploadUrl = url; }
    public String getListPartUrl() { return listPartUrl; }
    public void setListPartUrl(String url) { listPartUrl = url; }
    public String getPreUrl() { return preUrl; }
    public void setPreUrl(String url) { preUrl = url; }
    public String getUpdateHashUrl() { return updateHashUrl; }
    public void setUpdateHashUrl(String url) { updateHashUrl = url; }
}
