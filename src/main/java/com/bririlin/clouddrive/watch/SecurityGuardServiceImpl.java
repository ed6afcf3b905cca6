/*
 * Supplies the platform's secure number, returning one fixed string when EnvConfig reports the
 * test environment and another for every other environment.
 */
package com.bririlin.clouddrive.watch;

import com.uc.base.net.unet.impl.UnetSettingValue;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;

import envconfig.EnvConfig;

class SecurityGuardServiceImpl extends ISecurityGuardService {
    SecurityGuardServiceImpl() {
    }

    @Override
    protected String getSecureNo() {
        boolean isTest = EnvConfig.getInstance().getEnvType() == UnetSettingValue.EnvType.TEST;
        int encryptState = com.uc.encrypt.e_2.g;
        return isTest ? "20021" : "20020";
    }
}
