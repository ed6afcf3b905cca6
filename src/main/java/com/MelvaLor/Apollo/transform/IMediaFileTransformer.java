/*
 * Declares operations to prepare a media URL synchronously or asynchronously, request parts of its
 * file by byte offset or by time, open readers on it and query its local state. Two nested
 * listener interfaces deliver info events and statistics as string maps.
 */
package com.MelvaLor.Apollo.transform;

import com.MelvaLor.Apollo.annotations.Keep;

import java.util.List;
import java.util.Map;

@Keep
public interface IMediaFileTransformer {

    /**
     * Codes for the type argument of OnInfoListener.onInfo; nothing in the interface enforces
     * them.
     */
    int MESSAGE_TYPE_PREPARE_FINISHED = 1;
    int MESSAGE_TYPE_FILE_AVAILABLE_RANGES_UPDATE = 2;
    int MESSAGE_TYPE_FILE_PROCESS_COMPLETED = 3;
    int MESSAGE_TYPE_FILE_PROGRESS_UPDATE = 4;


    /**
     * Preparation result codes, where zero means success and the nonzero codes are failures.
     */
    int PREPARE_RESULT_SUCCEEDED = 0;
    int PREPARE_EMPTY_URL = 1;
    int PREPARE_INTERNAL_ERROR = 2;

    @Keep
    interface OnInfoListener{

        void onInfo(IMediaFileTransformer fileTransformer, int type, long at, String url, Map<String, String> infos);

    }

    @Keep
    interface OnStatisticsListener{

        void onStatistics(IMediaFileTransformer fileTransformer, Map<String, String> infos);

    }

    void setOnInfoListener(OnInfoListener listener);


    void setOnStatisticsListener(OnStatisticsListener listener);

    boolean prepare(String url, Map<String, String> header);

    void prepareAsync(String url, Map<String, String> header);

    void release();

    LocalFileInfo getFileInfo(String url);

    boolean requestFile(String url, long offset, long size);

    boolean requestFileWithTimeUs(String url, long seekFrom, long seekTo);

    boolean requestFileWithTimeUs(String url, long seekFrom, long seekTo, int flags, int flag);

    IMediaFileReader requestAndOpenFile(String url, long offset, long size);

    IMediaFileReader requestAndOpenFile(String url, long offset, long size, int priority);

    long getFileAvailableRanges(String url, List<Long> offsetSizePairs);

    void setMediaFilePlaySpeed(float speed);

    boolean isFileCompleted(String url);

}
