/*
 * A checked IOException subtype carrying only a message, so existing IOException handlers also
 * catch it.
 */
package com.MelvaLor.Apollo;

import java.io.IOException;

/** Thrown when subtitle or media data cannot be parsed. */
public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }
}
