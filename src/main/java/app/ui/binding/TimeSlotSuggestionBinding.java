/*
 * Binds a SuggestedTimeSlotUIModel and a SuggestionsListener to a time-slot item made of a
 * ConstraintLayout root, three text views and a select button. Setters and model field changes set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * updates only the texts, colors and tints those bits affect. A click on the select button goes
 * through ClickCallback into _internalCallbackOnClick, which hands the current model to the
 * listener.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.mvvm.BindingAdapters;
import callback.ClickCallback;
import com.ws1.wha.R;
import app.suggestions.SuggestedTimeSlotUIModel;
import app.suggestions.SuggestionsListener;

public class TimeSlotSuggestionBinding extends ListItemTimeSlotBinding implements ClickCallback.Listener {

    /**
     * Null tells mapBindings there are no included layouts and no views collected by id alone.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback1;

    public TimeSlotSuggestionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public TimeSlotSuggestionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.lanrilor.ui.widget.AWTextView) bindings[3]
            , (com.lanrilor.ui.widget.AWButton) bindings[4]
            , (com.lanrilor.ui.widget.AWTextView) bindings[1]
            , (com.lanrilor.ui.widget.AWTextView) bindings[2]
            );
        this.attendeesText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectButton.setTag(null);
        this.timeSlotTitle.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        // Sets the invalidate-all bit, so the first executeBindings fills every view and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x10, which the 0x1d, 0x11, 0x15 and 0x10 checks in
                // executeBindings all include, so a full pass follows.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 50 feeds the model and 43 feeds the listener, the same ids the setters pass
        // to notifyPropertyChanged. Any other id returns false, so the caller knows this binding
        // lacks that variable.
        if (50 == variableId) {
            setAttendeeHandler((SuggestedTimeSlotUIModel) variable);
        }
        else if (43 == variableId) {
            setTimeHandler((SuggestionsListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTimeHandler(@Nullable SuggestionsListener Listener) {
        // Only bit 0x2 is set, and none of the checks in executeBindings includes it, so no view
        // updates from this alone. The click handler reads the new listener field directly.
        this.mTimeHandler = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public void setAttendeeHandler(@Nullable SuggestedTimeSlotUIModel Model) {
        // Registers the model under local field id 0, so its property changes come back through
        // onFieldChange case 0.
        updateRegistration(0, Model);
        this.mAttendeeHandler = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return updateModelFlags((SuggestedTimeSlotUIModel) object, fieldId);
        }
        return false;
    }
    public final boolean updateModelFlags(SuggestedTimeSlotUIModel Model, int fieldId) {
        // Field id 0 marks 0x1, which refreshes everything tied to the model. Id 68 marks 0x4,
        // which refreshes the button and the tints but not the texts. Id 94 marks 0x8, which
        // refreshes only the tints. Any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 94) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means changes made during this pass set
            // new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String timeSlotTitleTimeSlotTitle = null;
        android.text.SpannableStringBuilder attendeesTextAttendeesText = null;
        boolean selectedSlot = false;
        int selectButtonTextColorInt = 0;
        java.lang.String selectButtonText = null;
        int tintColorRes2 = 0;
        int mboundView0BackgroundTintRes = 0;
        int selectButtonBackgroundTintRes = 0;
        java.lang.String timeTextHourSlotFormatted = null;
        SuggestedTimeSlotUIModel attendeeHandler = mAttendeeHandler;

        // The mask 0x1d covers the model, selectedSlot, tintColorRes2 and invalidate-all bits, so
        // a listener-only change (0x2) skips all model reads. Example: setAttendeeHandler sets
        // 0x1, and since 0x1 & 0x1d is nonzero, the texts, the button and the tints all update.
        if ((dirtyFlags & 0x1dL) != 0) {

            // The texts are read only on a model or full refresh (0x11). A null model leaves them
            // null for the setText calls below.
            if ((dirtyFlags & 0x11L) != 0) {
                if (attendeeHandler != null) {
                    // read attendeeHandler.timeSlotTitle
                    timeSlotTitleTimeSlotTitle = attendeeHandler.getTimeSlotTitle();
                    // read attendeeHandler.hourSlotFormatted
                    timeTextHourSlotFormatted = attendeeHandler.getHourSlotFormatted();
                    // read attendeeHandler.attendeesText
                    attendeesTextAttendeesText = attendeeHandler.getAttendeesText();
                }
            }

            if (attendeeHandler != null) {
                // read attendeeHandler.selectedSlot
                selectedSlot = attendeeHandler.isSelectedSlot();
            }
            // Bits above 0x10 record which branch of the selection choices applies: 0x140 when
            // selected, 0xa0 otherwise. Only 0x140 is tested below, to decide whether
            // tintColorRes2 is read.
            if(selectedSlot) {
                    dirtyFlags |= 0x140L;
            }
            else {
                    dirtyFlags |= 0xa0L;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if(selectedSlot) {
                        dirtyFlags |= 0x1400L;
                }
                else {
                        dirtyFlags |= 0xa00L;
                }
            }
            // Example: a selected slot gives white text and vs_time_slots_selected, while an
            // unselected one gives boxer_blue and vs_time_slots_select. A tint-only change (0x8)
            // skips this block.
            if ((dirtyFlags & 0x15L) != 0) {

                    // read selectedSlot ? @color/white : @color/boxer_blue
                    selectButtonTextColorInt = androidx.databinding.ViewDataBinding.getColorFromResource(selectButton, selectedSlot ? R.color.white : com.jalvidor.email.R.color.boxer_blue);
                    // read selectedSlot ? @string/vs_time_slots_selected : @string/vs_time_slots_select
                    selectButtonText = ((selectedSlot) ? (selectButton.getResources().getString(com.jalvidor.email.R.string.vs_time_slots_selected)) : (selectButton.getResources().getString(com.jalvidor.email.R.string.vs_time_slots_select)));
            }
        }
        // Bit 0x140 is set only when the slot is selected, so the model's tint is read only then.
        // Otherwise tintColorRes2 stays 0 and neither tint below uses it.
        if ((dirtyFlags & 0x140L) != 0) {
            if (attendeeHandler != null) {
                // read attendeeHandler.tintColorRes2
                tintColorRes2 = attendeeHandler.getTintColorRes2();
            }
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            // -1 leaves the button without a tint when the slot is not selected
            selectButtonBackgroundTintRes = (selectedSlot) ? tintColorRes2 : -1;
            mboundView0BackgroundTintRes = (selectedSlot) ? tintColorRes2 : com.jalvidor.email.R.color.vs_suggestion_time_slot_border_color;
        }
        // batch finished
        if ((dirtyFlags & 0x1dL) != 0) {
            // The tints are reapplied on any 0x1d change, so a tint-only change (0x8) still
            // rereads selectedSlot from the model before choosing.
            BindingAdapters.setBackgroundTintRes(this.mboundView0, mboundView0BackgroundTintRes);
            BindingAdapters.setBackgroundTintRes(this.selectButton, selectButtonBackgroundTintRes);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.attendeesText, attendeesTextAttendeesText);
            TextViewBindingAdapter.setText(this.timeSlotTitle, timeSlotTitleTimeSlotTitle);
            TextViewBindingAdapter.setText(this.timeText, timeTextHourSlotFormatted);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.selectButton.setTextColor(selectButtonTextColorInt);
            TextViewBindingAdapter.setText(this.selectButton, selectButtonText);
        }
        // The click listener is attached only on an invalidate-all pass, so setting a new model or
        // listener does not attach it again.
        if ((dirtyFlags & 0x10L) != 0) {

            this.selectButton.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // attendeeHandler
        SuggestedTimeSlotUIModel attendeeHandler = mAttendeeHandler;
        // timeHandler != null
        boolean timeHandlerJavaLangObjectNull = false;
        // timeHandler
        SuggestionsListener timeHandler = mTimeHandler;



        // With no listener the click is ignored; the model is passed as it is, possibly null.
        timeHandlerJavaLangObjectNull = (timeHandler) != (null);
        if (timeHandlerJavaLangObjectNull) {


            timeHandler.onSuggestionSelected(attendeeHandler);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): attendeeHandler
        flag 1 (0x2L): timeHandler
        flag 2 (0x4L): attendeeHandler.selectedSlot
        flag 3 (0x8L): attendeeHandler.tintColorRes2
        flag 4 (0x10L): null
    flag mapping end*/
}
