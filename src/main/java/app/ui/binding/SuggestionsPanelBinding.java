/*
 * Binds a panel with OK and cancel buttons and a scroll view hosting one included content layout.
 * It passes two variables into that included binding and routes both button clicks to a
 * SuggestionsListener. Setting the item handler or view model sets a dirty bit and requests a
 * rebind. executeBindings then forwards only the changed variable and always runs the included
 * binding's pending work in the same pass. Click listeners are attached on a full rebind and read
 * the current view model at click time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import app.suggestions.SuggestionsDialogUiModel;
import app.suggestions.SuggestionsListener;
import callback.ClickCallback;

public class SuggestionsPanelBinding extends FragmentSuggestionsBinding implements ClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray SPARSE_VIEWS;

    static {
        // Seven slots: the scroll view at 1 hosts the included content binding in slot 4, and the
        // title and divider have ids only and take slots 5 and 6. Slot 0 is the root; 2 and 3 are
        // the buttons.
        INCLUDES = new ViewDataBinding.IncludedLayouts(7);
        INCLUDES.setIncludes(1, new String[]{"vs_suggestions_content"}, new int[]{4}, new int[]{R.layout.vs_suggestions_content});
        SPARSE_VIEWS = new SparseIntArray();
        SPARSE_VIEWS.put(R.id.tvSuggestionsTitle, 5);
        SPARSE_VIEWS.put(R.id.dividerSuggestedTimeSlots, 6);
    }

    /**
     * 0x1 is the item handler, 0x2 the included content, 0x4 the view model and 0x8 the full
     * rebind set by invalidateAll.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final android.view.View.OnClickListener clickListenerTwo;
    @Nullable
    public final android.view.View.OnClickListener clickListenerOne;
    @NonNull
    public final ConstraintLayout rootLayout;

    public SuggestionsPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, SPARSE_VIEWS));
    }

    public SuggestionsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields, matching the two cases handled in onFieldChange.
        super(bindingComponent, root, 2
                , null
                , (AWButton) bindings[2]
                , (AWButton) bindings[3]
                , (android.view.View) bindings[6]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , null
                , (AWTextView) bindings[5]
                , (VsSuggestionsContentBinding) bindings[4]
                , null
        );
        this.cancelButton.setTag(null);
        this.okButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.containerScrollView.setTag(null);
        setContainedBinding(this.suggestionsContent);
        setRootTag(root);
        // listeners
        clickListenerTwo = new ClickCallback(this, 2);
        clickListenerOne = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit, which attaches the click listeners and is included in both
            // variable masks.
            mDirtyFlags = 8;
        }
        suggestionsContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (suggestionsContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 50 sets the item handler and 43 the view model; any other id returns false.
        if (50 == variableId) {
            setItemHandler((SuggestionsDialogUiModel) variable);
        } else if (43 == variableId) {
            setViewModel((SuggestionsListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemHandler(@Nullable SuggestionsDialogUiModel ItemHandler) {
        // The item handler is registered as local field 0, so its change events reach
        // onChangeModel.
        updateRegistration(0, ItemHandler);
        this.itemHandler = ItemHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SuggestionsListener ViewModel) {
        // Unlike the item handler, the view model is not registered for change events; only
        // replacing it triggers a rebind.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((SuggestionsDialogUiModel) object, fieldId);
            case 1:
                return onChangeContent((VsSuggestionsContentBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(SuggestionsDialogUiModel Model, int fieldId) {
        // Only field id 0 counts; it sets the same bit as replacing the item handler, so the
        // handler is passed on again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeContent(VsSuggestionsContentBinding VsSuggestionsContent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        suggestionsContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SuggestionsDialogUiModel itemHandler = this.itemHandler;
        SuggestionsListener viewModel = this.viewModel;
        // The item handler updates when 0x1 or the full-rebind bit 0x8 is set, and the view model
        // mask 0xc covers 0x4 and 0x8. Example: after only setViewModel the flags are 0x4, so 0x4
        // & 0xc is nonzero and setPresenter runs, while 0x4 & 0x9 is 0 and setCallback is skipped.
        long itemHandlerDirtyFlags = dirtyFlags & 0x9L;

        long viewModelDirtyFlags = dirtyFlags & 0xcL;

        // Listeners are attached only on a full rebind; because they look up the view model when
        // clicked, a later setViewModel needs no new listeners.
        if ((dirtyFlags & 0x8L) != 0) {
            this.cancelButton.setOnClickListener(clickListenerOne);
            this.okButton.setOnClickListener(clickListenerTwo);
        }
        if (viewModelDirtyFlags != 0) {
            this.suggestionsContent.setPresenter(viewModel);
        }
        if (itemHandlerDirtyFlags != 0) {
            this.suggestionsContent.setCallback(itemHandler);
        }
        // Runs on every pass, so values just pushed to the included binding reach its views in
        // this same pass.
        executeBindingsOn(suggestionsContent);
    }
    // Listener Stub Implementations

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // Source 1 is the cancel button and 2 the OK button; with no view model set, the click
        // does nothing.
        switch (sourceId) {
            case 1: {
                SuggestionsListener viewModel = this.viewModel;


                if (viewModel != null) {
                    viewModel.onCancelClicked();
                }
                break;
            }
            case 2: {
                SuggestionsListener viewModel = this.viewModel;


                if (viewModel != null) {
                    viewModel.onOkClicked();
                }
                break;
            }
        }
    }
}
