package com.jalvidor.unified.photomanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.jalvidor.unified.ui.BitmapLoader;

import java.util.Locale;

/**
 * Draws the letter tile that stands for a contact without a photo: the first letter of the
 * display name (else of the address), upper case, on a colour chosen from the address (else the
 * name), so the same sender always gets the same tile. The message header, the conversation's
 * message view and the mail notifications fall back to it when no contact photo is found.
 */
public class LetterTileProvider {

    /** The tile colours; a sender's colour is picked by the hash of its address. */
    private static final int[] TILE_COLORS = {
            0xFFDB4437, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF4285F4,
            0xFF039BE5, 0xFF0097A7, 0xFF009688, 0xFF0F9D58, 0xFF689F38, 0xFFEF6C00,
            0xFFFF5722, 0xFF757575
    };

    /** The colour of a tile with no letter to show (neither name nor address). */
    private static final int DEFAULT_TILE_COLOR = 0xFF9E9E9E;

    /** The letter's height as a share of the tile's shorter side. */
    private static final float LETTER_TO_TILE_RATIO = 0.67f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    /** The context is the callers' (a view's or the app's); the tile needs no resources of it. */
    public LetterTileProvider(Context context) {
        paint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The tile for a sender, of the requested size (width and height times its scale).
     *
     * @param dimens the size of the tile
     * @param displayName the sender's name, may be empty
     * @param address the sender's address, may be empty
     */
    public Bitmap getLetterTile(BitmapLoader.ImageDimens dimens, String displayName, String address) {
        final float scale = dimens.scale > 0 ? dimens.scale : BitmapLoader.ImageDimens.SCALE_FULL;
        final int width = Math.max(1, (int) (dimens.width * scale));
        final int height = Math.max(1, (int) (dimens.height * scale));
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        final String letterSource = !TextUtils.isEmpty(displayName) ? displayName.trim() : address;
        final String colorKey = !TextUtils.isEmpty(address) ? address : displayName;
        final String letter = firstLetter(letterSource);

        canvas.drawColor(letter == null ? DEFAULT_TILE_COLOR : pickColor(colorKey));
        if (letter != null) {
            synchronized (paint) {
                paint.setTextSize(Math.min(width, height) * LETTER_TO_TILE_RATIO);
                paint.getTextBounds(letter, 0, letter.length(), bounds);
                canvas.drawText(letter, width / 2f, height / 2f + (bounds.bottom - bounds.top) / 2f
                        - bounds.bottom, paint);
            }
        }
        return bitmap;
    }

    /** The first letter or digit of the text, upper case; null when it has none. */
    private static String firstLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (int i = 0; i < text.length(); ) {
            final int codePoint = text.codePointAt(i);
            if (Character.isLetterOrDigit(codePoint)) {
                return new String(Character.toChars(codePoint)).toUpperCase(Locale.getDefault());
            }
            i += Character.charCount(codePoint);
        }
        return null;
    }

    private static int pickColor(String key) {
        if (TextUtils.isEmpty(key)) {
            return DEFAULT_TILE_COLOR;
        }
        return TILE_COLORS[Math.abs(key.toLowerCase(Locale.ROOT).hashCode() % TILE_COLORS.length)];
    }
}
