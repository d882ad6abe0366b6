package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import java.util.Objects;

/**
 * Only the PANEL style is built. In the ribbon bar the inflated view is the editor itself.
 * Elsewhere it is read-only, and editing happens in mEditText shown in a dialog.
 */
public class RibbonEditText extends RibbonControl {
    private int mAlertDialogTitleId = -1;
    private AppCompatEditText mEditText;

    public static RibbonEditText createInstance(final RibbonControlStyle style) {
        return new RibbonEditText(style);
    }

    public RibbonEditText() {
        super();
    }

    public RibbonEditText(final RibbonControlStyle style) {
        super();
        mRibbonControlStyle = style;
    }

    @Override
    public View createRibbonControl(Context context, ViewGroup containerView, CommandListener listener) {
        super.createRibbonControl(context, containerView, listener);

        if (mRibbonControlStyle == RibbonControlStyle.PANEL) {
            mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_edit_text, containerView, false);
            if (mIsRibbonBar) {
                // The root of the inflated layout must be an AppCompatEditText.
                mEditText = (AppCompatEditText) mRibbonControlView;
                mEditText.setFocusable(true);
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            } else {
                // One separate editor is reused by every dialog opened from this control.
                mEditText = new AppCompatEditText(mContext);
                mRibbonControlView.setFocusable(false);
                ((AppCompatEditText)mRibbonControlView).setInputType(InputType.TYPE_NULL);
                
                // 클릭 시 대화상자에서 텍스트를 편집한다.
                mRibbonControlView.setOnClickListener(view -> {
                    AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
                    builder.setTitle(mAlertDialogTitleId);

                    // A view can have only one parent, so it is detached from the last dialog
                    // before builder.setView adds it again.
                    if (mEditText.getParent() != null) {
                        ((ViewGroup)mEditText.getParent()).removeView(mEditText);
                    }
                    builder.setView(mEditText);
                    
                    // The dialog starts with the text currently displayed.
                    mEditText.setText(getEditTextString());
                    builder.setPositiveButton(R.string.ribbon_control_positive_button, (dialog, which) -> {
                        if (mEditText.getText() != null) {
                            // Text is copied back only on the positive button; cancelling leaves
                            // the displayed text unchanged.
                            setEditTextString(mEditText.getText().toString());
                        }
                        dialog.dismiss();
                    });
                    builder.setNegativeButton(R.string.ribbon_control_negative_button, (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.show();
                });
            }
        } else {
            return null;
        }
        
        return mRibbonControlView;
    }
    
    /**
     * Throws NullPointerException if the view has no Editable.
     */
    public final String getEditTextString() {
        return Objects.requireNonNull(((AppCompatEditText)mRibbonControlView).getText()).toString();
    }

    /**
     * In dialog mode this is the editor's text, which may differ from the displayed text until
     * confirmed. Returns null before creation.
     */
    public final String getEditingText() {
        if(mEditText == null || mEditText.getText() == null)
            return null;

        return mEditText.getText().toString();
    }

    public final void selectAll() {
        mEditText.selectAll();
    }

    /**
     * Set text to the control's editable area.
     * @param text    Text to draw.
     */
    public final void setEditTextString(String text) {
        ((AppCompatEditText) mRibbonControlView).setText(text);
    }

    /**
     * Set TextWatcher for EditText area that managed by control
     * @param watcher    TextWatcher that are notified about text changes by control.
     */
    public final void setTextWatcher(TextWatcher watcher) {
        // In dialog mode this and the other mEditText setters reach only the dialog editor, not
        // the displayed field. Before creation mEditText is null.
        mEditText.addTextChangedListener(watcher);
    }
    
    /**
     * Set input type of editable area.
     * Please check 'InputType' class for details.
     * 
     * @param type    Type of input.
     */
    public final void setInputType(int type) {
        mEditText.setInputType(type);
    }
    
    /**
     * Set hint string.
     * 
     * @param hint    Hint string to be showed when there's no text.
     */
    public final void setHint(String hint) {
        mEditText.setHint(hint);
    }

    /**
     * For AlertDialog case.
     * 
     * @param alertDialogTitleId    AlertDialog title string resourceId to be showed.
     */
    public final void setAlertDialogTitle(int alertDialogTitleId) {
        mAlertDialogTitleId = alertDialogTitleId;
    }

    /**
     * Get the length of text inside editable area.
     * @return int    Length of the text
     */
    public final int length() {
        CharSequence cs = ((AppCompatEditText) mRibbonControlView).getText();
        // TextUtils.isEmpty also covers null, so an absent text counts as length 0.
        if (cs == null || TextUtils.isEmpty(cs)) {
            return 0;
        } else {
            return cs.length();
        }
    }

    /**
     * Set enable or disable for EditText(editable or not)
     * @param enable Boolean value
     */
    public final void setEnable(boolean enable) {
        mRibbonControlView.setEnabled(enable);
    }
    
    /**
     * Only [PANEL] Available
     * Set selectAllOnFocus flag of EditText
     * @param selectAllOnFocus Boolean value
     */
    public final void setSelectAllOnFocus(boolean selectAllOnFocus) {
        mEditText.setSelectAllOnFocus(selectAllOnFocus);
    }

    public final void setFilters(InputFilter[] filters) {
        mEditText.setFilters(filters);
    }
    
    public final void setSelection(int index) {
        ((AppCompatEditText)mRibbonControlView).setSelection(index);
    }

    @Override
    public void onUiModeChanged() {
        super.onUiModeChanged();

        // Only mEditText is recolored; in ribbon-bar mode that is also the displayed view.
        if (mEditText != null) {
            mEditText.setTextColor(mContext.getColorStateList(R.color.ribbon_control_edit_text_color_selector));
            mEditText.setHintTextColor(mContext.getColor(R.color.ribbon_control_edit_text_color_hint));
        }
    }
}
