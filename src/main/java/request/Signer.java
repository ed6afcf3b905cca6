/*
 * Takes the URL and its query separately, along with the key and secret, and returns the signed
 * string.
 */
package request;

import android.content.Context;

/** Signs a request URL with the app's key and secret. */
public interface Signer {
    String sign(Context context, String appKey, String appSecret, String url, String query);
}
