/*
 * A foreground service that takes one screenshot through MediaProjection and saves it as a PNG.
 * onCreate builds the notification, with a channel on O and above, and goes foreground.
 * onStartCommand routes "action_start", with the consent result Intent in the "INTENT" extra, to
 * startCapture. startCapture mirrors the screen into a one-image ImageReader and hands the
 * projection, display and size to an ImageAvailableListener. saveCapturedImage takes those same
 * objects plus the reader, tears the capture down, writes the file and stops the service.
 * ProjectionStopCallback stops the service if the projection ends early.
 */
package com.privenex.common.capture;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import imagecapture.ImageAvailableListener;

public class MediaCaptureService extends Service {
    /**
     * Returning null makes the service start-only; it cannot be bound.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The channel must exist before a notification is posted with the "MediaProjectionService"
        // id on O and above.
        if (Utils.isAboveO()) {
            final String id = "MediaProjectionService";
            NotificationChannel serviceChannel = new NotificationChannel(id,
                    getString(R.string.string_over_screen_capture), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(serviceChannel);
        }
        Intent intent = new Intent(this, MediaCaptureService.class);
        // Tapping the notification re-sends a plain intent to this service; FLAG_IMMUTABLE is
        // mandatory for PendingIntents on Android 12 and above.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification;
        if (Utils.isAboveO()) {
            notification = new Notification.Builder(this, "MediaProjectionService")
                    .setContentTitle("Foreground Service")
                    .setSmallIcon(R.drawable.p7_fb_ico_file_doc)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle("Foreground Service")
                    .setSmallIcon(R.drawable.p7_fb_ico_file_doc)
                    .setContentIntent(pendingIntent)
                    .build();
        }

        // From Android 10 the service must run in the foreground with the media-projection type
        // before a MediaProjection can be obtained.
        if (Utils.isAboveQ()) {
            startForeground(1000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1000, notification);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or action stops the service; any action other than the two below leaves
        // it running untouched.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            stopSelf();
            return START_REDELIVER_INTENT;
        }
        String action = intent.getAction();
        switch (action) {
            case "action_start":
                startCapture(intent.getParcelableExtra("INTENT"));
                break;
            case "action_stop":
                stopSelf();
                break;
        }

        return START_REDELIVER_INTENT;
    }

    public final void startCapture(Intent data) {
        MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The result code is fixed as RESULT_OK, so data must be the Intent returned by the
        // capture consent screen.
        MediaProjection projection = projectionManager.getMediaProjection(Activity.RESULT_OK, data);
        // The callback is registered before capturing so that an early system stop still ends the
        // service.
        projection.registerCallback(new ProjectionStopCallback(this, projection), null);

        Point point = new Point();
        point.x = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        point.y = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        int density = getResources().getDisplayMetrics().densityDpi;
        // OWN_CONTENT_ONLY with AUTO_MIRROR makes the virtual display mirror the default screen.
        int flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY | DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR;
        // One buffer of RGBA_8888, 4 bytes per pixel, matching the full display size read just
        // above.
        ImageReader imageReader = ImageReader.newInstance(point.x, point.y, PixelFormat.RGBA_8888, 1);
        VirtualDisplay display =
                projection.createVirtualDisplay(
                        getString(android.R.string.untitled),
                        point.x,
                        point.y,
                        density,
                        flags,
                        imageReader.getSurface(),
                        null,
                        null);
        imageReader.setOnImageAvailableListener(new ImageAvailableListener(this, projection, display, point.x, point.y), null);
    }

    public final void saveCapturedImage(MediaProjection projection, VirtualDisplay display, int width, int height, ImageReader reader) {
        Image image = null;
        FileOutputStream fos = null;
        Bitmap bitmap = null;

        // With no frame available the service stops without saving and without detaching the
        // listener.
        image = reader.acquireLatestImage();
        if (image == null) {
            stopSelf();
            return;
        }

        try {
            // Detaching the listener first, then stopping the projection and releasing the
            // display, makes this a one-shot capture.
            reader.setOnImageAvailableListener(null, null);
            projection.stop();
            display.release();

            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            // Rows can be padded: width 1080, pixelStride 4 and rowStride 4352 give rowPadding 32
            // bytes, so the bitmap is 1080 + 8 = 1088 pixels wide and copyPixelsFromBuffer fits
            // the buffer exactly; the padding columns stay in the saved PNG.
            int rowPadding = rowStride - pixelStride * width;

            bitmap = Bitmap.createBitmap(
                    width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            // The image is closed once its pixels are in the bitmap, freeing the reader's single
            // buffer.
            image.close();

            // write bitmap to a file
            String path = B2BConfig.GET_UserScreenCapturePath();

            // An empty configured path falls back to the app-specific Pictures directory.
            if (TextUtils.isEmpty(path)) {
                path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            }

            File directory = new PLFile(path);

            // A failed mkdirs is not reported here; the read/write check below catches it.
            if (!directory.exists() && directory.mkdirs()) {
                CMLog.e("MediaCaptureService", "[onResultScreenCapture] mkdirs : " + directory.getPath());
            }

            if (!directory.canRead() || !directory.canWrite()) {
                ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.str_no_authority);
                // Returning inside try still runs finally, so the service stops.
                return;
            }

            // The name has one-second resolution, so two captures in the same second share a file
            // name and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String filePath = path + File.separator + "capture-" + timeStamp + ".png";
            fos = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            // On Android 12 and above the toast shows only the file name, with the directory
            // prefix removed.
            if (Utils.isAboveS()) {
                String root = path + File.separator;
                filePath = filePath.replace(root, "");
            }

            ToastManager.INSTANCE.onMessage(getApplicationContext(), filePath, Toast.LENGTH_SHORT);

        } catch (FileNotFoundException e) {
            // Failing to open the output file is reported to the user as missing permission.
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(getApplicationContext(), R.string.str_no_authority);
        } catch (Exception e) {
            CMLog.trace(e.getStackTrace());
        } finally {
            // Every path after a frame is acquired closes the stream, if open, and stops the
            // service.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    CMLog.trace(e.getStackTrace());
                }
            }
            stopSelf();
        }
    }
}
