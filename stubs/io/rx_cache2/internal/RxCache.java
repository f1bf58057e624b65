// Stand-in for RxCache 2 (com.github.VictorAlbertos.RxCache:runtime, io.rx_cache2.internal.RxCache):
// keeps the persistence directory, the serializer and the "use expired data" flag; providers are not used by the app.
package io.rx_cache2.internal;

import java.io.File;

import io.victoralbertos.jolyglot.JolyglotGenerics;

/**
 * There is no using(Class) here, so no provider proxies can be built, unlike the library's
 * RxCache.
 */
public final class RxCache {
    private final File cacheDirectory;
    private final boolean useExpiredDataIfLoaderNotAvailable;
    private final JolyglotGenerics jolyglot;

    private RxCache(Builder builder, File cacheDirectory, JolyglotGenerics jolyglot) {
        this.cacheDirectory = cacheDirectory;
        this.useExpiredDataIfLoaderNotAvailable = builder.useExpiredDataIfLoaderNotAvailable;
        this.jolyglot = jolyglot;
    }

    public File getCacheDirectory() {
        return cacheDirectory;
    }

    public boolean useExpiredDataIfLoaderNotAvailable() {
        return useExpiredDataIfLoaderNotAvailable;
    }

    public JolyglotGenerics getJolyglot() {
        return jolyglot;
    }

    /**
     * This builder offers only the expired-data flag; the library's builder also takes
     * setMaxMBPersistenceCache.
     */
    public static final class Builder {
        private boolean useExpiredDataIfLoaderNotAvailable;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpiredDataIfLoaderNotAvailable) {
            this.useExpiredDataIfLoaderNotAvailable = useExpiredDataIfLoaderNotAvailable;
            return this;
        }

        public RxCache persistence(File cacheDirectory, JolyglotGenerics jolyglot) {
            if (cacheDirectory == null) {
                throw new InvalidParameterException("File cache directory can not be null");
            }
            if (!cacheDirectory.exists() || !cacheDirectory.canWrite()) {
                throw new InvalidParameterException("File cache directory does not exist or is not writable");
            }
            if (jolyglot == null) {
                throw new InvalidParameterException("JolyglotGenerics can not be null");
            }
            return new RxCache(this, cacheDirectory, jolyglot);
        }
    }

    public static final class InvalidParameterException extends RuntimeException {
        public InvalidParameterException(String message) {
            super(message);
        }
    }
}
