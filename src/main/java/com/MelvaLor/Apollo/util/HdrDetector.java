/*
 * Scans the platform codec list on the SDK executor and records in static flags which decoder MIME
 * types and H.265 profiles it saw. prepare schedules detect and then sets sDetected. The query
 * methods pass a flag through status, so they answer DETECTING until sDetected is set. Flags are
 * only ever set to true, so a second prepare can only add findings. queryH265Info reads its flag
 * without checking sDetected, so it reports 0 until detection has run.
 */
package com.MelvaLor.Apollo.util;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * Finds out once, off the caller's thread, which HDR kinds the device's decoders can play;
 * until that has run every answer is DETECTING.
 */
public class HdrDetector {
    private static final String TAG = "HdrDetector";
    private static volatile boolean sDetected;
    private static boolean sDolbyVision;
    private static boolean sHevcHdr10;
    private static boolean sHevcMain10;
    private static boolean sHevc;
    private static boolean sHevcHardware;

    /** Starts the detection after delayMs on the SDK's executor. */
    public static void prepare(final int delayMs) {
        ApolloExecutors.getExecutor().execute(() -> {
            try {
                if (delayMs > 0) {
                    Thread.sleep(delayMs);
                }
                detect();
            } catch (Throwable t) {
                ApolloLog.e(TAG, "detect failed", t);
            }
            // Set even when detect threw, so a failed scan turns answers into NOT_SUPPORTED
            // instead of leaving them at DETECTING. Flags set before the failure still count.
            sDetected = true;
        });
    }

    private static synchronized void detect() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            // Encoders are skipped; only decoders decide what can be played.
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/dolby-vision".equalsIgnoreCase(type)) {
                    sDolbyVision = true;
                } else if ("video/hevc".equalsIgnoreCase(type)) {
                    sHevc = true;
                    // One hardware H.265 decoder is enough, and a later software decoder cannot
                    // clear the flag.
                    sHevcHardware |= isHardware(info);
                    for (MediaCodecInfo.CodecProfileLevel level : info.getCapabilitiesForType(type).profileLevels) {
                        sHevcMain10 |= level.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10;
                        // Either the HDR10 or the HDR10+ profile sets the PQ flag.
                        sHevcHdr10 |= level.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10
                                || level.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain10HDR10Plus;
                    }
                }
            }
        }
    }

    private static boolean isHardware(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isHardwareAccelerated();
        }
        String name = info.getName();
        // Before Android Q only the name decides. A name starting with either prefix, such as
        // OMX.google.hevc.decoder, gives false, and every other name gives true.
        return !name.startsWith("OMX.google.") && !name.startsWith("c2.android.");
    }

    private static HDRSupportStatus status(boolean supported) {
        if (!sDetected) {
            return HDRSupportStatus.DETECTING;
        }
        return supported ? HDRSupportStatus.SUPPORTED : HDRSupportStatus.NOT_SUPPORTED;
    }

    public static HDRSupportStatus detectDolbyVision() {
        return status(sDolbyVision);
    }

    /** HLG needs a 10-bit decoder of the stream's codec (H.265 here). */
    public static HDRSupportStatus detectHlg(String codecName, String profile) {
        // Example: after detection found a Main10 profile, codecName "H265" gives SUPPORTED, while
        // "vp9" or null gives NOT_SUPPORTED.
        return status(isHevc(codecName) && sHevcMain10);
    }

    /** PQ needs an HDR10 profile of the stream's codec (H.265 here). */
    public static HDRSupportStatus detectPq(String codecName, String profile) {
        return status(isHevc(codecName) && sHevcHdr10);
    }

    private static boolean isHevc(String codecName) {
        return codecName != null && (codecName.equalsIgnoreCase("hevc") || codecName.equalsIgnoreCase("h265"));
    }

    public static boolean isH265Supported() {
        return sDetected && sHevc;
    }

    public static H265HwSupportInfo queryH265Info(Context context) {
        H265HwSupportInfo info = new H265HwSupportInfo();
        info.hwSupport = sHevcHardware ? 1 : 0;
        return info;
    }
}
