/*
 * Holds one received message, either copied from a native message object or parsed from a JSON
 * object, and answers validity checks for channel and topic messages. Package-private setters
 * return this, so createFromJson can chain them, while listeners see only getters. isSorted
 * depends only on whether a sequence id was ever set.
 */
package com.uc.base.net.rmbsdk;

import android.text.TextUtils;

import com.alibaba.mbg.unet.internal.RmbMessageJni;
import com.alibaba.mbg.unet.internal.UpaasMessageJni;

import org.json.JSONObject;

public class RmbMessageData {

    // 链接信息
    public static final String PUSH_ID = "pushid";
    public static final String APP_ID = "appid";
    public static final String SERVICE_ID = "serviceid";

    // 消息信息
    public static final String MSG = "msg";
    public static final String SEQ = "seq";
    public static final String MSG_TYPE = "msg_type";
    public static final String DATA = "data";
    public static final String ACK = "ack";
    public static final String ACK_TYPE = "ack_type";
    public static final String CB_INFO = "cb_info";

    // 消息类型
    public static final int MSG_TYPE_DEFAULT = 0;  // 默认类型
    public static final int MSG_TYPE_SORTED = 1;  // 有序消息
    public static final int MSG_TYPE_GMS_PERSIST = 2;  // 持久化消息

    public static final String TOPIC_ID = "topic_id";
    public static final String SUB_TYPE = "sub_type";
    public static final String VERSION = "version";
    public static final String STATUS = "status";

    /**
     * Changed only through setIsPulledData; both constructors leave it false.
     */
    private boolean mIsPulledData;
    private String mPushId;
    private String mAppId;
    private String mChannelId;
    private String mTopicId;
    private String mData;
    /**
     * Boxed so that null can mean no sequence; isSorted and getSequenceId rely on that.
     */
    private Long mSequenceId;
    private String mSubType;
    private String mCbInfo;
    private int mMessageType;
    private boolean mNoAck;
    private int mVersion;
    private UpaasMessageJni mUpaasMessage;

    /**
     * Copies every field eagerly, so the object stays usable after the native message is released.
     * Message type, the no-ack flag and version keep their defaults of 0, false and 0.
     */
    RmbMessageData(RmbMessageJni messageJni) {
        mAppId = messageJni.getAppId();
        mPushId = messageJni.getPushId();
        mChannelId = messageJni.getChannelId();
        mTopicId = messageJni.getTopicId();
        mData = messageJni.getData();
        mSequenceId = messageJni.getSequence();
        mSubType = messageJni.getSubType();
        mCbInfo = messageJni.getAckInfo();
    }

    RmbMessageData(String appId, String pushId, String data) {
        mAppId = appId;
        mPushId = pushId;
        mData = data;
    }

    /**
     * Missing keys fall back to optString's empty string and to 0 from optInt and optLong. Without
     * a msg object, seq and type are 0, data is null and cbInfo is empty. setTopicInfo always
     * stores seq, so the result always counts as sorted, even when seq is 0.
     */
    public static RmbMessageData createFromJson(JSONObject object) {
        String pushId = object.optString(PUSH_ID);
        String appId = object.optString(APP_ID);
        String serviceId = object.optString(SERVICE_ID);
        String topicId = object.optString(TOPIC_ID);
        String subType = object.optString(SUB_TYPE);
        int version = object.optInt(VERSION);

        JSONObject msg = object.optJSONObject(MSG);
        long seq = msg != null ? msg.optLong(SEQ) : 0;
        int msgType = msg != null ? msg.optInt(MSG_TYPE) : 0;
        String data = msg != null ? msg.optString(DATA) : null;
        // An ack is needed unless msg exists and carries ack=false. Example: {"msg":{"ack":false}}
        // gives isNeedAck false, so noAck is true; no msg, or a msg without ack, gives isNeedAck
        // true.
        boolean isNeedAck = !(msg != null && !msg.optBoolean(ACK, true));
        String cbInfo = msg != null ? msg.optString(CB_INFO) : "";

        return new RmbMessageData(appId, pushId, data)
                .setTopicInfo(topicId, seq)
                .setSubType(subType)
                .setChannelInfo(serviceId)
                .setVersion(version)
                .setMessageType(msgType)
                .setNoAck(!isNeedAck)
                .setCbInfo(cbInfo);
    }

