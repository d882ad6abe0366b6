/*
 * Runs a camera QR scan and returns the decoded text to the caller. onCreate reads the raw-data
 * flag, builds the view binding and BeepManager, then starts scanning. startScanning binds a
 * LifecycleCameraController to the activity and runs a QRCodeAnalyzer on a background executor.
 * The analyzer's callbacks hop to the UI thread: point batches go to the overlay, and the first
 * result stops analysis, unbinds the camera, beeps and finishes with the text. If camera setup
 * fails, an error is logged and showErrorDialog builds its title and message through reflection,
 * or logs and finishes if that fails. onDestroy shuts the executor down.
 */
package com.lanrilor.qrcode.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import app.util2.Logger2 as Logger
import app.loader.IntCodec2
import app.loader.MersenneRandom
import app.loader.RandomSource
import app.loader.RuntimeSeeds
import app.loader.SdkProbe
import app.loader.SecureRandomSource2
import app.loader.SeedMixer
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.loader.StringDecoder3
import androidx.camera.view.LifecycleCameraController
import qrcode2.BeepManager
import qrcode2.QRCodeAnalyzer
import com.lanrilor.core.R
import v.UiThreadEntry
import com.google.zxing.MultiFormatReader
import app.ui.binding4.QrScannerBinding
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutorService

class QRCodeScannerActivity : AppCompatActivity() {
    private lateinit var viewBinding: QrScannerBinding
    private lateinit var cameraController: LifecycleCameraController
    private lateinit var beepManager: BeepManager

