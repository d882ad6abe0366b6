/*
 * Renders style preview thumbnails through the engine and collects them as bitmaps. fire clears
 * the collected list and registers this object as the thumbnail listener. It then reads the index
 * list and optional label list from the bundle and runs one loader chosen by "type". Each loader
 * fills the thumbnail data object and calls ILoadThumbnailPreview once per index, while bitmaps
 * arrive through onDrawPreviewThumbnail. fetch returns a copy of whatever the list holds;
 * onGetCellStyleText lets the engine look up a label for a style id by its position in the index
 * list.
 */
package com.privenex.office.evengine.commands.common;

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

public class StyleThumbnailLoadCommand extends EvCommand implements EvListener.StyleThumbnailListener {

    private final EvInterface e;

    /**
     * Wrapped with Collections.synchronizedList, so each single add, clear and toArray call on it
     * is synchronized.
     */
    private final List<Bitmap> mBitmapList = Collections.synchronizedList(new ArrayList<Bitmap>());
    /**
     * Replaced on each fire by the bundle's index list; its size sets the count for the cell,
     * quick table, shape and table loaders, and the last three parse its entries as ints.
     */
    private List<String> mPropertyList = new ArrayList<>();
    /**
     * Kept from an earlier fire when the bundle lacks the string-list key; its entries pair with
     * mPropertyList by position.
     */
    private List<String> mStringResourceList = new ArrayList<>();

    public StyleThumbnailLoadCommand(EvInterface engine) {
        e = engine;
    }

    private CommandResult loadCellStyleThumbnail(final int nThumbnailDpi) {       // 셀 스타일 썸네일을 불러오는 메소드
        // The loop indexes this table by position, so the i-th thumbnail uses the i-th id here,
        // not the strings in mPropertyList; with 3 list entries the ids sent are 0, 1 and 2, and
        // with 16 the last is 23.
        final int[] THEME_CELL_ID = {
                0, 1, 2, 3, 4, 5, 6, 10, 12, 14, 15, 16,
                18, 24, 36, 23, 29, 41, 19, 25, 37, 21, 27, 39
        };
        EV.THUMBNAIL_DATA data = e.EV().getThumbnailData();
        data.eThumbnailType = 15;
        data.nThemeFormatSchemeType = app.xml.stream.IGetThemeFormat();
        data.nThumbnailDpi = nThumbnailDpi;
        data.nThumbnailCnt = mPropertyList.size();
        data.nCategory = 6;
        // Width and height are 0 here and in the shape loader, where the DPI is passed; the image,
        // quick table and table loaders set fixed pixel sizes instead.
        data.nWidth = 0;
        data.nHeight = 0;
        int nRet;

        for (int i = 0; i < data.nThumbnailCnt; i++) {
            data.nThumbnailIdx = THEME_CELL_ID[i];
            nRet = app.xml.stream.ILoadThumbnailPreview(data);
            // A return of -262 stops the loop at once and the load reports unhandled; bitmaps
            // already received stay in mBitmapList. The other loaders handle -262 the same way.
            if (nRet == -262) {
                return CommandResult.unhandled();
            }
        }
        return CommandResult.handledResult();
    }

    private CommandResult loadImageArtisticEffectsThumbnail() {// 그림 효과 썸네일을 로드하는 메소드
        EV.THUMBNAIL_DATA data = e.EV().getThumbnailData();
        data.nThemeFormatSchemeType = app.xml.stream.IGetThemeFormat();
        data.eThumbnailType = 12;
        // Always 11 thumbnails, with indices 0 to 10, regardless of mPropertyList.
        data.nThumbnailCnt = 11;
        data.nWidth = 66;
        data.nHeight = 66;
        data.nCategory = 0;
        int nRet;
        for (int i = 0; i < data.nThumbnailCnt; i++) {
            data.nThumbnailIdx = i;
            nRet = app.xml.stream.ILoadThumbnailPreview(data);
            if (nRet == -262) {
                return CommandResult.unhandled();
            }
        }
        return CommandResult.handledResult();
    }

    private CommandResult loadQuickTableThumbnail(final int docType) {        // 테이블 빠른 표 썸네일을 로드하는 메소드
        EV.THUMBNAIL_DATA data = e.EV().getThumbnailData();
        if (data == null) {
            return CommandResult.unhandled();
        }
        // Document type 3 selects thumbnail type 33; any other type uses 4, the type the table
        // loader also uses.
        if (docType == 3) {
            data.eThumbnailType = 33;
        } else {
            data.eThumbnailType = 4;
        }
        data.nThumbnailCnt = mPropertyList.size();
        data.nWidth = 330;
        data.nHeight = 160;

        int nRet;

        for (int i = 0; i < data.nThumbnailCnt; i++) {
            data.nThumbnailIdx = i;
            String tableStyleId = mPropertyList.get(i);
            // Each id string must parse as an int; a non-numeric entry throws
            // NumberFormatException out of fire.
            data.eStartTableStyle = Integer.parseInt(tableStyleId);

            nRet = app.xml.stream.ILoadThumbnailPreview(data);
            if (nRet == -262) {
                return CommandResult.unhandled();
            }
        }
        return CommandResult.handledResult();
    }

