/*
 * Builds and places the popover menu shown from an edit-mode action bar button. show() clears the
 * scroll container and calls setPopupMenu once per item. setPopupMenu builds each row from the
 * parallel arrays mMenuIds, mChecks and mEnables, or hands the row to the parent class. show()
 * then measures the filled container, sizes the popup window from it and anchors it under
 * mParentView. getResString turns a numeric menu id into a label. A few labels depend on live
 * state (sheet protection, a running filter, view or edit mode), and SDK-supplied menus can
 * replace labels in two fixed id ranges.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.base.CommonFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.Utils;

/**
 *
 * ActionBarMenu
 *
 */
public class PhEditActionBarMenu extends PhViewActionBarMenu
{
    /**
     * The two constructors take either a CommonFragment or a plain Activity, and both pass
     * everything straight to the parent, which owns the shared fields.
     */
    public PhEditActionBarMenu(CommonFragment activity, View parent, View.OnClickListener clicklistener)
    {
        super(activity, parent, clicklistener);
    }

    /**
     * Builds a text-only row from the entries at the same index of the parallel arrays, so index
     * must be below mItemCount. The label goes through getResString, so SDK overrides apply here
     * too. setPopupMenu uses this only for header/footer setting menus.
     */
    public PopoverMenuItem getPopoverMenuItem(int index) {
        return new PopoverMenuItem(mActivity, mMenuIds[index], getResString(mMenuIds[index]), mChecks[index], mEnables[index]);
    }

    @Override
    public PopoverMenuItem getPopoverMenuItem1(int index) {
        // Same as the plain row, plus the icon from mResIds, the current document type and the
        // per-item background from mBackResIds, all read at the same index.
        return new PopoverMenuItem(mActivity, mMenuIds[index], mResIds[index], getResString(mMenuIds[index]), mChecks[index], mEnables[index], getDocType(), mBackResIds[index]);
    }

