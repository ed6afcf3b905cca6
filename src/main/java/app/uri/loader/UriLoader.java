package app.uri.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A {@link ModelLoader} for {@link android.net.Uri} models that delegates to a {@link UriOpener}
 * to open the different {@link android.net.Uri}s through a ContentResolver.
 *
 * @param <Data> The type of data loaded for the {@link android.net.Uri}.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Only these three schemes match in handles(). http and https Uris do not match here;
     * HttpUriLoader matches those.
     */
    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_CONTENT,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE)));

    private final UriOpener<Data> dataOpener;

    public UriLoader(UriOpener<Data> dataOpener) {
        this.dataOpener = dataOpener;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // Width, height and options are ignored, so the same Uri always yields the same pair: a
        // ObjectKey of the Uri, and the fetcher from the opener.
        return new LoadData<>(new ObjectKey(uri), dataOpener.open(uri));
    }

    @Override
    public boolean handles(Uri uri) {
        // A Uri without a scheme returns a null scheme. Null is not in the set, so such a Uri is
        // rejected.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Opens a {@link Uri} as a {@link DataFetcher}.
     */
    public interface UriOpener<Data> {
        /**
         * Each implementation here returns a new fetcher on every call. The fetcher reads through
         * the ContentResolver held by its factory.
         */
        DataFetcher<Data> open(Uri uri);
    }

    /**
     * Factory for loading {@link InputStream}s from Uris.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, UriOpener<InputStream> {
        private final ContentResolver contentResolver;
        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }
        @Override
        public DataFetcher<InputStream> open(Uri uri) {
            return new StreamLocalUriFetcher(contentResolver, uri);
        }
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory registry) {
            // The factory is also the opener, so every loader it builds shares its
            // ContentResolver. The registry argument is not used.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Uris.
     */
    public static class FileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriOpener<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public FileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> open(Uri uri) {
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory registry) {
            // Same pattern as StreamFactory, but it opens a ParcelFileDescriptor.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from Uris.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriOpener<AssetFileDescriptor> {
        private final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> open(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory registry) {
            // Same pattern as StreamFactory, but it opens an AssetFileDescriptor.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
        }

    }
}
