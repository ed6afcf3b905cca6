/*
 * An immutable value holding a uri, a start position and a length; toString renders it as
 * "DataSpec[uri, position, length]".
 */
package h0;

import android.net.Uri;

/** The request a data source was serving (its uri and byte range), kept in its exceptions. */
public final class StatsFacade {
    public final Uri uri;
    public final long position;
    public final long length;

    public StatsFacade(Uri uri, long position, long length) {
        this.uri = uri;
        this.position = position;
        this.length = length;
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + position + ", " + length + "]";
    }
}
