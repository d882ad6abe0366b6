/*
 * Caches file thumbnails in the ThumbnailFiles table through a lazily created singleton. Each
 * method fetches the Room database instance on every call and goes through the thumbnail queries
 * by exact path. isModified compares a file's current last-modified time with the stored one, so
 * callers can decide whether to regenerate. insertFileInfoToDB then either creates the row or
 * replaces only its bitmap.
 */
package com.privenex.common.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.privenex.common.room.OfficeRoomDataBase;
import com.privenex.common.room.thumbnail.ThumbnailDBEntity;
import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.porting.PLFile;
import com.privenex.util.CMLog;

public class ThumbnailRoomManager {
    private static final String TAG = "ThumbnailRoomMgr";
    /**
     * volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile ThumbnailRoomManager mThumbnailManager = null;

    private ThumbnailRoomManager() {
    }

    public static ThumbnailRoomManager getInstance() {
        if (mThumbnailManager == null) {
            synchronized(ThumbnailRoomManager.class) {
                if (mThumbnailManager == null) {
                    mThumbnailManager = new ThumbnailRoomManager();
                }
            }
        }
        return mThumbnailManager;
    }

    public Bitmap convertByteArrayToBitmap(Context context, byte[] bitmapArray) {

        if(bitmapArray == null) return null;

        try {
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (OutOfMemoryError e) {
            CMLog.trace(e.getStackTrace());
            ToastManager.INSTANCE.onMessage(context.getApplicationContext(), context.getResources().getString(R.string.cm_not_enough_memory), Toast.LENGTH_LONG);
        }
        return null;
    }

    public void deleteFile(Context context, String path) {
        // Looks the row up by exact path first, so deleting a path that has no row does nothing.
        ThumbnailDBEntity item = OfficeRoomDataBase.Companion.getInstance(context).thumbnailDAO().getItem(path);
        if (item != null) {
            OfficeRoomDataBase.Companion.getInstance(context).thumbnailDAO().delete(item);
        }
    }

    public ThumbnailDBEntity getThumbnail(Context context, PLFile file) {
        return OfficeRoomDataBase.Companion.getInstance(context).thumbnailDAO().getItem(file.getPath());
    }

    public Bitmap getThumbnailBitmap(Context context, PLFile file) {
        ThumbnailDBEntity thumbnailDBEntity = OfficeRoomDataBase.Companion.getInstance(context).thumbnailDAO().getItem(file.getPath());
        return thumbnailDBEntity == null ? null : thumbnailDBEntity.getBitmapThumbnail();
    }

    public void insertFileInfoToDB(Context context, String path, Bitmap thumbnailBitmap, String displayName, String displayName2, String mimeType, int fileType, long lastModified, int extensionType) {
        ThumbnailDBEntity thumbnailDBEntity = OfficeRoomDataBase.Companion.getInstance(context).thumbnailDAO().getItem(path);
        if (thumbnailDBEntity == null) {
            // New row: path fills both of the first two string columns, the next two start empty,
            // and every passed value is stored.
            thumbnailDBEntity = new ThumbnailDBEntity(null, path, path, "", "", displayName, displayName2, mimeType, fileType, extensionType, lastModified, thumbnailBitmap);

            OfficeRoomDataBase.Companion.getInstance(context).thumbnailDAO().insert(thumbnailDBEntity);
            return;
        } else {
            // Existing row: only the bitmap is replaced. The names, mime type, types and
            // lastModified keep their stored values.
            thumbnailDBEntity.setBitmapThumbnail(thumbnailBitmap);
            OfficeRoomDataBase.Companion.getInstance(context).thumbnailDAO().update(thumbnailDBEntity);
        }
    }

    public boolean isModified(Context context, String path) {
        ThumbnailDBEntity thumbnailDBEntity = OfficeRoomDataBase.Companion.getInstance(context).thumbnailDAO().getItem(path);
        boolean isModified = false;
        if (thumbnailDBEntity == null) {
            isModified = true;
        } else {
            PLFile file = new PLFile(path);
            // Any difference counts, e.g. stored 1000 against current 2000 returns true. A missing
            // row also returns true.
            if (file.lastModified() != thumbnailDBEntity.getLastModified()) {
                CMLog.w(TAG, "isModified");
                isModified = true;
            }
        }
        return isModified;
    }
}
