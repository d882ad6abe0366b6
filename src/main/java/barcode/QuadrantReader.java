package barcode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

import barcode.core.BinaryBitmap;
import barcode.core.Reader;
import barcode.core.Result2;
import barcode.core.ResultPoint;

/**
 * This class attempts to decode a barcode from an image, not by scanning the whole image,
 * but by scanning subsets of the image.
 */
public final class QuadrantReader implements Reader {

    public final Reader reader;

    public QuadrantReader(Reader decoderReader) {
        reader = decoderReader;
    }

    /**
     * Moves points from a cropped sub-image back into full-image coordinates by adding the crop's
     * origin. Entries are replaced in place. A null array or null entries are left as they are.
     */
    public static void shiftPoints(ResultPoint[] points, int dx, int dy) {
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                ResultPoint point = points[i];
                if (point != null) {
                    points[i] = new ResultPoint(point.c() + dx, point.d() + dy);
                }
            }
        }
    }

    /**
     * Locates and decodes a barcode in some format within an image.
     *
     * @param image image of barcode to decode
     * @return the decoded result
     * @throws NotFoundException     if no potential barcode is found
     * @throws ChecksumException     if a potential barcode is found but does not pass its checksum
     * @throws FormatException       if a potential barcode is found but format is invalid
     */
    @Override
    public Result2 decode(BinaryBitmap image)
            throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }


    @Override
    public Result2 decode(BinaryBitmap image, Map<DecodeHintType, ?> hints)
            throws NotFoundException, ChecksumException, FormatException {

        int width = image.e();
        int height = image.d();
        // Integer halves. For a width of 101, halfWidth is 50, so the right quadrants cover x 50
        // to 99 and column 100 is never scanned.
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // Only NotFoundException moves on to the next region. ChecksumException and
        // FormatException propagate at once, without trying the other quadrants.
        try {
            // The top-left crop starts at 0,0, so its points need no shift.
            return reader.decode(image.a(0, 0, halfWidth, halfHeight), hints);
        } catch (NotFoundException nfe) {
        }

        try {
            Result2 result = reader.decode(image.a(halfWidth, 0, halfWidth, halfHeight), hints);
            shiftPoints(result.f(), halfWidth, 0);
            return result;
        } catch (NotFoundException nfe) {
        }

        try {
            Result2 result = reader.decode(image.a(0, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.f(), 0, halfHeight);
            return result;
        } catch (NotFoundException nfe) {
        }

        try {
            Result2 result = reader.decode(image.a(halfWidth, halfHeight, halfWidth, halfHeight), hints);
            shiftPoints(result.f(), halfWidth, halfHeight);
            return result;
        } catch (NotFoundException nfe) {
            // Try again in the middle, and if that fails, return the error from here
            int quarterWidth = halfWidth / 2;
            int quarterHeight = halfHeight / 2;
            // The center crop has quadrant size and starts at the quarter offsets. For 400x300 it
            // starts at (100,75) and is 200x150. A failure here is what the caller sees.
            BinaryBitmap center = image.a(quarterWidth, quarterHeight, halfWidth, halfHeight);
            Result2 result = reader.decode(center, hints);
            shiftPoints(result.f(), quarterWidth, quarterHeight);
            return result;
        }
    }

    @Override
    public void reset() {
        reader.reset();
    }

}
