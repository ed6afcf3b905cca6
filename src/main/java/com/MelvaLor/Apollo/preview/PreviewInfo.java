/*
 * Holds one preview source entry, built from download JSON and turned back into a JSON option
 * string. parseFromJson reads one of two layouts chosen by "ts", and generatePreviewOption writes
 * every numeric field as a string.
 */
package com.MelvaLor.Apollo.preview;

import android.text.TextUtils;

import com.MelvaLor.Apollo.annotations.Keep;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class PreviewInfo {
    public int mId;
    public String mFilePath;
    public long mTimeMs;
    public long mBytePosition;
    public String mKey;
    public String mIv;

    public PreviewInfo(int id, String filePath, long timeMs, long bytePosition) {
        mBytePosition = -1;

        this.mId = id;
        this.mFilePath = filePath;
        this.mTimeMs = timeMs;
        this.mBytePosition = bytePosition;
    }

    /**
     * Segment entries leave mBytePosition at -1, so their option JSON carries "pos":"-1".
     */
    public PreviewInfo(int id, String filePath, long timeMs, String key, String iv) {
        mBytePosition = -1;

        this.mId = id;
        this.mFilePath = filePath;
        this.mTimeMs = timeMs;
        this.mKey = key;
        this.mIv = iv;
    }

    public static ArrayList<PreviewInfo> parseFromJson(String infoJson) {
        ArrayList<PreviewInfo> list = new ArrayList<PreviewInfo>();

        try {
            // Invalid JSON or a non-object array element throws JSONException, which is caught;
            // entries parsed before it are still returned.
            JSONObject obj = new JSONObject(infoJson);
            // isNull is true when "ts" is missing or JSON null, selecting the single-file layout
            // with "path" and "infos".
            if(obj.isNull("ts")) {
                String filePath = obj.optString("path");

                JSONArray unitArray = obj.optJSONArray("infos");
                if (unitArray != null) {
                    for (int i = 0; i < unitArray.length(); ++i) {
                        JSONObject unitObj = unitArray.getJSONObject(i);
                        // Missing numeric fields read as 0 and a missing path as an empty string.
                        int id = unitObj.optInt("id");
                        long timeMs = unitObj.optLong("time");
                        long bytePosition = unitObj.optLong("pos");
                        PreviewInfo info = new PreviewInfo(id, filePath, timeMs, bytePosition);
                        list.add(info);
                    }
                }
            } else {
                String fileDir = obj.optString("dir");

                JSONArray unitArray = obj.optJSONArray("ts");
                if (unitArray != null) {
                    for (int i = 0; i < unitArray.length(); ++i) {
                        JSONObject unitObj = unitArray.getJSONObject(i);
                        int id = unitObj.optInt("no");
                        String filePath = unitObj.optString("name");
                        long timeMs = unitObj.optLong("start");
                        // A missing key or iv reads as an empty string, which
                        // generatePreviewOption then leaves out.
                        String key = unitObj.optString("key");
                        String iv = unitObj.optString("iv");
                        // Directory and name are joined as is: "/a/" and "1.ts" give "/a/1.ts",
                        // while "/a" would give "/a1.ts".
                        PreviewInfo info = new PreviewInfo(id, fileDir + filePath, timeMs, key, iv);
                        list.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * With mId 3 and width 320, "id" is "3" and "width" is "320"; key and iv appear only when
     * non-empty.
     */
    public String generatePreviewOption(String imagePath, int width, int height) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", String.valueOf(mId));
            jsonObject.put("path", mFilePath);
            jsonObject.put("time", String.valueOf(mTimeMs));
            jsonObject.put("pos", String.valueOf(mBytePosition));
            jsonObject.put("image_path", imagePath);
            jsonObject.put("width", String.valueOf(width));
            jsonObject.put("height", String.valueOf(height));
            if (!TextUtils.isEmpty(mKey)) {
                jsonObject.put("key", mKey);
            }
            if (!TextUtils.isEmpty(mIv)) {
                jsonObject.put("iv", mIv);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
