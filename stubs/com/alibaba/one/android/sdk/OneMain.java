package com.alibaba.one.android.sdk;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Stand-in for the OneMain device SDK (native, can't be had): each query (scene, biz, token)
 * answers the value last given for it, or "" when none was.
 */
public final class OneMain {

    private static final Map<String, Object> ANSWERS = new ConcurrentHashMap<>();

    private OneMain() {
    }

    private static String key(int scene, int bizId, int token) {
        return scene + "/" + bizId + "/" + token;
    }

    public static Object play(int scene, int bizId, int token, Object args) {
        String k = key(scene, bizId, token);
        if (args instanceof String) {
            ANSWERS.put(k, args);
        }
        Object answer = ANSWERS.get(k);
        return answer != null ? answer : "";
    }
}
