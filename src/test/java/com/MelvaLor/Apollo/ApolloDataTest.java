/*
 * Checks the SDK's data classes on their own. A play action survives a Parcel as its subclass.
 * Metadata JSON turns into fields and a track list. Subtitle and preview engine messages, given as
 * maps, reach their listeners. ProbeInfo copies the map fields it can read. throughParcel writes
 * any Parcelable and reads it back through the given CREATOR.
 */
package com.MelvaLor.Apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.MelvaLor.Apollo.preview.GeneratePreviewApolloAction;
import com.MelvaLor.Apollo.preview.GeneratePreviewListener;
import com.MelvaLor.Apollo.preview.PreviewInfo;
import com.MelvaLor.Apollo.probe.ProbeInfo;
import com.MelvaLor.Apollo.subtitle.Subtitle;
import com.MelvaLor.Apollo.subtitle.SubtitleApolloAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the SDK on its own, without the app's start
public class ApolloDataTest {
    /**
     * A public static subclass with the implicit no-arg constructor and an execute that always
     * returns true; it exists so the parcel test can see the concrete class survive.
     */
    public static class UpdateHeaderAction extends ApolloPlayAction<Void, Void> {
        @Override
        public boolean execute(MediaPlayer mp, Void in, Void out) {
            return true;
        }
    }

    /**
     * Rewinding with setDataPosition(0) is needed because writing leaves the position at the end,
     * where createFromParcel would find nothing; recycle returns the parcel to the pool.
     */
    private static <T> T throughParcel(android.os.Parcelable p, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void actionCrossesAParcelAsItsOwnClass() {
        UpdateHeaderAction action = new UpdateHeaderAction();
        action.setType(ApolloAction.ACTION_TYPE_UPDATE_HEADER);
        action.getArgsSafe().putString("Referer", "https://drive.example");
        // The copy is read through the base class's CREATOR yet must come back as
        // UpdateHeaderAction, equal to the original and with the Referer argument intact.
        ApolloPlayAction copy = throughParcel(action, ApolloPlayAction.CREATOR);
        assertTrue(copy instanceof UpdateHeaderAction);
        assertEquals(action, copy);
        assertEquals("https://drive.example", copy.getArgs().getString("Referer"));

    }

    @Test
    public void metaDataReadsItsJsonFields() {
        // One video track (track_type 1, codec hevc) and one text subtitle track (track_type 3,
        // index 2, language zh).
        ApolloMetaData meta = new ApolloMetaData("{\"format\":\"mp4\",\"duration\":1234,\"bitrate\":800,"
                + "\"tracks\":[{\"track_type\":1,\"track_codec_name\":\"hevc\"},"
                + "{\"track_type\":3,\"track_index\":2,\"track_language\":\"zh\"}]}");
        assertTrue(meta.isValid());
        // The JSON duration 1234 becomes 12340 ms, ten times the given value.
        assertEquals(12340, meta.durationMs);
        // The parsed fields and tracks must survive the parcel, not just the raw JSON.
        ApolloMetaData copy = throughParcel(meta, ApolloMetaData.CREATOR);
        assertEquals("mp4", copy.format);
        assertTrue(copy.trackList.get(0).isVideo());
        assertEquals("hevc", copy.trackList.get(0).codecName);
        assertTrue(copy.trackList.get(1).isTextSubtitle());
        assertEquals("zh", copy.trackList.get(1).language);
        // Text that is not JSON yields an invalid object instead of an exception.
        assertFalse(new ApolloMetaData("not json").isValid());
    }

    @Test
    public void engineNotificationsReachTheirListeners() {
        List<Subtitle> subtitles = new ArrayList<>();
        // The listener appends each Subtitle it is given; the engine's times arrive as strings in
        // microseconds.
        SubtitleApolloAction subtitleAction = new SubtitleApolloAction(subtitles::add, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", "Hi");
        params.put("start_time_us", "500");
        params.put("end_time_us", "900");
        subtitleAction.execute(null, params, null);
        params.put("end_time_us", "200");
        // The second call ends at 200 µs, before its 500 µs start, and is dropped, so only the
        // first subtitle is kept.
        subtitleAction.execute(null, params, null);
        assertEquals(1, subtitles.size());
        // The 900 µs end time survives a parcel round trip.
        assertEquals(900, throughParcel(subtitles.get(0), Subtitle.CREATOR).getEndTimeUs());

        List<String> got = new ArrayList<>();
        GeneratePreviewApolloAction preview = new GeneratePreviewApolloAction(new GeneratePreviewListener() {
            @Override
            public void onPreviewDataDownload(ArrayList<PreviewInfo> list) {
                for (PreviewInfo info : list) {
                    got.add(info.mId + ":" + info.mFilePath + "@" + info.mTimeMs);
                }
            }

            @Override
            public void onPreviewImageGenerated(String id, String imagePath) {
                got.add(id + "->" + imagePath);
            }
        }, null);
        // A download message lists segments under dir. Each entry becomes a PreviewInfo whose id
        // is no, whose path is dir + name, and whose time is start, so b.ts gives 2:/p/b.ts@5000.
        HashMap<String, String> download = new HashMap<>();
        download.put("type", "download");
        download.put("info", "{\"dir\":\"/p/\",\"ts\":[{\"no\":1,\"name\":\"a.ts\",\"start\":0},{\"no\":2,\"name\":\"b.ts\",\"start\":5000}]}");
        preview.execute(null, download, null);
        // A generate message hands the id and the result path to onPreviewImageGenerated.
        HashMap<String, String> generated = new HashMap<>();
        generated.put("type", "generate");
        generated.put("id", "2");
        generated.put("result", "/p/2.jpg");
        preview.execute(null, generated, null);
        assertEquals("[1:/p/a.ts@0, 2:/p/b.ts@5000, 2->/p/2.jpg]", got.toString());
    }

    @Test
    public void probeInfoTakesTheFieldsItHas() {
        // status x is not a number and falls back to 0, and isCache TRUE is read as true
        // regardless of case.
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "x");
        map.put("result", "ok");
        map.put("isCache", "TRUE");
        ProbeInfo info = ProbeInfo.mapToProbeInfo(map);
        assertEquals(0, info.status);
        assertEquals("ok", info.result);
        assertTrue(info.isCache);
    }
}
