/*
 * Host-supplied app build and version strings; MobilePlatform.Builder requires it, and no default
 * exists.
 */
package com.uc.platform.base.service.apkinfo;

import com.uc.platform.base.service.IService;

public interface IApkInfoService extends IService {
    String getAppBuildSequence();

    String getAppPfid();

    String getAppPrd();

    String getAppSubversion();

    String getAppVersionName();
}
