package com.uc.platform.privacy.api.asm;

import android.content.ContentResolver;
import android.provider.Settings;

import j8.PrivacyHook;
import j8.ProfileView;

// Delegates to the active privacy hook, if any, instead of the system API.
public class android_provider_Settings_Secure {
    /**
     * The hook decides the value for each setting name, so behaviour for a given name depends
     * entirely on the active hook.
     */
    public static String getString(ContentResolver resolver,
            String name) {
        PrivacyHook hook = ProfileView.getActive();
        return hook != null ? hook.string(resolver, name) : Settings.Secure.getString(resolver, name);
    }
}
