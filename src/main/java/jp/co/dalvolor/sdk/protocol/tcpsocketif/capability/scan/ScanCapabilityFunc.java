/*
 * Provides the public entry points for fetching a device's scan capabilities over the TCP socket
 * interface, plus the ScanCapability result type. Both entry points validate the device info and
 * obtain a ScanCapabilityTask from createTask, which pairs a request with a result whose mode
 * comes from the request's resolveMode. The synchronous call fills a caller-supplied object and
 * returns the task's code. The asynchronous call hands the result to a callback from the task's
 * thread. ScanCapability holds raw bitmask fields and turns them into boolean flags and nested
 * flag objects when build is called.
 */
package jp.co.dalvolor.sdk.protocol.tcpsocketif.capability.scan;

import java.io.Serializable;

import jp.co.dalvolor.sdk.MfpInfo;
import jp.co.dalvolor.sdk.protocol.tcpsocketif.io.BaseTcpSocketFunc;
import jp.co.dalvolor.sdk.util.Logger;

// スキャン設定情報取得メソッドクラス（TCP Socket I/F プロトコル）
public class ScanCapabilityFunc extends BaseTcpSocketFunc {

    /**
     * Receives null when the asynchronous fetch fails, otherwise the filled capabilities.
     */
    public interface ScanCapabilityCallback {
        void onResult(ScanCapability data);
    }

    /**
     * Serializable, so its serialVersionUID and those of the nested types must stay unchanged for
     * earlier serialized forms to load.
     */
    public static class ScanCapability implements Serializable {

        private static final long serialVersionUID = -3661254687381911083L;

        /**
         * The raw masks and support values are package-private; build() turns them into the public
         * flags below, which keep their defaults until build runs.
         */
        int colorType;
        int scanModeCaps;
        int compressCaps;
        int paperSize;

        int adfSupport;
        int duplexSupport;

        public int structureVersion = 0;
        public boolean isAdfSupported = false;
        public boolean isDuplexSupported = false;

        public ColorType color = new ColorType();
        public ScanModeCaps mode = new ScanModeCaps();
        public CompressModeCaps compress = new CompressModeCaps();
        public PaperSizeType paper = new PaperSizeType();

        // Device parameter
        public int maxResolutionX;
        /**
         * These range and step values are not part of build(); they hold whatever is assigned to
         * them directly.
         */
        public int maxResolutionY;
        public int minResolutionX;
        public int minResolutionY;
        public int minLowDensity;
        public int maxLowDensity;
        public int stepOfLowDensity;
        public int stepOfLowDensityDenominator;
        public int minColorLowDensity;
        public int maxColorLowDensity;
        public int stepOfColorLowDensity;
        public int stepOfColorLowDensityDenominator;
        public int minImageDensity;
        public int maxImageDensity;
        public int stepOfImageDensity;
        public int stepOfImageDensityDenominator;
        public int minSharpness;
        public int maxSharpness;
        public int stepOfSharpnessDensity;
        public int stepOfSharpnessDenominator;
        public int minTextDiscrimination;
        public int maxTextDiscrimination;
        public int stepOfTextDiscriminationDensity;
        public int stepOfTextDiscriminationDenominator;

        /**
         * One flag for each of bits 0x1, 0x2 and 0x4. Example: caps 0x5 sets whiteAndBlack and
         * color and leaves gray false.
         */
        public static class ColorType implements Serializable {
            private static final long serialVersionUID = -8630619255455911414L;
            private static final int WHITE_AND_BLACK = 0x00000001;
            private static final int WHITE_AND_GRAY = 0x00000002;
            private static final int WHITE_AND_COLOR = 0x00000004;

            public boolean whiteAndBlack = false;
            public boolean gray = false;
            public boolean color = false;

