/*
 * Keeps a three-view row (a Button, an AWTextView and their ConstraintLayout) in step with a
 * ConversationMessageViewModel. Setting the model, or a change to one of its observable fields,
 * ORs a bit into a dirty mask. executeBindings later copies only the affected model values into
 * the button and text view. The model is registered as local field 0, so its change events come
 * back through onFieldChange to onChangeViewModel, which maps each field id to its own bit. Every
 * write to the mask happens under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import annotation2.NonNull;
import annotation2.Nullable;

public class ConversationMessageBinding4 extends SmimeStatusViewBinding2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray SPARSE_VIEWS;

    static {
        INCLUDES = null;
        SPARSE_VIEWS = null;
    }

    /**
     * Bit mask of pending updates: 0x1 is the whole model, 0x2 to 0x10 are one model field each,
     * and 0x20 is a full rebind. It starts as all ones and is replaced by 0x20 when the
     * constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public ConversationMessageBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the three views under root into an array indexed 0 to 2; no included layouts or
        // id-only views are given.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, SPARSE_VIEWS));
    }

    public ConversationMessageBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[2]
                , (AWTextView) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.smimeStatusAction.setTag(null);
        this.smimeStatusText.setTag(null);
        this.smimeStatusView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes all four view properties even before a
        // model is set, using the null-model defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs: 0x20 is part of every mask tested in executeBindings, so
            // it alone forces every view update.
            mDirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 50 is accepted; any other id leaves the binding unchanged and returns
        // false.
        if (50 == variableId) {
            setViewModel((com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ConversationMessageViewModel ViewModel) {
        // Registers the new model as local field 0 so its property changes are delivered to
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ConversationMessageViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ConversationMessageViewModel Model, int fieldId) {
        // Field id 0 is the data binding signal for all properties, so it sets the whole-model bit
        // 0x1, which every mask includes. The other ids set one bit each: 85 the sender name
        // (0x2), 84 the avatar text colour (0x4), 83 the avatar background colour (0x8) and 82
        // compareHideSecuritySection (0x10).
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 84) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 83) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 82) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Any other field id leaves the mask untouched and returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the mask in one locked step, so a change arriving while views are
            // being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConversationMessageViewModel viewModel = this.viewModel;
        // These defaults are what the views receive when the model is null: false hides the button
        // (GONE), both colours become 0 and the text is null.
        boolean viewModelCompareHideSecuritySection1 = false;
        int viewModelAvatarTextColor = 0;
        int viewModelAvatarBackgroundColor = 0;
        java.lang.String viewModelSenderDisplayName = null;
        int smimeStatusViewAndroidVisibilityViewModelCompareHideSecuritySection1ViewVISIBLEViewGONE = 0;

        // 0x3f covers every model bit plus the full-rebind bit, so no model field is read when
        // none of them is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.compareHideSecuritySection
                    viewModelCompareHideSecuritySection1 = viewModel.compareHideSecuritySection;
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModelCompareHideSecuritySection1) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // read viewModel.compareHideSecuritySection ? View.VISIBLE : View.GONE
                smimeStatusViewAndroidVisibilityViewModelCompareHideSecuritySection1ViewVISIBLEViewGONE = ((viewModelCompareHideSecuritySection1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x29L) != 0) {

                if (viewModel != null) {
                    // read viewModel.avatarBackgroundColor
                    viewModelAvatarBackgroundColor = viewModel.avatarBackgroundColor;
                }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                if (viewModel != null) {
                    // read viewModel.senderDisplayName
                    viewModelSenderDisplayName = viewModel.senderDisplayName;
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                if (viewModel != null) {
                    // read viewModel.avatarTextColor
                    viewModelAvatarTextColor = viewModel.avatarTextColor;
                }
            }
        }
        // Each mask is 0x20 | 0x1 | one field bit, so a single field change updates one view
        // property. For example, field 84 sets 0x4, which matches only 0x25, so only the status
        // text colour is rewritten. The action button takes its text colour from
        // avatarBackgroundColor.
        if ((dirtyFlags & 0x29L) != 0) {
            this.smimeStatusAction.setTextColor(viewModelAvatarBackgroundColor);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.smimeStatusAction.setVisibility(smimeStatusViewAndroidVisibilityViewModelCompareHideSecuritySection1ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.smimeStatusText, viewModelSenderDisplayName);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.smimeStatusText.setTextColor(viewModelAvatarTextColor);
        }
    }
}
