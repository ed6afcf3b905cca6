/*
 * Builds the configuration the CMS SDK asks for, filling in environment, device id, OS release,
 * user id and fixed product values. The builder is stored on the shared CMSServiceWrapper before
 * being built. A sampling switch read from ConfigCache decides, per device, whether CMS receive
 * statistics are enabled.
 */
package com.bririlin.clouddrive.watch.base.cms;

import android.os.Build;

import appenv.ChannelInfo;

import com.bririlin.clouddrive.watch.base.account.data.AccountManager;
import com.uc.sdk.cms.config.CMSConfig;
import com.uc.sdk.cms.config.CMSConfigurator;

import app.utdid.UtdidProvider;

import cache.ConfigCache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class CMSConfigProvider implements CMSConfigurator {
    public final CMSServiceWrapper serviceWrapper;
    public final int env;

    @Override
    public final CMSConfig getConfig() {
        String userId;
        CMSServiceWrapper serviceWrapper = this.serviceWrapper;
        // The user id is sent only when the account holds a service ticket; otherwise an empty id
        // is used.
        if (AccountManager.getInstance().hasServiceTicket()) {
            userId = AccountManager.getInstance().getUid();
        } else {
            userId = "";
        }
        serviceWrapper.configBuilder = new CMSConfig.Builder().setEnv(env).setUtdid(UtdidProvider.getUtdid())
                .setRom(Build.VERSION.RELEASE).setUserId(userId).setPfid("3300")
                .setPrd("watch_drive")
                .setAppSubVersion("release").setAppVersion("1.1.0.5").setBid(ChannelInfo.getBrandId());
        serviceWrapper.configBuilder.setUnetEnable(true);
        serviceWrapper.configBuilder.setStatCmsReceiveEnable(isStatReceiveEnabled());
        return serviceWrapper.configBuilder.build();
    }

    /**
     * 开关值<=0 关闭采集，=1 全部采集，其余值对UTDID做MD5摘要计算后取余，结果等于1判定命中
     */
    private boolean isStatReceiveEnabled() {
        // The switch defaults to 100 when unset. With 100 and a UTDID whose hash is 1234, 1234 %
        // 100 = 34, so stats stay off; a hash of 201 gives 1 and turns them on, about one device
        // in a hundred.
        int i = ConfigCache.getInt("cms_stat_cms_receive_switch", 100);
        if (i <= 0) {
            return false;
        } else if (i == 1) {
            return true;
        } else {
            return Math.abs(md5HashCode(UtdidProvider.getUtdid())) % i == 1;
        }
    }

    public int md5HashCode(String str) {
        byte[] bArr;
        MessageDigest messageDigest;
        if (str == null) {
            bArr = null;
        } else {
            try {
                bArr = str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException unused) {
                // Falls back to the platform default charset if UTF-8 is rejected.
                bArr = str.getBytes();
            }
        }
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
        // Arrays.hashCode folds the 16 digest bytes into an int, so a given UTDID always lands in
        // the same sampling bucket.
        return Arrays.hashCode(messageDigest.digest(bArr));
    }

    public CMSConfigProvider(CMSServiceWrapper cMSServiceWrapper, int i) {
        this.serviceWrapper = cMSServiceWrapper;
        this.env = i;
    }

}
