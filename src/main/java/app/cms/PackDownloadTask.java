/*
 * Starts the image pack download of each item and waits up to 60 seconds before calling the
 * callback with the items whose pack was unzipped. A successful download schedules an
 * ImagePackUnzipTask, which counts down the latch when it is done. A failed download counts down
 * at once and reports the error.
 */
package app.cms;

import com.uc.sdk.cms.model.bean.CMSDataItem;
import com.uc.sdk.cms.ut.CMSStatReporter;

import callback.CmsListCallback;
import cms.core.TaskExecutor;
import app.cms3.PackDownloadCallback;
import app.cms3.PackDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class PackDownloadTask implements Runnable {
    final PackPathResolver owner;
    final List items;
    final String resCode;
    final CmsListCallback callback;

    PackDownloadTask(PackPathResolver host, List itemsList, String resCode, CmsListCallback dataCallback) {
        this.owner = host;
        this.items = itemsList;
        this.resCode = resCode;
        this.callback = dataCallback;
    }

    @Override
    public void run() {
        int taskCount = items.size();
        // One count per item. An empty list gives a zero count, so await returns at once and the
        // callback gets an empty list.
        final CountDownLatch countDownLatch = new CountDownLatch(taskCount);
        // Filled from several executor threads, so the list is synchronized.
        final List<CMSDataItem> results = Collections.synchronizedList(new ArrayList<CMSDataItem>());
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            CMSDataItem item = (CMSDataItem) iterator.next();
            PackDownloader.getInstance().startDownload(resCode, item, new PackDownloadCallback() {
                // Captured when the callback object is created, that is when the download is
                // started, so the reported cost covers only the download.
                long startTime = System.currentTimeMillis();

                @Override
                public void onDataReady(String s, CMSDataItem item) {
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    TaskExecutor instance = TaskExecutor.getInstance();
                    Runnable runnable = new ImagePackUnzipTask(PackDownloadTask.this, countDownLatch, results, s, item);
                    instance.execute(runnable);
                    CMSStatReporter singletonInstance = CMSStatReporter.getInstance();
                    singletonInstance.statCost("dl_pack", costTime, item.traceId, endTime);
                }

                @Override
                public void onError(int i, String s) {
                    countDownLatch.countDown();
                    HashMap<String, String> map = new HashMap<>(8);
                    map.put("msg", "resCode:" + resCode + "error:[" + i + "] " + s);
                    CMSStatReporter singletonInstance = CMSStatReporter.getInstance();
                    singletonInstance.statError("dl_pack", map);
                }
            });
        }
        try {
            // On timeout the callback still runs with whatever has finished; if the thread is
            // interrupted it does not run.
            countDownLatch.await(60L, TimeUnit.SECONDS);
            callback.onDataLoaded(resCode, results);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
