/*
 * Extracts a zip file into a target directory, streaming entries one by one and copying each file
 * entry's bytes to the matching path under that directory. A name containing ../ aborts with a
 * SecurityException. A file entry whose canonical path falls outside the directory ends extraction
 * early without an error.
 */
package cms.core;

import com.uc.platform.base.util.IOUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    public static void unzip(String path, String dirPath) throws Throwable {
        ZipInputStream inputStream = null;
        try {
            /* 获得压缩文件对象 */
            inputStream = new ZipInputStream(new FileInputStream(path));
            ZipEntry entry;
            while ((entry = inputStream.getNextEntry()) != null) {
                FileOutputStream output = null;
                try {
                    String name = entry.getName();
                    if (name.contains("../")) {
                        throw new SecurityException("Invalid zip entry found!");
                    }
                    // Directory entry names end with a separator, so the last character is dropped
                    // before the directory tree is created.
                    if (entry.isDirectory()) {
                        /* 去掉目录名末尾的分隔符 */
                        name = name.substring(0, name.length() - 1);
                        File file = new File(dirPath + File.separator + name);
                        file.mkdirs();
                    } else {
                        File file = new File(dirPath + File.separator + name);
                        File dirFile = new File(dirPath);
                        boolean c = false;
                        try {
                            // The trailing / keeps a sibling such as /data/out2 from matching a
                            // target of /data/out; if canonicalization throws, c stays false and
                            // extraction stops.
                            c = file.getCanonicalPath().startsWith(
                                    dirFile.getCanonicalPath().endsWith("/") ? dirFile.getCanonicalPath() :
                                            (dirFile.getCanonicalPath() + "/"));
                        } catch (IOException e) {
                        }
                        // 条目不在目标目录内时停止解压
                        if (!c) {
                            // break leaves the whole entry loop, so later entries are skipped and
                            // the method returns normally.
                            break;
                        }
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        file.createNewFile();
                        /* 读取zip包中的文件 并输出到文件中 */
                        output = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // each file gets exactly its own bytes.
                        while ((len = inputStream.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                            output.flush();
                        }
                    }
                } finally {
                    IOUtils.safeClose(output);
                }
            }
        } finally {
            // Close errors are swallowed so they cannot replace an exception already leaving the
            // try.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable th) {
            }
        }
    }
}
