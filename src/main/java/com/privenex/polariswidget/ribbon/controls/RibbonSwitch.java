/*
 * A ribbon on/off control whose view depends on its style. PANEL inflates a row with an icon, a
 * label and a SwitchCompat. BAR and QAT inflate a check-box layout with a tinted icon and a label.
 * PANEL_SMALL_ICON inflates a layout whose root is the icon itself. createRibbonControl builds the
 * view and attaches the listeners, and these send the command with an "on" flag. updateState reads
 * the enabled flag and "on" back from the listener and applies them through setChecked. Most other
 * methods use mRibbonControlView, so createRibbonControl must run before them.
 */
package com.privenex.polariswidget.ribbon.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.privenex.polariswidget.R;
import com.privenex.polariswidget.ribbon.CommandListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import androidx.appcompat.content.res.AppCompatResources;

public class RibbonSwitch extends RibbonControl {
    // Event Listener
    private View.OnClickListener mOnClickListener = null;
    /**
     * Only the PANEL layout has a switch, so this stays null for every other style.
     */
    private SwitchCompat mSwitchView = null;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangedListener = null;

    /**
     * Leaves mRibbonControlStyle at whatever value the base class gives it.
     */
    public RibbonSwitch() {
    }

    public RibbonSwitch(RibbonControlStyle style) {
        mRibbonControlStyle = style;
    }

    public static RibbonSwitch createInstance(RibbonControlStyle style) {
        return new RibbonSwitch(style);
    }

    /**
     * Only the PANEL label is updated; other styles ignore the call. The view must already exist,
     * because it is searched without a null check.
     */
    public final void changeTextResource(int resource){
        switch (mRibbonControlStyle) {
            case PANEL:{
                AppCompatTextView switchPanelText = mRibbonControlView.findViewById(R.id.ribbon_panel_switch_text);
                if (switchPanelText != null) {
                    switchPanelText.setText(resource);
                }
                break;
            }
            default: break;
        }
    }

