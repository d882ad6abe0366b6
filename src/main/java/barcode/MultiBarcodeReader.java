/*
 * Finds several barcodes in one image by decoding it with a wrapped reader, then decoding the
 * strips left of, above, right of and below each hit's point bounding box, recursively. All calls
 * add to one shared list. A result is skipped when an earlier one has an equal g() value. Each
 * stored result has its points shifted by its strip's offset so they refer to the top-level image.
 */
package barcode;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import barcode.core.BinaryBitmap;
import barcode.core.Reader;
import barcode.core.Result2;
import barcode.core.ResultPoint;

public final class MultiBarcodeReader implements MultipleBarcodeReader {

    /**
     * Passed to toArray so the list is copied into a new array of the right type and size.
     */
    public static final Result2[] EMPTY_RESULT_ARRAY = new Result2[0];

    /**
     * A strip beside the bounding box is searched only if it is more than this many pixels wide or
     * tall; e.g. with width 640 and maxX 530, 530 < 540 so the right strip is searched, while maxX
     * 545 skips it.
     */
    public static final int MIN_DIMENSION_TO_RECUR = 100;
    /**
     * Depths 0 through 4 are decoded and depth 5 returns at once, so at most five nested levels
     * are tried, each able to branch into four strips.
     */
    public static final int MAX_DEPTH = 4;

    /**
     * The one reader used for the whole image and for every strip.
     */
    public final Reader delegate;

    public MultiBarcodeReader(Reader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Result2[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        // Null hints are passed unchanged to the delegate.
        return decodeMultiple(image, null);
    }

    @Override
    public Result2[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException {
        List<Result2> results = new ArrayList<>();
        // Starts at depth 0 with zero offsets, since the first decode covers the whole image.
        doDecodeMultiple(image, hints, results, 0, 0, 0);
        // The recursion swallows reader failures, so an empty list is the only sign that nothing
        // decoded.
        if (results.isEmpty()) {
            throw NotFoundException.b();
        }
        return results.toArray(EMPTY_RESULT_ARRAY);
    }

    /**
     * Adds to results each new barcode found in image and its side strips; xOffset and yOffset
     * give image's origin within the top-level image.
     */
    public final void doDecodeMultiple(BinaryBitmap image,
                                  Map<DecodeHintType,?> hints,
                                  List<Result2> results,
                                  int xOffset,
                                  int yOffset,
                                  int currentDepth) {
        if (currentDepth > MAX_DEPTH) {
            return;
        }

        Result2 result;
        try {
            // A ReaderException ends only this branch; sibling strips and results already
            // collected are kept.
            result = delegate.decode(image, hints);
        } catch (ReaderException ignored) {
            return;
        }
        // A duplicate is not added, but its points still drive the strip search below.
        boolean alreadyFound = false;
        for (Result2 existingResult : results) {
            if (existingResult.g().equals(result.g())) {
                alreadyFound = true;
                break;
            }
        }
        if (!alreadyFound) {
            // Stored with shifted points so its coordinates refer to the top-level image.
            results.add(translateResult(result, xOffset, yOffset));
        }
        ResultPoint[] resultPoints = result.f();
        // Without points there is no bounding box, so no strips are searched.
        if (resultPoints == null || resultPoints.length == 0) {
            return;
        }
        int width = image.e();
        int height = image.d();
        // The box starts inverted (min at the far edge, max at 0) so the first non-null point sets
        // all four bounds; if every point is null it stays inverted.
        float minX = width;
        float minY = height;
        float maxX = 0.0f;
        float maxY = 0.0f;
        for (ResultPoint point : resultPoints) {
            if (point == null) {
                continue;
            }
            float x = point.c();
            float y = point.d();
            if (x < minX) {
                minX = x;
            }
            if (y < minY) {
                minY = y;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (y > maxY) {
                maxY = y;
            }
        }

        // Decode left of barcode
        if (minX > MIN_DIMENSION_TO_RECUR) {
            // Strip at the current origin, (int) minX wide and full height, so the offsets stay
            // the same; it overlaps the strip above, and repeats are caught by the g() check.
            doDecodeMultiple(image.a(0, 0,(int)minX, height), hints, results,
                    xOffset, yOffset, currentDepth + 1);
        }
        // Decode above barcode
        if (minY > MIN_DIMENSION_TO_RECUR) {
            doDecodeMultiple(image.a(0, 0,width, (int) minY), hints, results,
                    xOffset, yOffset, currentDepth + 1);
        }
        // Decode right of barcode
        if (maxX < width - MIN_DIMENSION_TO_RECUR) {
            // Columns from (int) maxX to the right edge; e.g. maxX 300.6 on width 640 gives a
            // strip starting at 300, 340 wide, and adds 300 to xOffset.
            doDecodeMultiple(image.a((int) maxX, 0,width - (int) maxX, height),
                    hints, results, xOffset + (int) maxX, yOffset,
                    currentDepth + 1);
        }
        // Decode below barcode
        if (maxY < height - MIN_DIMENSION_TO_RECUR) {
            // Like the right strip but vertical: rows from (int) maxY down, with (int) maxY added
            // to yOffset.
            doDecodeMultiple(image.a(0, (int) maxY,width, height - (int) maxY), hints,
                    results, xOffset, yOffset + (int) maxY, currentDepth + 1);
        }
    }

    /**
     * Returns a copy with each non-null point moved by (xOffset, yOffset), leaving the input and
     * its point array untouched; a null point array returns the same object unshifted.
     */
    public static Result2 translateResult(Result2 result, int xOffset, int yOffset) {
        ResultPoint[] oldResultPoints = result.f();
        if (oldResultPoints == null) {
            return result;
        }
        // Null entries stay null, keeping positions aligned with the original array.
        ResultPoint[] newResultPoints = new ResultPoint[oldResultPoints.length];
        for (int i = 0; i < oldResultPoints.length; i++) {
            ResultPoint oldPoint = oldResultPoints[i];
            if (oldPoint != null) {
                newResultPoints[i] = new ResultPoint(oldPoint.c() + xOffset, oldPoint.d() + yOffset);
            }
        }
        // Rebuilt from the original's other accessor values plus the shifted points; e() is then
        // passed to i() on the copy.
        Result2 newResult = new Result2(result.g(),
                result.d(),
                result.c(),
                newResultPoints,
                result.b(),
                result.h());
        newResult.i(result.e());
        return newResult;
    }

}
