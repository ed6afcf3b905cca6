/*
 * Receives the cookies found for a URL as a list of CookieInfo.
 */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.unet.Api;

import java.util.ArrayList;

@Api
public interface GetCookieCallback {
    public void onCookieQuired(String url, ArrayList<CookieInfo> cookieInfoList);
}
