/*
 * An ImageView that works as a checkable control. A click plays the click sound and usually
 * toggles the checked flag. The flag is added to the drawable state so selectors can draw it, and
 * accessibility events and node info report the view as checkable. setChecked is the single path
 * that changes the flag: it refreshes the drawable and notifies up to two listeners, guarding
 * against re-entrant notification. The flag survives instance-state save and restore through the
 * nested SavedState parcel, which CheckedLinearLayout also uses.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckImageView extends ImageView implements Checkable {

    /**
     * Merged into the drawable state while checked so that state_checked selectors match.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked;
    /**
     * True while listeners are being notified; a setChecked call made from inside a listener
     * updates the flag and drawable but does not notify anyone again.
     */
    private boolean mBroadcasting;

    /**
     * When true, every click toggles the state; when false, a click on a checked view leaves it
     * checked, so the user can only check it, never uncheck it.
     */
    private boolean mIsUserCheckedDisable = true;

    private OnCheckedChangeListener mOnCheckedChangeListener;
    private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

    private final int KITKAT = Build.VERSION_CODES.KITKAT;

    public CheckImageView(Context context) {
        super(context);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getUserCheckDisable() {
        return mIsUserCheckedDisable;
    }

    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CheckImageView.class.getName());
        event.setChecked(mChecked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CheckImageView.class.getName());
        info.setCheckable(true);
        info.setChecked(mChecked);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState below; any other Parcelable makes this
        // cast fail.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through setChecked, so restoring a different value also notifies the listeners.
        setChecked(ss.checked);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superParcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superParcelable);
        savedState.checked = isChecked();
        return savedState;
    }

    @Override
    public boolean performClick() {
        playSoundEffect(SoundEffectConstants.CLICK);

        // With the flag false and the view checked, the click is passed on without toggling; in
        // every other case toggle runs first, so click listeners already see the new state.
        if(mIsUserCheckedDisable == false && isChecked()) {
            return super.performClick();
        } else {
            toggle();
            return super.performClick();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value does nothing: no drawable refresh and no listener calls.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();

            if (mBroadcasting) {
                return;
            }

            mBroadcasting = true;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
            }
            if (mOnCheckedChangeWidgetListener != null) {
                mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
            }

            mBroadcasting = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeWidgetListener = listener;
    }

    public void setUserCheckDisable(boolean set) {
        mIsUserCheckedDisable = set;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckImageView buttonView, boolean isChecked);
    }


    public static class SavedState extends BaseSavedState {
        public boolean checked;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the checked flag that writeToParcel wrote as a boxed Boolean after the superclass
         * state; the read order must match the write order.
         */
        private SavedState(Parcel in) {
            super(in);
            checked = ((Boolean)in.readValue(getClass().getClassLoader())).booleanValue();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return "CompoundButton.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + "}";
        }

        /**
         * Lets the framework rebuild SavedState from a parcel, as Parcelable requires.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