    @Override
    public String getResString(int id)
    {
        // A resId of 0 means no local string was chosen, and the resId > 0 check after the switch
        // relies on that.
        int resId = 0;
        String resStr = null;

        // Several ids share one string: 17 and 73 both give the shape label, 18 and 114 the table
        // label, 53 and 100 bookmark, and 25 and 323 the text box label.
        switch(id)
        {
            case 1:
                resId = R.string.dm_save;
                break;

            case 2:
                resId = R.string.dm_actionbar_export;
                break;

            case 3:
                resId = R.string.dm_save_as;
                break;

            case 4:
                resId = R.string.cm_action_bar_find_replace;
                break;

            case 6:
                resId = R.string.dm_full_width_view;
                break;

            case 7:
                resId = R.string.te_tts_title_whole;
                break;

            case 8:
                resId = R.string.dm_memo_on;
                break;

            case 9:
                resId = R.string.dm_page_layout;
                break;

            case 16:
                resId = R.string.dm_hyperlink;
                break;

            case 17:
                resId = R.string.dm_shape;
                break;

            case 18:
                resId = R.string.dm_table;
                break;

            case 19:
                resId = R.string.dm_chart;
                break;

            case 20:
                resId = R.string.dm_insert_col;
                break;

            case 21:
                resId = R.string.dm_insert_row;
                break;

            case 22:
                resId = R.string.dm_cell;
                break;

            case 23:
                resId = R.string.dm_insert_gallery;
                break;

            case 24:
                resId = R.string.dm_camera;
                break;

            case 25:
                resId = R.string.dm_insert_textbox;
                break;

            case 33:
                resId = R.string.dm_manage_sheet;
                break;

            case 34:
                // The label flips with the sheet's state: a protected sheet offers "unprotect" and
                // an unprotected one offers "protect". The cast assumes mFragment is a
                // SheetEditorFragment when id 34 is present.
                if(((SheetEditorFragment)mFragment).IsProtectSheet())
                    resId = R.string.dm_unprotect_sheet;
                else
                    resId = R.string.dm_protect_sheet;
                break;

            case 36:
                resId = R.string.dm_recalculate;
                break;

            case 37:
                resId = R.string.dm_sort;
                break;

            case 38:
                // While a filter is running, the same id reads as "erase filter", so one entry
                // both applies and clears. Id 39 always reads "erase filter".
                if( SheetAPI.getInstance().isRunningFilter() == true )
                    resId = R.string.dm_erase_filter;
                else
                    resId = R.string.dm_filter;
                break;

            case 39:
                resId = R.string.dm_erase_filter;
                break;

            case 40:
                resId = R.string.dm_slide_show;
                break;

            case 41:
                resId = R.string.dm_manage_slide;
                break;

            case 48:
                resId = R.string.dm_single_slide_view_on;
                break;

            case 49:
                resId = R.string.dm_view_slide_note;
                break;

            case 50:
                resId = R.string.cm_action_bar_freedraw_annot;
                break;

            case 53:
                resId = R.string.dm_bookmark;
                break;

            case 54:
                resId = R.string.dm_annotation_on;
                break;

            case 57:
                resId = R.string.dm_reflow_text;
                break;

            case 73:
                resId = R.string.dm_shape;
                break;

            case 81:
                resId = R.string.dm_print;
                break;

            case 87:
                resId = R.string.cm_information;
                break;

            case 96:
                resId = R.string.dm_symbol;
                break;

            case 97:
                resId = R.string.dm_footnote;
                break;

            case 98:
                resId = R.string.dm_ruler_on;
                break;

            case 100:
                resId = R.string.dm_bookmark;
                break;

            case 112:
                resId = R.string.dm_PDFAnnotList_title;
                break;

            case 114:
                resId = R.string.dm_table;
                break;

            case 115:
                resId = R.string.cm_btn_cancel;
                break;

            case 116:
                resId = R.string.cm_action_bar_table_delete;
                break;

            case 117:
                resId = R.string.slide_show_transition_layout;
                break;

            case 118:
                resId = R.string.dm_recording_video;
                break;

            case 119:
                resId = R.string.dm_insert_textbox_hori;
                break;

            case 120:
                resId = R.string.dm_insert_textbox_verti;
                break;

            case 121:
                resId = R.string.dm_view_setting;
                break;

            case 129:
                resId = R.string.cm_action_bar_pendraw_lasso;
                break;

            case 130:
                resId = R.string.bc_title_broadcast;
                break;

            case 131:
                resId = R.string.dm_PDFDoublePageLayout;
                break;

            case 133:
                resId = R.string.dm_etc;
                break;

            case 134:
                resId = R.string.dm_PDFHighlight;
                break;

            case 135:
                resId = R.string.dm_font_underline;
                break;

            case 136:
                resId = R.string.dm_PDFStrikeOut;
                break;

            case 137:
                resId = R.string.dm_shape_rectangle;
                break;

            case 144:
                resId = R.string.dm_PDFOval;
                break;

            case 145:
                resId = R.string.dm_arrow;
                break;

            case 146:
                resId = R.string.dm_line;
                break;

            case 152:
                resId = R.string.dm_PDFSinglePageLayout;
                break;

            case 153:
                resId = R.string.dm_PDFContinuousPageLayout;
                break;

            case 259:
            case 281:
                // Ids 259 and 281 always name the other mode. In view mode the entry offers edit
                // mode, otherwise it offers view mode.
                if(((EvBaseViewerFragment)mFragment).isViewMode() == true)
                    resId = R.string.dm_edit_mode;
                else
                    resId = R.string.dm_view_mode;
                break;

            case 288:
                resId = R.string.dm_headerfooter_diff_first_page;
                break;
            case 289:
                resId = R.string.dm_headerfooter_diff_odd__even_page;
                break;
            case 290:
                resId = R.string.dm_link_to_pre_header;
                break;
            case 291:
                resId = R.string.dm_headerfooter_link_to_prev_footer;
                break;

            case 293:
                resId = R.string.sheet_move_to_cell;
                break;

            case 294:
                resId = R.string.dm_column_default_width;
                break;

            case 295:
                resId = R.string.dm_onlinevideo;
                break;

            case 320:
                resId = R.string.dm_word_trace_start;
                break;

            case 321:
                resId = R.string.dm_word_trace_end;
                break;

            case 322:
                resId = R.string.dm_word_trace_settings;
                break;

            case 323:
                resId = R.string.dm_insert_textbox;
                break;

            case 324:
                resId = R.string.dm_view_slide_move;
                break;

            case 326:
                resId = R.string.cm_btn_send;
                break;

            case 329:
                resId = R.string.dm_word_page_background;
                break;
            case 336:
                resId = R.string.dm_word_page_background_user_watermark;
                break;

            case 337:
                resId = R.string.ink_display;
                break;

            case 338:
                resId = R.string.dm_slide_master;
                break;

            case 339:
                resId = R.string.dm_slide_show_start_first_page;
                break;

            case 340:
                resId = R.string.pdf_presentation_current_page;
                break;

            case 341:
                resId = R.string.dm_print_custom_range;
                break;

            case 344:
                resId = R.string.dm_slide_show_start_current_page;
                break;

            case 352:
                resId = R.string.dm_word_pagelayout_page_dividing;
                break;

            case 512:
                resId = R.string.dm_manage_thumbnail;
                break;

            case 8228:
                resId = R.string.dm_insert_object;
                break;

            default:
                // Unknown ids take the parent's label. resId stays 0 here, so the check below does
                // not overwrite resStr.
                resStr = super.getResString(id);
                break;
        }

        if(resId > 0) {
            // Only ids matched by a case above reach this lookup, because each of them sets a
            // positive drawable-free string resource id.
            resStr = mActivity.getResources().getString(resId);
        }

        // SDK user option menu items
        if(B2BConfig.USE_UserOptionMenu() && id >= 0x1000 && id <= 0x1020){
            // The inclusive range 0x1000 to 0x1020 covers 33 ids and maps each to a list position
            // by its offset. For example, id 0x1003 reads entry 3 of the SDK option menu list. No
            // switch case falls in this range, so the parent's label is computed first and then
            // replaced.
            resStr = (String) InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getOptionMenuList().get(id - 0x1000);
        }

        // SDK custom more-menu items
        if(B2BConfig.USE_CustomMoreMenu() && id >= 0x0500 && id <= 0x0510) {
            // The inclusive range 0x0500 to 0x0510 covers 17 ids. For example, id 0x0502 takes the
            // name of entry 2 in the SDK custom menu list. This replaces whatever the default
            // branch returned for that id.
            resStr = ((IUserCustomMenu.CustomMenuInfo) InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu.getMenuList().get(id - 0x0500)).getMenuName();
        }

        return resStr;
    }

