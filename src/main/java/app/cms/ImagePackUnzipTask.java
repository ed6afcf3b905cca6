/*
 * Finishes one downloaded image pack. It unzips the temporary zip into the item's data directory,
 * renames the zip to the pack path and adds the item to the shared results list. On failure it
 * reports the error and deletes both the temporary zip and the pack path. The latch is counted
 * down in every case, so the download task waiting on it is released whether or not the unzip
 * worked.
 */
package app.cms;

import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;
import com.uc.sdk.cms.utils.Logger;

import cms.core.FileUtil;
import cms.core.ZipUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class ImagePackUnzipTask implements Runnable {
    final PackDownloadTask owner;
    final CountDownLatch latch;
    final List<CMSDataItem> results;
    final String resCode;
    final CMSDataItem item;


    ImagePackUnzipTask(PackDownloadTask task, CountDownLatch latch, List<CMSDataItem> results, String resCode, CMSDataItem item) {
        this.owner = task;
        this.latch = latch;
        this.results = results;
        this.resCode = resCode;
        this.item = item;
    }

    @Override
    public void run() {
        long unzipStartTime = System.currentTimeMillis();
        PackPathResolver resolver = owner.owner;
        String resCode = this.resCode;
        CMSDataItem item = this.item;
        String dataId = item.dataId;
        String tempDir = resolver.resolveDataDir(resCode, dataId);
        // The temporary zip is expected in the data directory, named by the item's checksum with a
        // -temp.zip suffix.
        String tempPath = new File(tempDir, item.chkSum + "-temp.zip").getAbsolutePath();
        String packPath = resolver.resolvePackPath(resCode, item);
        String unzipTargetDir = resolver.resolveDataDir(resCode, item.dataId);
        try {
            ZipUtil.unzip(tempPath, unzipTargetDir);
            File tempFile = new File(tempPath);
            tempFile.renameTo(new File(packPath));
            // The item is added only when the unzip did not throw.
            results.add(item);
            long unzipTime = System.currentTimeMillis() - unzipStartTime;
            CMSStatReporter instance = CMSStatReporter.getInstance();
            instance.statCost("unzip_pack", unzipTime, item.traceId, unzipStartTime);
        } catch (Throwable t) {
            Logger.e("unzip imgPack fail", t);
            HashMap<String, String> map = new HashMap<>(8);
            map.put("msg", "path:" + tempPath + " cause:" + t.getMessage());
            CMSStatReporter instance = CMSStatReporter.getInstance();
            instance.statError("unzip", map);
            try {
                FileUtil.deleteRecursively(new File(tempPath));
                FileUtil.deleteRecursively(new File(packPath));
            } catch (Throwable t2) {
                Logger.e("unzip fail, delete temp file fail", t);
            }
        } finally {
            latch.countDown();
        }
    }
}
