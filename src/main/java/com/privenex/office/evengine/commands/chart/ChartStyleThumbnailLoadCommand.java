/*
 * Collects chart style preview images that the engine delivers through a callback. fire clears
 * earlier images, registers this object as the thumbnail listener, records the engine's style
 * numbers as strings, and asks the engine to draw thumbnails at the requested size. Each drawn
 * image arrives in onDrawChartThumbnail, which turns the raw pixel buffer into a Bitmap and
 * appends it. fetch returns the style numbers and whatever bitmaps have arrived, so before any
 * fire both lists are empty.
 */
package com.privenex.office.evengine.commands.chart;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CommandResult;

public class ChartStyleThumbnailLoadCommand extends EvCommand implements EvListener.ChartStyleThumbnailListener {

    private final EvInterface evInterface;
    /**
     * Wrapped with Collections.synchronizedList, so the appends in the callback and the copy in
     * fetch each run under the list's lock. Bitmaps are kept in arrival order.
     */
    private final List<Bitmap> mBitmapList = Collections.synchronizedList(new ArrayList<Bitmap>());
    /**
     * Style numbers as strings, in the engine's list order; rebuilt on every fire.
     */
    private final ArrayList<String> mPropertyList = new ArrayList<>();

    public ChartStyleThumbnailLoadCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        Bundle result = new Bundle();

        // Copied into an array for putParcelableArray. Its length can be smaller than the index
        // list if some thumbnails have not arrived yet or were dropped.
        Bitmap[] bmapArray = new Bitmap[mBitmapList.size()];
        mBitmapList.toArray(bmapArray);

        result.putStringArrayList("style-thumbnail-index-list", mPropertyList);
        result.putParcelableArray("style-thumbnail-bitmap-list", bmapArray);

        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Cleared before registering and requesting, so images from an earlier run do not mix with
        // the new ones.
        mBitmapList.clear();
        // Registration comes before IChartThumbnail so the drawn thumbnails reach this object.
        evInterface.ISetChartStyleThumbnailListener(this);

        EV.CHART_STYLE_LIST_INFO info = evInterface.IGetChartStyleListInfo();
        mPropertyList.clear();
        for (int i = 0; i < info.nChartStyleList.length; i++) {
            mPropertyList.add(Integer.toString(info.nChartStyleList[i]));
        }
        evInterface.IChartThumbnail(
                params.getInt("width"),
                params.getInt("height"));

        Bundle data = new Bundle();
        // Echoes the caller's flag; a missing key gives false.
        data.putBoolean("skip_ribbon_update", params.getBoolean("skip_ribbon_update"));
        return new CommandResult(true, 0, data);
    }

    @Override
    public void onDrawChartThumbnail(int nStyleIndex, int nWidth, int nHeight, Bitmap.Config config, byte[] buf) {
        Bitmap bitmap = null;
        // A zero width or height leaves bitmap null, so the buffer is ignored and nothing is
        // added.
        if (nWidth != 0 && nHeight != 0) {
            try {
                bitmap = Bitmap.createBitmap(nWidth, nHeight, config);
            } catch (OutOfMemoryError e) {
                // On out-of-memory the thumbnail is dropped and the list simply ends up one entry
                // shorter.
                return;
            }
        }

        if (buf != null && bitmap != null) {
            ByteBuffer byteMap = ByteBuffer.wrap(buf);
            // The buffer must hold at least width × height pixels at the config's size. For
            // example, 100×50 in ARGB_8888 needs 20000 bytes, or Android throws.
            bitmap.copyPixelsFromBuffer(byteMap);
            mBitmapList.add(bitmap);
        }
    }

}
