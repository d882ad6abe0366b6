/*
 * Data-binding class that shows a BaseListItemUiModel's base title in a single AWTextView.
 * setTimeSlot stores the model, registers it as observed field 0 and marks it dirty. Later changes
 * on the model come back through onFieldChange and onModelChanged, which mark it dirty again.
 * executeBindings takes and clears the flags under the lock and writes the title, or null when no
 * model is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import ui.listitem.BaseListItemUiModel;

public class TextModelBinding extends ListItemTimeSlotTitleBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final AWTextView text;

    /**
     * Starts with all bits set so the first pass binds. Bit 1 marks a model change and bit 2 marks
     * a full invalidation.
     */
    public long dirtyFlags = -1L;

    public TextModelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is one binding slot and no id map, so bindings[0] is the text view found by its
        // binding tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1,
                sIncludes, sViewsWithIds));
    }

    public TextModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        text = (AWTextView) bindings[0];
        text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String timeSlotBaseTitle = null;
        BaseListItemUiModel timeSlot = this.timeSlot;
        // Both bits count. After setTimeSlot the flags are 1, and after invalidateAll they are 2;
        // either value gives a nonzero result with mask 3, so the text is rewritten.
        if ((dirtyFlags & 3L) != 0L && timeSlot != null) {
            timeSlotBaseTitle = timeSlot.getBaseTitle();
        }

        if ((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(text, timeSlotBaseTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((BaseListItemUiModel) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (50 == variableId) {
            setTimeSlot((BaseListItemUiModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTimeSlot(@Nullable BaseListItemUiModel timeSlot) {
        // Registering before the field is set moves observation to the new model, so changes on
        // the previous model no longer mark this binding.
        updateRegistration(0, timeSlot);
        this.timeSlot = timeSlot;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    public final boolean onModelChanged(BaseListItemUiModel model, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty and returns true. Any other property change
            // on the model is ignored.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            default:
                return false;
        }
    }
}
