/*
 * Runs a camera scan screen. onCreate keeps the screen on, sets the layout and applies
 * edge-to-edge to the window. onStart builds the CameraManager and either opens the camera at once
 * or waits for surfaceCreated, and initCamera creates the CaptureActivityHandler that feeds
 * decodes into handleDecode. The text goes back to the caller under SCAN_RESULT with RESULT_OK, a
 * back press cancels, and a camera failure shows a dialog whose button finishes the activity.
 * hasSurface is the state shared by the surface callbacks and the start and stop steps.
 */
package com.lanrilor.qrcode.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.lanrilor.qrcode.CaptureActivityHandler;
import com.lanrilor.qrcode.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import app.util2.Logger2;

import resources.R;

import scanner.CameraManager;
import scanner.InactivityTimer;

import textcodec.CharCodec;
import textcodec.CodePointCursor;
import textcodec.KeySource;
import textcodec.KeyedDecoder;
import textcodec.MaskSource;
import textcodec.NonceSource;
import app.loader.RuntimeSeeds;
import textcodec.SaltSource;
import textcodec.SeedSource;
import textcodec.ShiftDecoder;
import textcodec.ShiftSource;
import textcodec.SimpleDecoder;
import textcodec.StringDecoder;
import textcodec.SymbolDecoder;
import textcodec.TextDecoder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import androidx.core.content.ContextCompat;

import display.EdgeToEdgeUtils;

/**
 * This activity opens the camera to scan a code, draws a viewfinder to help
 * the user place the code correctly and returns the decoded text as its result.
 */
