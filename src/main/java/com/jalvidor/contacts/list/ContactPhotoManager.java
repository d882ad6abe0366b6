package com.jalvidor.contacts.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.jalvidor.unified.photomanager.LetterTileProvider;
import com.jalvidor.unified.ui.BitmapLoader;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.logging11.Logger2;

/**
 * Loads contact photos into image views: a contact's thumbnail by its photo id (the photo data row
 * of the contacts provider that the entry came from, named by its authority), else the letter tile
 * of the entry's {@link PhotoRequest}. The photo is read off the main thread and set only if the
 * view still waits for it (a view that is reused or cancelled meanwhile keeps its newer content).
 */
public class ContactPhotoManager {

    private static final String TAG = "ContactPhotoManager";

    /** The column of a photo data row that holds the thumbnail (ContactsContract's Photo.PHOTO). */
    private static final String PHOTO_COLUMN = "data15";

    private static ContactPhotoManager instance;

    private final Context context;
    private final LetterTileProvider letterTileProvider;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The request each view waits for; a view is dropped when it is cancelled or reloaded. */
    private final Map<ImageView, Object> pending = new WeakHashMap<>();

    private ContactPhotoManager(Context context) {
        this.context = context.getApplicationContext();
        this.letterTileProvider = new LetterTileProvider(this.context);
    }

    public static synchronized ContactPhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactPhotoManager(context);
        }
        return instance;
    }

    /**
     * Shows the contact's photo in the view.
     *
     * @param view the view to fill
     * @param authority the authority of the contacts provider the photo id belongs to
     * @param photoId the photo data row's id; 0 or less when the contact has no photo
     * @param darkTheme whether the view is on a dark background (the letter tile is the same)
     * @param request what the default photo shows (name and identifier), null for none
     */
    public void loadPhoto(ImageView view, String authority, long photoId, boolean darkTheme,
            PhotoRequest request) {
        final Object key = new Object();
        synchronized (pending) {
            pending.put(view, key);
        }
        if (photoId <= 0 || TextUtils.isEmpty(authority)) {
            applyDefault(view, request);
            return;
        }
        executor.execute(() -> {
            final Bitmap bitmap = readPhoto(authority, photoId);
            mainHandler.post(() -> {
                synchronized (pending) {
                    if (pending.get(view) != key) {
                        return;
                    }
                }
                if (bitmap != null) {
                    view.setImageDrawable(toDrawable(bitmap, request != null && request.isCircular));
                } else {
                    applyDefault(view, request);
                }
            });
        });
    }

    /** Forgets the view's pending photo, so a load that ends later leaves the view as it is. */
    public void cancel(ImageView view) {
        synchronized (pending) {
            pending.remove(view);
        }
    }

    private void applyDefault(ImageView view, PhotoRequest request) {
        if (request == null) {
            view.setImageDrawable(null);
            return;
        }
        int size = Math.max(view.getWidth(), view.getHeight());
        if (size <= 0) {
            final android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            size = params != null ? Math.max(params.width, params.height) : 0;
        }
        if (size <= 0) {
            // Not laid out and no fixed size: the tile is drawn at the launcher icon's size.
            size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        }
        final Bitmap tile = letterTileProvider.getLetterTile(
                new BitmapLoader.ImageDimens(size, size, BitmapLoader.ImageDimens.SCALE_FULL),
                request.displayName, request.identifier);
        view.setImageDrawable(toDrawable(tile, request.isCircular));
    }

    private Drawable toDrawable(Bitmap bitmap, boolean circular) {
        final RoundedBitmapDrawable drawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(circular);
        drawable.setAntiAlias(true);
        return drawable;
    }

    /** The photo data row's thumbnail, null when the row or its bytes are missing. */
    private Bitmap readPhoto(String authority, long photoId) {
        final Uri uri = new Uri.Builder().scheme("content").authority(authority)
                .appendPath("data").appendPath(String.valueOf(photoId)).build();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{PHOTO_COLUMN},
                null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            final byte[] bytes = cursor.getBlob(0);
            return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            Logger2.warn(TAG, "Could not read photo %d: %s", photoId, e.getMessage());
            return null;
        }
    }

    /** What the default photo of an entry without its own shows. */
    public static class PhotoRequest {
        public final String displayName;
        public final String identifier;
        public final boolean isCircular;

        public PhotoRequest(String displayName, String identifier, boolean isCircular) {
            this.displayName = displayName;
            this.identifier = identifier;
            this.isCircular = isCircular;
        }
    }
}
