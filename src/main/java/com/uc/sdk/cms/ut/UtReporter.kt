/*
 * Collects CMS statistics events and either sends them to CMSStatReporter at once or holds them
 * until flush(). Every record method checks CmsEnv.getCmsId(). When the id is empty, it stores the
 * event in one of five queues or in a single-slot field. Otherwise it builds the same stat right
 * away. flush() does not check the id. It drains the queues in the order send, download, ready,
 * pack, msg, and then reports and clears the hardcode, start and end records.
 */
package com.uc.sdk.cms.ut

import android.text.TextUtils
import com.uc.sdk.cms.model.bean.CMSDataItem
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import cms.CmsEnv
import cms.TimeRecord

/**
 * Process-wide singleton reached only through Holder.get(), so every caller shares the same queues
 * and pending records.
 */
class UtReporter private constructor() {
    companion object Holder {

        private @Volatile var instance: UtReporter? = null

        /**
         * Double-checked locking: the volatile read avoids locking once the instance exists, and
         * the second check inside synchronized stops two racing first callers from creating two
         * instances.
         */
        fun get(): UtReporter {
            return instance ?: synchronized(this) {
                instance ?: UtReporter().also { instance = it }
            }
        }
    }
    // Records are queued while no CMS id is set and reported on flush()
    private val downloadQueue: Queue<TimeRecord> = ConcurrentLinkedQueue()
    /**
     * Drained with statCopyResult; the other queues map to statReceive (send), statCopyDl
     * (download), a cp_pack cost (pack) and a cp_pack error (msg).
     */
    private val readyQueue: Queue<TimeRecord> = ConcurrentLinkedQueue()
    private val sendQueue: Queue<TimeRecord> = ConcurrentLinkedQueue()
    private val packQueue: Queue<TimeRecord> = ConcurrentLinkedQueue()
    private val msgQueue: Queue<TimeRecord> = ConcurrentLinkedQueue()
    /**
     * Holds only the latest buffered hardcode timing; each recordHardcode call made while there is
     * no id replaces it.
     */
    @Volatile
    private var hardcodeRecord: TimeRecord? = null
    /**
     * Starts non-null, so the first flush() reports statReadHardcode even if beginRecord() was
     * never called.
     */
    @Volatile
    private var startRecord: TimeRecord? = TimeRecord()
    /**
     * Also starts non-null; its isEnabled is the flag that reportSwitch buffered.
     */
    @Volatile
    private var endRecord: TimeRecord? = TimeRecord()


    /**
     * Records offered by other threads while a loop is running are drained by that same loop.
     */
    fun flush() {
        while (sendQueue.peek() != null) {
            (sendQueue.poll())?.apply {
                CMSStatReporter.getInstance().statReceive(key, item, null, true)
            }
        }
        while (downloadQueue.peek() != null) {
            (downloadQueue.poll())?.apply {
                CMSStatReporter.getInstance().statCopyDl(key, item, null)
            }
        }
        while (readyQueue.peek() != null) {
            (readyQueue.poll())?.apply {
                CMSStatReporter.getInstance().statCopyResult(key, item, null)
            }
        }
        while (packQueue.peek() != null) {
            (packQueue.poll())!!.apply {
                val map = HashMap<String, String>()
                // recordPack stored the pack cost in endTime, so it is read back from there.
                map["cost"] = endTime.toString()
                map["proxy_business"]= ""
                map["trace_id"] = ""
                map.toString()
                CMSStatReporter.getInstance().statCostRaw("cp_pack", map)

            }
        }
        while (msgQueue.peek() != null) {
            (msgQueue.poll())!!.apply {
                val map = HashMap<String, String>()
                // recordMsg stored the message text in key.
                map["msg"] = key.toString()
                map.toString()
                CMSStatReporter.getInstance().statError("cp_pack", map)
            }
        }
        if (hardcodeRecord != null) {
            val map = HashMap<String, String>()
            // The timestamps were stored as start, request=copy, response=parse, end=save; for
            // example 100, 130, 180, 200 give copy 30, parse 50, save 20 and cost 100.
            map["copy_hardcode_cost"] = (hardcodeRecord!!.requestTime - hardcodeRecord!!.startTime).toString()
            map["parse_hardcode_cost"] = (hardcodeRecord!!.responseTime - hardcodeRecord!!.requestTime).toString()
            map["save_hardcode_cost"] = (hardcodeRecord!!.endTime - hardcodeRecord!!.responseTime).toString()
            map["cost"] = (hardcodeRecord!!.endTime - hardcodeRecord!!.startTime).toString()
            map["proxy_business"]= ""
            map["trace_id"] = ""
            map.toString()
            val diff = CMSStatReporter.getInstance().firstDrawTime
            // sc_ft is added only when a first draw time is known; for example a start of 1500 and
            // a first draw of 1000 give 500.
            if (diff > 0) {
                map["sc_ft"] = (hardcodeRecord!!.startTime - CMSStatReporter.getInstance().firstDrawTime).toString()
            }
            // Cleared before sending, so a later flush() does not report the same record again.
            hardcodeRecord = null
            CMSStatReporter.getInstance().statCostRaw("cms_hardcode_resource", map)

        }
        // startRecord only acts as a flag; none of its fields are read.
        if (startRecord != null) {
            CMSStatReporter.getInstance().statReadHardcode()
            startRecord = null
        }
        if (endRecord != null) {
            CMSStatReporter.getInstance().statReadHardcodeResult(endRecord!!.isEnabled)
            endRecord = null
        }
    }

