/*
 * Exercises the SDK's static entry points, so every test starts with the static sInitialized flag
 * forced false and ends with loading from the app lib path restored. The first test loads from a
 * chosen folder: a broken library yields a failure description, then a small ELF file built by
 * elf() supplies the version strings. The second registers a shadow HEVC decoder and display HDR
 * support and checks features, settings filtering, log forwarding and hardware support answers.
 * The third checks that log lines split and empty pieces are dropped.
 */
package com.MelvaLor.Apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Display;

import com.MelvaLor.Apollo.util.ApolloExecutors;
import com.MelvaLor.Apollo.util.HDRSupportStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import logging.ApolloLogListener;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class) // the SDK on its own, without the app's start
public class ApolloSDKTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Robolectric's application, passed to initialize and the support checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void notInitialized() {
        // initialize is static state shared across tests; clearing the flag by reflection makes
        // each test initialize afresh.
        ReflectionHelpers.setStaticField(ApolloSDK.class, "sInitialized", false);
    }

    @After
    public void loadFromAppLibAgain() {
        // Tests that switch to a custom .so path must not leave later tests loading from it.
        ApolloSDK.setLoadLibraryFromAppLibPath(true);
    }

    @Test
    public void initializeFromSoPathReportsFailureThenReadsVersionSections() throws Exception {
        File dir = tmp.newFolder("apollo");
        // Turning off the app lib path makes initialize load libu3player.so from the folder set
        // next.
        ApolloSDK.setLoadLibraryFromAppLibPath(false);
        ApolloSDK.setApolloSoPath(dir.getPath());
        // Six ASCII bytes that are not an ELF file.
        write(new File(dir, "libu3player.so"), "broken".getBytes(StandardCharsets.US_ASCII));

        // initialize returns false rather than throwing; the description names the file's path,
        // its hash and fileSize 6, and says the file is not an ELF file.
        assertFalse(ApolloSDK.initialize(app));
        String description = ApolloSDK.getInitializeFailDescription();
        assertTrue(description, description.contains(new File(dir, "libu3player.so").getPath()
                + ", hash:54ddc3c7d064822eed932015d8740336, fileSize:6"));
        assertTrue(description, description.contains("not an ELF file"));

        // The file is replaced with a minimal ELF whose sections hold the version texts.
        write(new File(dir, "libu3player.so"), elf(".dat.version", "\0\0 2.14.0 \0junk", ".dat.subver", "306\0"));
        assertTrue(ApolloSDK.initialize(app));
        assertTrue(ApolloSDK.isInitialized());
        // The version section holds two NULs, " 2.14.0 ", another NUL and junk; only 2.14.0 comes
        // back, so leading NULs and spaces are stripped and reading stops at the next NUL.
        assertEquals("2.14.0", ApolloSDK.getVersion());
        assertEquals("306", ApolloSDK.getChildVer());
        // No build sequence section was written, so getBuildSeq is null.
        assertNull(ApolloSDK.getBuildSeq());
        // A successful initialize sets the private files option to the application's files
        // directory.
        assertEquals(app.getFilesDir().getPath(), MediaPlayer.getGlobalOption("rw.global.private_files_dir"));
    }

    @Test
    public void engineAnswersQueriesAndHandsLogLinesToTheListener() throws Exception {
        // A hardware HEVC decoder with the Main10 profile is registered, so the H.265 and HLG
        // checks below find one.
        MediaCodecInfo.CodecProfileLevel main10 = new MediaCodecInfo.CodecProfileLevel();
        main10.profile = MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("c2.vendor.hevc.decoder").setIsEncoder(false).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/hevc", 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{main10})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
        // This test loads from the default app lib path that the @After method restores.
        assertTrue(ApolloSDK.initialize(app));
        List<String> lines = new ArrayList<>();
        ApolloSDK.setEnableApolloLogListener(true);
        ApolloSDK.setApolloLogListener((log, mp) -> lines.add(log));
        // Binding the callback pointer logs "[apollo] unet bound", and with the listener enabled
        // that is the first line it gets.
        ApolloSDK.setUnetNativeBindCallbackPointer(0x5eed);
        assertEquals("[apollo] unet bound", lines.get(0));

        assertTrue(ApolloSDK.isFeatureSupported("ro.global.feature.vr"));
        assertFalse(ApolloSDK.isFeatureSupported("ro.global.feature.rendering_filter"));
        HashMap<String, String> settings = new HashMap<>();
        settings.put("rw.instance.cache_key", "k1");
        settings.put("rw.instance.enable_bg_playing", "1");
        // cache_key is removed and enable_bg_playing kept; the call returns true with one key
        // left.
        assertTrue(ApolloSDK.removeUnReuseApolloSettings(settings));
        assertEquals("[rw.instance.enable_bg_playing]", settings.keySet().toString());

        // The test waits for a no-op task on ApolloExecutors' executor to run before reading the
        // H.265 info, which must then report hwSupport 1 from the decoder above.
        CountDownLatch detected = new CountDownLatch(1);
        ApolloExecutors.getExecutor().execute(detected::countDown);
        detected.await();
        assertEquals(1, ApolloSDK.getH265HwSupportInfo(app).hwSupport);
        // The default display is given HLG support with 500 nits maximum and average luminance, so
        // HLG with hevc main10 is supported; no Dolby Vision decoder was registered, so that check
        // fails.
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayHdrCapabilities(Display.DEFAULT_DISPLAY, 500f, 500f, 0f, Display.HdrCapabilities.HDR_TYPE_HLG);
        assertEquals(HDRSupportStatus.SUPPORTED, ApolloSDK.checkHlgHdrSupport(app, "hevc", "main10"));
        assertEquals(HDRSupportStatus.NOT_SUPPORTED, ApolloSDK.checkDolbyVisionDecoderSupport(app));
    }

    @Test
    public void logActionSplitsEngineLinesAndSkipsEmptyOnes() {
        List<String> lines = new ArrayList<>();
        ApolloLogListener listener = (log, mp) -> lines.add(log);
        HashMap<String, String> params = new HashMap<>();
        // Splitting a^`^`b^`c on ^` gives a, an empty piece, b and c; the empty piece is skipped,
        // leaving three lines.
        params.put("alog", "a^`^`b^`c");
        assertTrue(new com.MelvaLor.Apollo.log.LogApolloAction(listener).execute(null, params, null));
        assertEquals("[a, b, c]", lines.toString());
    }

    /**
     * try-with-resources closes the stream even when the write fails.
     */
    private static void write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** A little-endian ELF64 file holding the given (name, content) sections and .shstrtab. */
    static byte[] elf(String... sections) {
        // The table starts with a NUL, so offset 0 is the empty name of section 0 and ".shstrtab"
        // starts at offset 1.
        StringBuilder names = new StringBuilder("\0.shstrtab\0");
        // Every name/content pair is one section, plus the null section 0 and .shstrtab at index
        // 1: two pairs give 4.
        int count = sections.length / 2 + 2;
        // 4096 bytes bound the whole file; a larger one makes put throw BufferOverflowException.
        ByteBuffer buf = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
        // Section data starts right after the 64-byte ELF64 header.
        int data = 64;
        int[] nameOff = new int[count];
        int[] off = new int[count];
        int[] size = new int[count];
        for (int i = 0; i < sections.length; i += 2) {
            // Each name's offset is the table length before it is appended: .dat.version lands at
            // 11 and .dat.subver at 24, giving a 36-byte table.
            nameOff[i / 2 + 2] = names.length();
            names.append(sections[i]).append('\0');
        }
        nameOff[1] = 1;
        // With the two version sections the table fills bytes 64 to 99, and the contents follow
        // from 100.
        byte[] table = names.toString().getBytes(StandardCharsets.US_ASCII);
        buf.position(data);
        buf.put(table);
        off[1] = data;
        size[1] = table.length;
        for (int i = 0; i < sections.length; i += 2) {
            // ISO_8859_1 turns each char up to 255 into exactly one byte, so the NULs in the
            // contents arrive unchanged.
            byte[] content = sections[i + 1].getBytes(StandardCharsets.ISO_8859_1);
            off[i / 2 + 2] = buf.position();
            size[i / 2 + 2] = content.length;
            buf.put(content);
        }
        // Rounds up to a multiple of 8: with data ending at 119, (119 + 7) & ~7 = 120.
        int shoff = (buf.position() + 7) & ~7;
        for (int i = 0; i < count; i++) {
            buf.position(shoff + i * 64);
            // Each 64-byte header holds sh_name, sh_type (0 for section 0, else 1), zero flags and
            // address, then sh_offset and sh_size; the remaining fields stay zero from the buffer.
            buf.putInt(nameOff[i]).putInt(i == 0 ? 0 : 1).putLong(0).putLong(0).putLong(off[i]).putLong(size[i]);
        }
        // Magic bytes, class 2 for 64-bit, data 1 for little-endian, and version 1.
        buf.put(0, new byte[]{0x7F, 'E', 'L', 'F', 2, 1, 1});
        // e_shoff at 0x28 points to the section headers.
        buf.putLong(0x28, shoff);
        // e_ehsize at 0x34 and e_shentsize at 0x3A are both 64.
        buf.putShort(0x34, (short) 64);
        buf.putShort(0x3A, (short) 64);
        // e_shnum at 0x3C is the section count, and e_shstrndx at 0x3E names section 1 as the
        // string table.
        buf.putShort(0x3C, (short) count);
        buf.putShort(0x3E, (short) 1);
        // Only the used bytes are returned: 120 + 4 × 64 = 376 for the two-section file.
        byte[] out = new byte[shoff + count * 64];
        buf.position(0);
        buf.get(out);
        return out;
    }
}
