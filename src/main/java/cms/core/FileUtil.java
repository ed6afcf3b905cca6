/*
 * Helpers for deleting file trees, reading and writing whole text files, and reading assets. The
 * Locked variants coordinate through two static path-keyed maps: a writer waits while any read or
 * write on the same path is registered, and a reader waits only for a registered write. Each
 * registers itself for the duration of its I/O and removes the entry in finally. Both give up with
 * an empty or false result rather than blocking indefinitely.
 */
package cms.core;

import com.uc.platform.base.util.IOUtils;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentHashMap;

public class FileUtil {
    // CHECKSTYLE:OFF
    public final static int NONE = 0;

    // CHECKSTYLE:ON

    public static boolean deleteRecursively(File file) {
        // Children are removed depth-first before the directory itself, because deleting a
        // non-empty directory fails; the first child that cannot be deleted stops the walk with
        // false and leaves the rest in place.
        if (file.isDirectory()) {
            String[] fileList = file.list();
            if (fileList != null && fileList.length > 0) {
                for (String fileName : fileList) {
                    if (!deleteRecursively(new File(file, fileName))) {
                        return false;
                    }
                }
            }
        }
        boolean ret = false;
        try {
            // An exception from delete is printed and reported as false.
            ret = file.delete();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return ret;
    }

    public static boolean fileExists(String paramString) {
        // Null or empty paths count as missing.
        if (StringUtils.isEmpty(paramString)) {
            return false;
        }
        try {
            return new File(paramString).exists();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return false;
    }

    public static void makeDirs(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                // The mkdirs result is ignored, so callers cannot tell whether creation succeeded.
                file.mkdirs();
            }
        }
    }

    public static String readFile(String path) {
        // A missing file and a read error both yield an empty string, so callers cannot tell an
        // empty file from a failure.
        if (!fileExists(path)) {
            return "";
        }
        InputStreamReader streamReader = null;
        try {
            // No charset is given, so bytes are decoded with the platform default; text is pulled
            // in 100-char chunks until end of stream.
            streamReader = new InputStreamReader(new FileInputStream(path));
            char[] buf = new char[100];
            int len = 0;
            StringBuilder strBuilder = new StringBuilder();
            while ((len = streamReader.read(buf)) != -1) {
                strBuilder.append(buf, 0, len);
            }
            return strBuilder.toString();
        } catch (Exception localException) {
        } finally {
            IOUtils.safeClose(streamReader);
        }
        return "";
    }

    /**
     * Paths currently being written by writeFileLocked; both locked methods poll it.
     */
    private final static ConcurrentHashMap<String, Boolean> runningWrites = new ConcurrentHashMap<String, Boolean>();

    public static String readFileLocked(String path) {
        if (!fileExists(path)) {
            return "";
        }
        // Only a pending write delays a read, so concurrent reads proceed together.
        if (runningWrites.containsKey(path)) {
            // 文件已经有写任务
            int i = 0;
            do {
                // 等待
                try {
                    // Each wait is 10 ms; an interrupted sleep skips the counter, so interruptions
                    // can stretch the wait past three rounds.
                    Thread.sleep(10);
                    i++;
                    if (i >= 3) {
                        // 约30ms后写任务仍在，不再读取
                        return "";
                    }
                } catch (Exception ex) {
                }

            } while (runningWrites.containsKey(path));
        }
        // Registering the read makes writeFileLocked on the same path wait until the finally block
        // removes the entry.
        runningReads.put(path, true);
        InputStreamReader streamReader = null;
        try {
            streamReader = new InputStreamReader(new FileInputStream(path));
            char[] buf = new char[100];
            int len = 0;
            StringBuilder strBuilder = new StringBuilder();
            while ((len = streamReader.read(buf)) != -1) {
                strBuilder.append(buf, 0, len);
            }
            return strBuilder.toString();
        } catch (Exception localException) {
        } finally {
            IOUtils.safeClose(streamReader);
            runningReads.remove(path);
        }
        return "";
    }

    public static String readAsset(Context context, String name) {
        String result = "";
        BufferedReader reader = null;
        try {
            // readLine strips line terminators, so an asset with lines a and b yields ab; any
            // error returns result unchanged from its initial empty value.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name)));
            StringBuilder builder = new StringBuilder();
            for (; ; ) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            result = builder.toString();
        } catch (Throwable th) {
        } finally {
            IOUtils.safeClose(reader);
        }
        return result;
    }

    public static boolean writeFile(String path, String content) {
        // FileWriter creates or truncates the file, but the parent directory must already exist,
        // and makeDirs can prepare it.
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(new File(path));
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();
            return true;
        } catch (Exception localException) {
            // A failure is logged and reported as false.
            com.uc.sdk.cms.utils.Logger.e("saveFile", localException);
        } finally {
            IOUtils.safeClose(bufferedWriter);
            IOUtils.safeClose(fileWriter);
        }
        return false;
    }

    /**
     * Paths currently being read by readFileLocked; only writeFileLocked consults it.
     */
    private final static ConcurrentHashMap<String, Boolean> runningReads = new ConcurrentHashMap<String, Boolean>();

    public static boolean writeFileLocked(String path, String content) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        // A writer waits for readers as well as other writers on the same path.
        if (runningReads.containsKey(path) || runningWrites.containsKey(path)) {
            // 文件已有读或写任务，等待其结束
            int i = 0;
            while (runningReads.containsKey(path) || runningWrites.containsKey(path)) {
                try {
                    // Polls every 10 ms, up to ten times; interrupted sleeps do not count toward
                    // the limit.
                    Thread.sleep(10);
                    i++;
                    if (i >= 10) {
                        // 约100ms后读写任务仍在，不再写入
                        return false;
                    }
                } catch (Exception ex) {
                }
            }
        }
        // The entry stays until finally, so a reader arriving meanwhile waits up to about 30 ms
        // and then returns empty.
        runningWrites.put(path, true);
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(path);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();
            return true;
        } catch (Exception localException) {
            com.uc.sdk.cms.utils.Logger.e("saveFile", localException);
        } finally {
            IOUtils.safeClose(bufferedWriter);
            IOUtils.safeClose(fileWriter);
            runningWrites.remove(path);
        }
        return false;
    }
}
