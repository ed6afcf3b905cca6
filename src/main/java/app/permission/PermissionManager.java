/*
 * Singleton registry that issues request codes, tracks each pending requester by code and routes
 * system permission results back to them. requestPermissions registers a PermissionFlow and starts
 * it. PermissionRequest consults this registry to detect duplicate pending requests and answers
 * received in the last three seconds. onRequestPermissionsResult records that each permission was
 * asked and delivers the result to every requester that shares the answered request's permission
 * hash. It then stamps the time for that hash and unregisters those requesters.
 */
package app.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppContextHolder;
import app.logging.Logger2;

import com.ut.device.UTDevice;

import cache.ConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.deviceid.OnDismissListener;

public class PermissionManager {

    public static final int defaultId = 0;

    private static int nextRequestCode = defaultId;

    /**
     * Rationale text per request code, stored as an empty string when none is given.
     */
    private static final Map<Integer, String> requestNames = new HashMap<>();

    /**
     * Pending requesters keyed by request code; entries are added in requestPermissions and
     * dropped by removeRequest.
     */
    private SparseArray<PermissionRequester> callbacks = new SparseArray<>();

    /**
     * Time of the last result per request hash, from SystemClock.uptimeMillis, read by
     * isRecentlyRequested.
     */
    private SparseArray<Long> timestamps = new SparseArray<>();

    /**
     * Requesters of type 2 must implement this; they get one boolean per permission, true when
     * granted.
     */
    public interface PermissionResultCallback {

        void onResult(String[] permissions, boolean[] grantResults);
    }

    private PermissionManager() {
    }

    /**
     * Returns the counter modulo 65535 and then increments it, so codes run from 0 to 65534 and
     * repeat: the 65536th call returns 0 again. synchronized keeps two callers from getting the
     * same code.
     */
    static synchronized int nextCode() {
        return nextRequestCode++ % 65535;
    }

    public static PermissionManager getInstance() {
        return PermissionManager.PermissionManagerHolder.getInstance();
    }

