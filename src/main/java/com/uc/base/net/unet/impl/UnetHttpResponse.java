/*
 * HttpResponse subtype for UnetHttpRequest, with no extra behaviour.
 */
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpResponse;

public class UnetHttpResponse extends HttpResponse {
    
}