public final class QRCodeCaptureActivity extends FragmentActivity implements
        SurfaceHolder.Callback {

    public static final String TAG = "QRCodeCaptureActivity";
    /**
     * Extra key under which handleDecodeResult returns the scanned text.
     */
    public static final String SCAN_RESULT_EXTRA = "SCAN_RESULT";
    public static final String RAW_DATA_NEEDED_EXTRA = "raw_data_needed";

    public static String getTag(){
        return TAG;
    }

    public CameraManager cameraManager;
    public CaptureActivityHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onStart reads it to choose between opening
     * the camera now or waiting, and onStop reads it to decide whether to remove the surface
     * callback.
     */
    public boolean hasSurface;
    public InactivityTimer inactivityTimer;
    public ViewfinderView viewfinderView;
    public TextView statusView;
    /**
     * When false, line breaks are removed from the scanned text before it is returned; onCreate
     * sets it from the launching intent.
     */
    public boolean rawDataNeeded = false;

    public Context context;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Gets the Window by invoking a no-argument method, found by reflection, on this activity,
     * adds FLAG_KEEP_SCREEN_ON and then sets the layout; the findViewById calls in onStart depend
     * on that layout.
     */
    public final void keepScreenOn() throws Throwable {
        // Look up the window accessor through reflection
        Method windowMethod = Class.forName(SymbolDecoder.decode("", (short) (ShiftSource.get() ^ 0xffffd203),
                (short) (ShiftSource.get() ^ 0xffff81e4))).getMethod(StringDecoder.decodeSingleKey("", (short) (RuntimeSeeds.get() ^ 0x55cb)), null);
        Object windowObject;
        try {
            windowMethod.setAccessible(true);
            windowObject = windowMethod.invoke(this, null);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the exception the target method itself
            // threw.
            throw e.getCause();
        }
        ((Window) windowObject).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.qrcode_capture);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(final Bundle icicle) {
        try {
            super.onCreate(icicle);
            keepScreenOn();
            // Decode the class name of the window accessor
            short classKey = (short) (RuntimeSeeds.get() ^ 0x3c3a);
            short classOffset = (short) (RuntimeSeeds.get() ^ 0x12ac);
            // Holds at most 20 code points of the class name, rebuilt one code point at a time.
            int[] classChars = new int[20];
            CodePointCursor classCursor = new CodePointCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // The shift grows with position: at index 3 the value drops by classKey + 3 and
                // then rises by classOffset.
                classChars[classLength] = codec.fromValue(codec.toValue(codePoint) - (classKey + classLength) + classOffset);
                classLength++;
            }
            Method windowMethod = Class.forName(new String(classChars, 0, classLength))
                    .getMethod(ShiftDecoder.decode("", (short) (RuntimeSeeds.get() ^ 0x6c60)),
                    null);
            Object windowObject;
            try {
                windowMethod.setAccessible(true);
                windowObject = windowMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Window window = (Window) windowObject;
            // The Window from this second reflective lookup is the one passed to EdgeToEdgeUtils.
            EdgeToEdgeUtils.apply(window);
            // Starts false so the first onStart registers the surface callback instead of opening
            // the camera.
            hasSurface = false;
            inactivityTimer = new InactivityTimer(this);
            Intent i = getIntent();
            // Defaults to false, so line breaks are stripped unless the caller asks for raw data.
            rawDataNeeded = i.getBooleanExtra(KeyedDecoder.decode("", (short) (NonceSource.get() ^ 0xffffa8ba)),
                    false);
            // Back navigation ends the scan with RESULT_CANCELED and no result intent.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    String tag = QRCodeCaptureActivity.getTag();
                    Logger2.debug(tag, "Back pressed callback received");
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        } catch (Throwable t) {
            // Any Throwable, checked or not, leaves onCreate as it is, without wrapping.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Decode the class name of the context accessor
            short classKey = (short) (RuntimeSeeds.get() ^ 0x1bb4);
            short classOffset = (short) (RuntimeSeeds.get() ^ 0x4a1b);
            int[] classChars = new int[23];
            CodePointCursor classCursor = new CodePointCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // The terms are the reverse of the onCreate loop: at index 3 the value rises by
                // classKey + 3 and drops by classOffset.
                classChars[classLength] = codec.fromValue(classKey + classLength + codec.toValue(codePoint) - classOffset);
                classLength++;
            }
            Method contextMethod = Class.forName(new String(classChars, 0, classLength))
                    .getMethod(SimpleDecoder.decode("", (short) (RuntimeSeeds.get() ^ 0x3899)),
                    null);
            Object contextObject;
            try {
                contextMethod.setAccessible(true);
                contextObject = contextMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context cameraContext = (Context) contextObject;
            // A new CameraManager is built on each start from the Context returned by the
            // reflective call; onStop closes it.
            cameraManager = new CameraManager(cameraContext);

            viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
            // The viewfinder is given the same manager instance that the capture path uses.
            viewfinderView.setCameraManager(cameraManager);

            statusView = (TextView) findViewById(R.id.status_view);
            statusView.requestApplyInsets();
            // Any handler from an earlier start was quit in onStop; initCamera creates a new one
            // once the camera opens.
            captureHandler = null;
            showStatusText();
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // If the surface is still there from an earlier start, the camera opens here; if not,
            // this activity becomes the callback and surfaceCreated opens it.
            if (hasSurface) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
            inactivityTimer.start();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // cameraManager is built in onStart, which runs before onResume, so it is set here.
        cameraManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraManager.pause();
    }

    @Override
    public void onStop() {
        // The handler is quit and dropped before the camera closes, and the next onStart builds
        // both again.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        cameraManager.close();
        // While a surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so it is not passed on.
        if (keyCode == KeyEvent.KEYCODE_FOCUS || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Handle these events so they don't launch the Camera app
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // custom method executed upon decoding completion
    public void handleDecode(Result rawResult, Bitmap barcode) {
        final Bitmap l_barcode;
        // Without a bitmap nothing is drawn and the inactivity timer is not reset, but the text
        // still reaches handleDecodeResult.
        if (barcode == null) {
            l_barcode = null;
        } else {
            inactivityTimer.onActivity();

            drawResultPoints(barcode, rawResult);
            l_barcode = barcode;
        }
        handleDecodeResult(rawResult, l_barcode);
    }

    /**
     * Draws on the decoded bitmap in place: a border first, then the result points.
     */
    public final void drawResultPoints(Bitmap barcode, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(this, R.color.result_border));
            paint.setStrokeWidth(3.0f);
            paint.setStyle(Paint.Style.STROKE);

            // The border sits 2 pixels inside each edge, so a 200 by 150 bitmap gets the rectangle
            // (2, 2, 198, 148).
            Rect border = new Rect(2, 2, barcode.getWidth() - 2,
                    barcode.getHeight() - 2);
            canvas.drawRect(border, paint);

            paint.setColor(ContextCompat.getColor(this, R.color.result_points));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawResultLine(canvas, paint, points[0], points[1]);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult
                    .getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // Special case for UPC-A and EAN-13: draw two lines
                drawResultLine(canvas, paint, points[0], points[1]);
                drawResultLine(canvas, paint, points[2], points[3]);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(point.getX(), point.getY(), paint);
                }
            }
        }
    }

    public static void drawResultLine(Canvas canvas, Paint paint,
                                       ResultPoint a, ResultPoint b) {
        canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
    }

    // Return the decoded text to the caller and close the activity.
    public final void handleDecodeResult(Result rawResult,
                               Bitmap barcode) {

        // Hides the status text and viewfinder before the activity finishes.
        statusView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.GONE);


        String result = rawResult.getText();
        // Without the raw flag both CR and LF are removed, so "ab\r\ncd" is returned as "abcd".
        if(!rawDataNeeded) {
            result = rawResult.getText().replace("\r","").replace("\n","");
        }
        Logger2.debug("QR String", result);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(SCAN_RESULT_EXTRA, result);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Opens the camera on the given surface and creates the capture handler only after the open
     * succeeds; an existing handler is kept.
     */
    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.open(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureActivityHandler(this,
                        cameraManager);
            }
        } catch (IOException e) {
            String tag = getTag();
            Logger2.warn(tag, e);
            showErrorDialog();
        } catch (RuntimeException e) {
            Logger2.warn("Unexpected error initializing camera", e);
            showErrorDialog();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, with title and message strings from int-argument
     * methods found by reflection and invoked on this activity with resource ids; the only way out
     * is the positive button, which finishes the activity.
     */
    private void showErrorDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setCancelable(false);
            int titleId = R.string.error_dialog_title;
            // Decode the class name of the string accessor used for the title
            short titleClassKey = (short) (SeedSource.get() ^ 0x4761);
            int[] titleClassChars = new int[23];
            CodePointCursor titleClassCursor = new CodePointCursor("");
            int titleClassLength = 0;
            while (titleClassCursor.hasNext()) {
                int codePoint = titleClassCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Each value drops by the key XORed with its position, so index 0 uses the key
                // itself.
                titleClassChars[titleClassLength] = codec.fromValue(codec.toValue(codePoint) - (titleClassKey ^ titleClassLength));
                titleClassLength++;
            }
            Class<?> titleClass = Class.forName(new String(titleClassChars, 0, titleClassLength));
            Class[] messageParamTypes = new Class[1];
            Class[] titleParamTypes = new Class[1];
            // Both lookups take one int parameter, the string resource id.
            messageParamTypes[0] = titleParamTypes[0] = int.class;
            Object[] titleArgs = {titleId};
            Method titleMethod = titleClass.getMethod(StringDecoder.decode("", (short) (SaltSource.get() ^ 0xffff8a14),
                    (short) (SaltSource.get() ^ 0xffff9763)), titleParamTypes);
            Object title;
            try {
                titleMethod.setAccessible(true);
                title = titleMethod.invoke(this, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            dialogBuilder.setTitle((String) title);
            int messageId = R.string.status_message;
            Class<?> messageClass = Class.forName(TextDecoder.decode("",
                    (short) (MaskSource.get() ^ 0xffffc271)));
            Object[] messageArgs = {messageId};
            // Decode the method name of the string accessor used for the message
            short messageMethodKey = (short) (KeySource.get() ^ 0xffffb18b);
            short messageMethodStep = (short) (KeySource.get() ^ 0xffffe2a4);
            // Holds at most nine code points of the method name.
            int[] messageMethodChars = new int[9];
            CodePointCursor messageMethodCursor = new CodePointCursor("");
            int messageMethodLength = 0;
            while (messageMethodCursor.hasNext()) {
                int codePoint = messageMethodCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Multiplication binds tighter than XOR, so index i subtracts (i * step) ^ key,
                // and index 0 subtracts the key alone.
                messageMethodChars[messageMethodLength] = codec.fromValue(codec.toValue(codePoint) - (messageMethodLength * messageMethodStep ^ messageMethodKey));
                messageMethodLength++;
            }
            Method messageMethod = messageClass.getMethod(new String(messageMethodChars, 0, messageMethodLength), messageParamTypes);
            Object message;
            try {
                messageMethod.setAccessible(true);
                message = messageMethod.invoke(this, messageArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            dialogBuilder.setMessage((String) message);
            dialogBuilder.setPositiveButton(R.string.dialog_positive_button,
                    (dialogInterface, i) -> onErrorDialogClick(dialogInterface,i));
            dialogBuilder.show();
        } catch (Throwable t) {
            // Reflection failures here escape unchecked instead of producing a dialog.
            throw sneakyThrow(t);
        }
    }

    public final void onErrorDialogClick(DialogInterface dialogInterface, int i)
    {
        finish();
    }

    /**
     * Shows the status text and viewfinder again; handleDecodeResult is what hides them.
     */
    public final void showStatusText() {
        statusView.setText(R.string.status_message);
        statusView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; the camera is still opened with it.
        if (holder == null) {
            Logger2.error("*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag keeps one surface from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onStart then waits for surfaceCreated instead of opening the camera directly.
        hasSurface = false;
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast do nothing, so any throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(t), although the
        // method never returns.
        throw (T) thrown;
    }

}
