/*
 * Bridges thumbnail events, delivered as string maps, to a ThumbnailListener. execute hands each
 * map to callListener, either directly on the calling thread or posted to the given Handler.
 * callListener reads the "thumbnail_info_type" entry to pick onPrepared, onThumbnail or onStat,
 * and any numeric entry that fails to parse falls back to zero. ThumbnailSeeker.create builds one
 * of these and wraps it in an InternalApolloAction that it passes to native code.
 */
package com.MelvaLor.Apollo.thumbnail;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.MelvaLor.Apollo.ApolloAction;
import com.MelvaLor.Apollo.util.ApolloLog;

import java.util.Map;

public final class ThumbnailApolloAction extends ApolloAction<ThumbnailSeeker, Map<String, String>, Void> {

    /**
     * Rebuilds through ApolloAction.createFromParcel using this class's loader; the cast throws
     * ClassCastException if the parcel describes another action type.
     */
    public static final Parcelable.Creator<ThumbnailApolloAction> CREATOR = new Parcelable.Creator<ThumbnailApolloAction>() {
        @Override
        public ThumbnailApolloAction createFromParcel(Parcel in) {

            return (ThumbnailApolloAction) ApolloAction.createFromParcel(
                    ThumbnailApolloAction.class.getClassLoader(), in);
        }

        @Override
        public ThumbnailApolloAction[] newArray(int size) {
            return new ThumbnailApolloAction[size];
        }
    };
    private static final String TAG = "ThumbnailApolloAction";
    private ThumbnailListener mThumbnailListener;

    private Handler mHandler;

    public ThumbnailApolloAction(final ThumbnailListener thumbnailListener, Handler handler){

        mThumbnailListener = thumbnailListener;
        mHandler = handler;

        // The fields are set before this check, but a null listener still aborts construction, so
        // callListener never calls through a null listener.
        if(mThumbnailListener == null){
            throw new IllegalArgumentException("ThumbnailListener cannot be null");
        }

        setType("NOTIFY_SEEK_THUMBNAIL");

    }

    private void callListener(Map<String, String> info){
        String type = info.get("thumbnail_info_type");
        if ("1".equals(type)) {
            String elapsedTime = info.get("thumbnail_elapsed_time_ms");
            // Stays 0 when the entry is missing or not a number, since Long.parseLong also throws
            // NumberFormatException for null.
            long time = 0L;
            try{
                time = Long.parseLong(elapsedTime);
            }
            catch(NumberFormatException e){
                ApolloLog.e("StringUtils", e.toString());
            }

            mThumbnailListener.onPrepared(time);
        }
        else if ("2".equals(type)) {
            String filePath = info.get("thumbnail_file_path");
            // A type "2" event without a file path is dropped and no callback fires.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            String positionMs = info.get("thumbnail_time_ms");
            String errorCodeStr = info.get("thumbnail_error_code");
            long positionMsLong = 0;
            try {
                positionMsLong = Long.parseLong(positionMs);
            } catch (NumberFormatException e) {
                ApolloLog.e("StringUtils", e.toString());
            }
            int errorCode = 0;
            try {
                errorCode = Integer.parseInt(errorCodeStr);
            } catch (NumberFormatException e) {
                ApolloLog.e("StringUtils", e.toString());
            }

            mThumbnailListener.onThumbnail(positionMsLong, filePath, errorCode);
        }
        else if ("3".equals(type)) {
            info.remove("3");
            mThumbnailListener.onStat(info);
        }
    }

    @Override
    public boolean execute(ThumbnailSeeker target, Map<String, String> info, Void param){
        if(mHandler == null){
            callListener(info);
        }
        else {

            // Posting defers the callback to the Handler's thread, so execute returns true before
            // the listener has run.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callListener(info);
                }
            });
        }


        return true;
    }
}