            /**
             * Flags are only ever set to true here, never cleared, so they reflect every mask
             * passed in since construction; bits outside the three constants are ignored.
             */
            public void build(int caps) {
                if ((caps & WHITE_AND_BLACK) != 0) {
                    whiteAndBlack = true;
                }

                if ((caps & WHITE_AND_GRAY) != 0) {
                    gray = true;
                }

                if ((caps & WHITE_AND_COLOR) != 0) {
                    color = true;
                }
            }

        }

        /**
         * One flag for each bit from 0x01 to 0x80. Example: caps 0x12 sets printedPhoto and map
         * and leaves the rest false.
         */
        public static class ScanModeCaps implements Serializable {
            private static final long serialVersionUID = -6008353080898978829L;

            private static final int TEXT = 0x00000001;
            private static final int PRINTED_PHOTO = 0x00000002;
            private static final int TEXT_PRINTED_PHOTO = 0x00000004;
            private static final int LOW_CONTRAST = 0x00000008;
            private static final int MAP = 0x00000010;
            private static final int PHOTO_PAPER = 0x00000020;
            private static final int TEXT_PHOTO_PAPER = 0x00000040;
            private static final int COPIED_PAPER = 0x00000080;

            public boolean text = false;
            public boolean printedPhoto = false;
            public boolean text_printPhoto = false;
            public boolean lowContrast = false;
            public boolean map = false;
            public boolean photoPaper = false;
            public boolean text_photoPaper = false;
            public boolean copiedPaper = false;

            /**
             * Like the other build methods, it only sets flags; bits above 0x80 are ignored.
             */
            public void build(int caps) {
                if ((caps & TEXT) != 0) {
                    text = true;
                }
                if ((caps & PRINTED_PHOTO) != 0) {
                    printedPhoto = true;
                }
                if ((caps & TEXT_PRINTED_PHOTO) != 0) {
                    text_printPhoto = true;
                }
                if ((caps & LOW_CONTRAST) != 0) {
                    lowContrast = true;
                }
                if ((caps & MAP) != 0) {
                    map = true;
                }
                if ((caps & PHOTO_PAPER) != 0) {
                    photoPaper = true;
                }
                if ((caps & TEXT_PHOTO_PAPER) != 0) {
                    text_photoPaper = true;
                }
                if ((caps & COPIED_PAPER) != 0) {
                    copiedPaper = true;
                }
            }
        }

        /**
         * Example: caps 0x3 sets raw and jpeg, while tiff stays false.
         */
        public static class CompressModeCaps implements Serializable {
            private static final long serialVersionUID = -5781443949393475043L;

            private static final int RAW = 0x00000001;
            private static final int JPEG = 0x00000002;
            private static final int TIFF = 0x00000004;

            public boolean raw = false;
            public boolean jpeg = false;
            public boolean tiff = false;

            public void build(int caps) {
                if ((caps & RAW) != 0) {
                    raw = true;
                }
                if ((caps & JPEG) != 0) {
                    jpeg = true;
                }
                if ((caps & TIFF) != 0) {
                    tiff = true;
                }
            }

        }

        /**
         * Each constant is tested on its own, so any mix of size bits may be set at once. Example:
         * caps 0x21 sets noUse and size_8_1_8_by_13_1_4.
         */
        public static class PaperSizeType implements Serializable {
            private static final long serialVersionUID = -8771010791105794159L;

            private static final int NO_USE = 0x00000001;
            private static final int SIZE_8_BY_13 = 0x00000002;
            private static final int SIZE_8_1_4_BY_13 = 0x00000004;
            private static final int SIZE_8_1_2_BY_13 = 0x00000008;
            private static final int SIZE_220_BY_330 = 0x00000010;
            private static final int SIZE_8_1_8_BY_13_1_4 = 0x00000020;
            private static final int SIZE_8_1_2_BY_13_1_2 = 0x00000080;

            public boolean noUse = false;
            public boolean size_8_by_13 = false;
            public boolean size_8_1_4_by_13 = false;
            public boolean size_8_1_2_by_13 = false;
            public boolean size_220_by_330 = false;
            public boolean size_8_1_8_by_13_1_4 = false;
            public boolean size_8_1_2_by_13_1_2 = false;