    @Override
    public void setPopupMenu(int index, int res)
    {
        // Header/footer setting menus build their own plain rows. Each row gets the given
        // background, takes its menu id as its view id so the single shared listener can tell rows
        // apart, and is appended to the scroll container. Every other menu type uses the parent's
        // row building.
        if(mMenuType == ActionBarDefine.ActionBarItem.SETTING_HEADERFOOTER) {
            LinearLayout menu = getPopoverMenuItem(index);
            menu.setBackgroundResource(res);

            menu.setId(mMenuIds[index]);
            menu.setOnClickListener(mClickListener);

            mLlScrollContainor.addView(menu);
        } else {
            super.setPopupMenu(index, res);
        }
    }

    @Override
    public int getBackGroundResource(ActionBarDefine.ActionBarItem type){
        int resId = 0;
        // Only SETTING_HEADERFOOTER gets its own background. Every other type returns the parent's
        // choice straight from the default branch, never reaching the final return.
        switch(type){
            case SETTING_HEADERFOOTER:
                resId = R.drawable.popover_bg_02;
                break;
            default:
                return super.getBackGroundResource(type);
        }
        return resId;
    }

    @Override
    public void show() {
        // With no items, nothing is built or shown, and a popup that is already open stays as it
        // is.
        if(mItemCount == 0)
            return;

        // An open popup is closed and its anchor deselected before rebuilding, because the
        // container below is emptied and refilled.
        if(isShowing()) {
            mParentView.setSelected(false);
            dismiss();
        }

        // paddingSize is one dp in pixels. At density 3 it is 3 px, so the minimum row size is
        // (int)(3 × 0.67) = 2 and the minimum width is (int)(3 × 141.33 + 0.5) = 424 px.
        int paddingSize = (int)Utils.dipToPixel(mActivity, 1.0F);
        int newImageButtonMinSize = (int) (paddingSize * 0.67);
        int newShowTextMinWidth = (int) (paddingSize * 141.33F + 0.5);

        // setPopupMenu appends views, so the container must be emptied first or old rows would
        // stay above the new ones.
        mLlScrollContainor.removeAllViews();

        int docType = getDocType();
        int resID =  R.drawable.popover_bg_selector_common;

        // Document types 2, 3 and 5 pick the sheet, slide and PDF selectors. Any other value gets
        // the common selector.
        switch (docType) {
            case 2:
                resID =  R.drawable.popover_bg_selector_sheet;
                break;
            case 3:
                resID =  R.drawable.popover_bg_selector_slide;
                break;
            case 5:
                resID =  R.drawable.popover_bg_selector_pdf;
                break;
            default:
                resID =  R.drawable.popover_bg_selector_common;
                break;
        }


        // Top, middle and bottom rows all start from the document-type selector. The one-item
        // branch below sets topID again from the same mapping.
        int topID = resID;
        int middleID = resID;
        int bottomID = resID;

        if(mItemCount == 1) {
            switch (docType) {
                case 2:
                    topID =  R.drawable.popover_bg_selector_sheet;
                    break;
                case 3:
                    topID =  R.drawable.popover_bg_selector_slide;
                    break;
                case 5:
                    topID =  R.drawable.popover_bg_selector_pdf;
                    break;
                default:
                    topID =  R.drawable.popover_bg_selector_common;
                    break;
            }
        }

        // A MENU를 스크롤 뷰에 넣는다.
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, newImageButtonMinSize);