    /**
     * The final true argument to statReceive is the same whether the record is sent now or during
     * flush().
     */
    fun reportItem(key: String?, item: CMSDataItem?) {
        if (TextUtils.isEmpty(CmsEnv.getCmsId())) {
            val record = TimeRecord()
            record.key = key
            record.item = item
            sendQueue.offer(record)
        } else {
            CMSStatReporter.getInstance().statReceive(key, item, null, true)
        }
    }

    /**
     * Only the latest flag is kept while there is no id; earlier buffered flags are lost.
     */
    fun reportSwitch(flag: Boolean) {
        if (TextUtils.isEmpty(CmsEnv.getCmsId())) {
            endRecord = TimeRecord()
            endRecord!!.isEnabled = flag
        } else {
            CMSStatReporter.getInstance().statReadHardcodeResult(flag)
        }
    }

    /**
     * The id is checked for each item, so if it is set partway through, the earlier items are
     * queued and the later ones are sent. An empty list does nothing.
     */
    fun reportReady(key: String?, readyCMSDataItems: List<CMSDataItem>) {
        for (item in readyCMSDataItems) {
            if (TextUtils.isEmpty(CmsEnv.getCmsId())) {
                val record = TimeRecord()
                record.key = key
                record.item = item
                readyQueue.offer(record)
            } else {
                CMSStatReporter.getInstance().statCopyResult(key, item, null)
            }
        }
    }

    /**
     * The arguments are timestamps. The stats are the differences between consecutive ones,
     * computed exactly as in flush().
     */
    fun recordHardcode(startTime: Long, copyTime: Long, parseTime: Long, saveTime: Long) {
        if (TextUtils.isEmpty(CmsEnv.getCmsId())) {
            hardcodeRecord = TimeRecord()
            hardcodeRecord!!.startTime = startTime
            hardcodeRecord!!.requestTime = copyTime
            hardcodeRecord!!.responseTime = parseTime
            hardcodeRecord!!.endTime = saveTime
        } else {
            val map = HashMap<String, String>()
            map["copy_hardcode_cost"] = (copyTime - startTime).toString()
            map["parse_hardcode_cost"] = (parseTime - copyTime).toString()
            map["save_hardcode_cost"] = (saveTime - parseTime).toString()
            map["cost"] = (saveTime - startTime).toString()
            map["proxy_business"]= ""
            map["trace_id"] = ""
            map.toString()
            val diff = CMSStatReporter.getInstance().firstDrawTime
            if (diff > 0) {
                map["sc_ft"] = (startTime - CMSStatReporter.getInstance().firstDrawTime).toString()
            }
            // Drops any older buffered record, so a later flush() cannot report it in addition to
            // this one.
            hardcodeRecord = null
            CMSStatReporter.getInstance().statCostRaw("cms_hardcode_resource", map)
        }
    }

    fun recordPack(cost: Long) {
        if (TextUtils.isEmpty(CmsEnv.getCmsId())) {
            val record = TimeRecord()
            record.endTime = cost
            packQueue.offer(record)
        } else {
            val map = HashMap<String, String>()
            map["cost"] = cost.toString()
            map["proxy_business"]= ""
            map["trace_id"] = ""
            map.toString()
            CMSStatReporter.getInstance().statCostRaw("cp_pack", map)
        }
    }

    /**
     * Unlike flush(), the direct path sends only msg, with no proxy_business or trace_id.
     */
    fun recordMsg(res: String) {
        if (TextUtils.isEmpty(CmsEnv.getCmsId())) {
            val record = TimeRecord()
            record.key = res
            msgQueue.offer(record)
        } else {
            val map = HashMap<String, String>()
            map["msg"] = res
            CMSStatReporter.getInstance().statError("cp_pack", map)
        }
    }

    fun beginRecord() {
        if (TextUtils.isEmpty(CmsEnv.getCmsId())) {
            startRecord = TimeRecord()
        } else {
            CMSStatReporter.getInstance().statReadHardcode()
        }
    }

    /**
     * Uses the same per-item id check as reportReady.
     */
    fun reportDownload(key: String?, needDownloadItemList: List<CMSDataItem>) {
        for (item in needDownloadItemList) {
            if (TextUtils.isEmpty(CmsEnv.getCmsId())) {
                val record = TimeRecord()
                record.key = key
                record.item = item
                downloadQueue.offer(record)
            } else {
                CMSStatReporter.getInstance().statCopyDl(key, item, null)
            }
        }
    }
}
