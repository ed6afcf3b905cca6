/*
 * BizUploadTask calls findFiles with its UploadParams and uses getTag only in the error for an
 * empty result.
 */
package ulog.upload;

import java.util.List;

/**
 * 查找某个业务模块需要上传的日志文件
 */
public interface BizFileFinder {

    public List<UploadFile> findFiles(UploadParams config);

    public String getTag();

}
