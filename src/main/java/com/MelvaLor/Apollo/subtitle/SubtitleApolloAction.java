/*
 * Turns a NOTIFY_SUBTITLE action from the player into a Subtitle and hands it to a
 * SubtitleListener. execute runs the conversion on the calling thread when no Handler was given;
 * otherwise it posts the conversion to that handler. In both cases execute reports the action as
 * handled.
 */
package com.MelvaLor.Apollo.subtitle;

import android.os.Handler;

import com.MelvaLor.Apollo.ApolloPlayAction;
import com.MelvaLor.Apollo.MediaPlayer;

import java.util.Map;

public final class SubtitleApolloAction extends ApolloPlayAction<Map<String, Object>, Void> {

    private SubtitleListener mSubtitleListener;
    private Handler mHandler;

    public SubtitleApolloAction(SubtitleListener subtitleListener, Handler handler) {
        mSubtitleListener = subtitleListener;
        mHandler = handler;
        setType("NOTIFY_SUBTITLE");
    }

    @Override
    public boolean execute(MediaPlayer mediaPlayer, final Map<String, Object> params, Void back) {
        if (mHandler == null) {
            callListenerWithSubtitle(params);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callListenerWithSubtitle(params);
                }
            });
        }
        return true;
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    private void callListenerWithSubtitle(Map<String, Object> params) {
        // Times arrive as decimal strings and bitmap infos as a ready-made array, so a value of
        // another type makes these casts throw ClassCastException.
        String text = (String) params.get("text");
        String startTimeUsStr = (String) params.get("start_time_us");
        String endTimeUsStr = (String) params.get("end_time_us");
        Object obj = params.get("bitmap_infos");
        Subtitle.BitmapInfo[] bitmapInfos = (Subtitle.BitmapInfo[]) obj;

        long startTimeUs;
        long endTimeUs;
        try {
            // A missing time counts as 0, while an unparsable time drops the whole cue.
            startTimeUs = startTimeUsStr == null ? 0 : Long.parseLong(startTimeUsStr);
            endTimeUs = endTimeUsStr == null ? 0 : Long.parseLong(endTimeUsStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // An end time of 0 or less skips this check. Start 5000000 with end 0 passes, but start
        // 5000000 with end 4000000 is dropped.
        if (endTimeUs > 0 && endTimeUs < startTimeUs) {
            // invalid timing, ignore
            return;
        }

        if (text == null) {
            text = "";
        }

        mSubtitleListener.onPlaySubtitle(new Subtitle(text, startTimeUs, endTimeUs, bitmapInfos));
    }
}
