/*
 * Sets Glide's memory cache from a remote config switch. By default it uses a fixed-size LRU
 * cache, and when the switch is "1" it uses sizing scaled to the device.
 */
package com.bririlin.clouddrive.watch.components.utils.glideconfig;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.uc.sdk.cms.CMSService;

public class CustomAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        String paramConfig = CMSService.getInstance().getParamConfig("cd_glide_image_cache_auto", "0");
        // Any value other than "1", including the fallback "0" passed here, selects the fixed
        // cache of 4194304 bytes, which is 4 × 1024 × 1024.
        if (!paramConfig.equals("1")) {
            glideBuilder.setMemoryCache(new LruResourceCache(4194304));
            return;
        }
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        // The cache is capped at 0.2 of the app's memory class, or at 0.1 on low-memory devices.
        calculatorBuilder.setMaxSizeMultiplier(0.2f);
        calculatorBuilder.setLowMemoryMaxSizeMultiplier(0.1f);
        glideBuilder.setMemorySizeCalculator(calculatorBuilder.build());
    }
}
