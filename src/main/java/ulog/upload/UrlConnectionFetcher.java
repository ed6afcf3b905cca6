/*
 * Sends one file to uploadUrl as a multipart/form-data POST and turns the reply into a code.
 * upload builds a signed header string from the configured app, token, version and device values
 * plus a tag describing the file, then sends it URL-encoded in a request header. It writes the
 * file bytes between the multipart boundary lines. The result is the JSON "code" field for an HTTP
 * 200 reply, the HTTP status for another readable non-empty reply, and -1 for an empty reply or
 * any exception.
 */
package ulog.upload;

import android.text.TextUtils;

import com.uc.sdk.ulog.LogFacade;
import com.ulog.uploader.utils.ULogFileType;
import com.ulog.uploader.utils.UploadUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UrlConnectionFetcher implements UploadConfig {
    private final String appId;
    private final String uploadUrl;
    private final String channel;
    private final String token;
    private final String secret;
    private final String version;
    private final String deviceId;

    @Override
    public int upload(final ULogFileType type, final File file, final String channel, final String errorMsg) {
        HttpURLConnection connection = null;
        InputStream is = null;
        DataOutputStream os = null;
        int responseCode = -1;
        String url = uploadUrl;
        String appId = this.appId;
        String appTok = secret;
        String token = this.token;
        String tokenSecret = this.channel;
        String version = this.version;
        String utdid = deviceId;
        try {
            final URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            // Waits up to 10 s to connect and up to 60 s for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            // The boundary declared here must match the lines written below. Inside the body each
            // delimiter is "--" plus this value, so those lines carry two more dashes than the
            // header.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=----------izQ290kHh6g3Yn2IeyJCoc");
            final String filename = file.getName();

            String bizTag = UploadUtils.buildBizTag(type, filename, channel, errorMsg);
            // The last argument is 1 for ATTACHMENT files and 5 for any other type.
            String rheader = UploadUtils.buildHeader(appId, token, tokenSecret, version, utdid, URLEncoder.encode(bizTag, "UTF-8"),
                    type.equals(ULogFileType.ATTACHMENT) ? 1 : 5);
            // The signature covers the header string with every '&' removed, followed by the
            // secret; the secret itself appears only in that signed input.
            rheader += "&sign=" + UploadUtils.sign(rheader.replace("&", "") + appTok);

            // The whole header, including sign, is URL-encoded again, so the tag inside it ends up
            // encoded twice.
            connection.setRequestProperty("Wpk-header", URLEncoder.encode(rheader, "UTF-8"));
            connection.setRequestProperty("Content-Disposition", "form-data; name=\"file\"; filename=" + filename);

            // The part header ends in a blank line, so the file bytes follow it directly.
            final StringBuilder fileInfo = new StringBuilder(320);
            fileInfo.append("------------izQ290kHh6g3Yn2IeyJCoc\r\n");
            fileInfo.append("Content-Disposition: form-data; name=\"file\";filename=\"").append(filename).append("\"\r\n");
            fileInfo.append("Content-Type: application/octet-stream\r\n\r\n");

            os = new DataOutputStream(connection.getOutputStream());
            os.writeBytes(fileInfo.toString());

            is = new BufferedInputStream(new FileInputStream(file));
            // Copies the file in 16 KiB chunks and writes only the bytes actually read.
            final byte[] bytes = new byte[16384];
            int read;
            while ((read = is.read(bytes)) != -1) {
                os.write(bytes, 0, read);
            }
            // A CRLF ends the file part, and the boundary with a trailing "--" marks the end of
            // the body.
            final StringBuilder endInfo = new StringBuilder();
            endInfo.append("\r\n");
            endInfo.append("--").append("----------izQ290kHh6g3Yn2IeyJCoc").append("--").append("\r\n");
            os.write(endInfo.toString().getBytes());
            os.flush();
            // Closing here completes the request before the reply is read; closeQuietly in finally
            // then receives an already-closed stream.
            os.close();

            // For HTTP error statuses getInputStream throws, so those cases reach the catch block
            // and return -1 rather than the status.
            final String response = UploadUtils.readStream(connection.getInputStream());

            LogFacade.debug("ULog.UrlConnectionFetcher", "uploadFile " + file.getName() + ", response is " + response);

            if (!TextUtils.isEmpty(response)) {
                responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    final JSONObject object = new JSONObject(response);
                    // A reply without a numeric "code" throws here and also ends as -1.
                    responseCode = object.getInt("code");
                } else {
                    responseCode = connection.getResponseCode();
                }
            }
        } catch (Throwable e) {
            // Any Throwable, including a JSON parse failure, becomes -1.
            LogFacade.printErrStack("ULog.UrlConnectionFetcher", e, "upload file error");
            responseCode = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            UploadUtils.closeQuietly(is);
            UploadUtils.closeQuietly(os);
        }
        return responseCode;
    }

    /**
     * Parameter order differs from field order: the URL comes first and the app id second, so
     * callers must pass values in this order.
     */
    public UrlConnectionFetcher(String uploadUrl, String appId, String secret, String token, String channel, String version, String deviceId) {
        this.uploadUrl = uploadUrl;
        this.appId = appId;
        this.secret = secret;
        this.token = token;
        this.channel = channel;
        this.version = version;
        this.deviceId = deviceId;
    }
}
