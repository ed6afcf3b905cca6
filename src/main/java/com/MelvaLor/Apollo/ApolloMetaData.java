/*
 * Runs media metadata, given as a JSON string, into final fields and carries it between processes
 * as a Parcelable, with one TrackInfo per entry of the JSON "tracks" array. The JSON constructors
 * fill fields with the org.json opt* getters, so missing keys turn into defaults rather than
 * exceptions. Text that is null or fails to parse gives an instance whose isValid is false, with
 * empty strings, zeros and an empty track list. Each writeToParcel writes the fields in the same
 * order its Parcel constructor reads them, so any new field has to be added at the same position
 * in both methods.
 */
package com.MelvaLor.Apollo;

import android.os.Parcel;
import android.os.Parcelable;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.util.ApolloLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApolloMetaData implements Parcelable {

  /** 媒体类型， mp4  flv mkv 等 */
  public final String format;
  /**
   * Taken from "duration_ms" when that value is positive; otherwise it is "duration" multiplied by
   * 10, and it is 0 for invalid metadata.
   */
  public final long durationMs;
  public final int bitrate;
  public final String ip;
  public final String header;
  /**
   * Set to true whenever the JSON text parses into an object, even if that object has none of the
   * expected keys.
   */
  public final boolean isValid;
  /**
   * Unmodifiable when built from JSON, and empty when the metadata is invalid; after unparcelling
   * it is the list that createTypedArrayList returns.
   */
  public final List<TrackInfo> trackList;

  /** 构造一个无效的 MetaData（成员为默认的空值） */
  public ApolloMetaData() {
    // The cast selects the JSON constructor over the Parcel one, and the null string leads
    // straight to the invalid branch without logging anything.
    this((String) null);
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; isValid comes back from an int
   * where 1 means true.
   */
  protected ApolloMetaData(Parcel in) {
    format = in.readString();
    durationMs = in.readLong();
    bitrate = in.readInt();
    ip = in.readString();
    header = in.readString();
    isValid = in.readInt() == 1;
    trackList = in.createTypedArrayList(TrackInfo.CREATOR);
  }

  /**
   * Null gives invalid metadata with nothing logged. Text that does not parse, including an empty
   * string, is logged and also gives invalid metadata.
   */
  public ApolloMetaData(String jsonStr) {
    JSONObject jsonObject = null;
    if (jsonStr != null) {
      try {
        jsonObject = new JSONObject(jsonStr);
      } catch (JSONException e) {
        ApolloLog.e("ApolloMetaData", "invalid json string: " + jsonStr);
      }
    }

    if (jsonObject == null) {
      format = "";
      durationMs = 0;
      bitrate = 0;
      ip = "";
      header = "";
      isValid = false;
      trackList = Collections.emptyList();

    } else {
      // optString returns an empty string when a key is missing, so these fields are never null on
      // this path.
      format = jsonObject.optString("format");
      long durationInMs = jsonObject.optLong("duration_ms");
      // For example, {"duration_ms":0,"duration":500} fails this test and yields durationMs 5000,
      // while {"duration_ms":1200} yields 1200.
      if (durationInMs > 0) {
        durationMs = durationInMs;
      } else {
        long durationInMsecond = jsonObject.optLong("duration");
        durationMs = durationInMsecond * 10;
      }
      bitrate = jsonObject.optInt("bitrate");
      ip = jsonObject.optString("ip");
      header = jsonObject.optString("header");

      ArrayList<TrackInfo> tracks = new ArrayList<>();

      // A missing "tracks" key leaves the list empty, and array entries that are not JSON objects
      // are skipped, so list positions need not match array indexes.
      JSONArray jsonTracks = jsonObject.optJSONArray("tracks");
      if (jsonTracks != null) {
        for (int index = 0; index < jsonTracks.length(); ++index) {
          JSONObject trackJson = jsonTracks.optJSONObject(index);
          if (trackJson != null) {
            tracks.add(new TrackInfo(trackJson));
          }
        }
      }
      trackList = Collections.unmodifiableList(tracks);

      isValid = true;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public boolean isValid() {
    return isValid;
  }

  @Override
  public String toString() {
    return "ApolloMetaData{"
            + "bitrate=" + bitrate
            + ", format='" + format + '\''
            + ", durationMs='" + durationMs + '\''
            + ", ip='" + ip + '\''
            + ", header='" + header + '\''
            + ", isValid=" + isValid
            + ", trackList=" + trackList
            + '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(format);
    dest.writeLong(durationMs);
    dest.writeInt(bitrate);
    dest.writeString(ip);
    dest.writeString(header);
    dest.writeInt(isValid ? 1 : 0);
    dest.writeTypedList(trackList);
  }

  @Keep
  public static class TrackInfo implements Parcelable {

    /**
     * These are compared against the raw "track_type" value; a missing key gives 0, which matches
     * none of them, so isVideo, isAudio and isSubtitle all return false.
     */
    private static final int TRACK_TYPE_UNKNOWN = -1;
    private static final int TRACK_TYPE_VIDEO = 1;
    private static final int TRACK_TYPE_AUDIO = 2;
    private static final int TRACK_TYPE_SUBTITLE = 3;

    private static final int TRACK_SUBTYPE_UNKNOWN = -1;
    /** 纯文本字幕 */
    private static final int TRACK_SUBTYPE_SUBTITLE_TEXT = 1;
    /** 图形化字幕（位图） */
    private static final int TRACK_SUBTYPE_SUBTITLE_GRAPHIC = 2;

    /** 本轨道的类型 （视频，音频，字幕） */
    public final int type;
    public final int index;
    public final String title;
    public final String language;
    /** 此资源 ID */
    public final String resourceID;
    /** 是否是插件字幕 */
    public final boolean isPlugin;

    public final int subType;
    public final String detectedLanguage;
    public final String audioChannels;
    public final String audioSampleRate;

    public final String suggestLanguageDisplayName;
    /** 编码信息 */
    public final String codecName;
    public final String codecProfile;
    public final int codecLevel;

    protected TrackInfo(Parcel in) {
      type = in.readInt();
      index = in.readInt();
      title = in.readString();
      language = in.readString();
      resourceID = in.readString();
      isPlugin = in.readInt() == 1;
      subType = in.readInt();
      detectedLanguage = in.readString();

      audioChannels = in.readString();
      audioSampleRate = in.readString();

      suggestLanguageDisplayName = in.readString();
      codecName = in.readString();
      codecProfile = in.readString();
      codecLevel = in.readInt();
    }

    /**
     * Private, so only ApolloMetaData's JSON constructor can build tracks from JSON; everywhere
     * else they arrive through CREATOR.
     */
    private TrackInfo(JSONObject jsonObject) {
      type = jsonObject.optInt("track_type");
      index = jsonObject.optInt("track_index");

      title = jsonObject.optString("track_title");
      language = jsonObject.optString("track_language");
      suggestLanguageDisplayName = jsonObject.optString("track_suggest_display_name");

      resourceID = jsonObject.optString("track_resource_id");
      isPlugin = jsonObject.optBoolean("track_is_plugin");
      // When "track_sub_type" is absent, a subtitle track (type 3) defaults to the text subtype 1
      // and any other type defaults to -1, so a plain subtitle entry still reports
      // isTextSubtitle() as true.
      subType = jsonObject.optInt("track_sub_type", type == TRACK_TYPE_SUBTITLE ? TRACK_SUBTYPE_SUBTITLE_TEXT : TRACK_SUBTYPE_UNKNOWN);
      detectedLanguage = jsonObject.optString("track_detected_language");
      audioChannels = jsonObject.optString("audio_channels");
      audioSampleRate = jsonObject.optString("audio_sample_rate");
      /* 编码信息 */
      codecName = jsonObject.optString("track_codec_name");
      codecProfile = jsonObject.optString("track_codec_profile");
      codecLevel = jsonObject.optInt("track_codec_level");
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public boolean isAudio() {
      return type == TRACK_TYPE_AUDIO;
    }

    /**
     * Both checks are needed: subType 2 on a track that is not a subtitle gives false.
     */
    public boolean isGraphicSubtitle() {
      return isSubtitle() && subType == TRACK_SUBTYPE_SUBTITLE_GRAPHIC;
    }

    public boolean isSubtitle() {
      return type == TRACK_TYPE_SUBTITLE;
    }

    public boolean isTextSubtitle() {
      return isSubtitle() && subType == TRACK_SUBTYPE_SUBTITLE_TEXT;
    }

    public boolean isVideo() {
      return type == TRACK_TYPE_VIDEO;
    }

    @Override
    public String toString() {
      return "TrackInfo{"
              + "type=" + type
              + ", index=" + index
              + ", title='" + title + '\''
              + ", language='" + language + '\''
              + ", resourceID='" + resourceID + '\''
              + ", isPlugin='" + isPlugin + '\''
              + ", subType='" + subType + '\''
              + ", detectedLanguage='" + detectedLanguage + '\''
              + ", audioChannels='" + audioChannels + '\''
              + ", audioSampleRate='" + audioSampleRate + '\''
              + ", codecName='" + codecName + '\''
              + ", codecProfile='" + codecProfile + '\''
              + ", codecLevel='" + codecLevel + '\''
              + '}';
    }

    /**
     * The order must mirror the Parcel constructor, which reads suggestLanguageDisplayName after
     * audioSampleRate and not where the JSON constructor sets it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(type);
      dest.writeInt(index);
      dest.writeString(title);
      dest.writeString(language);
      dest.writeString(resourceID);
      dest.writeInt(isPlugin ? 1 : 0);
      dest.writeInt(subType);
      dest.writeString(detectedLanguage);

      dest.writeString(audioChannels);
      dest.writeString(audioSampleRate);

      dest.writeString(suggestLanguageDisplayName);
      dest.writeString(codecName);
      dest.writeString(codecProfile);
      dest.writeInt(codecLevel);
    }

    public static final Creator<TrackInfo> CREATOR = new Creator<TrackInfo>() {
      @Override
      public TrackInfo createFromParcel(Parcel in) {
        return new TrackInfo(in);
      }

      @Override
      public TrackInfo[] newArray(int size) {
        return new TrackInfo[size];
      }
    };
  }

  public static final Creator<ApolloMetaData> CREATOR = new Creator<ApolloMetaData>() {
    @Override
    public ApolloMetaData createFromParcel(Parcel in) {
      return new ApolloMetaData(in);
    }

    @Override
    public ApolloMetaData[] newArray(int size) {
      return new ApolloMetaData[size];
    }
  };
}
