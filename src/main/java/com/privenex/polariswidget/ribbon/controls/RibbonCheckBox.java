/*
 * Builds a checkable ribbon control in one of three layouts and keeps its checked state in step
 * with a CommandListener. createRibbonControl first lets the base class fill in the icon, text,
 * command and style. It then inflates the layout for that style and wires clicks so they send the
 * requested "on" value to the listener rather than changing the view directly. updateState later
 * reads the "on" property back and applies it through setChecked, which marks the root view
 * selected and, in PANEL style, also checks the embedded check box. The text setters and check
 * accessors look up child views of mRibbonControlView, so they depend on createRibbonControl
 * having run.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

public class RibbonCheckBox extends RibbonControl {
    // 컨트롤 클릭 리스너
    private View.OnClickListener mOnClickListener;
    // CheckBox(PANEL) 초기화시 초기화되는 체크박스 뷰
    private AppCompatCheckBox mCheckBoxView;

    public static RibbonCheckBox createInstance(final RibbonControlStyle style) {
        return new RibbonCheckBox(style);
    }

    public RibbonCheckBox() {
        super();
        mOnClickListener = null;
        mCheckBoxView = null;
    }

    public RibbonCheckBox(final RibbonControlStyle style) {
        super();
        mRibbonControlStyle = style;
        mOnClickListener = null;
        mCheckBoxView = null;
    }
    
    @Override
    public View createRibbonControl(Context context, ViewGroup containerView, CommandListener listener) {
        // Must run first: the base call fills mContext, mListener, mCommand and the resource ids,
        // and may replace a NONE style with initRibbonControlStyle(), which the switch below
        // depends on.
        super.createRibbonControl(context, containerView, listener);

        boolean isShowPressedState = true;

        AppCompatImageView icon = null;
        AppCompatTextView text = null;
        switch (mRibbonControlStyle) {
            case BAR:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_check_box, containerView, false);
                icon = mRibbonControlView.findViewById(R.id.ribbonCheckBoxIcon);
                text = mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                break;
            case QAT:
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_check_box, containerView, false);
                icon = mRibbonControlView.findViewById(R.id.ribbonCheckBoxIcon);
                text = mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                break;
            case PANEL:
                // PANEL icons get no pressed-dim state, so only the disabled state dims them.
                isShowPressedState = false;
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_check_box, containerView, false);
                icon = mRibbonControlView.findViewById(R.id.ribbonPanelCheckBoxIcon);
                text = mRibbonControlView.findViewById(R.id.ribbonPanelCheckBoxText);
                mCheckBoxView = mRibbonControlView.findViewById(R.id.ribbonPanelCheckBox);
                break;
            // Any other style, including a NONE style that no hook replaced, produces no view and
            // leaves mRibbonControlView untouched.
            default:
                return null;
        }

        // A listener given through setOnClickListener before creation takes priority; only when
        // none was set is the subclass hook initOnClickListener asked.
        if (mOnClickListener == null) {
            mOnClickListener = initOnClickListener();
        }
        // Without a custom listener the click only reports the inverse of the current selection,
        // e.g. a selected view sends on=false; the view itself stays unchanged until updateState
        // applies the listener's answer.
        if (mOnClickListener == null) {
            mRibbonControlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("on", !view.isSelected());
                    mListener.onCommand(mCommand, bundle);
                }
            });
        } else {
            mRibbonControlView.setOnClickListener(mOnClickListener);
        }
        
        if (icon != null) {
            // -1 means no icon was set or supplied by initIconResource, so the icon view is hidden
            // rather than left empty.
            if (mIconResourceId != -1) {
                // Icon Resource Set
                setIconSelector(icon, mIconResourceId, isShowPressedState);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        // A text resource wins over the literal mText; the base setters clear one when the other
        // is set, so only the last one set applies.
        if (text != null) {
            // Text Resource Set
            if (mTextResourceId != -1) {
                text.setText(mTextResourceId);
            } else {
                text.setText(mText);
            }
            if (mShowLabel) {
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }
        }

        if (mCheckBoxView != null) {
            // The embedded check box shares the custom listener if there is one; otherwise it
            // reports its own checked value, which CompoundButton has already toggled before
            // onClick runs, so a click on an unchecked box sends on=true.
            mCheckBoxView.setOnClickListener(mOnClickListener != null ? mOnClickListener : new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("on", getCheckBoxOf(RibbonCheckBox.this).isChecked());
                    mListener.onCommand(mCommand, bundle);
                }
            });
        }

        return mRibbonControlView;
    }
    
    /**
     * In PANEL style both flags must be set, so a view that is selected while its box is unchecked
     * reads as false; other styles use the selection alone.
     */
    public final boolean isChecked() {
        return (mCheckBoxView != null) ? mRibbonControlView.isSelected() && mCheckBoxView.isChecked() : mRibbonControlView.isSelected();
    }

    /**
     * Needs the view from createRibbonControl; keeps equal the two flags that isChecked combines.
     */
    public final void setChecked(boolean isChecked) {
        mRibbonControlView.setSelected(isChecked);
        if (mCheckBoxView != null) {
            mCheckBoxView.setChecked(isChecked);
        }
    }
    
    /**
     * Set new text for XML resource.
     *
     * @param resId    Resource id that contains new text.
     */
    public final void changeTextResource(int resId) {
        // Only the PANEL layout is searched; BAR and QAT leave the label unchanged.
        // mTextResourceId is not updated, so a later onLocaleChanged shows the stored resource
        // again.
        AppCompatTextView textView = null;
        switch (mRibbonControlStyle) {
            case BAR:
                break;
            case QAT:
                break;
            case PANEL:
                textView = mRibbonControlView.findViewById(R.id.ribbonPanelCheckBoxText);
                if (textView != null) {
                    textView.setText(resId);
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void updateState() {
        // Unlike the base version this does not dispatch onConfigurationChanged or force-enable an
        // empty command; a disabled control keeps its last checked state.
        if (mListener == null) {
            return;
        }
        boolean enabled = mListener.getEnabled(mCommand);
        if(mRibbonControlView != null) {
            mRibbonControlView.setEnabled(enabled);
        }
        if (enabled) {
            Bundle properties = mListener.getProperties(mCommand);
            // Bundle.getBoolean returns false when "on" is absent, so a missing property unchecks
            // the control.
            setChecked(properties.getBoolean("on"));
        }
    }

    /**
     * Hook for subclasses; returning null keeps the built-in click handlers that send "on" to the
     * listener.
     */
    public View.OnClickListener initOnClickListener() {
        return null;
    }

    /**
     * Takes effect only if called before createRibbonControl, which is where the listener is
     * attached.
     */
    public final void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Returns null unless the control was created in PANEL style.
     */
    public static AppCompatCheckBox getCheckBoxOf(final RibbonCheckBox checkBox) {
        return checkBox.mCheckBoxView;
    }

    public final AppCompatCheckBox getCheckBoxView() {
        return mCheckBoxView;
    }

    @Override
    public void setText(String text) {
        // The base call stores the string and clears mTextResourceId, so if the view does not
        // exist yet the text is applied when createRibbonControl runs.
        super.setText(text);

        if(mRibbonControlView == null)
            return;

        TextView tv = null;
        switch (mRibbonControlStyle) {
            case BAR:
                tv = (TextView)mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                break;
            case QAT:
                tv = (TextView)mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                break;
            case PANEL:
                tv = (TextView)mRibbonControlView.findViewById(R.id.ribbonPanelCheckBoxText);
                break;
            default:
                return;
        }

        if(tv != null)
            tv.setText(text);
    }

    @Override
    public void onLocaleChanged() {
        // Reloads only a resource-based label so it picks up the new locale's string; literal text
        // set through setText is left as is.
        TextView textView;
        switch (mRibbonControlStyle) {
            case BAR:
                textView = mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                break;
            case QAT:
                textView = mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                break;
            case PANEL:
                textView = mRibbonControlView.findViewById(R.id.ribbonPanelCheckBoxText);
                break;
            default:
                return;
        }

        if (mTextResourceId != -1) {
            textView.setText(mTextResourceId);
        }
    }
}
