/*
 * Turns a byte range into a WebvttSubtitle. It validates the header, discards values from a()
 * until one is null or empty, and then builds one cue for each time parseCue returns true. The
 * reader and builder are fields reused by every call, so one instance must not run two parses at
 * once.
 */
package app.subtitle.webvtt;

import android.text.TextUtils;

import com.MelvaLor.Apollo.ParserException;
import com.MelvaLor.Apollo.util.h_2;

import java.util.ArrayList;

import player.SubtitleParser;

public final class WebvttSubtitleParser implements SubtitleParser {
    private final WebvttCueParser cueParser = new WebvttCueParser();
    private final h_2 parsableData = new h_2();
    private final WebvttCue.CueBuilder cueBuilder = new WebvttCue.CueBuilder();

    @Override
    public WebvttSubtitle parse(byte[] data, int offset, int length) throws ParserException {
        this.parsableData.b(data, offset + length);
        this.parsableData.c(offset);
        this.cueBuilder.reset();
        WebvttParserUtil.validateHeader(this.parsableData);
        // skip the remaining lines of the header block
        String readLine;
        do {
            readLine = this.parsableData.a();
        } while (!TextUtils.isEmpty(readLine));
        ArrayList<WebvttCue> arrayList = new ArrayList<>();
        while (this.cueParser.parseCue(this.parsableData, this.cueBuilder)) {
            arrayList.add(this.cueBuilder.build());
            // Resetting after each build keeps one cue's fields from carrying over into the next
            // cue.
            this.cueBuilder.reset();
        }
        return new WebvttSubtitle(arrayList);
    }
}
