/*
 * Runs the Apollo media tools under Robolectric with a bare Application. The tests cover thumbnail
 * seeking and its on-disk cache, a transformer that caches a stream and serves byte ranges, a
 * size-capped input stream, FFmpeg command runs, and the downloader client's bind and unbind. Most
 * tests hand the SDK the application context first. Callbacks that the tools post to the main
 * thread only reach the collected lists after the test idles the main looper, so every assertion
 * on events follows such an idle. Files and folders come from a temporary-folder rule that is
 * emptied after each test.
 */
package com.MelvaLor.Apollo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.MelvaLor.Apollo.download.CmsStorage;
import com.MelvaLor.Apollo.download.DownloaderServiceClient;
import com.MelvaLor.Apollo.download.StatsFacade;
import com.MelvaLor.Apollo.stream.CachedInputStream;
import com.MelvaLor.Apollo.thumbnail.ThumbnailListener;
import com.MelvaLor.Apollo.thumbnail.ThumbnailSeeker;
import com.MelvaLor.Apollo.transform.IMediaFileReader;
import com.MelvaLor.Apollo.transform.LocalFileInfo;
import com.MelvaLor.Apollo.transform.MediaFileTransformer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import aidl.IDownloaderCallback;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class) // the SDK on its own, without the app's start
public class ApolloToolsTest {
    /**
     * Gives each test a fresh temporary directory that is deleted when the test ends, so files
     * written by one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thumbnailSeekerDeliversFilesAndDeletesItsCache() {
        // The context is handed over before create, and the test later finds the thumbnail cache
        // under this application's cache directory.
        ApolloSDK.initApplicationContext(app);
        List<String> events = new ArrayList<>();
        // The URL keeps its leading and trailing spaces, and start is still expected to return 0.
        // The expected events show a seek past 10_000 reported at 10000, the fourth argument given
        // here.
        ThumbnailSeeker seeker = ThumbnailSeeker.create(" https://drive.example/v.mp4 ", 160, 90, 10_000, new ThumbnailListener() {
            @Override
            public void onPrepared(long cost) {
                events.add("prepared");
            }

            @Override
            public void onThumbnail(long time, String fileName, int error) {
                events.add(time + ":" + new File(fileName).getName() + ":" + error + ":" + new File(fileName).isFile());
            }

            @Override
            public void onStat(Map<String, String> statMap) {
                events.add("thumbnails " + statMap.get("thumbnail_count"));
            }
        });
        // The cache key names the cache folder: after release the thumbnails sit in
        // apollo_thumbs/movie1 under the cache directory.
        seeker.setOption("rw.instance.cache_key", "movie1");
        assertEquals(0, seeker.start(true));
        // A seek to 4_000 yields 4000.jpg. A seek to 60_000 is expected to come back as 10000 with
        // 10000.jpg. Each event carries error 0 and a file that exists.
        seeker.seek(4_000);
        seeker.seek(60_000);
        seeker.stop();
        seeker.release();
        // Listener calls reach the list only through the main looper, so the order check must wait
        // for this idle. The stat event counts the two thumbnails.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[prepared, 4000:4000.jpg:0:true, 10000:10000.jpg:0:true, thumbnails 2]", events.toString());
        File cache = new File(app.getCacheDir(), "apollo_thumbs/movie1");
        assertTrue(cache.isDirectory());
        // Deleting by key removes the whole movie1 folder, while an empty URL deletes nothing and
        // returns false.
        assertTrue(ThumbnailSeeker.deleteCacheByCacheKey("movie1"));
        assertFalse(cache.exists());
        assertFalse(ThumbnailSeeker.deleteCacheByUrl(""));
    }

    @Test
    public void transformerCachesAStreamAndReadsItsRanges() throws Exception {
        ApolloSDK.initApplicationContext(app);
        File source = tmp.newFile("clip.mp4");
        Files.write(source.toPath(), "0123456789abcdef".getBytes());
        // A file: URI, so the transformer's source is the local 16-byte file just written.
        String url = source.toURI().toString();
        // The cache directory is passed through the options map under cache_dir and lies inside
        // the temporary folder.
        MediaFileTransformer transformer = MediaFileTransformer.create(Collections.singletonMap("cache_dir", tmp.newFolder("cache").getPath()));
        List<String> infos = new ArrayList<>();
        // Records type, position, and whether the callback's first argument is this transformer,
        // e.g. 3:16true for an event of type 3 at 16.
        transformer.setOnInfoListener((t, type, at, u, extras) -> infos.add(type + ":" + at + (t == transformer)));
        assertTrue(transformer.prepare(url, null));
        // An empty URL fails at once with false. The 16 in the expected info list equals the byte
        // count written above.
        assertFalse(transformer.prepare("", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1:0true, 3:16true, 1:1true]", infos.toString());

        LocalFileInfo info = transformer.getFileInfo(url);
        assertEquals(16, info.fileSize);
        assertTrue(info.isFileCompleted);
        // Opens 8 bytes from offset 4. Of "0123456789abcdef" that is "456789ab", so a 32-byte
        // buffer still receives only 8 bytes.
        IMediaFileReader reader = transformer.requestAndOpenFile(url, 4, 8);
        byte[] buf = new byte[32];
        assertEquals(8, reader.read(buf, 32));
        assertEquals("456789ab", new String(buf, 0, 8));
        // Seek and read position count from the range start: after seek(6) only 8 - 6 = 2 bytes
        // remain, and the position ends at 8, the range length.
        assertTrue(reader.seek(6));
        assertEquals(2, reader.read(buf, 32));
        assertEquals(8, reader.getReadPosition());
        // A ByteBuffer read is expected to be refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> reader.read(java.nio.ByteBuffer.allocate(4), 4));
        reader.close();
        // An unknown URL yields null rather than an empty info record.
        assertNull(transformer.getFileInfo("file:///missing"));
        transformer.release();
    }

    @Test
    public void cachedStreamTakesBytesUntilClosedOrFull() throws Exception {
        // A new stream refuses writes until initWithDataSource accepts a JSON config.
        CachedInputStream stream = new CachedInputStream();
        // Malformed JSON returns false and leaves the stream uninitialised, so the next write
        // throws.
        assertFalse(stream.initWithDataSource("{"));
        assertThrows(IOException.class, () -> stream.write(new byte[1]));
        // cache_size 4 caps the bytes held. Three bytes fit, but two more would make 5, so that
        // write throws IOException.
        assertTrue(stream.initWithDataSource("{\"cache_size\":4}"));
        stream.write(new byte[]{1, 2, 3});
        assertThrows(IOException.class, () -> stream.write(new byte[2]));
        // Offset 1 plus length 2 runs past a 2-byte array, which is an index error rather than an
        // I/O one.
        assertThrows(IndexOutOfBoundsException.class, () -> stream.write(new byte[2], 1, 2));
        // Reading at this point is expected to throw IOException.
        assertThrows(IOException.class, stream::read);
        stream.close();
        // After close every write throws, whatever room is left.
        assertThrows(IOException.class, () -> stream.write(new byte[1]));
    }

    @Test
    public void ffmpegRunsCommandsAfterInitialize() throws Exception {
        File in = tmp.newFile("in.mp4");
        Files.write(in.toPath(), new byte[]{7, 7, 7});
        File out = new File(tmp.getRoot(), "out.mp4");
        // A same-process run with -c copy returns 0, and the output holds exactly the three input
        // bytes.
        assertEquals(0, FFmpeg.executeCommandInSameProcess(app, "-i " + in + " -c copy " + out));
        assertArrayEquals(new byte[]{7, 7, 7}, Files.readAllBytes(out.toPath()));
        // A missing input returns 1 instead of throwing, whereas a blank command throws
        // IllegalArgumentException.
        assertEquals(1, FFmpeg.executeCommandInNewProcess(app, "-i /missing.mp4 " + out));
        assertThrows(IllegalArgumentException.class, () -> FFmpeg.executeCommandInSameProcess(app, "  "));
        // -2 marks that the async callback has not run yet. The loop polls at most 100 times, each
        // round 50 ms of main-looper clock plus 10 ms of real time for the worker.
        int[] result = {-2};
        FFmpeg.executeCommandInNewProcessAsync(app, "-i " + in + " " + out, r -> result[0] = r);
        for (int i = 0; i < 100 && result[0] == -2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(0, result[0]);
    }

    @Test
    public void downloaderClientRegistersWithTheServiceAndUnbindsLater() {
        // setupService creates the service, and its binder is registered so that binding to
        // StatsFacade from the app reaches this same instance.
        StatsFacade service = Robolectric.setupService(StatsFacade.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StatsFacade.class),
                service.onBind(null));
        // A shared client: the same instance both registers and unregisters.
        DownloaderServiceClient client = DownloaderServiceClient.getInstance();
        CmsStorage storage = new CmsStorage("https://drive.example/v.mp4");
        IDownloaderCallback.Stub callback = new IDownloaderCallback.Stub() { };
        client.registerPlayingDownloader2(app, storage, callback);
        // Registration lands only after the bind connects on the main looper, hence the idle
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getRegisteredCount());
        // Unregistering drops the count at once, but the unbind waits: only after 30 s of
        // main-looper time is one connection expected to be unbound.
        client.unregisterPlayingDownloader2(storage, callback);
        assertEquals(0, service.getRegisteredCount());
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
