/*
 * Glide decoder for GIFs that arrive as InputStreams. handles sniffs the stream header with the
 * given parsers and the array pool. decode then reads the whole stream into memory, wraps the
 * bytes in a ByteBuffer and passes it, with the width, height and options unchanged, to the
 * supplied ByteBuffer GIF decoder. Its result is returned as is.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, GifDrawable> {
    private final List<ImageHeaderParser> parsers;
    private final com.bumptech.glide.load.ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    private final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool byteArrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, com.bumptech.glide.load.ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder,
                            com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool byteArrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean handles(InputStream source, com.bumptech.glide.load.Options options) throws IOException {
        // When the animation-disabled option is set, the stream is not examined at all; otherwise
        // the stream is accepted only if the parsers report it as GIF.
        return !options.get(GifOptions.DISABLE_ANIMATION).booleanValue()
                && com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.parsers, source, this.byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource decode(InputStream source, int width, int height, com.bumptech.glide.load.Options options) throws IOException {
        // Both the initial buffer and the read chunk are 16 KiB; the stream is read to its end, so
        // memory use grows with the size of the whole GIF.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
        byte[] data = null;
        try {
            byte[] buf = new byte[16384];

            int l;
            while ((l = source.read(buf)) != -1) {
                baos.write(buf, 0, l);
            }

            baos.flush();
            data = baos.toByteArray();
        } catch (IOException e) {
            Log.isLoggable("StreamGifDecoder", 5);
        }

        if (data == null) {
            return null;
        } else {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            // ByteBuffer.wrap shares the byte array rather than copying it.
            return gifDecoder.decode(byteBuffer, width, height, options);
        }
    }
}
