/*
 * Wraps one set of permissions for a context and computes a hash that identifies that set. It
 * calls the context's checkSelfPermission, shouldShowRequestPermissionRationale and
 * requestPermissions methods through cached reflection. isGranted rebuilds a list of indexes that
 * are not granted; getMissingPermissions and requestFromActivity read that list, so isGranted must
 * run first. The request asks PermissionManager to drop its registration when everything is
 * granted or a recent answer is reused, and to check for a duplicate pending request before
 * prompting.
 */
package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {

    public static final int defaultValue = 0;

    private Context context;

    private String[] permissions;

    /**
     * Indexes into permissions whose check did not return 0, rebuilt by each isGranted call.
     */
    private List<Integer> grantedIndexes;

    private int requestCode;

    private int requestHash;

    /**
     * When false, checks report granted and no rationale is shown.
     */
    private static boolean enabled = true;

    /**
     * Each method is looked up once, on the class of the first context that needs it, and then
     * reused for every later call.
     */
    private static Method checkSelfPermissionMethod;

    private static Method shouldShowRationaleMethod;

    private static Method requestPermissionsMethod;

    /**
     * Set to false by PermissionManager.requestPermissions, which turns off the recent-answer
     * shortcut in tryGrantCallback.
     */
    private boolean valid = true;

    /**
     * The hash starts at 1 and folds in each permission's hashCode as 97 * hash + code, with null
     * counting as 0 and int overflow wrapping; one permission with hashCode h gives 97 + h. Order
     * matters, and a null or empty array gives -1, which the manager ignores when matching.
     */
    public PermissionRequest(Context context, int requestCode, @NonNull String[] permissions) {
        this.context = context;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantedIndexes = new ArrayList<>();
        int temp = 1;
        if (null != this.permissions && this.permissions.length > 0) {
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                int k = permission == null ? 0 : permission.hashCode();
                temp = 97 * temp + k;
            }
        } else {
            temp = -1;
        }

        this.requestHash = temp;
    }

    /**
     * Returns 0 when disabled and -1 for a null context or any reflection failure; otherwise it
     * returns the context's own answer. The class lock guards the lazily cached Method.
     */
    static int checkSelfPermission(@Nullable Context context, String permission) {
        if (!enabled) {
            return 0;
        } else if (null == context) {
            return -1;
        } else {
            int result = -1;
            synchronized (PermissionRequest.class) {
                try {
                    if (null == checkSelfPermissionMethod) {
                        checkSelfPermissionMethod = context.getClass().getMethod("checkSelfPermission", String.class);
                        checkSelfPermissionMethod.setAccessible(true);
                    }

                    result = (Integer) checkSelfPermissionMethod.invoke(context, permission);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }
        }
    }

    /**
     * Uses the same reflective pattern as checkSelfPermission, and any failure yields false.
     * static synchronized takes the same class lock.
     */
    public static synchronized boolean shouldShowRationale(@Nullable Context context, String permission) {
        if (!enabled) {
            return false;
        } else {
            boolean show = false;
            if (null == context) {
                return false;
            } else {
                try {
                    if (null == shouldShowRationaleMethod) {
                        shouldShowRationaleMethod = context.getClass().getMethod("shouldShowRequestPermissionRationale", String.class);
                        shouldShowRationaleMethod.setAccessible(true);
                    }

                    show = (Boolean) shouldShowRationaleMethod.invoke(context, permission);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return show;
            }
        }
    }

    /**
     * For {A, B} with only B refused, the list becomes [1] and the result is false. A null or
     * empty array counts as granted, and a granted request unregisters itself.
     */
    public boolean isGranted() {
        this.grantedIndexes.clear();
        if (!enabled) {
            return true;
        } else {
            if (this.permissions != null) {
                for (int i = 0; i < this.permissions.length; ++i) {
                    if (checkSelfPermission(this.context, this.permissions[i]) != 0) {
                        this.grantedIndexes.add(i);
                    }
                }
            }
            boolean granted = this.grantedIndexes.size() == 0;
            if (granted) {
                PermissionManager.getInstance().removeRequest(this.requestCode);
            }
            return granted;
        }
    }

    /**
     * True when this hash was answered in the last three seconds. The request is then
     * unregistered, and the caller reports the missing permissions as denied instead of prompting
     * again.
     */
    public boolean tryGrantCallback() {
        if (!this.valid) {
            return false;
        } else {
            boolean recentlyCalled = PermissionManager.getInstance().isRecentlyRequested(this.requestHash);
            if (recentlyCalled) {
                PermissionManager.getInstance().removeRequest(this.requestCode);
            }
            return recentlyCalled;
        }
    }

    /**
     * Prompts only when something is missing and no other pending request has the same hash. The
     * system's answer arrives through PermissionManager.onRequestPermissionsResult with this
     * requestCode.
     */
    public void requestFromActivity() {
        if (this.grantedIndexes.size() > 0) {
            if (!PermissionManager.getInstance().hasConcurrentRequest(this.requestHash)) {
                String[] grantedArr = getMissingPermissions();
                Context context = this.context;
                int requestCode = this.requestCode;
                synchronized (PermissionRequest.class) {
                    if (context != null) {
                        try {
                            if (requestPermissionsMethod == null) {
                                requestPermissionsMethod = context.getClass().getMethod("requestPermissions", String[].class, Integer.TYPE);
                                requestPermissionsMethod.setAccessible(true);
                            }

                            requestPermissionsMethod.invoke(context, grantedArr, requestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the stored indexes back to permission names in their original order.
     */
    public String[] getMissingPermissions() {
        String[] ret = new String[this.grantedIndexes.size()];

        for (int i = 0; i < ret.length; ++i) {
            ret[i] = this.permissions[this.grantedIndexes.get(i)];
        }

        return ret;
    }

    public String[] getPermissions() {
        return this.permissions;
    }

    public int getRequestHash() {
        return this.requestHash;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