    public String cbInfo() {
        return mCbInfo;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getData() {
        return mData;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public String getPushId() {
        return mPushId;
    }

    /**
     * Returns 0 when no sequence was set, so a null mSequenceId is never unboxed.
     */
    public long getSequenceId() {
        return isSorted() ? mSequenceId : 0;
    }

    public String getSubType() {
        return mSubType;
    }

    public String getTopicId() {
        return mTopicId;
    }

    UpaasMessageJni getUpaasMessage() {
        return mUpaasMessage;
    }

    public int getVersion() {
        return mVersion;
    }

    public boolean isPulledData() {
        return mIsPulledData;
    }

    public boolean isSorted() {
        return mSequenceId != null;
    }

    /**
     * A channel message needs a non-empty app id, push id, channel id and data; topic id and sub
     * type are not checked.
     */
    public boolean isValidChannelMessage() {
        return !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mPushId)
                && !TextUtils.isEmpty(mChannelId) && !TextUtils.isEmpty(mData);
    }

    /**
     * Channel messages accept the default (0) or sorted (1) type; topic messages accept the
     * default (0) or persistent (2) type.
     */
    public boolean isValidChannelMessageType() {
        return mMessageType == MSG_TYPE_DEFAULT || mMessageType == MSG_TYPE_SORTED;
    }

    public boolean isValidTopicMessage() {
        return !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mTopicId)
                && !TextUtils.isEmpty(mData) && !TextUtils.isEmpty(mSubType);
    }

    public boolean isValidTopicMessageType() {
        return mMessageType == MSG_TYPE_DEFAULT || mMessageType == MSG_TYPE_GMS_PERSIST;
    }

    public boolean noAck() {
        return mNoAck;
    }

    RmbMessageData setCbInfo(String cbInfo) {
        this.mCbInfo = cbInfo;
        return this;
    }

    RmbMessageData setChannelInfo(String channelId) {
        this.mChannelId = channelId;
        return this;
    }

    RmbMessageData setChannelInfo(String channelId, long sequenceId) {
        return setChannelInfo(channelId).setSequenceId(sequenceId);
    }

    RmbMessageData setData(String data) {
        this.mData = data;
        return this;
    }

    RmbMessageData setIsPulledData(boolean isPulledData) {
        this.mIsPulledData = isPulledData;
        return this;
    }

    RmbMessageData setMessageType(int messageType) {
        this.mMessageType = messageType;
        return this;
    }

    RmbMessageData setNoAck(boolean noAck) {
        mNoAck = noAck;
        return this;
    }

    RmbMessageData setSequenceId(long sequenceId) {
        this.mSequenceId = sequenceId;
        return this;
    }

    RmbMessageData setSubType(String subType) {
        this.mSubType = subType;
        return this;
    }

    /**
     * Sets topicId and the sequence together; any sequence, including 0, makes isSorted true.
     */
    RmbMessageData setTopicInfo(String topicId, long sequenceId) {
        this.mTopicId = topicId;
        return setSequenceId(sequenceId);
    }

    /**
     * Copies the current no-ack flag onto the native message, so setNoAck must run before this
     * call to take effect. A null argument throws NullPointerException.
     */
    RmbMessageData setUpaasMessage(UpaasMessageJni upaasMessage) {
        this.mUpaasMessage = upaasMessage;
        this.mUpaasMessage.setNoAck(mNoAck);
        return this;
    }

    RmbMessageData setVersion(int version) {
        this.mVersion = version;
        return this;
    }
}
