/*
 * Produces scaled icon bitmaps from one shared cache keyed by icon provider. On first use, either
 * lookup method fills the cache with a bitmap for every ObjectIndicatorStyle. Later lookups reuse
 * cached bitmaps, rebuild any that are missing or recycled, and return BitmapCacheMap.scale of the
 * result. getBitmap resolves a missing icon through the theme and getBitmapFromResources through
 * plain resources. Both write to the same map, so a bitmap stored by one is returned by the other
 * for the same key.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class ThemeIconCache
{
    /**
     * Set by the first getInstance call and shared by every caller after that.
     */
    public static ThemeIconCache instance;
    /**
     * When its iconIds map has an entry for a provider, that id is used in place of the one the
     * provider's getCount gives.
     */
    public BitmapCacheMap cache = new BitmapCacheMap();
    
    public final Bitmap getBitmap(final Context context, final CountProvider countProvider, final int n) {
        final BitmapCacheMap cache = this.cache;
        Bitmap bitmap;
        // A null bitmaps map means the preload has not run; it runs once per cache and is skipped
        // once the map exists.
        if (cache.bitmaps == null) {
            final Resources resources = context.getResources();
            cache.bitmaps = new HashMap<CountProvider, Bitmap>();
            final ObjectIndicatorStyle[] values = ObjectIndicatorStyle.values();
            for (int length = values.length, i = 0; i < length; ++i) {
                final ObjectIndicatorStyle objectIndicatorStyle = values[i];
                Integer n2;
                if ((n2 = (Integer)cache.iconIds.get(objectIndicatorStyle)) == null) {
                    n2 = objectIndicatorStyle.getCount();
                }
                if (objectIndicatorStyle != null) {
                    final Drawable drawable = resources.getDrawable(n2);
                    // Each drawable is drawn at its intrinsic size into an ARGB_8888 bitmap, so a
                    // 48 by 48 drawable yields 48 by 48 at 4 bytes per pixel, 9216 bytes. A
                    // drawable with no intrinsic size reports -1, and createBitmap then throws.
                    final Bitmap bitmap2 = bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap2);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
                else {
                    bitmap = BitmapFactory.decodeResource(resources, n2);
                }
                cache.bitmaps.put(objectIndicatorStyle, bitmap);
            }
        }
        // A key with no entry, or one whose bitmap was recycled, is rebuilt here and stored back
        // under the same key.
        if ((bitmap = (Bitmap)cache.bitmaps.get(countProvider)) == null || bitmap.isRecycled()) {
            Integer n3;
            if ((n3 = (Integer)cache.iconIds.get(countProvider)) == null) {
                n3 = countProvider.getCount();
            }
            // The id is resolved as a theme attribute
            final TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(android.R.style.TextAppearance, new int[] { n3 });
            final Drawable drawable2 = obtainStyledAttributes.getDrawable(0);
            obtainStyledAttributes.recycle();
            // When the styled attribute yields no drawable, null is stored and passed to scale,
            // and the next call for that key tries to rebuild it.
            if (drawable2 == null) {
                bitmap = null;
            }
            else {
                bitmap = Bitmap.createBitmap(drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas2 = new Canvas(bitmap);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                drawable2.draw(canvas2);
            }
            cache.bitmaps.put(countProvider, bitmap);
        }
        return BitmapCacheMap.scale(bitmap, n);
    }
    
    public final Bitmap getBitmapFromResources(final Resources resources, final CountProvider countProvider, final int n) {
        if (countProvider == null) {
            // A null provider is rejected before any cache work.
            throw new IllegalStateException("THEME IS NULL");
        }
        final BitmapCacheMap cache = this.cache;
        Object cachedBitmap;
        if (cache.bitmaps == null) {
            cache.bitmaps = new HashMap<CountProvider, Bitmap>();
            for (final ObjectIndicatorStyle objectIndicatorStyle : ObjectIndicatorStyle.values()) {
                Integer n2;
                if ((n2 = (Integer)cache.iconIds.get(objectIndicatorStyle)) == null) {
                    n2 = objectIndicatorStyle.getCount();
                }
                Bitmap bitmap;
                if (objectIndicatorStyle != null) {
                    final Drawable drawable = resources.getDrawable(n2);
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                }
                else {
                    bitmap = BitmapFactory.decodeResource(resources, n2);
                }
                cache.bitmaps.put(objectIndicatorStyle, bitmap);
            }
            cachedBitmap = cache.bitmaps.get(countProvider);
        }
        else {
            cachedBitmap = cache.bitmaps.get(countProvider);
        }
        Object result;
        Bitmap bitmap2;
        if (cachedBitmap == null || ((Bitmap)cachedBitmap).isRecycled()) {
            Integer n3;
            if ((n3 = (Integer)cache.iconIds.get(countProvider)) == null) {
                n3 = countProvider.getCount();
            }
            // ResourceItem providers, such as MagneticIcon, are rendered from their drawable; any
            // other id goes to BitmapFactory.decodeResource, which returns null for resources it
            // cannot decode as an image.
            if (countProvider instanceof ResourceItem) {
                final Drawable drawable2 = resources.getDrawable(n3);
                bitmap2 = Bitmap.createBitmap(drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas2 = new Canvas(bitmap2);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                drawable2.draw(canvas2);
            }
            else {
                bitmap2 = BitmapFactory.decodeResource(resources, n3);
            }
            cache.bitmaps.put(countProvider, bitmap2);
            // The bitmap is read back from the map after storing, so the value returned is the one
            // later callers will see.
            result = cache.bitmaps.get(countProvider);
        }
        else {
            result = cachedBitmap;
        }
        final Object scale = BitmapCacheMap.scale((Bitmap)result, n);
        return (Bitmap)scale;
    }
    
    public static ThemeIconCache getInstance() {
        ThemeIconCache instance;
        // The first call creates the instance; later calls return the same one.
        if ((instance = ThemeIconCache.instance) == null) {
            instance = new ThemeIconCache();
            ThemeIconCache.instance = instance;
        }
        return instance;
    }
}
