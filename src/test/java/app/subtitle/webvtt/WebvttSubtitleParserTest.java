/*
 * Parses WebVTT bytes and asks the result which cues show at given times in microseconds. The
 * sample has a byte-order mark, header text, a cue identifier, CRLF line ends, a settings line and
 * cues out of start order. Each getCues query therefore checks sorting, overlap, settings and the
 * end bound. The other tests cover a cue with unreadable timing and a header that is not exactly
 * WEBVTT.
 */
package app.subtitle.webvtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Layout;

import com.MelvaLor.Apollo.ParserException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import player.Cue;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // the SDK on its own, without the app's start
public class WebvttSubtitleParserTest {
    /**
     * The header line may carry text after a space, Kind: captions is header metadata, and intro
     * is a cue identifier, so none of them shows as cue text.
     */
    private static final String FILE = "\ufeffWEBVTT - watch subtitles\r\n"
            + "Kind: captions\r\n"
            + "\r\n"
            + "intro\r\n"
            + "00:01.000 --> 00:04.000\r\n"
            + "Hello\r\n"
            + "<i>world</i>\r\n"
            + "\r\n"
            + "00:02.500 --> 00:03.000 line:10% position:25%,start align:end size:50%\r\n"
            + "Top left\r\n"
            + "\r\n"
            + "01:00:02.000 --> 01:00:05.000\r\n"
            + "Late\r\n"
            + "\r\n"
            + "00:03.500 --> 00:05.000\r\n"
            + "Second\r\n";

    @Test
    public void parsedCuesAnswerByTime() throws Exception {
        // The two bytes "xx" are skipped through the offset and the length is cut by the same 2,
        // so the parser must honour both.
        byte[] bytes = ("xx" + FILE).getBytes(StandardCharsets.UTF_8);
        WebvttSubtitle subtitle = new WebvttSubtitleParser().parse(bytes, 2, bytes.length - 2);

        // 999,999 µs is 1 µs before the first cue's 1.000 s start, so the start bound is
        // inclusive.
        assertTrue(subtitle.getCues(999_999).isEmpty());
        List<Cue> cues = subtitle.getCues(1_000_000);
        assertEquals(1, cues.size());
        // The two text lines are joined by \n, and the <i> tags stay in the text as written.
        assertEquals("Hello\n<i>world</i>", cues.get(0).text.toString());

        cues = subtitle.getCues(2_500_000);
        // At 2.5 s the positioned cue (2.5–3.0 s) starts while the first cue (1.0–4.0 s) is still
        // on, giving two cues.
        assertEquals(2, cues.size());
        Cue positioned = cues.get(0);
        assertEquals("Top left", positioned.text.toString());
        // line:10% becomes the fraction 0.1, position 25%,start gives 0.25 with a start anchor,
        // align:end maps to ALIGN_OPPOSITE, and size:50% becomes 0.5.
        assertEquals(0.1f, positioned.line, 0f);
        assertEquals(Cue.LINE_TYPE_FRACTION, positioned.lineType);
        assertEquals(0.25f, positioned.position, 0f);
        assertEquals(Cue.ANCHOR_TYPE_START, positioned.positionAnchor);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, positioned.textAlignment);
        assertEquals(0.5f, positioned.size, 0f);
        assertEquals("Hello\n<i>world</i>", cues.get(1).text.toString());

        // At 3.6 s the first cue and Second (from 3.5 s) overlap and come back as one cue whose
        // texts are joined by \n.
        cues = subtitle.getCues(3_600_000);
        assertEquals(1, cues.size());
        assertEquals("Hello\n<i>world</i>\nSecond", cues.get(0).text.toString());
        // 3,602,000,000 µs is 1 h 0 min 2 s, the start of Late, which is why the literal needs L.
        assertEquals(1, subtitle.getCues(3_602_000_000L).size());
        // At 5.000 s Second reaches its end and Late has not started, so the end bound is
        // exclusive.
        assertTrue(subtitle.getCues(5_000_000).isEmpty());
    }

    @Test
    public void badCueTimingIsSkipped() throws Exception {
        // The first cue's 00:xx timing cannot be read; parsing skips that cue and still reads
        // Good.
        byte[] bytes = "WEBVTT\n\n00:xx.000 --> 00:02.000\nBad\n\n00:01.000 --> 00:02.000\nGood\n".getBytes(StandardCharsets.UTF_8);
        List<Cue> cues = new WebvttSubtitleParser().parse(bytes, 0, bytes.length).getCues(1_500_000);
        assertEquals(1, cues.size());
        assertEquals("Good", cues.get(0).text.toString());
    }

    @Test(expected = ParserException.class)
    public void fileWithoutHeaderIsRejected() throws Exception {
        // A letter directly after WEBVTT makes the header invalid, unlike the space in FILE, so
        // parse throws ParserException.
        byte[] bytes = "WEBVTTX\n\n00:01.000 --> 00:02.000\nHi\n".getBytes(StandardCharsets.UTF_8);
        new WebvttSubtitleParser().parse(bytes, 0, bytes.length);
    }
}