            public void build(int caps) {
                if ((caps & NO_USE) != 0) {
                    noUse = true;
                }
                if ((caps & SIZE_8_BY_13) != 0) {
                    size_8_by_13 = true;
                }
                if ((caps & SIZE_8_1_4_BY_13) != 0) {
                    size_8_1_4_by_13 = true;
                }
                if ((caps & SIZE_8_1_2_BY_13) != 0) {
                    size_8_1_2_by_13 = true;
                }
                if ((caps & SIZE_220_BY_330) != 0) {
                    size_220_by_330 = true;
                }
                if ((caps & SIZE_8_1_8_BY_13_1_4) != 0) {
                    size_8_1_8_by_13_1_4 = true;
                }
                if ((caps & SIZE_8_1_2_BY_13_1_2) != 0) {
                    size_8_1_2_by_13_1_2 = true;
                }
            }
        }

        /**
         * Any nonzero adfSupport or duplexSupport counts as supported, and each raw mask goes to
         * its nested object. Example: adfSupport 2 gives isAdfSupported true. Unlike the nested
         * flags, these two booleans are reassigned on every call.
         */
        public void build() {
            if (adfSupport == 0) {
                isAdfSupported = false;
            } else {
                isAdfSupported = true;
            }

            if (duplexSupport == 0) {
                isDuplexSupported = false;
            } else {
                isDuplexSupported = true;
            }

            color.build(colorType);
            mode.build(scanModeCaps);
            compress.build(compressCaps);
            paper.build(paperSize);
        }

    }

    /**
     * Synchronous fetch, blocking the calling thread for the TCP exchange. Returns -1 when out is
     * null or the device info fails isValidMfpInfo; otherwise it returns the task's code, where 0
     * means out was filled.
     */
    public static int getScanCapability2(MfpInfo mfpInfo, ScanCapability out) {
        Logger.d("ScanCapabilityFunc", "getScanCapability(Synch)");
        int ret = -1;

        if (out == null) {
            Logger.d("ScanCapabilityFunc", "param Error");
        } else {
            boolean isValid = BaseTcpSocketFunc.isValidMfpInfo(mfpInfo);
            if (isValid) {
                // The task returns -3 without a connection, -1 without request bytes, -5 without a
                // reply, and otherwise the result's fill code.
                ret = ScanCapabilityFunc.createTask(mfpInfo).fetch(true, out);
            }
        }
        return ret;
    }

    /**
     * Asynchronous fetch: device and callback are required, otherwise -1. It returns 0 as soon as
     * the thread starts, and the outcome (null on failure) arrives only through the callback.
     */
    public static int getScanCapability(MfpInfo mfpInfo, ScanCapabilityCallback callback) {
        Logger.d("ScanCapabilityFunc", "getScanCapability(Asynch)");
        int ret = -1;

        if (callback != null && BaseTcpSocketFunc.isValidMfpInfo(mfpInfo)) {
            ScanCapabilityTask task = ScanCapabilityFunc.createTask(mfpInfo);
            task.setCallback(callback);
            // No target object is passed, because the task's thread creates its own.
            ret = task.fetch(false, null);
        }
        return ret;
    }

    /**
     * The mode is fixed here from the device info before any request is sent, so the result parser
     * is configured for the same variant that resolveMode derives.
     */
    private static ScanCapabilityTask createTask(MfpInfo mfpInfo) {

        ScanCapabilityRequest request = new ScanCapabilityRequest(mfpInfo);
        ScanCapabilityResult result = new ScanCapabilityResult();
        result.setMode(request.resolveMode(mfpInfo));

        ScanCapabilityTask task = new ScanCapabilityTask(request, result);
        task.setMfpInfo(mfpInfo);

        return task;
    }

}
