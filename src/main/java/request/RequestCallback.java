/*
 * Callbacks arrive in order: onStart first, then onError or onSuccess, and the value onSuccess
 * returns is passed on for reporting.
 */
package request;

/**
 * Outcome of one CMS request.
 */
public interface RequestCallback {
    void onStart();

    void onError(int code, String msg);

    /**
     * Handles the response body and returns the trace id it carried ("" when none).
     */
    String onSuccess(String json);
}