    @Override
    public final View createRibbonControl(Context context, ViewGroup parent, CommandListener listener) {
        super.createRibbonControl(context, parent, listener);

        // Passed to setIconSelector so that only the BAR, QAT and PANEL_SMALL_ICON icons are
        // tinted.
        boolean isApplyTint = false;    // true 일 경우 Icon Tint를 적용 한다.
        AppCompatImageView switchPanelIcon = null; // 일반 Switch 아이콘 이미지 뷰
        AppCompatTextView switchPanelText = null; // 일반 Switch 텍스트 뷰
        // Any other style returns null before any listener is attached.
        switch (mRibbonControlStyle) {
            case PANEL: {
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_switch, parent, false);
                switchPanelIcon = mRibbonControlView.findViewById(R.id.ribbon_panel_switch_icon);
                switchPanelText = mRibbonControlView.findViewById(R.id.ribbon_panel_switch_text);
                mSwitchView = mRibbonControlView.findViewById(R.id.ribbon_panel_switch);
                break;
            }
            case BAR:
            case QAT: {
                isApplyTint = true;
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_check_box, parent, false);
                switchPanelIcon = mRibbonControlView.findViewById(R.id.ribbonCheckBoxIcon);
                switchPanelText = mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                // A value of -1 means no text resource was set, so no description is applied.
                if (mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }
                break;
            }
            case PANEL_SMALL_ICON:
                isApplyTint = true;
                mRibbonControlView = LayoutInflater.from(mContext).inflate(R.layout.ribbon_panel_switch_small_icon, parent, false);
                // The small-icon layout's root is cast directly, so that root must be an
                // AppCompatImageView.
                switchPanelIcon = (AppCompatImageView) mRibbonControlView;
                if (mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(context.getString(mTextResourceId));
                }
                break;
            default: return null;
        }

        // The subclass hook is used only when no handler came through setOnClickListener. Its
        // result is stored, so a later rebuild reuses it.
        if (mOnClickListener == null) {
            mOnClickListener = initOnClickListener();
        }

        // By default the click requests the opposite of the current selected state: a selected
        // view sends on=false. Selection itself changes only through setChecked, for example when
        // updateState reads the new value back.
        if (mOnClickListener == null) {
            mRibbonControlView.setOnClickListener((view) -> {
                Bundle properties = new Bundle();
                properties.putBoolean("on", !view.isSelected());
                mListener.onCommand(mCommand, properties);
            });
        } else {
            mRibbonControlView.setOnClickListener(mOnClickListener);
        }

        if (switchPanelIcon != null) {
            // Without an icon resource, the icon view is removed from the layout rather than left
            // empty.
            if (mIconResourceId != -1) {
                setIconSelector(switchPanelIcon, mIconResourceId, isApplyTint);
            } else {
                switchPanelIcon.setVisibility(View.GONE);
            }
        }

        if (switchPanelText != null) {
            // A text resource takes priority over the plain mText string.
            if (mTextResourceId != -1) {
                switchPanelText.setText(mTextResourceId);
            } else {
                switchPanelText.setText(mText);
            }

            if (mShowLabel) {
                switchPanelText.setVisibility(View.VISIBLE);
            } else {
                switchPanelText.setVisibility(View.GONE);
            }
        }

        if (mSwitchView != null) {
            // This follows the same rule as the click handler: an explicit listener first, then
            // the subclass hook, then the default.
            if (mOnCheckedChangedListener == null) {
                mOnCheckedChangedListener = initOnCheckedChangedListener();
            }

            if (mOnCheckedChangedListener == null) {
                mSwitchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // setChecked changes the switch while it is not pressed, so state pushed in by
                    // updateState does not send the command back.
                    if (buttonView.isPressed()) {
                        Bundle properties = new Bundle();
                        properties.putBoolean("on", isChecked);
                        mListener.onCommand(mCommand, properties);
                    }
                });
            } else {
                mSwitchView.setOnCheckedChangeListener(mOnCheckedChangedListener);
            }
        }

        return mRibbonControlView;
    }

    /**
     * Returns null unless the style is PANEL and the control has been created.
     */
    public final SwitchCompat getSwitchCompat() {
        return mSwitchView;
    }

    /**
     * Returning null keeps the default command-sending listener.
     */
    public CompoundButton.OnCheckedChangeListener initOnCheckedChangedListener() {
        return null;
    }

    public View.OnClickListener initOnClickListener() {
        return null;
    }

    /**
     * With a switch, both the view's selection and the switch's check must be true. A user toggle
     * changes only the check until setChecked syncs the two.
     */
    public final boolean isChecked() {
        if (mSwitchView != null) {
            return mRibbonControlView.isSelected() && mSwitchView.isChecked();
        } else {
            return mRibbonControlView.isSelected();
        }
    }

    @Override
    public void onLocaleChanged() {
        // Before createRibbonControl there is nothing to relabel.
        if (mRibbonControlView == null) {
            return;
        }

        AppCompatTextView switchPanelText = null;
        switch (mRibbonControlStyle) {
            case PANEL:
                switchPanelText = mRibbonControlView.findViewById(R.id.ribbon_panel_switch_text);
                break;
            case BAR:
            case QAT:
                switchPanelText = mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                if (mContext != null && mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(mContext.getString(mTextResourceId));
                }
                break;
            // The small-icon style has no label, so only its content description is refreshed.
            case PANEL_SMALL_ICON:
                if (mContext != null && mTextResourceId != -1) {
                    mRibbonControlView.setContentDescription(mContext.getString(mTextResourceId));
                }
                return;
            default:
                return;
        }

        // A label set by plain string is left as it is, because only resource text depends on the
        // locale.
        if (mTextResourceId != -1) {
            switchPanelText.setText(mTextResourceId);
        }
    }

    @Override
    public void onUiModeChanged() {
        AppCompatImageView switchPanelIcon = null; // Icon을 Tint 처리하기 위한 View
        TextView switchPanelText = null;
        // These are the defaults for BAR, QAT and PANEL_SMALL_ICON; PANEL replaces them with its
        // own selectors.
        int backgroundResId = R.drawable.ribbon_control_background_selector;
        int textColorResId = R.color.ribbon_control_text_color_selector;
        boolean isApplyTint = false;
        switch (mRibbonControlStyle) {
            case PANEL: {
                switchPanelIcon = mRibbonControlView.findViewById(R.id.ribbon_panel_switch_icon);
                switchPanelText = mRibbonControlView.findViewById(R.id.ribbon_panel_switch_text);
                backgroundResId = R.drawable.ribbon_control_panel_background_selector;
                textColorResId = R.color.ribbon_control_panel_text_color_selector;
                // The switch colours are reloaded too, so its thumb and track follow the new mode.
                mSwitchView.setThumbTintList(mContext.getColorStateList(R.color.ribbon_switch_thumb_selector));
                mSwitchView.setTrackTintList(mContext.getColorStateList(R.color.ribbon_switch_track_selector));
                break;
            }
            case BAR:
            case QAT: {
                isApplyTint = true;
                switchPanelIcon = mRibbonControlView.findViewById(R.id.ribbonCheckBoxIcon);
                switchPanelText = mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                break;
            }
            // Falls into default with no effect; the icon is still re-tinted below.
            case PANEL_SMALL_ICON:
                isApplyTint = true;
                switchPanelIcon = (AppCompatImageView) mRibbonControlView;
            default: break;
        }

        // The background is reloaded from resources so the drawable for the new mode is used. The
        // view must already exist here.
        mRibbonControlView.setBackground(AppCompatResources.getDrawable(mContext, backgroundResId));
        if (switchPanelIcon != null && mIconResourceId != -1) {
            setIconSelector(switchPanelIcon, mIconResourceId, isApplyTint);
        }

        if (switchPanelText != null) {
            switchPanelText.setTextColor(mContext.getResources().getColorStateList(textColorResId, null));
        }
    }

    public final void setChecked(boolean b) {
        // The selected state also decides which "on" value the next default click sends.
        mRibbonControlView.setSelected(b);
        if (mSwitchView != null) {
            mSwitchView.setChecked(b);
        }
    }

    /**
     * It must be set before createRibbonControl, because listeners are attached only there.
     */
    public final void setOnCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.mOnCheckedChangedListener = listener;
    }

    /**
     * Like the checked listener, it has no effect on a view that has already been created.
     */
    public final void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public final void setText(String text) {
        super.setText(text);

        // super.setText runs first, whether or not the view has been created yet.
        if (mRibbonControlView != null) {
            AppCompatTextView switchPanelText = null;
            switch (mRibbonControlStyle) {
                case PANEL:
                    switchPanelText = mRibbonControlView.findViewById(R.id.ribbon_panel_switch_text);
                    break;
                case BAR:
                case QAT:
                    switchPanelText = mRibbonControlView.findViewById(R.id.ribbonCheckBoxText);
                    break;
                // PANEL_SMALL_ICON has no label view, so nothing is shown for it.
                default:break;
            }

            if (switchPanelText != null) {
                switchPanelText.setText(text);
            }
        }
    }

    @Override
    public void updateState() {
        // With no listener, the control cannot ask for its state, so nothing changes.
        if (mListener == null) {
            return;
        }

        onConfigurationChanged(mContext.getResources().getConfiguration());

        // The view and the switch both follow the command's enabled flag.
        boolean isEnable = mListener.getEnabled(mCommand);
        if (mRibbonControlView != null) {
            mRibbonControlView.setEnabled(isEnable);
        }
        if (mSwitchView != null) {
            mSwitchView.setEnabled(isEnable);
        }

        // A disabled control keeps its last checked state. Bundle.getBoolean gives false when "on"
        // is missing, so a bundle without the key turns the control off.
        if (isEnable) {
            Bundle properties = mListener.getProperties(mCommand);
            setChecked(properties.getBoolean("on"));
        }
    }
}