    /**
     * The caller's own entry is already registered, so one match is expected; only a second
     * requester with the same hash makes this true. Hash -1, used for empty permission lists,
     * never counts.
     */
    boolean hasConcurrentRequest(int requestHash) {
        int count = 0;
        int max = this.callbacks.size();

        for (int i = 0; i < max; ++i) {
            PermissionRequester pr = this.callbacks.valueAt(i);
            if (null != pr) {
                PermissionRequest permissionRequest = pr.getRequest();
                if (null != permissionRequest) {
                    int hash = permissionRequest.getRequestHash();
                    if (hash != -1 && hash == requestHash) {
                        ++count;
                        if (count > 1) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * True only when a result for this hash arrived 1 to 3000 ms ago. Stamped at 10000 and checked
     * at 12500 gives 2500, so true; a check in the same millisecond gives 0, so false.
     */
    boolean isRecentlyRequested(int requestHash) {
        Long timestamp = this.timestamps.get(requestHash);
        if (null == timestamp) {
            return false;
        } else {
            long delta = SystemClock.uptimeMillis() - timestamp;
            return delta <= 3000L && delta > 0L;
        }
    }

    public boolean hasPermission(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED; failures inside checkSelfPermission yield -1, so
        // they read as not granted.
        return PermissionRequest.checkSelfPermission(context, permission) == 0;
    }

    /**
     * The request is marked not valid, so tryGrantCallback returns false and the three-second
     * shortcut is skipped. The flow is registered before handleRequest so that duplicate checks
     * see it, and isGranted removes it again at once if everything is already held.
     */
    public void requestPermissions(@NonNull Context activityContext, @NonNull String[] permissions, @NonNull PermissionListener callback, @Nullable String rationaleTip) {
        int key = nextCode();
        requestNames.put(key, TextUtils.isEmpty(rationaleTip) ? "" : rationaleTip);
        PermissionRequest pr = new PermissionRequest(activityContext, key, permissions);
        pr.setValid(false);
        PermissionFlow permissionFlow = new PermissionFlow(pr);
        permissionFlow.setListener(callback);
        this.callbacks.put(key, permissionFlow);
        permissionFlow.handleRequest(activityContext, key, rationaleTip);
    }

    void removeRequest(int requestCode) {
        PermissionRequester pr = this.callbacks.get(requestCode);
        if (null != pr) {
            if (pr instanceof ReflectiveCallback) {
                ReflectiveCallback rc = (ReflectiveCallback) pr;
                throw null;
            } else {
                this.callbacks.remove(requestCode);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String storageFile = PermissionStore.storageKey;
        // Marks each returned permission as already asked, so mustShowRationale stops treating it
        // as a first-time request.
        if (permissions != null) {
            for (String permission : permissions) {
                Context context = AppContextHolder.getContext();
                @SuppressLint("WrongConstant") SharedPreferences sp = context.getSharedPreferences(PermissionStore.storageKey, Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(permission, false);
                editor.apply();
            }
        }

        // Results are matched by permission hash, not only by code, so every pending requester for
        // the same permission list gets this answer. A missing requester or a null request leaves
        // batchId at -1, and nothing is delivered.
        PermissionRequester pr = this.callbacks.get(requestCode);
        int batchId = -1;
        if (null != pr && pr.getRequest() != null) {
            batchId = pr.getRequest().getRequestHash();
        }

        List<PermissionRequester> callbackList = null;
        if (batchId != -1) {
            callbackList = new ArrayList<>();
            int max = this.callbacks.size();

            for (int i = 0; i < max; ++i) {
                pr = this.callbacks.valueAt(i);
                if (null != pr) {
                    PermissionRequest pRequest = pr.getRequest();
                    if (null != pRequest && batchId == pRequest.getRequestHash()) {
                        callbackList.add(pr);
                    }
                }
            }
        }

        if (callbackList != null && !callbackList.isEmpty()) {
            // Codes are collected here and removed only after all callbacks have run.
            List<Integer> codesForRemove = new ArrayList<>();

            for (PermissionRequester pr_tmp : (ArrayList<PermissionRequester>) callbackList) {
                if (null != pr_tmp) {
                    PermissionRequest pRequest_tmp = pr_tmp.getRequest();
                    if (null != pRequest_tmp) {
                        codesForRemove.add(pRequest_tmp.getRequestCode());
                        int requestHash = pRequest_tmp.getRequestHash();
                        // Stamps the hash so that a repeat request within three seconds is
                        // answered by tryGrantCallback without prompting.
                        timestamps.put(requestHash, SystemClock.uptimeMillis());
                    }
                    boolean dataEmpty = permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0;
                    // With no data from the system, every permission of the request is reported as
                    // denied (-1).
                    if (dataEmpty && null != pRequest_tmp) {
                        permissions = pRequest_tmp.getPermissions();
                        if (permissions != null) {
                            grantResults = new int[permissions.length];

                            for (int k = 0; k < grantResults.length; ++k) {
                                grantResults[k] = -1;
                            }
                        }
                    }
                    dataEmpty = permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0;
                    if (dataEmpty) {
                        Logger2.log("System permission callback exception!!!");
                    } else {
                        PermissionStore.getCachedValue(requestCode);
                        int type = pr_tmp.getRequestType();
                        // Type 0 is a ReflectiveCallback, 1 a PermissionFlow and 2 a
                        // PermissionResultCallback; any other type gets nothing.
                        if (type != 0) {
                            if (type != 1) {
                                if (type == 2) {
                                    PermissionManager.PermissionResultCallback callback = (PermissionManager.PermissionResultCallback) pr_tmp;
                                    boolean[] flagArray = new boolean[grantResults.length];

                                    for (int i = 0; i < flagArray.length; ++i) {
                                        // For grantResults {0, -1} this yields {true, false}.
                                        flagArray[i] = grantResults[i] == 0;
                                    }
                                    callback.onResult(permissions, flagArray);
                                }
                            } else {
                                PermissionFlow permissionFlow = (PermissionFlow) pr_tmp;
                                // Any nonzero result counts as denied; for {A, B} with results {0,
                                // -1}, only B is reported.
                                List<String> deniedList = new ArrayList<>();
                                for (int i = 0; i < grantResults.length; ++i) {
                                    if (grantResults[i] != 0) {
                                        deniedList.add(permissions[i]);
                                    }
                                }
                                if (deniedList.isEmpty()) {
                                    boolean isStorageReq = false;
                                    if (permissions != null && permissions.length != 0) {
                                        for (String item : permissions) {
                                            if ("android.permission.READ_EXTERNAL_STORAGE".equals(item)) {
                                                isStorageReq = true;
                                                break;
                                            }
                                            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(item)) {
                                                isStorageReq = true;
                                                break;
                                            }
                                        }
                                    }

                                    // The first fully granted request that includes a read or
                                    // write storage permission saves the device id through the
                                    // OnDismissListener store. Setting the flag afterward keeps
                                    // later grants from doing it again.
                                    if (isStorageReq && !ConfigCache.getBoolean("7D58C76E628846D3E741744277A0829B_v1", false)) {
                                        String deviceId = UTDevice.getUtdid(AppContextHolder.getContext());
                                        OnDismissListener.getStore(AppContextHolder.getContext()).save(deviceId);
                                        ConfigCache.putBoolean("7D58C76E628846D3E741744277A0829B_v1", true);
                                    }
                                    permissionFlow.onPermissionGranted();
                                } else {
                                    permissionFlow.onPermissionDenied(deniedList.toArray(new String[deniedList.size()]));
                                }
                            }
                        } else {
                            ReflectiveCallback rc = (ReflectiveCallback) pr_tmp;
                            boolean allGranted = true;

                            for (int i = 0; i < grantResults.length; ++i) {
                                // Every result must be 0 for the recorded method to be invoked;
                                // otherwise the recorded arguments go to onResult.
                                allGranted &= grantResults[i] == 0;
                            }

                            if (allGranted) {
                                rc.invokeMethod();
                            } else {
                                rc.dispatchPending();
                            }
                        }
                    }
                }
            }

            // Each answered requester is unregistered here, after the dispatch loop.
            for (Integer requestCode_tmp : codesForRemove) {
                removeRequest(requestCode_tmp);
            }
        }
    }

    /**
     * Holder idiom: the instance is created when this class is first initialized on the first
     * getInstance call, and class initialization runs only once.
     */
    static class PermissionManagerHolder {
        private static PermissionManager instance = new PermissionManager();

        static PermissionManager getInstance() {
            return instance;
        }
    }
}
