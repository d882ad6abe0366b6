/*
 * Decodes QR codes from CameraX analysis frames with ZXing and reports the text of the first
 * success through onResult. Construction hands the reader hints for QR only, harder tries, and a
 * shared point callback object. Each frame fills that object's crop and rotation fields, then
 * attempts a decode from the luminance plane. After one success every later frame is closed at
 * once.
 */
package qrcode2

import android.graphics.ImageFormat
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ResultPoint
import com.google.zxing.ResultPointCallback
import com.google.zxing.common.HybridBinarizer
import androidx.camera.core.ImageAnalysis
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.ReaderException
import java.nio.ByteBuffer
import logging.Logger

internal class QRCodeAnalyzer(
    private val reader: MultiFormatReader,
    private val onResult: (String) -> Unit,
    private val pointsCallback: ((Array<ResultPoint>, Int, Int, Int) -> Unit)? = null
) : ImageAnalysis.Analyzer {
    private val tag = "QRCodeAnalyzer"
    /**
     * Set only after onResult returns and never reset, so one instance reports at most one result.
     */
    private var decoded = false
    private val resultPointCallback = object : ResultPointCallback {
        var width: Int = 0
        var height: Int = 0
        var left: Int = 0
        var top: Int = 0
        var rotation: Int = 0

        override fun foundPossibleResultPoint(point: ResultPoint) {
            // Offset
            val newP = ResultPoint(point.x - left, point.y - top)
            // For example, a point at (120, 80) with crop left 20 and top 10 is reported as (100,
            // 70).
            pointsCallback?.invoke(arrayOf(newP), width, height, rotation)
        }
    }

    init {
        val hints = mapOf(
            DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
            DecodeHintType.TRY_HARDER to true,
            DecodeHintType.NEED_RESULT_POINT_CALLBACK to resultPointCallback
        )
        reader.setHints(hints)
    }

    override fun analyze(image: ImageProxy) {
        // Every path closes the frame, since CameraX delivers no new frames until it is closed.
        if (decoded) {
            image.close()
            return
        }

        if (image.getFormat() != ImageFormat.PRIVATE && image.getPlanes().isNotEmpty()) {
            val buffer: ByteBuffer = image.getPlanes()[0].getBuffer()

            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)

            val rect = image.getCropRect()
            resultPointCallback.width = rect.width()
            resultPointCallback.height = rect.height()
            resultPointCallback.left = rect.left
            resultPointCallback.top = rect.top
            resultPointCallback.rotation = image.getImageInfo().getRotationDegrees()

            // The source spans the whole image without cropping or flipping; the crop rect only
            // shifts reported points.
            val source = PlanarYUVLuminanceSource(
                bytes,
                image.getWidth(),
                image.getHeight(),
                0,
                0,
                image.getWidth(),
                image.getHeight(),
                false
            )

            val bitmap = BinaryBitmap((HybridBinarizer(source)))

            try {
                val result = reader.decode(bitmap)
                onResult(result.text)
                decoded = true
            } catch (e: ReaderException) {
                // No code found in this frame; decoded stays false, so the next frame is tried.
                Logger.debug(tag, "QR Code not detected ${e.message}")
            } finally {
                image.close()
            }
        } else {
            Logger.debug(tag, "Unsupported image format or empty planes")
            image.close()
        }
    }
}
