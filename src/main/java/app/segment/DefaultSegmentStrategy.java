/*
 * A new strategy object is handed out on every call, flex or no-flex, so no strategy state is
 * shared between callers.
 */
package app.segment;

import com.uc.browser.download.downloader.impl.segment.FlexSegmentStrategy;
import com.uc.browser.download.downloader.impl.segment.NoFlexSegmentStrategy;

import app.download.DownloadFactories;
import strategy.SegmentStrategy;

/**
 * The downloader's default segment strategies.
 */
public class DefaultSegmentStrategy implements DownloadFactories.SegmentStrategyFactory {
    @Override
    public SegmentStrategy createFlexSegmentStrategy() {
        return new FlexSegmentStrategy();
    }

    @Override
    public SegmentStrategy createNoFlexSegmentStrategy() {
        return new NoFlexSegmentStrategy();
    }
}
