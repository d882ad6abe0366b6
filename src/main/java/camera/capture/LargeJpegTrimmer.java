package camera.capture;

import androidx.annotation.Nullable;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

import annotation2.Keep2;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;

/**
 * This class provides methods related to large JPEG image handling.
 */
public class LargeJpegTrimmer {

    /* Quirk to identify devices that produce large JPEG images */
    @Nullable
    public final LargeJpegImageQuirk largeJpegQuirk;

    /* Starting byte offset to look for the End of Image marker */
    private static final int START_SEARCH_OFFSET = 2;

    /* Second byte of the Start Of Scan marker. */
    private static final int SOS_OFFSET = 0xDA;

    /* Two-byte EOI marker. */
    private static final int EOI_0 = 0xFF;
    private static final int EOI_1 = 0xD9;

    public LargeJpegTrimmer() {
        largeJpegQuirk = DeviceQuirks.get(LargeJpegImageQuirk.class);
    }

    /**
     * Returns the byte offset in the given byte array after the EOI marker or -1.
     */
    @Keep2
    public static int findEndOfImageOffset(byte[] jpegBytes) {
        // Starting at 2 skips the two-byte start-of-image marker at the head of a JPEG.
        int i = START_SEARCH_OFFSET;
        // Each step reads a marker byte pair plus a two-byte length, so four bytes must remain.
        while (i + 4 <= jpegBytes.length) {
            // The SOS marker has no length. Search after this marker instead of parsing lengths.
            if (jpegBytes[i] == (byte) 0xFF) {
                // Big-endian segment length that counts its own two bytes. A marker at 2 with
                // length bytes 0x00 0x10 gives 16, so the next marker is at 2 + 16 + 2 = 20.
                int val = (0xFF & (jpegBytes[i + 2])) << 8 | (0xFF & (jpegBytes[i + 3]));
                if (jpegBytes[i] == (byte) 0xFF
                        && jpegBytes[i + 1] == (byte) SOS_OFFSET) {
                    i += 2;
                    // After SOS the bytes are scanned one by one. With no EOI, i ends past the
                    // outer bound and the method returns -1.
                    while (i + 2 <= jpegBytes.length) {
                        if (jpegBytes[i] == (byte) EOI_0
                                && jpegBytes[i + 1] == (byte) EOI_1) {
                            // Offset just after both EOI bytes, which is the number of bytes to
                            // keep.
                            return i + 2;
                        }
                        i++;
                    }
                }
                i += val;
                i += 2;
            } else {
                // Do not continue if the marker is not a valid marker prefix.
                return -1;
            }

        }
        return -1;
    }

    /**
     * Returns the size, or position after the end of image marker for large JPEGs.
     */
    public int getTrimmedLength(byte[] jpegBytes) {
        // Only JPEGs the quirk flags are trimmed; all others keep their full length.
        if (largeJpegQuirk != null && largeJpegQuirk.shouldCheckInvalidJpegData(jpegBytes)) {
            int output = findEndOfImageOffset(jpegBytes);
            // With no EOI found, the full length is kept so no bytes are dropped.
            return output == -1 ? jpegBytes.length : output;
        }

        return jpegBytes.length;
    }
}