    private CommandResult loadShapeStyleThumbnail(final String thumbnailType, final int nThumbnailDpi) {           // 도형 스타일 썸네일을 불러오기 위한 메소드
        EV.THUMBNAIL_DATA data = e.EV().getThumbnailData();

        if (data == null) {
            return CommandResult.unhandled();
        }

        // fire routes only "line" and "shape" here, so eThumbnailType is set to 2 or 1.
        switch (thumbnailType) {
            case "line":
                data.eThumbnailType = 2;
                break;
            case "shape":
                data.eThumbnailType = 1;
                break;
        }
        data.nThemeFormatSchemeType = app.xml.stream.IGetThemeFormat();
        data.nThumbnailDpi = nThumbnailDpi;
        data.nThumbnailCnt = mPropertyList.size();
        data.nWidth = 0;
        data.nHeight = 0;
        data.nCategory = 0;

        int nRet;

        for (int i = 0; i < data.nThumbnailCnt; i++) {
            data.nThumbnailIdx = Integer.parseInt(mPropertyList.get(i));

            nRet = app.xml.stream.ILoadThumbnailPreview(data);

            if (nRet == -262) {
                return CommandResult.unhandled();
            }
        }
        return CommandResult.handledResult();
    }

    private CommandResult loadTableStyleThumbnail(final int nThumbnailDpi) {          // 표 스타일 썸네일을 불러오기 위한 메소드
        EV.THUMBNAIL_DATA data = e.EV().getThumbnailData();
        if (data == null) {
            return CommandResult.unhandled();
        }
        data.eThumbnailType = 4;
        data.nWidth = 120;
        data.nHeight = 120;

        // The table option comes from the engine's current table style info; if that is null, no
        // thumbnail is requested.
        EV.TABLE_STYLE_INFO tableStyleinfo = app.xml.stream.IGetTableStyleInfo();

        if (tableStyleinfo == null) {
            return CommandResult.unhandled();
        }
        data.nTableOption = tableStyleinfo.nOption;

        data.nThemeFormatSchemeType = app.xml.stream.IGetThemeFormat();
        data.nThumbnailDpi = nThumbnailDpi;
        data.nThumbnailCnt = mPropertyList.size();
        data.nCategory = 0;
        int nRet;

        for (int i = 0; i < data.nThumbnailCnt; i++) {
            data.nThumbnailIdx = i;
            String tableStyleId = mPropertyList.get(i);
            data.eStartTableStyle = Integer.parseInt(tableStyleId);

            nRet = app.xml.stream.ILoadThumbnailPreview(data);
            if (nRet == -262) {
                return CommandResult.unhandled();
            }
        }
        return CommandResult.handledResult();
    }

    @Override
    public CommandResult fetch(Bundle data) {
        Bundle result = new Bundle();
        Bitmap bitmapList[] = new Bitmap[mBitmapList.size()];
        mBitmapList.toArray(bitmapList);
        result.putParcelableArray("style-thumbnail-bitmap-list", bitmapList);
        return new CommandResult(true, 0, result);
    }

    @Override
    public CommandResult fire(Bundle data) {
        // Clearing first keeps bitmaps from an earlier fire out of the next fetch.
        mBitmapList.clear();
        app.xml.stream.ISetStyleThumbnailListener(this);

        final int docType = data.getInt("doc-type");
        final String type = data.getString("type", "");
        final int nThumbnailDpi = data.getInt("value");
        // getStringArrayList returns null when the key is absent.
        mPropertyList = data.getStringArrayList("style-thumbnail-index-list");

        if (data.containsKey("style-thumbnail-string-list")) {
            mStringResourceList = data.getStringArrayList("style-thumbnail-string-list");
        }

        CommandResult result;
        switch (type) {
            case "shape":
            case "line":
                result = loadShapeStyleThumbnail(type, nThumbnailDpi);
                break;
            case "table":
                result = loadTableStyleThumbnail(nThumbnailDpi);
                break;
            case "table-quick":
                result = loadQuickTableThumbnail(docType);
                break;
            case "cell":
                result = loadCellStyleThumbnail(nThumbnailDpi);
                break;
            case "image":
                result = loadImageArtisticEffectsThumbnail();
                break;
            default:
                result = CommandResult.unhandled();
                break;
        }

        // The listener is removed after every loader that returns normally, including the
        // unhandled paths, since each of them reaches this line.
        app.xml.stream.ISetStyleThumbnailListener(null);
        return result;
    }

    @Override
    public void onDrawPreviewThumbnail(int type, int index, int width, int height, Bitmap.Config format, int size, byte[] data) {
        // A zero width or height creates no bitmap, and an OutOfMemoryError drops just that
        // thumbnail; either way nothing is added for that call.
        Bitmap bmp = null;
        if (width != 0 && height != 0) {
            try {
                bmp = Bitmap.createBitmap(width, height, format);
            } catch (OutOfMemoryError oom) {
                return;
            }
        }
        if (data != null) {
            // copyPixelsFromBuffer throws if the buffer holds fewer bytes than the bitmap needs
            // for its width, height and format.
            final ByteBuffer buffer = ByteBuffer.wrap(data);
            if (bmp != null) {
                bmp.copyPixelsFromBuffer(buffer);
                mBitmapList.add(bmp);
            }
        }
    }

    @Override
    public String onGetCellStyleText(int type) {
        // Example: with index list ["3","7"] and strings ["A","B"], type 7 is at position 1 and
        // returns "B"; a type absent from the list, an empty list or a shorter string list gives
        // null.
        if (mPropertyList != null && !mPropertyList.isEmpty() && mStringResourceList != null && !mStringResourceList.isEmpty()) {
            int index = mPropertyList.indexOf(Integer.toString(type));
            if (index >= 0 && index < mStringResourceList.size()) {
                return mStringResourceList.get(index);
            }
        }
        return null;
    }
}
