/*
 * Watches the accelerometer for shakes and, on the second strong shake inside a time window,
 * captures the current screen and opens the feedback screen with the saved image. The constructor
 * reflectively fetches a SensorManager from the context and picks the default accelerometer.
 * startListening or startListeningWithEmail registers the listener, and setActivity must supply
 * the activity to capture. onSensorChanged counts shakes and calls captureAndSendFeedback. That
 * method clears old screenshots, shows a toast and snapshots the activity's decor view to PNG. It
 * writes the PNG to external storage and starts FeedbackActivity with the file path. The
 * feedbackActive flag blocks new captures until setFeedbackActive(false) is called.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lanrilor.ui.activity.FeedbackActivity;
import com.lanrilor.util.FileUtils;

import app.util2.CursorUtil;
import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectiveLoader;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;

import app.network.ResourceIds;

public class ShakeFeedbackDetector implements SensorEventListener {
    /**
     * Set true when a capture starts; onSensorChanged skips further captures while it stays true.
     */
    public boolean feedbackActive = false;

    /**
     * onSensorChanged fires only when the count goes above this, so two counted shakes are needed.
     */
    public static final int SHAKE_COUNT_THRESHOLD = 1;
    /**
     * A shake arriving more than this many milliseconds after the last counted one starts the
     * count again from zero.
     */
    public static final int RESET_WINDOW_MS = 4000;
    /**
     * Shakes closer than this to the last counted one are dropped without updating the timestamp.
     */
    public static final int MIN_SHAKE_INTERVAL_MS = 500;
    /**
     * Threshold in units of standard gravity; a device at rest reads about 1.0.
     */
    public static final float SHAKE_G_THRESHOLD = 2.7f;

    public static final String EMPTY_PATH = "";
    public static final String EMPTY_TEXT = "";

    /**
     * Held weakly so the detector, kept in a static field, does not keep a finished activity
     * alive; captures stop once it is cleared.
     */
    public WeakReference<Activity> activityRef;

    public Context context;
    public String email;
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    public static ShakeFeedbackDetector instance;

    public int shakeCount;
    /**
     * Starts at 0, so the first strong shake always lands outside the reset window and resets
     * shakeCount.
     */
    public long lastShakeTime;

    public SensorManager sensorManager;
    public Sensor sensor;
    public boolean listening = false;

    /**
     * Any failure here, such as a missing class or method, is rethrown unchecked through
     * sneakyThrow, so callers see it without a throws clause.
     */
    public ShakeFeedbackDetector(Context ctx) {
        try {
            this.context = ctx;
            short s_label = (short) (SeedMixer.getValue() ^ 0xffffba7d);
            short s_entry = (short) (SeedMixer.getValue() ^ 0xffff827b);
            int[] intArray = new int[6];
            StringCursor2 lCursor = new StringCursor2("");
            int i = 0;
            while (lCursor.hasNext()) {
                int lChar = lCursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(lChar);
                // Each decoded character adds both keys and its index to the encoded value, so the
                // same input character decodes differently at each position.
                intArray[i] = codec.decode(s_label + i + codec.encode(lChar) + s_entry);
                i++;
            }
            String argValue = new String(intArray, 0, i);
            short s_class = (short) (MersenneRandom.getValue() ^ 0xfffffeb3);
            int[] intArray2 = new int[23];
            StringCursor2 lCursor2 = new StringCursor2("");
            int j = 0;
            while (lCursor2.hasNext()) {
                int lChar2 = lCursor2.nextChar();
                IntCodec2 codec2 = IntCodec2.forSelector(lChar2);
                // Here the key is XORed with the index rather than added.
                intArray2[j] = codec2.decode((s_class ^ j) + codec2.encode(lChar2));
                j++;
            }
            String className = new String(intArray2, 0, j);
            Class<?> cls = Class.forName(className);
            Class<?> param = Class.forName(Launcher.decode("", (short) (SeedMixer.getValue() ^ 0xffffd8cd)));
            String methodName = SdkProbe.decodeWithKey("", (short) (Random2.getValue() ^ 0xffffe504),
                    (short) (Random2.getValue() ^ 0xffffa148));
            Class<?>[] paramTypes = new Class<?>[] { param };
            Object[] objArray = new Object[] { argValue };
            // The reflective call yields the SensorManager
            Method method = cls.getMethod(methodName, paramTypes);
            try {
                method.setAccessible(true);
                Object retValue = method.invoke(ctx, objArray);
                this.sensorManager = (SensorManager) retValue;
            } catch (InvocationTargetException ite) {
                // Unwraps the exception thrown by the invoked method so the caller sees it instead
                // of the reflection wrapper.
                throw ite.getCause();
            }
            // Type 1 is Sensor.TYPE_ACCELEROMETER; startListening registers for this sensor.
            this.sensor = sensorManager.getDefaultSensor(1);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The context given on the first call is the one kept; later calls return the same instance
     * and ignore their argument.
     */
    public static ShakeFeedbackDetector getInstance(Context ctx) {
        if (instance == null) {
            instance = new ShakeFeedbackDetector(ctx);
        }
        return instance;
    }


    public final void clearScreenshots() {
        // Old files are removed only when the storage state equals EMPTY_TEXT and the directory
        // exists.
        if (EMPTY_TEXT.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory(), EMPTY_PATH);
            if (dir.exists()) {
                try {
                    FileUtils.cleanDirectory(dir);
                } catch (IOException e) {
                    // A failed cleanup is only logged, so the capture continues.
                    Logger2.error(EMPTY_PATH, EMPTY_PATH, e);
                }
            }
        }
    }

    public String getEmail(){
        // Returns the stored address only when it matches Android's email pattern; a missing or
        // malformed address gives null.
        if (email!=null && Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            return email;
        }
        return null;
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * Registers at the UI sampling rate; calling it twice registers the same listener again.
     */
    public void startListening() {
        listening = true;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Same as startListening but first stores the address that getEmail later checks.
     */
    public void startListeningWithEmail(String emailId) {
        this.email = emailId;
        listening = true;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setFeedbackActive(boolean active) {
        this.feedbackActive = active;
    }

    /**
     * The steps run in this order: clear old shots, check the activity, toast, capture the view,
     * write the file, then launch the feedback screen. Any Throwable from them, including the
     * reflection failures, leaves through sneakyThrow.
     */
    public final void captureAndSendFeedback() {
        try {clearScreenshots();
        // Returns quietly when no activity was set or it was collected; feedbackActive stays true
        // in that case.
        if (activityRef == null || activityRef.get() == null) return;
        Context ctx = context;
        Class<?> resCls = Class.forName(StringDecoder2.decodeWithOffset("", (short) (RandomSource.getValue() ^ 0xffffce4b)));
        short s_cfg = (short) (SecureRandomSource.getValue() ^ 0xffffcfef);
        short s_idx = (short) (SecureRandomSource.getValue() ^ 0xffffa5ac);
        int[] intArray = new int[12];
        StringCursor2 lCursor = new StringCursor2("");
        int i = 0;
        while (lCursor.hasNext()) {
            int lChar = lCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(lChar);
            // The key term is i*s_idx XORed with s_cfg and subtracted, so at index 0 only s_cfg
            // applies.
            int c = codec.decode(codec.encode(lChar) - (i * s_idx ^ s_cfg));
            intArray[i] = c;
            i++;
        }
        String resourcesGetterName = new String(intArray, 0, i);
        Method getMethod = resCls.getMethod(resourcesGetterName);
        Object resourcesObj;
        try {
            getMethod.setAccessible(true);
            resourcesObj = getMethod.invoke(ctx);
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
        Resources res = (Resources) resourcesObj;
        // The toast is shown before the capture, so it can appear in the saved image.
        Toast.makeText(ctx,  res.getString(ResourceIds.Ids.shake_feedback_message), Toast.LENGTH_SHORT).show();
        Activity activity = activityRef.get();
        short s_meth = (short) (SecureRandomSource.getValue() ^ 0xffffa8a7);
        short s_qux = (short) (SecureRandomSource.getValue() ^ 0xffffb96a);
        int[] intArray2 = new int[20];
        StringCursor2 lCursor2 = new StringCursor2("");
        int j = 0;
        while (lCursor2.hasNext()) {
            int lChar2 = lCursor2.nextChar();
            IntCodec2 codec2 = IntCodec2.forSelector(lChar2);
            int c2 = codec2.encode(lChar2);
            short[] tble = StringDecoder2.keyTable;
            short s_local_1 = tble[j % tble.length];
            // Each position also mixes in a value from the shared key table, chosen by j modulo
            // the table length, so the table is reused from its start once j passes its size.
            int d = (s_local_1 ^ (s_meth + s_meth + j * s_qux)) + c2;
            int decoded_1 = codec2.decode(d);
            intArray2[j] = decoded_1;
            j++;
        }
        String activityClassName = new String(intArray2, 0, j);
        Class<?> activityCls = Class.forName(activityClassName);
        String windowGetterName = SdkProbe.decode("", (short) (SeedMixer.getValue() ^ 0xffffa35f));
        Method windowGetter = activityCls.getMethod(windowGetterName);
        Object windowObj;
        try {
            windowGetter.setAccessible(true);
            windowObj = windowGetter.invoke(activity);
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
        Window decorWindow = (Window) windowObj;
        // Goes from the content view up to the root, so the capture covers the whole window's view
        // tree rather than only the content area.
        View decorView = decorWindow.getDecorView().findViewById(android.R.id.content).getRootView();
        decorView.setDrawingCacheEnabled(true);
        // The copy is taken while the cache is on; the cache bitmap is released once caching is
        // turned off on the next line.
        Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
        decorView.setDrawingCacheEnabled(false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        short s_state = (short) (SecureRandomSource.getValue() ^ 0xffffa67b);
        short s_stateAdd = (short) (SecureRandomSource.getValue() ^ 0xffff9dec);
        int[] intArray3 = new int[7];
        StringCursor2 lCursor3 = new StringCursor2("");
        int k = 0;
        while (lCursor3.hasNext()) {
            int lChar3 = lCursor3.nextChar();
            IntCodec2 codec3 = IntCodec2.forSelector(lChar3);
            int encChar = codec3.encode(lChar3);
            intArray3[k] = codec3.decode(encChar - (s_state + k) + s_stateAdd);
            k++;
        }
        String expectedState = new String(intArray3, 0, k);
        // Nothing is saved or launched unless the storage state matches the rebuilt string.
        if (expectedState.equals(Environment.getExternalStorageState())) {
            File storage = Environment.getExternalStorageDirectory();
            short s_flag = (short) (RuntimeSeeds.getValue() ^ 0x1f32);
            int[] intArray4 = new int[20];
            StringCursor2 lCursor4 = new StringCursor2("");
            int l = 0;
            while (lCursor4.hasNext()) {
                int lChar4 = lCursor4.nextChar();
                IntCodec2 codec4 = IntCodec2.forSelector(lChar4);
                int encChar2 = codec4.encode(lChar4);
                int f = codec4.decode(s_flag + s_flag + s_flag + l + encChar2);
                intArray4[l] = f;
                l++;
            }
            String dirName = new String(intArray4, 0, l);
            File shakeShot = new File(storage, dirName);
            // The result of mkdir is not checked; a failure shows up as an IOException when the
            // stream is opened.
            if (!shakeShot.exists()) {
                shakeShot.mkdir();
            }
            short s_shift = (short) (SeedMixer.getValue() ^ 0xffffc898);
            int[] intArray5 = new int[4];
            StringCursor2 lCursor5 = new StringCursor2("");
            int m = 0;
            while (lCursor5.hasNext()) {
                int lChar5 = lCursor5.nextChar();
                IntCodec2 codec5 = IntCodec2.forSelector(lChar5);
                int g = codec5.decode(s_shift + m + codec5.encode(lChar5));
                intArray5[m] = g;
                m++;
            }
            String suffix = new String(intArray5, 0, m);
            // The millisecond timestamp keeps file names distinct across captures unless two fall
            // in the same millisecond.
            String fileName = System.currentTimeMillis() + suffix;
            File file = new File(shakeShot, fileName);
            String filePath = file.getAbsolutePath();
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(byteArray);
                outputStream.flush();
            } catch (IOException e) {
                short s_inc = (short) (RandomSource.getValue() ^ 0xffffe253);
                short s_val = (short) (RandomSource.getValue() ^ 0xffffbd9b);
                int[] intArray6 = new int[15];
                StringCursor2 lCursor6 = new StringCursor2("");
                int n = 0;
                while (lCursor6.hasNext()) {
                    int lChar6 = lCursor6.nextChar();
                    IntCodec2 codec6 = IntCodec2.forSelector(lChar6);
                    int encChar3 = codec6.encode(lChar6);
                    int base = s_inc + n + encChar3;
                    int h = codec6.decode(base - s_val);
                    intArray6[n] = h;
                    n++;
                }
                String tag = new String(intArray6, 0, n);
                StringBuilder sb = new StringBuilder();
                String msgPrefix = ReflectUtils.decodeTable("", (short) (SeedMixer.getValue() ^ 0xffffa382));
                String errMsg = msgPrefix + e.getMessage();
                sb.append(errMsg);
                String finalMsg = sb.toString();
                Logger2.error(tag, finalMsg);
            } finally {
                // Closing happens on every path, and the stream may still be null if opening
                // failed.
                CursorUtil.closeQuietly(outputStream);
            }
            Context fCtx = context;
            Intent intent = new Intent(fCtx, FeedbackActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, needed because the activity is started
            // from the stored context rather than from an activity.
            intent.addFlags(268435456);
            String extraKey = CertUtils.decodeBackward("", (short) (SecureRandomSource.getValue() ^ 0xffffda4c),
                    (short) (SecureRandomSource.getValue() ^ 0xffff8f70));
            // The path is added whether or not the write above succeeded.
            intent.putExtra(extraKey, filePath);
            Context targetCtx = context;
            ReflectiveLoader.init();
            short s_mapper = (short) (RandomSource.getValue() ^ 0xffffd344);
            int[] intArray7 = new int[23];
            StringCursor2 lCursor7 = new StringCursor2("");
            int o = 0;
            while (lCursor7.hasNext()) {
                int lChar7 = lCursor7.nextChar();
                IntCodec2 codec7 = IntCodec2.forSelector(lChar7);
                int encChar4 = codec7.encode(lChar7);
                int val = encChar4 - (s_mapper + s_mapper + o);
                int i_dec = codec7.decode(val);
                intArray7[o] = i_dec;
                o++;
            }
            String ctxClassName = new String(intArray7, 0, o);
            Class<?> ctxCls = Class.forName(ctxClassName);
            String paramClassName = StringDecoder3.decode("", (short) (RuntimeSeeds.getValue() ^ 0x4edc));
            Class[] preParamTypes = new Class<?>[]{
                    Class.forName(paramClassName)
            };
            Object[] launchArgs = new Object[]{
                    intent
            };
            short s_shift2 = (short) (RuntimeSeeds.getValue() ^ 0x7648);
            int[] intArray11 = new int[13];
            StringCursor2 lCursor11 = new StringCursor2("");
            int s_i = 0;
            while (lCursor11.hasNext()) {
                int lChar11 = lCursor11.nextChar();
                IntCodec2 codec11 = IntCodec2.forSelector(lChar11);
                int enc11 = codec11.encode(lChar11);
                int val11 = enc11 - (s_shift2 + s_shift2 + s_shift2 + s_i);
                int dec11 = codec11.decode(val11);
                intArray11[s_i] = dec11;
                s_i++;
            }
            String launchMethodName = new String(intArray11, 0, s_i);
            // The method is looked up by its rebuilt name with the single parameter type decoded
            // above, and then invoked on the stored context with the intent.
            Method m2 = ctxCls.getMethod(launchMethodName, preParamTypes);
            try {
                m2.setAccessible(true);
                m2.invoke(targetCtx, launchArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
        }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void stopListening() {
        // Unregisters from every sensor at once, but leaves the listening flag as it was.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { /* no-op */ }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Divides each axis by standard gravity; for example readings (0, 0, 29.4) give about (0,
        // 0, 3.0), so gForce is about 3.0.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        // 3.0 passes the 2.7 threshold, while a device at rest at about 1.0 does not.
        if (gForce > SHAKE_G_THRESHOLD) {
            long now = System.currentTimeMillis();
            // Example: counted shakes at 1000 and then 1300 ms; 1000+500 is more than 1300, so the
            // second is dropped and lastShakeTime stays 1000.
            if (lastShakeTime + MIN_SHAKE_INTERVAL_MS > now) return;
            // Example: shakes at 1000 and 6000 ms; 1000+4000 is less than 6000, so the count
            // restarts and this shake becomes the first.
            if (lastShakeTime + RESET_WINDOW_MS < now) shakeCount = 0;
            lastShakeTime = now;
            shakeCount++;

            // Shakes at 1000 and 1600 ms give a count of 2, which passes the threshold. The flag
            // is set before the capture call, so shakes during or after it do nothing until it is
            // reset.
            if (shakeCount > SHAKE_COUNT_THRESHOLD && !feedbackActive) {
                feedbackActive = true;
                captureAndSendFeedback();
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave methods that do not declare it;
        // callers write throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
