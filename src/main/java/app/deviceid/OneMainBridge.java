package app.deviceid;

import android.content.Context;

import com.alibaba.one.android.sdk.OneMain;

import java.lang.reflect.Method;

import app.util.FileUtils;
import brabetix.upload.StoragePaths;
import sdk.SdkManager;

/**
 * Reads and writes the stored id file and runs OneMain queries with fixed call codes.
 */
class OneMainBridge {

    // Calls OneMain.play reflectively; returns null on any failure
    private static Object invokeOneMain(int scene, int bizId, int token, Object args) {
        try {
            Class<?>[] paramTypes = {int.class, int.class, int.class, Object.class};
            Method play = OneMain.class.getDeclaredMethod("play", paramTypes);
            play.setAccessible(true);
            return play.invoke(null, scene, bizId, token, args);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the stored id if it is valid. Otherwise it runs queries 0 and 1 and reads the file
     * again; the result may still be invalid.
     */
    static String fetchDeviceId() {
        String errorId = FileUtils.readFile(StoragePaths.getFilePath());
        if (OnDismissListener.isValid(errorId)){
            return errorId;
        }

        queryOneMain(0);
        queryOneMain(1);

        return FileUtils.readFile(StoragePaths.getFilePath());
    }

    /**
     * A failed call returns null. A non-String result or an unknown op returns "". Callers here
     * ignore the result.
     */
    private static String queryOneMain(int op) {
        String result = "";

        long beginTime = System.currentTimeMillis();
        try {
            if (op == 0) {
                Context context = SdkManager.getInstance().getContext();
                Object fetched = invokeOneMain(0, 2, 72634, context);
                result = (String) fetched;
            } else if (op == 1) {
                Object fetched = invokeOneMain(0, 2, 61501799, 130502);
                result = (String) fetched;
            } else if (op == 2) {
                Object fetched = invokeOneMain(0, 2, 4636617, null);
                result = (String) fetched;
            }
        } catch (Throwable e) {
        }

        long endTime = System.currentTimeMillis();

        return result;
    }

    static void prefetch() {
        queryOneMain(0);
        queryOneMain(2);
    }

    /**
     * Overwrites the stored id file, then runs the same queries as prefetch.
     */
    static void storeAndPrefetch(String errorId) {
        FileUtils.writeFile(StoragePaths.getFilePath(), errorId);
        prefetch();
    }

}
