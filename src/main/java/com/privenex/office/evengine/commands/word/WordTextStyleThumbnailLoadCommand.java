/*
 * Requests style preview thumbnails from the engine and collects them for the caller. fire
 * registers this object as the listener, records the density and asks the engine to draw previews.
 * The engine later calls onDrawPreviewStyleEnd, which appends each usable bitmap with its style
 * name and index, and fetch returns everything appended so far. The three lists are filled
 * together for each kept buffer, so entries at the same position describe the same style. A fetch
 * made before the callback returns empty arrays.
 */
package com.privenex.office.evengine.commands.word;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CommandResult;

public class WordTextStyleThumbnailLoadCommand extends EvCommand implements EvListener.WordTextStyleThumbnailListener {

    /**
     * Density taken from the last fire; 0, which is also the value when the key is missing, leaves
     * the bitmap density untouched.
     */
    private int mDensityDpi = 0;
    private final List<Bitmap> mBitmapList = Collections.synchronizedList(new ArrayList<Bitmap>());
    private final ArrayList<String> mPropertyList = new ArrayList<>();
    private final ArrayList<String> mStringResourceList = new ArrayList<>();

    private final EvInterface evInterface;

    public WordTextStyleThumbnailLoadCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle result = new Bundle();
        Bitmap[] bitmaps = new Bitmap[mBitmapList.size()];
        // toArray fills the presized array, giving a snapshot of the synchronized list at this
        // moment.
        result.putParcelableArray("style-thumbnail-bitmap-list", mBitmapList.toArray(bitmaps));
        result.putStringArrayList("style-thumbnail-index-list", mPropertyList);
        result.putStringArrayList("style-thumbnail-string-list", mStringResourceList);
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Registered before the request so that the engine's completion callback reaches this
        // object.
        evInterface.ISetWordTextStyleThumbnailListener(this);

        mDensityDpi = params.getInt("density-dpi");
        int width = params.getInt("width");
        int height = params.getInt("height");
        float density = params.getFloat("density");

        // The last flag is true for any density other than exactly 1.0.
        evInterface.IGetPreviewStyle(width, height, 0, (density != 1.0f));
        return CommandResult.handledResult();
    }

    @Override
    public void onDrawPreviewStyleEnd(EV.STYLE_TYPE_PREVIEW_BUFFER[] ar) {
        int docType = evInterface.IGetDocType();
        for (EV.STYLE_TYPE_PREVIEW_BUFFER buff : ar) {
            // Buffers without a bitmap are skipped entirely, so no name or index is added for them
            // either.
            if (buff.bitmap == null) {
                continue;
            }

            if (mDensityDpi != 0) {
                buff.bitmap.setDensity(mDensityDpi);
            }

            // For this document type only style 1 and styles 6 to 15 are listed
            if (docType == 27) {
                switch (buff.nStyleIdx) {
                    case 1:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        break;
                    default:
                        continue;
                }
            }

            // The style index is stored as a string so the bundle can carry it as a string list.
            mBitmapList.add(buff.bitmap);
            mStringResourceList.add(buff.pStyleName);
            mPropertyList.add(Integer.toString(buff.nStyleIdx));
        }
    }
}
