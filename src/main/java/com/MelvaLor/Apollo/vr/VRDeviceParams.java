/*
 * Holds the optical parameters of a VR headset and turns them into one text string. toString
 * writes the items in a fixed order as key=value pairs joined by "&", with array elements joined
 * by ",". The fluent setters replace single fields and return this, so calls can be chained before
 * toString is called. The field defaults repeat the values written out in DEVICE_PARAMS_STANDARD.
 */
package com.MelvaLor.Apollo.vr;

import com.MelvaLor.Apollo.annotations.Keep;
import com.MelvaLor.Apollo.annotations.NonNull;

@Keep
public class VRDeviceParams {

    /**
     * These three separators define the format: "&" between items, "=" between a key and its
     * value, and "," between array elements. The same constants build the preset strings and
     * toString, so changing one changes both.
     */
    private static final String DEVICE_PARAMS_ARRAY_SPLIT = ",";
    private static final String DEVICE_PARAMS_ITEM_SPLIT = "&";
    private static final String DEVICE_PARAMS_KEY_DISTORTION_COEFFICIENTS = "distortion_coefficients";

    private static final String DEVICE_PARAMS_KEY_INTER_LENS_DISTANCE = "inter_lens_distance";
    private static final String DEVICE_PARAMS_KEY_LEFT_EYE_FIELD_OF_VIEW_ANGLES = "left_eye_field_of_view_angles";
    private static final String DEVICE_PARAMS_KEY_SCREEN_TO_LENS_DISTANCE = "screen_to_lens_distance";
    private static final String DEVICE_PARAMS_KEY_TRAY_TO_LENS_DISTANCE = "tray_to_lens_distance";
    private static final String DEVICE_PARAMS_KEY_VERTICAL_ALIGNMENT = "vertical_alignment";
    private static final String DEVICE_PARAMS_KV_SPLIT = "=";

    /**
     * Written in the same key order toString uses, with vertical_alignment "0" being the BOTTOM
     * ordinal. Its values match the field defaults below.
     */
    public static final String DEVICE_PARAMS_STANDARD = "screen_to_lens_distance=0.0368" + DEVICE_PARAMS_ITEM_SPLIT
            + DEVICE_PARAMS_KEY_INTER_LENS_DISTANCE + DEVICE_PARAMS_KV_SPLIT + "0.062" + DEVICE_PARAMS_ITEM_SPLIT
            + DEVICE_PARAMS_KEY_VERTICAL_ALIGNMENT + DEVICE_PARAMS_KV_SPLIT + "0"
            + DEVICE_PARAMS_ITEM_SPLIT + DEVICE_PARAMS_KEY_TRAY_TO_LENS_DISTANCE + DEVICE_PARAMS_KV_SPLIT + "0.035"
            + DEVICE_PARAMS_ITEM_SPLIT + DEVICE_PARAMS_KEY_DISTORTION_COEFFICIENTS + DEVICE_PARAMS_KV_SPLIT + "0.2626" + DEVICE_PARAMS_ARRAY_SPLIT + "0.2679"
            + DEVICE_PARAMS_ITEM_SPLIT + DEVICE_PARAMS_KEY_LEFT_EYE_FIELD_OF_VIEW_ANGLES + DEVICE_PARAMS_KV_SPLIT + "50.0" + DEVICE_PARAMS_ARRAY_SPLIT + "50.0" + DEVICE_PARAMS_ARRAY_SPLIT + "50.0" + DEVICE_PARAMS_ARRAY_SPLIT + "50.0";

    /**
     * Uses the same keys and order as DEVICE_PARAMS_STANDARD, with different distances and
     * distortion coefficients.
     */
    public static final String DEVICE_PARAMS_WHITE_BOX = "screen_to_lens_distance=0.043" + DEVICE_PARAMS_ITEM_SPLIT
            + DEVICE_PARAMS_KEY_INTER_LENS_DISTANCE + DEVICE_PARAMS_KV_SPLIT + "0.06" + DEVICE_PARAMS_ITEM_SPLIT
            + DEVICE_PARAMS_KEY_VERTICAL_ALIGNMENT + DEVICE_PARAMS_KV_SPLIT + "0"
            + DEVICE_PARAMS_ITEM_SPLIT + DEVICE_PARAMS_KEY_TRAY_TO_LENS_DISTANCE + DEVICE_PARAMS_KV_SPLIT + "0.0425"
            + DEVICE_PARAMS_ITEM_SPLIT + DEVICE_PARAMS_KEY_DISTORTION_COEFFICIENTS + DEVICE_PARAMS_KV_SPLIT + "0.1" + DEVICE_PARAMS_ARRAY_SPLIT + "0.1"
            + DEVICE_PARAMS_ITEM_SPLIT + DEVICE_PARAMS_KEY_LEFT_EYE_FIELD_OF_VIEW_ANGLES + DEVICE_PARAMS_KV_SPLIT + "50.0" + DEVICE_PARAMS_ARRAY_SPLIT + "50.0" + DEVICE_PARAMS_ARRAY_SPLIT + "50.0" + DEVICE_PARAMS_ARRAY_SPLIT + "50.0";

