/*
 * Shows a grid of 42 shape-style image buttons and keeps their selection in step with the style
 * stored through ShapeAPI. onDoInflate finds the buttons, tags each with its 1-based style number,
 * then calls cmdUI and applyStyleType. cmdUI clears every button and selects the one matching
 * ShapeAPI.getStyle(), while a click selects the tapped button and writes its number back with
 * ShapeAPI.setStyle. mStyleNumber is shared by cmdUI and the click listener, and 0 means no style.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.Iterator;

public class EditPanelShapeStyle extends EditPanelContentBase implements LocaleChangeListener {

    private ArrayList<ImageButton> mButtonList;

    private final int[] mButtonId = { R.id.style1, R.id.style2, R.id.style3, R.id.style4, R.id.style5, R.id.style6, R.id.style7, R.id.style8, R.id.style9, R.id.style10, R.id.style11, R.id.style12, R.id.style13,
            R.id.style14, R.id.style15, R.id.style16, R.id.style17, R.id.style18, R.id.style19, R.id.style20, R.id.style21, R.id.style22, R.id.style23, R.id.style24, R.id.style25, R.id.style26, R.id.style27,
            R.id.style28, R.id.style29, R.id.style30, R.id.style31, R.id.style32, R.id.style33, R.id.style34, R.id.style35, R.id.style36, R.id.style37, R.id.style38, R.id.style39, R.id.style40, R.id.style41,
            R.id.style42 };

    public Activity mActivity;
    public DocumentFragment mFragment;

    private static final int STYLE_NONE = 0;

    private int mStyleNumber = STYLE_NONE;

    public EditPanelShapeStyle(DocumentFragment ctrl, EditPanelCommand command) {
        super(ctrl, command, R.layout.panel_edit_shape_style);
        mFragment = ctrl;
        mActivity = ctrl.getActivity();
        mButtonList = new ArrayList<ImageButton>(mButtonId.length);
    }

    /**
     * Returns true for document extension type 3, and for type 2 only when an engine interface
     * exists and its compatibility mode version is below 14; every other type gives false.
     */
    private boolean isVMLCheck() {
        int docExtType = mFragment.getDocInfo().getDocExtType();
        boolean bVMLSupported = false;
        switch (docExtType) {
            case 2:
                EvInterface evInterface = EvInterface.getInterface();
                if (evInterface != null) {
                    if (evInterface.IGetCompatibilityModeVersion() < 14) {
                        bVMLSupported = true;
                    }
                }
                break;

            case 3:
                bVMLSupported = true;
                break;
        }
        return bVMLSupported;
    }

    /**
     * Picks one background resource from mStyleType and puts it on every button, so it must run
     * after onDoInflate has filled mButtonList.
     */
    public void applyStyleType() {
        int btnRes = GUIStyleInfo.getPanelItemBGRes(mStyleType);

        for (ImageButton btn : mButtonList) {
            btn.setBackgroundResource(btnRes);
        }
    }

    @Override
    public void cmdUI() {

        // mButtonList is only filled in onDoInflate, so before the layout is ready there is
        // nothing to select.
        if(!alreadyPostInflated)
            return;

        int i = 0;

        for (i = 0; i < mButtonId.length; i++)
            mButtonList.get(i).setSelected(false);

        // Style번호 가져와서
        mStyleNumber = ShapeAPI.getInstance().getStyle();
        if (mStyleNumber == STYLE_NONE) {
            return;
        }
        // Style numbers are 1-based: style 5 selects list index 4, and a number above 42 leaves
        // every button unselected.
        if (mStyleNumber - 1 < mButtonId.length)
            mButtonList.get(mStyleNumber - 1).setSelected(true);
    }

    @Override
    public void onDoInflate() {
        super.onDoInflate();

        for (int i = 0; i < mButtonId.length; i++) {
            ImageButton button = (ImageButton)inflatedLayout.findViewById(mButtonId[i]);
            // The tag carries the 1-based style number that the click listener passes to setStyle;
            // the first button gets 1.
            button.setTag(i + 1);
            button.setOnClickListener(mClickListener);
            button.setOnKeyListener(mOnKeyListener);
            mButtonList.add(i, button);
        }

        cmdUI();
        applyStyleType();
    }

    @Override
    public void onPostInflate() {
        super.onPostInflate();
    }

    public void setStyle(int StyleNumber) {
        CMLog.d("#####", "setStyle " + StyleNumber);
        ShapeAPI.getInstance().setStyle(StyleNumber);
    }

    // Home moves focus to the first style button, End to the last one.
    public View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down acts, so one press moves focus once; returning false lets the default
            // key handling run as well.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            switch (keyCode) {
            case KeyEvent.KEYCODE_MOVE_HOME:
                mButtonList.get(0).requestFocus();
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                mButtonList.get(mButtonId.length-1).requestFocus();
                break;
            }
            return false;
        }
    };

    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int cnt = 0;
            // With STYLE_NONE no button is marked, so the clearing loop is skipped; otherwise the
            // previous button is unselected before the new one is marked.
            if( mStyleNumber != STYLE_NONE )
                for (Iterator<ImageButton> iterator = mButtonList.iterator(); iterator.hasNext();) {
                    ImageButton ib = (ImageButton) iterator.next();
                    ib.setSelected(false);
                }

            cnt = (Integer) v.getTag();
            mStyleNumber = cnt;
            // The list index is the tag minus one, e.g. tag 12 selects index 11, before the style
            // reaches ShapeAPI.
            mButtonList.get(mStyleNumber-1).setSelected(true);

            setStyle(mStyleNumber);
        }
    };

}
