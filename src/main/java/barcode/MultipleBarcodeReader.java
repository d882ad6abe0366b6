/*
 * Declares multi-result decoding of a BinaryBitmap, with and without a hints map; both methods
 * declare NotFoundException.
 */
package barcode;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.util.Map;

import barcode.core.BinaryBitmap;
import barcode.core.Result2;

public interface MultipleBarcodeReader {

    Result2[] decodeMultiple(BinaryBitmap image) throws NotFoundException;

    Result2[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException;

}
