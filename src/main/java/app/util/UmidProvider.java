/*
 * Fetches a UMID security token from the security guard library and caches it for the process. The
 * method is synchronized, so concurrent callers wait while the first one initializes the component
 * and reads the token.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

public class UmidProvider {
    private static String cachedToken = "";

    public static synchronized String getUmid(Context context) {
        // An empty cache means no usable token has been stored yet, so every call fetches again
        // until one is cached.
        if (!TextUtils.isEmpty(cachedToken)) {
            return cachedToken;
        }
        try {
            System.currentTimeMillis();
            IUMIDComponent umidComponent = SecurityGuardManager.getInstance(context).getUMIDComp();
            umidComponent.initUMIDSync(0);
            System.currentTimeMillis();
            String securityToken = umidComponent.getSecurityToken(0);
            // Only tokens that are non-empty and not 24 characters long are cached
            if (!TextUtils.isEmpty(securityToken) && securityToken.length() != 24) {
                cachedToken = securityToken;
                return securityToken;
            }
            // An uncached token is still returned, and the next call repeats the whole fetch.
            return securityToken;
        } catch (Throwable e) {
            // Any error yields an empty string and leaves the cache empty.
            return "";
        }
    }
}
