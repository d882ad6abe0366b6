/*
 * Finds every QR symbol in an image, decodes each one on its own, and returns one result per
 * symbol with ZXing metadata attached. The a method builds each result from a decoded item, skips
 * items whose decoding throws ReaderException, and passes the list to mergeStructuredAppend. That
 * step takes out the results that carry a structured append sequence and orders them with
 * StructuredAppendComparator. It then joins their text, raw bytes and byte segments into one
 * result, placed after the other results. The b method behaves like a with null hints.
 */
package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;

import dk0.d_2;
import dk0.f_2;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import barcode.c_2;

import xj0.b_2;
import xj0.l_2;
import xj0.m_2;

import zk0.g_2;

/**
 * This implementation can detect and decode multiple QR Codes in an image.
 */
public final class QrCodeReader extends yk0.a_2 implements c_2 {

    /**
     * Shared zero-length arrays. They are returned when nothing decodes, passed to toArray so it
     * sizes its own array, and used as the points of a merged result.
     */
    public static final l_2[] EMPTY_RESULTS = new l_2[0];
    public static final m_2[] EMPTY_POINTS = new m_2[0];

    /**
     * We'll detect multiple QR Codes here, and decode them.
     */
    @Override
    public l_2[] b(b_2 image) throws NotFoundException {
        return a(image, null);
    }

    @Override
    public l_2[] a(b_2 image, Map<DecodeHintType,?> hints) throws NotFoundException {
        List<l_2> results = new ArrayList<>();

        // Iterates whatever n(hints) yields for a new ok0.a_2 built from image.b(). Each item
        // supplies the input for f().c and the points for its result.
        for (f_2 dResult : new ok0.a_2(image.b()).n(hints)) {
            // A ReaderException from one item is swallowed, so the other symbols in the same image
            // are still returned.
            try {
                d_2 decoderResult = f().c(dResult.a(), hints);
                m_2[] points = dResult.b();
                if (decoderResult.f() instanceof g_2) {
                    ((g_2)decoderResult.f()).a(points);
                }

                l_2 result = new l_2(decoderResult.k(),
                        decoderResult.g(),
                        points,
                        BarcodeFormat.QR_CODE);

                List<byte[]> byteSegments = decoderResult.a();
                // Optional metadata is added only when present. A missing byte-segment list or
                // error correction level leaves its key absent rather than mapped to null.
                if (byteSegments != null) {
                    result.j(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
                }
                String ecLevel = decoderResult.b();
                if (ecLevel != null) {
                    result.j(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
                }
                // Sequence and parity are recorded only when l() is true. The presence of the
                // sequence key is what later marks a result for merging.
                if (decoderResult.l()) {
                    result.j(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
                            decoderResult.i());
                    result.j(ResultMetadataType.STRUCTURED_APPEND_PARITY,
                            decoderResult.h());
                }

                // The symbology identifier is "]Q" followed by j(); for example, j() giving 1
                // yields "]Q1".
                result.j(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]Q" + decoderResult.j());
                results.add(result);
            } catch (ReaderException re) {
                // ignore and continue
            }
        }
        // With no decoded symbols, the shared empty array is returned and the merge step is never
        // called.
        if (results.isEmpty()) {
            return EMPTY_RESULTS;
        } else {
            results = mergeStructuredAppend(results);
            return results.toArray(EMPTY_RESULTS);
        }
    }

    /**
     * Returns the input list itself when no result has a structured append sequence. Otherwise it
     * returns a new list: the non-sequenced results in their original order, then one merged
     * result.
     */
    public static List<l_2> mergeStructuredAppend(List<l_2> results) {
        // split the results into structured append ones and the rest
        List<l_2> newResults = new ArrayList<>();
        List<l_2> saResults = new ArrayList<>();
        for (l_2 result : results) {
            if (result.e().containsKey(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE)) {
                saResults.add(result);
                continue;
            }
            newResults.add(result);
        }
        if (saResults.isEmpty()) {
            return results;
        }
        // sort and concatenate the SA list items ...
        Collections.sort(saResults, new StructuredAppendComparator());
        // Example: sequences 2, 0, 1 with texts "C", "A", "B" sort to 0, 1, 2 and concatenate to
        // "ABC". Raw bytes and byte segments are joined in the same order.
        StringBuilder concatedText = new StringBuilder();
        ByteArrayOutputStream concatedRawBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream concatedByteSegment = new ByteArrayOutputStream();
        for (l_2 saResult : saResults) {
            concatedText.append(saResult.g());
            byte[] rawBytes = saResult.d();
            concatedRawBytes.write(rawBytes, 0, rawBytes.length);
            @SuppressWarnings("unchecked") Iterable<byte[]> byteSegments =
                    (Iterable<byte[]>)saResult.e().get(ResultMetadataType.BYTE_SEGMENTS);
            if (byteSegments != null) {
                for (byte[] segment : byteSegments) {
                    concatedByteSegment.write(segment, 0, segment.length);
                }
            }
        }
        // and finally build a new result object
        l_2 newResult = new l_2(concatedText.toString(),
                concatedRawBytes.toByteArray(),
                EMPTY_POINTS,
                BarcodeFormat.QR_CODE);
        // The merged result gets BYTE_SEGMENTS only if some part contributed at least one byte.
        // The value is then a single-element list holding all segments joined.
        if (concatedByteSegment.size() > 0) {
            newResult.j(ResultMetadataType.BYTE_SEGMENTS,
                    Collections.singletonList(concatedByteSegment.toByteArray()));
        }

        // append the merged object to the returned list
        newResults.add(newResult);
        return newResults;
    }

    /**
     * Orders results by their STRUCTURED_APPEND_SEQUENCE value, ascending. It expects every
     * compared result to have that key, and mergeStructuredAppend sorts only such results.
     */
    public static final class StructuredAppendComparator implements Comparator<l_2>, Serializable {

        @Override
        public int compare(l_2 a, l_2 b) {
            int aNumber = (Integer)a.e().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
            int bNumber = (Integer)b.e().get(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE);
            // Integer.compare gives the sign without the overflow a subtraction could produce.
            return Integer.compare(aNumber, bNumber);
        }
    }

}
