/*
 * Builds file paths for CMS items under CmsStorage's root. The singleton lives in the PathHelper
 * holder, so it is created on the first getInstance call. For example, resCode "banner", dataId
 * "42" and chkSum "ab12" give "<root>/banner/42/ab12.zip" as an absolute path.
 */
package app.cms;

import com.uc.sdk.cms.model.bean.CMSDataItem;

import java.io.File;

import storage.CmsStorage;

/**
 * Where the files of a CMS item lie: each item has a data directory
 * "<CMS root>/<resCode>/<dataId>" that holds its unzipped image pack and the pack itself,
 * "<chkSum>.zip", kept once it has unzipped.
 */
public class PackPathResolver {
    static final class PathHelper {
        static final PackPathResolver instance = new PackPathResolver();
    }

    public static PackPathResolver getInstance() {
        return PathHelper.instance;
    }

    public String resolveDataDir(String resCode, String dataId) {
        return CmsStorage.getRootDir() + File.separator + resCode + File.separator + dataId;
    }

    public String resolvePackPath(String resCode, CMSDataItem item) {
        return new File(resolveDataDir(resCode, item.dataId), item.chkSum + ".zip").getAbsolutePath();
    }

    /**
     * True once the item's image pack has been downloaded and unzipped.
     */
    public boolean isImgPackReady(String resCode, CMSDataItem item) {
        // Only the zip's existence is checked; the unzipped files are not looked at.
        return new File(resolvePackPath(resCode, item)).exists();
    }
}
