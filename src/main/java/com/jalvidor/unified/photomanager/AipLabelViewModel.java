package com.jalvidor.unified.photomanager;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalvidor.unified.ui.BitmapLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The base of the photo managers (ContactPhotoManager): it keeps the application context and hands
 * the manager's hooks (its image provider, its cached bitmaps and request keys, its batch photo
 * loader) to the code that shows photos. The photos themselves are cached by the managers; the base
 * only knows the live managers, so that {@link #evict} reaches all of them.
 */
public abstract class AipLabelViewModel {

    /** The managers alive now (weakly held). */
    private static final Set<AipLabelViewModel> MANAGERS =
            Collections.newSetFromMap(new WeakHashMap<AipLabelViewModel, Boolean>());

    private final Context context;

    protected AipLabelViewModel(Context context) {
        this.context = context;
        synchronized (MANAGERS) {
            MANAGERS.add(this);
        }
    }

    public Context getContext() {
        return context;
    }

    /** What draws the default images (the letter tiles) of this manager. */
    public abstract ImageProvider getImageProvider();

    /** The bitmap already cached for {@code id}, or null. */
    public abstract Bitmap getCachedBitmap(PhotoIdentifier id, TargetKey key, BitmapLoader view);

    /** The key of a request for {@code id} into {@code view}. */
    public abstract int getRequestKey(PhotoIdentifier id, BitmapLoader view);

    /** The loader that fetches a batch of photos. */
    public abstract PhotoLoader createPhotoLoader();

    /** Drops the cached photos; the base caches none of its own, the managers extend it. */
    public void clearCache() {
    }

    /**
     * Drops the cached photos of the given keys (addresses). The managers' caches are shared and
     * not emptied key by key, so every live manager drops its caches, these keys among them.
     */
    public static void evict(Set<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        final List<AipLabelViewModel> managers;
        synchronized (MANAGERS) {
            managers = new ArrayList<>(MANAGERS);
        }
        for (AipLabelViewModel manager : managers) {
            manager.clearCache();
        }
    }
}
