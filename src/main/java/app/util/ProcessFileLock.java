/*
 * Coordinates processes through exclusive locks on two files whose paths come from StoragePaths.
 * One pair of methods takes a blocking lock on the first file and releases it, and the other pair
 * tries the second file's lock without waiting and releases it. The file, channel and lock for
 * each are held in static fields, so each kind of lock is held at most once per process and must
 * be released before it can be taken again.
 */
package app.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import brabetix.upload.StoragePaths;

public class ProcessFileLock {
    private static File lockFile;
    private static FileChannel lockChannel;
    private static FileLock lock;
    private static File processLockFile;
    private static FileChannel processLockChannel;
    private static FileLock processLock;

    /**
     * Failures to create the file, open the channel or lock it are all swallowed, so callers
     * cannot tell whether the lock is held.
     */
    public static synchronized void acquireLock() {
        if (lockFile == null) {
            lockFile = new File(StoragePaths.getLockFilePath());
        }
        if (!lockFile.exists()) {
            try {
                lockFile.createNewFile();
            } catch (Exception e) {
                return;
            }
        }
        if (lockChannel == null) {
            try {
                lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();
            } catch (Exception e) {
                return;
            }
        }
        try {
            // lock() waits until no other process holds the file, and this method keeps the class
            // monitor while it waits, so every other method here blocks until it returns.
            lock = lockChannel.lock();
        } catch (Throwable e) {
        }
    }

    /**
     * Fields are cleared even when release or close fails, so repeated calls are harmless and the
     * next acquire reopens the channel.
     */
    public static synchronized void releaseProcessLock() {
        if (processLock != null) {
            try {
                processLock.release();
            } catch (Exception e) {
            } finally {
                processLock = null;
            }
        }
        if (processLockChannel != null) {
            try {
                processLockChannel.close();
            } catch (Exception e) {
            } finally {
                processLockChannel = null;
            }
        }
    }

    public static synchronized void releaseLock() {
        if (lock != null) {
            try {
                lock.release();
            } catch (Exception e) {
            } finally {
                lock = null;
            }
        }
        if (lockChannel != null) {
            try {
                lockChannel.close();
            } catch (Exception e) {
            } finally {
                lockChannel = null;
            }
        }
    }

    public static boolean tryAcquireProcessLock() {
        synchronized (ProcessFileLock.class) {
            if (processLockFile == null) {
                processLockFile = new File(StoragePaths.getProcessLockFilePath());
            }
            if (!processLockFile.exists()) {
                try {
                    processLockFile.createNewFile();
                } catch (Exception e) {
                    return false;
                }
            }
            if (processLockChannel == null) {
                try {
                    processLockChannel = new RandomAccessFile(processLockFile, "rw").getChannel();
                } catch (Exception e) {
                    return false;
                }
            }
            try {
                // tryLock returns null when another process holds the lock. A second call in this
                // process while the lock is held throws instead, and the catch turns that into
                // false.
                FileLock acquired = processLockChannel.tryLock();
                if (acquired == null) {
                    return false;
                }
                processLock = acquired;
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }
}