    /**
     * toString writes the ordinal rather than the name, so BOTTOM is 0, CENTER is 1 and TOP is 2.
     * Reordering these constants changes the numbers written for existing settings.
     */
    public enum VerticalAlignmentType {
        BOTTOM,
        CENTER,
        TOP
    }

    private float mScreenToLensDistance = 0.0368f;
    private float mInterLensDistance = 0.062f;
    private VerticalAlignmentType mVerticalAlignment = VerticalAlignmentType.BOTTOM;
    private float mTrayToLensDistance = 0.035f;
    /**
     * The setters store the caller's array itself, so later writes to that array also show up in
     * toString.
     */
    private float[] mDistortionCoefficients = new float[] {0.2626f, 0.2679f};
    private float[] mLeftEyeFieldOfViewAngles = new float[] {50, 50, 50, 50};

    /**
     * StringBuilder.append(float) formats the value as Float.toString does, so 0.062f becomes
     * "inter_lens_distance=0.062&". The trailing "&" is always added because another item always
     * follows.
     */
    private static void appendFloat(@NonNull final StringBuilder stringBuilder, @NonNull final String key, final float value) {
        stringBuilder.append(key).append(DEVICE_PARAMS_KV_SPLIT).append(value).append(DEVICE_PARAMS_ITEM_SPLIT);
    }

    /**
     * For the key distortion_coefficients and {0.1f, 0.1f}, this writes
     * "distortion_coefficients=0.1,0.1". An empty array writes only "distortion_coefficients=".
     * addDivider is false only for the last item, so the result does not end with "&".
     */
    private static void appendFloatArray(
            @NonNull final StringBuilder stringBuilder,
            @NonNull final String key,
            @NonNull final float[] value,
            final boolean addDivider) {
        stringBuilder.append(key).append(DEVICE_PARAMS_KV_SPLIT);
        for (int i = 0; i < value.length; i++) {
            final float v = value[i];
            stringBuilder.append(v);
            if (i < value.length - 1) {
                stringBuilder.append(DEVICE_PARAMS_ARRAY_SPLIT);
            }
        }

        if (addDivider) {
            stringBuilder.append(DEVICE_PARAMS_ITEM_SPLIT);
        }
    }

    private static void appendInt(@NonNull final StringBuilder stringBuilder, @NonNull final String key, final int value) {
        stringBuilder.append(key).append(DEVICE_PARAMS_KV_SPLIT).append(value).append(DEVICE_PARAMS_ITEM_SPLIT);
    }

    /**
     * Returns the stored array itself, so changing its elements changes what toString writes.
     */
    public float[] getDistortionCoefficients() {
        return mDistortionCoefficients;
    }

    public float getInterLensDistance() {
        return mInterLensDistance;
    }

    public float getScreenToLensDistance() {
        return mScreenToLensDistance;
    }

    public float getTrayToLensDistance() {
        return mTrayToLensDistance;
    }

    /**
     * A null array here makes toString throw when appendFloatArray reads value.length.
     */
    public VRDeviceParams setDistortionCoefficients(float[] distortionCoefficients) {
        mDistortionCoefficients = distortionCoefficients;
        return this;
    }

    public VRDeviceParams setInterLensDistance(float interLensDistance) {
        mInterLensDistance = interLensDistance;
        return this;
    }

    public VRDeviceParams setLeftEyeFieldOfViewAngles(float[] leftEyeFieldOfViewAngles) {
        mLeftEyeFieldOfViewAngles = leftEyeFieldOfViewAngles;
        return this;
    }

    public VRDeviceParams setScreenToLensDistance(float screenToLensDistance) {
        mScreenToLensDistance = screenToLensDistance;
        return this;
    }

    public VRDeviceParams setTrayToLensDistance(float trayToLensDistance) {
        mTrayToLensDistance = trayToLensDistance;
        return this;
    }

    /**
     * A null alignment makes toString throw when it calls ordinal().
     */
    public VRDeviceParams setVerticalAlignment(VerticalAlignmentType verticalAlignment) {
        mVerticalAlignment = verticalAlignment;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // The order of the appends is the format. Only the final field-of-view array is written
        // without a trailing divider.
        final StringBuilder stringBuilder = new StringBuilder();
        appendFloat(stringBuilder, DEVICE_PARAMS_KEY_SCREEN_TO_LENS_DISTANCE, mScreenToLensDistance);
        appendFloat(stringBuilder, DEVICE_PARAMS_KEY_INTER_LENS_DISTANCE, mInterLensDistance);
        appendInt(stringBuilder, DEVICE_PARAMS_KEY_VERTICAL_ALIGNMENT, mVerticalAlignment.ordinal());
        appendFloat(stringBuilder, DEVICE_PARAMS_KEY_TRAY_TO_LENS_DISTANCE, mTrayToLensDistance);
        appendFloatArray(stringBuilder, DEVICE_PARAMS_KEY_DISTORTION_COEFFICIENTS, mDistortionCoefficients, true);
        appendFloatArray(stringBuilder, DEVICE_PARAMS_KEY_LEFT_EYE_FIELD_OF_VIEW_ANGLES, mLeftEyeFieldOfViewAngles, false);
        return stringBuilder.toString();
    }
}
