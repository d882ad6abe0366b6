/*
 * Shows 42 shape-style buttons whose images are drawn by the document engine and keeps their
 * selection in step with the shape's quick style. onDoInflate builds mButtonList and calls cmdUI,
 * which registers this panel as the engine's shape-style thumbnail listener, asks for one preview
 * per index 0 to 41, then selects the button for the preset returned by getStyle. The engine
 * answers through OnDrawPreviewThumbnail or OnGetThumbnailPreviewBitmap, whose thumbnail index is
 * the 0-based position in mButtonList. A click marks the tapped button and sends its 1-based
 * number to ShapeAPI.setStyle.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.branovex6.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public class EditPanelShapeStyle2007 extends EditPanelContentBase implements LocaleChangeListener, EvListener.ShapeStyleThumbnailListener {

    private ArrayList<ImageButton> mButtonList;

    private final int[] mButtonId = { R.id.style1, R.id.style2, R.id.style3, R.id.style4, R.id.style5, R.id.style6, R.id.style7, R.id.style8, R.id.style9, R.id.style10, R.id.style11, R.id.style12, R.id.style13,
            R.id.style14, R.id.style15, R.id.style16, R.id.style17, R.id.style18, R.id.style19, R.id.style20, R.id.style21, R.id.style22, R.id.style23, R.id.style24, R.id.style25, R.id.style26, R.id.style27,
            R.id.style28, R.id.style29, R.id.style30, R.id.style31, R.id.style32, R.id.style33, R.id.style34, R.id.style35, R.id.style36, R.id.style37, R.id.style38, R.id.style39, R.id.style40, R.id.style41,
            R.id.style42 };

    public Activity mEbva;

    private static final int STYLE_NONE = 0;

    private int mStyleNumber = STYLE_NONE;
    public boolean hasDMLImageRes = true;

    public EditPanelShapeStyle2007(DocumentFragment ctrl, EditPanelCommand command) {
        super(ctrl, command, R.layout.panel_edit_shape_style);
        mEbva = ctrl.getActivity();
    }

    @Override
    public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int x, int y, Bitmap.Config bitmapSize, int dataSize, byte[] thumbnailData) {

        // The button keeps its current image when width or height is 0, bitmap creation runs out
        // of memory, or no pixel data arrives.
        Bitmap bmp = null;

        if ((x == 0) || (y == 0))
            bmp = null;
        else {
            try {
                bmp = Bitmap.createBitmap(x, y, bitmapSize);
            } catch (OutOfMemoryError e) {

                return;
            }
        }

        if (thumbnailData == null || bmp == null)
            return;

        // The byte array is wrapped as-is and copied as raw pixels in the given config, so it must
        // hold at least x times y pixels of that format, e.g. 4 bytes each for ARGB_8888.
        bmp.copyPixelsFromBuffer(ByteBuffer.wrap(thumbnailData));
        CMLog.e("StyleThumbnailManager", "nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType);

        // CENTER_INSIDE keeps the whole thumbnail visible inside the button without upscaling it.
        mButtonList.get(nThumbnailIdx).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mButtonList.get(nThumbnailIdx).setImageBitmap(bmp);

    }

    @Override
    public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int imageWidth, int imageHeight) {
        Bitmap savebitmap = null;

        try {
            // RGB_565 uses 2 bytes per pixel; on OutOfMemoryError the null bitmap is still set on
            // the button, clearing its image, and returned to the engine.
            savebitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        mButtonList.get(nThumbnailIdx).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mButtonList.get(nThumbnailIdx).setImageBitmap(savebitmap);

        return savebitmap;

    }

    @Override
    public void cmdUI() {

        if(!alreadyPostInflated)
            return;

        int i = 0;

        // All buttons are cleared first so that only the current style is marked once the preset
        // is read below.
        for (i = 0; i < mButtonId.length; i++)
            mButtonList.get(i).setSelected(false);

        // The listener is registered before the preview requests so that their callbacks reach
        // this panel.
        EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);

        EV.THUMBNAIL_DATA THumbnailData = EvInterface.getInterface().EV().new THUMBNAIL_DATA();
        THumbnailData.eThumbnailType = 1;
        THumbnailData.nThemeFormatSchemeType = 1;
        // The count of 42 matches mButtonId, so each requested index 0 to 41 has a button to
        // receive its thumbnail.
        THumbnailData.nThumbnailCnt = 42;
        DisplayMetrics metrics = mEbva.getResources().getDisplayMetrics();
        // The screen density is passed so the thumbnails are rendered for this display.
        THumbnailData.nThumbnailDpi = metrics.densityDpi;

        for (i = 0; i < THumbnailData.nThumbnailCnt; i++) {
            THumbnailData.nThumbnailIdx = i;
            EvInterface.getInterface().ILoadThumbnailPreview(THumbnailData);
        }

        // Style번호 가져와서
        mStyleNumber = getStyle();
        if (mStyleNumber == STYLE_NONE) {
            return;
        }
        // Preset numbers are 1-based: preset 42 selects index 41, and a larger number selects
        // nothing.
        if (mButtonList.size() >= mStyleNumber)
            mButtonList.get(mStyleNumber - 1).setSelected(true);
    }

    @SuppressWarnings("unchecked")
    public int getStyle() {

        // The frame type on the engine's shared quick-style info is set before the shape info is
        // read, and element 1 of getShapeInfo(1) is taken as the quick style holding
        // nShapeThemePreset.
        EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 4;
        int index = 1;

        EV.SHAPE_QUICK_STYLE mShapeStyle = (EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(index);
        int StyleNumber = mShapeStyle.nShapeThemePreset;

        CMLog.d("#####", "getStyle " + StyleNumber);
        return (StyleNumber);
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();

        // The list is created here rather than in the constructor, so cmdUI and the thumbnail
        // callbacks can use it only after inflation.
        mButtonList = new ArrayList<ImageButton>(mButtonId.length);

        for (int i = 0; i < mButtonId.length; i++) {
            ImageButton button = (ImageButton)inflatedLayout.findViewById(mButtonId[i]);
            // The tag is the 1-based style number, so the first button maps to style 1.
            button.setTag(i + 1);
            button.setOnClickListener(mClickListener);
            mButtonList.add(i, button);
        }

        cmdUI();
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
    }

    public void setStyle(int StyleNumber) {
        CMLog.d("#####", "setStyle " + StyleNumber);
        ShapeAPI.getInstance().setStyle(StyleNumber);
    }

    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int cnt = 0;
            if( mStyleNumber != STYLE_NONE )
                for (Iterator<ImageButton> iterator = mButtonList.iterator(); iterator.hasNext();) {
                    ImageButton ib = (ImageButton) iterator.next();
                    ib.setSelected(false);
                }

            // The tag becomes the new current style, e.g. tag 7 selects index 6, and is then
            // written to ShapeAPI.
            cnt = (Integer) v.getTag();
            mStyleNumber = cnt;
            mButtonList.get(mStyleNumber-1).setSelected(true);

            setStyle(mStyleNumber);
        }
    };

}
