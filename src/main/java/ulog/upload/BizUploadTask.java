/*
 * Uploads the files that a BizFileFinder returns and reports through the inherited callback
 * wrapper. A finder exception, or a null or empty result, becomes a single upload error whose
 * reason is stored under "wk_msg". Otherwise each file gets an upload-start event and is passed to
 * UploadUtils.uploadFile with its own copy of the parameters.
 */
package ulog.upload;

import com.uc.sdk.ulog.LogFacade;
import com.ulog.uploader.utils.UploadUtils;

import ulog.callback.UploadCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizUploadTask extends UploadTask {

    private final BizFileFinder finder;
    private final UploadParams config2;

    /**
     * params.extras become the base parameters through the super constructor, and the whole params
     * object is kept for the finder.
     */
    public BizUploadTask(BizFileFinder finder, UploadClient config, UploadParams params, WeakReference<UploadCallback> callback) {
        super(config, params.extras, callback);
        this.finder = finder;
        this.config2 = params;
    }

    public void uploadFiles() {
        List<UploadFile> uploadFiles = null;
        BizFileFinder f = finder;
        UploadCallback callback = innerCallback;
        Map<String, String> param = params;
        try {
            uploadFiles = f.findFiles(config2);
        } catch (Throwable e) {
            String errMsg = "find biz file error: '" + e.getMessage() + "'";
            // The message is written into the task's shared map, which is also the map the error
            // reports.
            param.put("wk_msg", errMsg);
            callback.onUploadError("", "", param);
            return;
        }
        if (uploadFiles == null || uploadFiles.isEmpty()) {
            String errMsg = "no logs for BizFileFinder '" + f.getTag() + "'";
            param.put("wk_msg", errMsg);
            callback.onUploadError("", "", param);
            LogFacade.info("ULog.BizUploadTask", errMsg);
            return;
        }
        for (UploadFile file : uploadFiles) {
            // 每个文件使用独立的参数副本
            final Map<String, String> localParam = new HashMap<>(param);
            // The file name goes only into this file's copy: with a.log and b.log, each start
            // event carries its own name, and the shared map never gains the key.
            localParam.put("wk_ulogFilename", file.getFile().getName());
            callback.onUploadStart("", "", localParam);
            LogFacade.info("ULog.BizUploadTask", "begin to upload file " + file.getFile().getName());
            UploadUtils.uploadFile(file.getFileType(), file.getFile(), config, callback, "", "", localParam, file.getCleanStrategy());
        }
    }
}
