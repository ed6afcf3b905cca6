/*
 * Wraps common file operations so that each returns a boolean or string instead of throwing.
 * Deletion handles both single files and whole directory trees, recursing through subdirectories.
 * The read and write helpers move whole files as text in the platform default charset.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;

public class FileUtils {

    /**
     * Returns false when nothing exists at the path; a directory is deleted together with
     * everything in it.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else if (file.isFile()) {
            file = new File(path);
            // Existence and type are checked again right before delete, so a file removed or
            // replaced in between yields false.
            return !file.exists() || !file.isFile() ? false : file.delete();
        } else {
            return deleteDirectory(path);
        }
    }

    private static boolean deleteDirectory(String path) {
        String separator = File.separator;
        // Appending the separator only normalizes the path string; File resolves it to the same
        // directory.
        if (!path.endsWith(separator)) {
            path = path + separator;
        }

        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            boolean success = true;
            // A null listing, as when the directory cannot be read, is treated as empty, and the
            // directory delete below then fails if entries remain.
            if (files != null) {
                // Deletion stops at the first failure and leaves later children in place; entries
                // that are neither files nor directories are skipped.
                for (File child : files) {
                    if (child.isFile()) {
                        File file = new File(child.getAbsolutePath());
                        if (file.exists() && file.isFile()) {
                            success = file.delete();
                        } else {
                            success = false;
                        }
                        if (!success) {
                            break;
                        }
                    } else if (child.isDirectory()) {
                        // Example: for d holding a.txt and sub/b.txt, a.txt is removed, the
                        // recursion removes b.txt and then sub, and finally d itself is deleted.
                        success = deleteDirectory(child.getAbsolutePath());
                        if (!success) {
                            break;
                        }
                    }
                }
            }

            if (!success) {
                return false;
            } else {
                return dir.delete();
            }
        } else {
            return false;
        }
    }

    public static boolean fileExists(String path) {
        try {
            // Null and empty paths give false, and an exception from exists is also turned into
            // false.
            boolean empty = TextUtils.isEmpty(path);
            if (empty) {
                return false;
            } else {
                boolean exists = (new File(path)).exists();
                return exists;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static String readFile(String path) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(path));
            char[] buffer = new char[100];
            StringBuilder builder = new StringBuilder("");
            int read;
            // Reads in 100-char chunks using the platform default charset; an empty file and a
            // failed read both return an empty string.
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static boolean writeFile(String path, String content) {
        BufferedWriter writer = null;
        Writer fileWriter = null;
        try {
            // FileWriter truncates an existing file and creates a missing one, but it does not
            // create missing parent directories, and that failure makes this return false.
            fileWriter = new FileWriter(new File(path));
            writer = new BufferedWriter(fileWriter);
            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            return false;
        } finally {
            // Closing the BufferedWriter also closes fileWriter, so the second close has nothing
            // left to do. Close failures are ignored and the method still returns true.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }
}
