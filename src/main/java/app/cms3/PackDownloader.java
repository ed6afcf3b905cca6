/*
 * Starts the download of a CMS item's image pack into that item's data directory and reports the
 * outcome through a PackDownloadCallback. One shared instance creates its downloader lazily on
 * first use.
 */
package app.cms3;

import com.uc.sdk.cms.model.bean.CMSDataItem;

import app.cms.PackPathResolver;

import listener.DownloadRequest;
import listener.Downloader;
import listener.StateListener;

import cms.core.StringUtils;

import download.task.DownloadCreator;

public class PackDownloader {

    private static class InstanceHolder {
        private static final PackDownloader instance = new PackDownloader();
    }

    public static PackDownloader getInstance() {
        return PackDownloader.InstanceHolder.instance;
    }

    private PackDownloader() {
    }

    private Downloader downloader;

    public void startDownload(final String cmsId, final CMSDataItem dataItem, final PackDownloadCallback callback) {
        // A null item and an empty pack URL are both reported as code -1, and nothing is
        // downloaded.
        if (dataItem == null) {
            callback.onError(-1, "The cmsDataItem is null.");
            return;
        }
        String packImageUrl = dataItem.imgPack;
        if (StringUtils.isEmpty(packImageUrl)) {
            callback.onError(-1, "The imgPack url is empty.");
            return;
        }
        String dirPath = PackPathResolver.getInstance().resolveDataDir(cmsId, dataItem.dataId);
        // The pack is saved under the item's checksum with a -temp.zip suffix; for example,
        // checksum abc becomes abc-temp.zip.
        String packName = dataItem.chkSum + "-temp.zip";
        DownloadRequest task = new DownloadRequest(packImageUrl, dirPath, packName, dataItem.localPriority);

        if (this.downloader == null) {
            this.downloader = new DownloadCreator();
        }
        // The listener's start event goes to onError with code 0, and its stop event hands the
        // original cmsId and item to onDataReady.
        this.downloader.download(task, new StateListener() {
            @Override
            public void onStart(DownloadRequest downloadTask) {
                callback.onError(0, "download failed.");
            }

            @Override
            public void onStop(DownloadRequest downloadTask) {
                callback.onDataReady(cmsId, dataItem);
            }
        });
    }
}
