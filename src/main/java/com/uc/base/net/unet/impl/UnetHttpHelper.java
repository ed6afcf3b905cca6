/*
 * Turns the flat header arrays coming from the native layer into HttpHeaders, either as a new
 * collection or added to a response.
 */
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpHeaders;
import com.uc.base.net.unet.HttpResponse;

public class UnetHttpHelper {
    /**
     * 将UnetHeaders转为net HttpHeaders
     */
    public static HttpHeaders parseUnetHeaders(String[] itemHeaders, boolean filterWS) {
        // Null or empty input returns the shared EMPTY instance, not a fresh collection.
        if(itemHeaders == null || itemHeaders.length == 0) {
            return HttpHeaders.EMPTY;
        }

        HttpHeaders hs = new HttpHeaders();

        final int count = itemHeaders.length;
        // Reads pairs: ["Host","a","Accept","b"] adds Host=a and Accept=b, without a unicode
        // value.
        for(int i = 0; i < count; i+=2) {
            hs.add(itemHeaders[i], itemHeaders[i+1],null, filterWS);
        }

        return hs;
    }

    public static void parseUnetHeaders(String[] headers, String[] originalHeaders, byte[][] unicodeHeaders, HttpResponse resp, boolean clearOld, boolean filterWS){
        // All three arrays must be non-empty and the same length; otherwise nothing happens, and
        // the old headers are not cleared either.
        if (headers==null||headers.length==0||originalHeaders==null||originalHeaders.length==0||unicodeHeaders==null||unicodeHeaders.length==0
                ||(headers.length!=originalHeaders.length||headers.length!=unicodeHeaders.length)
                ) {
            return;
        }
        if(clearOld)
            resp.headers().clear();

        for (int i = 0; i < headers.length; i++) {
            // The same index in all three arrays describes one header.
            resp.addHeader(headers[i], originalHeaders[i], unicodeHeaders[i], filterWS);
        }
    }
}