        // Row 0 takes topID, the last row takes bottomID and the rest take middleID. With one
        // item, only the row-0 branch runs. With two items, row 0 is top and row 1 is bottom.
        for(int i=0 ; i < mItemCount ; i++){
            if(i == 0) {
                setPopupMenu(i, topID);
            } else if (i == mItemCount-1) {
                setPopupMenu(i, bottomID);
            } else {
                setPopupMenu(i, middleID);
            }
        }

        mLlScrollContainor.setMinimumWidth(newShowTextMinWidth);
        // Measuring with 0, 0 passes unspecified specs, so the measured size is the content's
        // natural size with the minimum width applied.
        mLlScrollContainor.measure(0, 0);

        int widthPixel = 0;

        if(mLlScrollContainor != null && mScrollView != null) {
            // The popup width is the content width plus the scroll view's left and right padding.
            // If either view is missing, the width stays 0.
            widthPixel = mLlScrollContainor.getMeasuredWidth() + mScrollView.getPaddingLeft() + mScrollView.getPaddingRight();
        }
        int screenWidth = Utils.getScreenWidthPixels(mActivity);
        // Wide content is capped at 10 px less than the screen width. For example, 1200 px of
        // content on a 1080 px screen gives a width of 1070.
        if(screenWidth > widthPixel)
            setWidth(widthPixel );
        else
            setWidth(screenWidth - 10);

        int height = 0;

        if(mLlScrollContainor != null && mScrollView != null) {
            // The height is built the same way, from the measured content plus the scroll view's
            // vertical padding.
            height = mLlScrollContainor.getMeasuredHeight() + mScrollView.getPaddingTop() + mScrollView.getPaddingBottom();
        }
        Rect anchorRect = new Rect();
        mParentView.getGlobalVisibleRect(anchorRect);
        // The popup's top edge is the anchor's bottom in global coordinates, so the menu opens
        // just under the button.
        int yOff = anchorRect.bottom;

        if( mActivity != null && mActivity.getWindow() != null && mActivity.getWindow().getDecorView() != null )
        {
            final View decorView = mActivity.getWindow().getDecorView();
            // baseX lines the popup's right edge up with the decor view's right edge. In
            // right-to-left locales xOffset stays 0, which puts the popup at the left edge
            // instead.
            int baseX = decorView.getRight() - getWidth();

            int xOffset = 0;

            if( !Utils.isRtolLocaleType( mActivity.getResources().getConfiguration().locale ) )
            {
                xOffset = baseX;
            }

            // The height is clamped to the room left below the anchor. With the decor bottom at
            // 2000, yOff at 300 and a height of 1900, the height becomes 1700.
            if( height >= decorView.getBottom() - yOff ) {
                height = decorView.getBottom() - yOff;
            }

            // A second clamp uses the configured screen height, converted from dp to pixels, minus
            // yOff. A height above that becomes one pixel less than the limit.
            int maxValue = Utils.dipToPixel(mActivity, mActivity.getResources().getConfiguration().screenHeightDp) - yOff;
            if( height > maxValue ) {
                height = maxValue - 1;
            }

            setHeight(height);

            // For these two pen toolbar keys the popup drops from the anchor with default
            // placement, ignoring xOffset and yOff. The height set above still applies.
            if( mParentView.getId() == R.id.toolbar_freedraw_Text || mParentView.getId() == R.id.toolbar_freedraw_Shape)
            {
                // Pen toolbar text/shape keys drop the menu below the anchor
                showAsDropDown( mParentView );
            }
            else
            {
                // All other anchors use absolute top-left placement, from the decor-based x offset
                // and the anchor's bottom y.
                showAtLocation( mParentView, Gravity.TOP | Gravity.LEFT, xOffset, yOff);
            }
        }
    }

    public PhEditActionBarMenu(Activity activity, View parent, View.OnClickListener clicklistener)
    {
        super(activity, parent, clicklistener);
    }
}
