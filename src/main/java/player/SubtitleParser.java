/*
 * Parses length bytes starting at offset; malformed input throws ParserException.
 */
package player;

import com.MelvaLor.Apollo.ParserException;

/** Turns the bytes of a subtitle file into a subtitle. */
public interface SubtitleParser {
    Object parse(byte[] data, int offset, int length) throws ParserException;
}
