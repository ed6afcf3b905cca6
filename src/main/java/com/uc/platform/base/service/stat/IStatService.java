/*
 * Records one statistics event; an optional StatMapBuilder supplies extra key-value parameters for
 * it.
 */
package com.uc.platform.base.service.stat;

import android.support.annotation.Nullable;

import com.uc.platform.base.service.IService;

public interface IStatService extends IService {

    void statEvent(String eventId, String label, String page, String arg1, boolean isCustom, @Nullable StatMapBuilder builder);

}
