/*
 * Shows a ConversationMessageViewModel's policyLabel in the restrictionTemplateName text view. The
 * view model is registered as observed field 0, so both setViewModel and change notifications from
 * the view model set flag 0x1, while invalidateAll sets 0x2. executeBindings takes a snapshot of
 * the flags and clears them. When either bit is set, it reads policyLabel and writes it as the
 * text, or writes null when no view model is bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

public class IrmRestrictionBinding extends IrmRestrictionTemplateNameBinding {

    @annotation2.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @annotation2.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the indicator image is found by id, in slot 2 of the three-slot array; slots 0 and
        // 1 hold the LinearLayout and the AWTextView passed to the parent.
        sViewsWithIds.put(R.id.irm_restriction_indicator, 2);
    }

    public IrmRestrictionBinding(@annotation2.Nullable DataBindingComponent bindingComponent, @annotation2.NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public IrmRestrictionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local field: the view model itself, under id 0.
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (AWTextView) bindings[1]
                , (LinearLayout) bindings[0]
                );
        this.restrictionTemplateName.setTag(null);
        this.templateNameView.setTag(null);
        setRootTag(root);
        // Runs last so the first pass sees flag 0x2, which replaces the all-ones value set by the
        // field initializer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Example: after construction the flags are 0x2. setViewModel ORs in 0x1 to give
                // 0x3, and the next pass reads policyLabel once for both bits.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @annotation2.Nullable Object variable)  {
        boolean variableSet = true;
        // 50 is the id of the viewModel variable; any other id returns false.
        if (50 == variableId) {
            setViewModel((ConversationMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@annotation2.Nullable ConversationMessageViewModel ViewModel) {
        // Registers before storing, so that change notifications from this view model reach
        // onModelChanged under local id 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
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
                return onModelChanged((ConversationMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(ConversationMessageViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the binding dirty; any other id reported by the view model is
            // ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears under the lock, so a change arriving during the pass sets a fresh
            // bit for the next one.
            mDirtyFlags = 0;
        }
        // Read once into a local, so a single pass uses one view model throughout.
        ConversationMessageViewModel viewModel = this.viewModel;
        java.lang.String viewModelPolicyLabel = null;

        // 0x3 covers both the view model bit and the full-refresh bit.
        if ((dirtyFlags & 0x3L) != 0) {



                // policyLabel is read as a field, not through a getter, and stays null when there
                // is no view model.
                if (viewModel != null) {
                    // read viewModel.policyLabel
                    viewModelPolicyLabel = viewModel.policyLabel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null label leaves the text view empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.restrictionTemplateName, viewModelPolicyLabel);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
