/*
 * Defines one configurable setting as a chain of providers, resolved again on every getValue call.
 * The chain is a default value, an optional gate that forces the default, per-environment
 * overrides chosen by the env provider, and a keyed value provider whose non-null result replaces
 * the default. An optional cast handler is applied last. Setters return this so that a setting is
 * built by chaining calls, and getValue needs an env provider once the gate allows reading.
 * setValue and update pass a changed, non-null value to the handler through UnetManager's
 * callAfterInit.
 */
package com.uc.base.net.unet.impl;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class UnetSettingValue<T> {

    public enum EnvType {
        // 正式环境
        RELEASE,
        // 测试环境
        TEST,
        // 预发布环境
        PRE_RELEASE
    }

    protected String mKey;
    /**
     * Last value passed on through setValue. It is used only to skip repeats, and getValue never
     * reads it.
     */
    protected T mValue;

    protected SimpleValueProvider<T> mDefaultValueProvider;
    protected ValueProvider<T> mValueProvider;
    protected ValueConditionProvider mValueConditionProvider;
    /**
     * Overrides keyed by environment. The map starts empty, so a lookup before any setEnvValue
     * returns null and resolution falls through to the value provider.
     */
    protected Map<EnvType, SimpleValueProvider<T>> mEnvValueProviders;

    protected Handler<T> mHandler;
    protected CastHandler<T> mCastHandler;

    protected EnvProvider mEnvProvider;

    public UnetSettingValue() {
        mEnvValueProviders = new HashMap<EnvType, SimpleValueProvider<T>>();
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Example: with default 5, an open gate, no override for the current environment and a value
     * provider returning null, the result is 5. If the provider returns 7, the result is 7, passed
     * through the cast handler when one is set.
     */
    public T getValue() {
        T defaultVal = null;
        if (mDefaultValueProvider != null) {
            defaultVal = mDefaultValueProvider.getValue();
        }

        // A closed gate returns the raw default and skips both the override lookup and the cast
        // handler.
        if (mValueConditionProvider != null && !mValueConditionProvider.canGetValue()) {
            return defaultVal;
        }

        EnvType envType = mEnvProvider.getEnvType();
        SimpleValueProvider<T> envValueProvider = mEnvValueProviders.get(envType);
        // An environment override returns at once, bypassing the value provider and the default.
        if (envValueProvider != null) {
            if (mCastHandler == null) {
                return envValueProvider.getValue();
            }
            return mCastHandler.cast(envValueProvider.getValue());
        }

        String key = getKey();
        T unetValue = null;
        // The value provider receives the default so it can fall back on its own; a null result
        // still falls back to the default below.
        if (mValueProvider != null) {
            unetValue = mValueProvider.getValue(key, defaultVal);
        }

        T realValue = defaultVal;
        if (unetValue != null) {
            realValue = unetValue;
        }
        // With a cast handler set, a null value skips the cast and returns null.
        if (mCastHandler == null) {
            return realValue;
        } else if (realValue != null) {
            return mCastHandler.cast(realValue);
        }
        return null;
    }

    public UnetSettingValue<T> setCastHandler(CastHandler<T> castHandler) {
        mCastHandler = castHandler;
        return this;
    }

    public UnetSettingValue<T> setDefaultValue(SimpleValueProvider<T> provider) {
        mDefaultValueProvider = provider;
        return this;
    }

    public UnetSettingValue<T> setDefaultValue(T defaultValue) {
        // Wraps the fixed value in a provider, so getValue always reads the default through the
        // same provider path.
        mDefaultValueProvider = () -> defaultValue;
        return this;
    }

    public UnetSettingValue<T> setEnvProvider(EnvProvider envProvider) {
        mEnvProvider = envProvider;
        return this;
    }

    public UnetSettingValue<T> setEnvValue(EnvType envType, SimpleValueProvider<T> provider) {
        mEnvValueProviders.put(envType, provider);
        return this;
    }

    public UnetSettingValue<T> setEnvValue(EnvType envType, T inputValue) {
        mEnvValueProviders.put(envType, () -> inputValue);
        return this;
    }

    public UnetSettingValue<T> setHandler(Handler<T> handler) {
        this.mHandler = handler;
        return this;
    }

    public UnetSettingValue<T> setKey(String key) {
        this.mKey = key;
        return this;
    }

    /**
     * Ignores null and any value equal to the last one passed on, so repeated update calls on an
     * unchanged setting do not reach the handler again. mValue is updated at once, before the
     * handler runs through callAfterInit.
     */
    public void setValue(T value) {
        if (value == null) {
            return;
        }
        if (value.equals(mValue)) {
            return;
        }
        mValue = value;
        UnetManager.getInstance().callAfterInit(() -> mHandler.set(value));
    }

    public UnetSettingValue<T> setValueConditionProvider(ValueConditionProvider provider) {
        mValueConditionProvider = provider;
        return this;
    }

    public UnetSettingValue<T> setValueProvider(BasicValueProvider<T> provider) {
        // Adapts a key-only provider to the two-argument form and discards the default it
        // receives.
        return setValueProvider((key, defaultValue) -> provider.getValue(key));
    }

    public UnetSettingValue<T> setValueProvider(SimpleValueProvider<T> provider) {
        // Adapts a no-argument provider and ignores both the key and the default.
        return setValueProvider((key, defaultValue) -> provider.getValue());
    }

    public UnetSettingValue<T> setValueProvider(ValueProvider<T> provider) {
        mValueProvider = provider;
        return this;
    }

    /**
     * Resolves the setting again and passes it on only if it changed; a null result leaves the
     * handler untouched.
     */
    public void update() {
        setValue(getValue());
    }

    @FunctionalInterface
    public interface BasicValueProvider<T> {

        T getValue(String key);
    }

    @FunctionalInterface
    public interface SimpleValueProvider<T> {

        T getValue();
    }

    @FunctionalInterface
    public interface ValueProvider<T> {

        T getValue(String key, T defaultValue);
    }

    @FunctionalInterface
    public interface Handler<T> {

        void set(T value);
    }

    @FunctionalInterface
    public interface CastHandler<T> {

        T cast(@NonNull T value);
    }


    @FunctionalInterface
    public interface ValueConditionProvider {

        boolean canGetValue();
    }

    @FunctionalInterface
    public interface EnvProvider {

        EnvType getEnvType();
    }
}