    // Executor obtained through a reflectively resolved static factory method
    private val analyzerExecutor: ExecutorService = run {
        // Class name comes from StringDecoder2 with a key from RuntimeSeeds.seed(); this
        // initializer runs when the activity instance is created, so a name that does not resolve
        // throws before onCreate.
        val ownerClass = Class.forName(
            StringDecoder2.decode("", (RuntimeSeeds.seed() xor 0xffffecc2.toInt()).toShort())
        )
        val shift = (RandomSource.seed() xor 0xa14).toShort()
        val offset = (RandomSource.seed() xor 0x3cb2).toShort()
        // Holds at most 23 characters; a longer decoded name would overflow the array.
        val codePoints = IntArray(23)
        val cursor = StringCursor2("")
        var count = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val codec = IntCodec2.of(code)
            // Each code point is shifted by its position: decoded value minus (shift + index) plus
            // offset, re-encoded by the matching codec.
            codePoints[count] = codec.encode(codec.decode(code) - (shift + count) + offset)
            count++
        }
        // Only the first count entries form the name; a method with no parameters is looked up on
        // ownerClass.
        val factory = ownerClass.getDeclaredMethod(String(codePoints, 0, count))
        val executor = try {
            factory.isAccessible = true
            // A null receiver means a static method is invoked; the cause is rethrown so callers
            // see the method's own exception rather than the reflection wrapper.
            factory.invoke(null)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // Throws ClassCastException if the factory returns anything other than an ExecutorService.
        executor as ExecutorService
    }
    /**
     * When true the scanned text is returned unchanged; otherwise sanitizeResult strips line
     * breaks.
     */
    private var rawDataNeeded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rawDataNeeded = intent.getBooleanExtra(EXTRA_RAW_DATA_NEEDED, false)
        viewBinding = QrScannerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        beepManager = BeepManager(this@QRCodeScannerActivity)
        // Runs last because the result callback uses beepManager and the views from viewBinding.
        startScanning()

    }

    private fun startScanning() {
        Logger.debug(LOG_TAG, "Starting Scanning for QR Code")
        val viewFinder = viewBinding.viewFinder
        cameraController = LifecycleCameraController(baseContext)
        val errorMessage = try {
            // Binding happens inside the try so lifecycle, permission and argument failures all
            // reach the error path below.
            cameraController.bindToLifecycle(this@QRCodeScannerActivity)
            val overlay = viewBinding.overlayView
            cameraController.setImageAnalysisAnalyzer(
                analyzerExecutor,
                QRCodeAnalyzer(
                    MultiFormatReader(),
                    { resultCode ->
                        runOnUiThread {
                            // Analysis is stopped and the camera released before the result is
                            // delivered, so no later frame keeps the camera working while the
                            // activity finishes.
                            cameraController.clearImageAnalysisAnalyzer()
                            cameraController.unbind()
                            setScanResult(resultCode)
                        }
                    },
                    { points, imageWidth, imageHeight, rotation ->
                        runOnUiThread {
                            // The safe call skips the update when the binding has no overlay view.
                            overlay?.updatePoints(points, imageWidth, imageHeight, rotation)
                        }
                    }
                )
            )
            cameraController.cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            viewFinder.controller = cameraController
            // Success returns here, so only the catch branches yield a message for the lines
            // below.
            return
        } catch (error: SecurityException) {
            "Camera permission/security error: ${error.message}"
        } catch (error: IllegalStateException) {
            "Camera lifecycle error: ${error.message}"
        } catch (error: IllegalArgumentException) {
            "Camera configuration error: ${error.message}"
        }
        Logger.info(LOG_TAG, errorMessage)
        showErrorDialog()
    }

    @UiThreadEntry
    private fun setScanResult(resultCode: String) {
        Logger.debug(LOG_TAG, "Setting Result for scanned QR Code")
        // Beeps before finishing, while the activity is still alive.
        beepManager.playBeep()
        val sanitizedResultCode = sanitizeResult(resultCode)
        val result = Intent()
            .also { intent ->
                intent.putExtra(EXTRA_SCAN_RESULT, sanitizedResultCode)
            }
        setResult(RESULT_OK, result)
        finish()
    }

    private fun sanitizeResult(resultCode: String): String {
        return when {
            // Non-raw example: "abc\r\ndef" becomes "abcdef".
            rawDataNeeded -> resultCode
            else -> resultCode.replace("\r", "").replace("\n", "")
        }
    }

    private fun showErrorDialog() {
        // Each failing step hands its exception out of run via return@run; the fully successful
        // path returns from showErrorDialog at the end of the block, so the code after run only
        // handles failures.
        val error: Exception = run {
            val builder = try {
                // Not cancelable, so the dialog closes only through OK, which finishes the
                // activity.
                AlertDialog.Builder(this).setCancelable(false)
            } catch (e: Exception) {
                return@run e
            }
            val titleId = R.string.qr_camera_error_title
            // Owner class name for the title lookup, from StringDecoder3 with a key from
            // SecureRandomSource2.seed().
            val titleOwnerName = StringDecoder3.decode("", (SecureRandomSource2.seed() xor 0xffffd005.toInt()).toShort())
            val titleOwner = try {
                Class.forName(titleOwnerName)
            } catch (e: Exception) {
                return@run e
            }
            // Resolves the name of the method that turns the title id into text
            val titleKey = (RandomSource.seed() xor 0x58e2).toShort()
            // Room for 9 characters; the name's characters add titleKey plus their index to the
            // decoded value.
            val titleCodePoints = IntArray(9)
            val titleCursor = StringCursor2("")
            var titleLength = 0
            while (titleCursor.hasNext()) {
                val code = titleCursor.next()
                val codec = IntCodec2.of(code)
                titleCodePoints[titleLength] = codec.encode(titleKey + titleLength + codec.decode(code))
                titleLength++
            }
            val titleMethodName = String(titleCodePoints, 0, titleLength)
            val titledBuilder = try {
                // getMethod finds only public methods, inherited ones included, taking one int;
                // the method is invoked on this activity, so the owner must be a type the activity
                // is.
                val method = titleOwner.getMethod(titleMethodName, Int::class.javaPrimitiveType)
                val title = try {
                    method.isAccessible = true
                    method.invoke(this, titleId)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                // A non-String result throws ClassCastException, caught below like the other
                // failures.
                builder.setTitle(title as String?)
            } catch (e: Exception) {
                return@run e
            }
            val messageId = R.string.qr_camera_error_message
            val ownerShift = (RandomSource.seed() xor 0x4f4b).toShort()
            val ownerOffset = (RandomSource.seed() xor 0x4497).toShort()
            // Room for 23 characters; each is shifted by ownerShift plus its index, minus
            // ownerOffset.
            val ownerCodePoints = IntArray(23)
            val ownerCursor = StringCursor2("")
            var ownerLength = 0
            while (ownerCursor.hasNext()) {
                val code = ownerCursor.next()
                val codec = IntCodec2.of(code)
                ownerCodePoints[ownerLength] = codec.encode(ownerShift + ownerLength + codec.decode(code) - ownerOffset)
                ownerLength++
            }
            val messageOwnerName = String(ownerCodePoints, 0, ownerLength)
            val messageOwner = try {
                Class.forName(messageOwnerName)
            } catch (e: Exception) {
                return@run e
            }
            // Resolves the name of the method that turns the message id into text
            val tableKey = (MersenneRandom.seed() xor 0xffffa2a2.toInt()).toShort()
            val methodCodePoints = IntArray(9)
            val methodCursor = StringCursor2("")
            var methodLength = 0
            while (methodCursor.hasNext()) {
                val code = methodCursor.next()
                val codec = IntCodec2.of(code)
                val value = codec.decode(code)
                // SeedMixer.keys is cycled by index modulo its size; each character subtracts that
                // entry xor (tableKey + index).
                val table = SeedMixer.keys
                methodCodePoints[methodLength] =
                    codec.encode(value - (table[methodLength % table.size].toInt() xor (tableKey + methodLength)))
                methodLength++
            }
            val messageMethodName = String(methodCodePoints, 0, methodLength)
            try {
                val method = messageOwner.getMethod(messageMethodName, Int::class.javaPrimitiveType)
                val message = try {
                    method.isAccessible = true
                    method.invoke(this, messageId)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                // OK finishes the activity, so the user always leaves the scanner from here.
                titledBuilder
                    .setMessage(message as String?)
                    .setPositiveButton(R.string.ok) { _, _ -> finish() }
                    .show()
                // Returning skips the failure logging after run.
                return
            } catch (e: Exception) {
                e
            }
        }
        // The message may be null, in which case concatenation adds the text "null".
        val errorText = error.message
        val prefixShift = (SecureRandomSource2.seed() xor 0xffffd045.toInt()).toShort()
        val prefixOffset = (SecureRandomSource2.seed() xor 0xffffaf7f.toInt()).toShort()
        // Room for 29 characters; each is decoded value minus (prefixShift + index) minus
        // prefixOffset.
        val prefixCodePoints = IntArray(29)
        val prefixCursor = StringCursor2("")
        var prefixLength = 0
        while (prefixCursor.hasNext()) {
            val code = prefixCursor.next()
            val codec = IntCodec2.of(code)
            prefixCodePoints[prefixLength] = codec.encode(codec.decode(code) - (prefixShift + prefixLength) - prefixOffset)
            prefixLength++
        }
        val logText = String(prefixCodePoints, 0, prefixLength) + errorText
        // The log tag is decoded as well, via SeedMixer with a key from SdkProbe.seed().
        Logger.info(SeedMixer.decode("", (SdkProbe.seed() xor 0xffff9d96.toInt()).toShort()), logText)
        // No setResult was called on this path, so the caller receives RESULT_CANCELED.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(LOG_TAG, "Shutting down Analyzer Executor")
        // Guards against shutting the executor down twice.
        if (!analyzerExecutor.isShutdown) {
            analyzerExecutor.shutdown()
        }
    }

    companion object {
        /**
         * Result extra holding the scanned text, as processed by sanitizeResult.
         */
        const val EXTRA_SCAN_RESULT = "SCAN_RESULT"
        /**
         * Boolean request extra read in onCreate; absent means false, so line breaks are stripped.
         */
        const val EXTRA_RAW_DATA_NEEDED = "raw_data_needed"
        private const val LOG_TAG = "QRCodeScannerActivity"
    }
}
