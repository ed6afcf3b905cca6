/*
 * Accepts only file names ending in ".cms", so preload sees only item files when it lists each
 * storage subdirectory.
 */
package app.cms;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 自定义文件过滤器
 */
class CmsFileFilter implements FilenameFilter {
    CmsFileFilter(DataItemCache owner) {
    }

    @Override
    public boolean accept(File fi, String s) {
        return s.endsWith(".cms");
    }
}
