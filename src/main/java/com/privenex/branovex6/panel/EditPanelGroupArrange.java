/*
 * Drives an arrange panel for the selected object: onDoInflate looks up and configures four
 * image-button groups for order, text wrapping, alignment and distribution, and onPostInflate
 * hooks one Handler to all of them. A press reaches the Handler as a Message whose what names the
 * group and whose arg1 names the item, and the Handler passes it to setObjectOrder,
 * setObjectAlign, setObjectAlignExt or setTextWrap, which make the matching ImageAPI call. cmdUI
 * reads the engine's wrap type back, then enables or disables the order and alignment groups to
 * match. onDoInflate must run before onPostInflate or cmdUI, because it assigns the button fields
 * they use.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelButtonImage;

public class EditPanelGroupArrange extends EditPanelContentBase implements LocaleChangeListener, E.EV_IMAGE_MASK, E.EV_DOCTYPE {

    /**
     * Built in onPostInflate and handed to every button group, so it stays null until then.
     */
    public Handler mHandler;
    private PanelButtonImage mObjectOrder;
    private PanelButtonImage mTextWrapping;
    private PanelButtonImage mObjAlign;
    private PanelButtonImage mObjHAlign;

    /**
     * Message what codes; each group is registered with one of them, and handleMessage switches on
     * it to tell the groups apart.
     */
    private final int HANDLER_OBJ_ORDER = 1;
    private final int HANDLER_TEXTWARPPING = 2;
    private final int HANDLER_OBJ_ALIGN = 3;
    private final int HANDLER_OBJ_ALIGN_EXT = 4;

    /**
     * Set once in the constructor and read in onDoInflate to decide whether the text wrapping
     * group is shown.
     */
    private boolean mbWord = false;

    public EditPanelGroupArrange(DocumentFragment oActivity, EditPanelCommand oCmd) {
        super(oActivity, oCmd, R.layout.panel_edit_group_arrange);
        // document type 1 is a word document
        if(1 == oActivity.getDocInfo().getDocType()) {
            mbWord = true;
        }
    }

    @Override
    public void cmdUI() {

        // Before post-inflation the Handler does not exist yet and the groups have not been wired,
        // so the refresh is skipped.
        if(!alreadyPostInflated) {
            return;
        }

        // Order buttons act as one-shot commands, so no item is left selected after a refresh.
        mObjectOrder.clearSelection();

        // Read even when the wrap group is hidden, because its value still drives the enable
        // states below.
        int iTextWrap = getTextWrap();
        
        // In non-word documents the wrap group is GONE, so its selection is left untouched.
        if(null != mTextWrapping && mTextWrapping.getVisibility() == View.VISIBLE) {
            mTextWrapping.setSelection(iTextWrap);
        }

        // ordering and alignment are unavailable for wrap selection 0
        if(iTextWrap == 0)
        {
            // Engine wrap type 1 maps to selection 0 in getTextWrap, so only that type disables
            // these groups; an unknown type gives -1 and leaves them enabled.
            mObjectOrder.setAllEnable(false);
            mObjAlign.setAllEnable(false);
            mObjHAlign.setAllEnable(false);
        }
        else
        {
            mObjectOrder.setAllEnable(true);
            mObjAlign.setAllEnable(true);
            mObjHAlign.setAllEnable(true);
        }
    }

    // maps the engine's text wrap type to the selection index of the wrap panel
    public int getTextWrap() {
        // Example: engine type 5 becomes selection 1 and type 0 becomes selection 3; types 3, 4
        // and anything above 6 fall to -1.
        int type = EvInterface.getInterface().IGetTextWrapType();
        switch (type) {
            case 0:
                type = 3;
                break;
            case 1:
                type = 0;
                break;
            case 2:
                type = 2;
                break;
            case 5:
                type = 1;
                break;
            case 6:
                type = 4;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    @Override
    public void onDoInflate() {
        // The base inflate has to run first, since it provides inflatedLayout and mStyleType used
        // below.
        super.onDoInflate();
        super.setAncherText(R.id.anchor_arrange, 0, 0, 0, 0);
        super.setAncherTextRes(R.string.dm_arrange, 0, 0, 0, 0);

        mObjectOrder = (PanelButtonImage) inflatedLayout.findViewById(R.id.object_order);
        mTextWrapping = (PanelButtonImage) inflatedLayout.findViewById(R.id.arrange_textwrapping);

        mObjectOrder.setStyleType(super.mStyleType);
        mTextWrapping.setStyleType(super.mStyleType);

        // Both branches set up the four-item order group; only word documents also get the
        // five-item wrap group, while others hide it.
        if (mbWord) {
            mObjectOrder.initImageTitle(4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
            mObjectOrder.clearSelection();
            mTextWrapping.initImageTitle(5, true, R.array.imageformat_text_wrap, R.string.dm_arrange_wrap);
            mTextWrapping.clearSelection();
        } else {
            mTextWrapping.setVisibility(View.GONE);
            mObjectOrder.initImageTitle(4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
            mObjectOrder.clearSelection();
        }

        // The alignment group has six items, one for each case handled by setObjectAlign.
        mObjAlign = (PanelButtonImage) inflatedLayout.findViewById(R.id.object_align);
        mObjAlign.setStyleType(super.mStyleType);
        mObjAlign.initImageTitle(6, true, R.array.imageformat_align, R.string.dm_align, true);
        mObjAlign.clearSelection();

        mObjHAlign = (PanelButtonImage) inflatedLayout.findViewById(R.id.object_align_ext);
        mObjHAlign.setStyleType(super.mStyleType);
        // Two icon-only items, matching the two distribution cases in setObjectAlignExt.
        mObjHAlign.initImage(2, true, R.array.object_Align_03_icons , true);
        mObjHAlign.clearSelection();
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
        // Created here, after the groups exist, so the messages they post always find the fields
        // set.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_OBJ_ORDER:
                        // The order selection is cleared before applying the change, so a pressed
                        // order button does not stay highlighted.
                        mObjectOrder.clearSelection();
                        setObjectOrder(msg.arg1);
                        break;
                    case HANDLER_OBJ_ALIGN:
                        // Both alignment groups are cleared together, so a choice in one never
                        // leaves a stale highlight in the other.
                        mObjAlign.clearSelection();
                        mObjHAlign.clearSelection();
                        setObjectAlign(msg.arg1);
                        break;
                    case HANDLER_OBJ_ALIGN_EXT:
                        mObjAlign.clearSelection();
                        mObjHAlign.clearSelection();
                        setObjectAlignExt(msg.arg1);
                        break;
                    // Wrap selection is kept as it is, so the panel keeps showing the current wrap
                    // mode.
                    case HANDLER_TEXTWARPPING:
                        setTextWrap(msg.arg1);
                        break;
                }
            }
        };

        // Each group posts to the shared Handler with its own what code, which is how
        // handleMessage routes the press.
        mObjectOrder.addHandler(mHandler, HANDLER_OBJ_ORDER);
        mTextWrapping.addHandler(mHandler, HANDLER_TEXTWARPPING);
        mObjectOrder.addHandler(mHandler, HANDLER_OBJ_ORDER);
        mObjAlign.addHandler(mHandler, HANDLER_OBJ_ALIGN);
        mObjHAlign.addHandler(mHandler, HANDLER_OBJ_ALIGN_EXT);

    }

    /**
     * Maps item 1 to 6 to left, center, right, top, middle and bottom; any other value makes no
     * engine call.
     */
    public void setObjectAlign(int arg) {
        switch(arg) {
        case 1:// left
            ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.LEFT);
            break;
        case 2:// center
            ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.CENTER);
            break;
        case 3:// right
            ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.RIGHT);
            break;
        case 4:// top
            ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.TOP);
            break;
        case 5:// middle
            ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.MIDDLE);
            break;
        case 6:// bottom
            ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.BOTTOM);
            break;
        }
    }

    /**
     * Item 1 spreads objects horizontally and item 2 vertically; other values are ignored.
     */
    public void setObjectAlignExt(int arg) {
        switch(arg) {
            case 1:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
                break;
            case 2:
                ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
                break;
        }
    }

    /**
     * Items 1 to 4 move the object along the stacking order as FIRST, FRONT, BACK and LAST; other
     * values do nothing.
     */
    public void setObjectOrder(int arg) {
        switch(arg) {
        case 1:// first
            ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.FIRST);
            break;
        case 2:// front
            ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.FRONT);
            break;
        case 3:// back
            ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.BACK);
            break;
        case 4:// last
            ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.LAST);
            break;
        }
    }

    /**
     * Applies the wrap mode and then sets the order and alignment groups' enable state to match
     * it, as cmdUI does on refresh.
     */
    public void setTextWrap(int iPos) {

        switch (iPos) {
            case 1:// inline
                ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_LINE);
                // Inline placement disables ordering and alignment, the same state cmdUI sets for
                // selection 0.
                mObjectOrder.setAllEnable(false);
                mObjAlign.setAllEnable(false);
                mObjHAlign.setAllEnable(false);
                break;
            case 2:// through
                ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.THROUGH);
                // Every non-inline mode turns ordering and alignment back on.
                mObjectOrder.setAllEnable(true);
                mObjAlign.setAllEnable(true);
                mObjHAlign.setAllEnable(true);
                break;
            case 3:// top & bottom
                ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_TOP_AND_BOTTOM);
                mObjectOrder.setAllEnable(true);
                mObjAlign.setAllEnable(true);
                mObjHAlign.setAllEnable(true);
                break;
            case 4:// with text
                ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_TEXT);
                mObjectOrder.setAllEnable(true);
                mObjAlign.setAllEnable(true);
                mObjHAlign.setAllEnable(true);
                break;
            case 5:
                // Item 5 selects the BOTTOM wrap mode and, like the other non-inline modes,
                // re-enables the groups; values outside 1 to 5 change neither the engine nor the
                // buttons.
                ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.BOTTOM);
                mObjectOrder.setAllEnable(true);
                mObjAlign.setAllEnable(true);
                mObjHAlign.setAllEnable(true);
                break;
        }
    }

}
