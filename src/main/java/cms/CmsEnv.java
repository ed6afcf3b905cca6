/*
 * Returns the utdid from the CMS SDK's current configuration.
 */
package cms;

import com.uc.sdk.cms.config.CMSConfigManager;

public class CmsEnv {
    public static String getCmsId() {
        return CMSConfigManager.getInstance().getConfig().getUtdid();
    }
}
