/*
 * Binds a LongCardViewModel to a metadata row with three text views. The subtitle view is hidden
 * when the subtitle is empty. The other two views are shown only when the view model has a web
 * view client, and one of them shows the timestamp text. Changes are recorded as bits in
 * mDirtyFlags under the object's lock, and executeBindings clears them and rewrites only the views
 * those bits cover. A full change (0x1, or 0x4 from invalidateAll) refreshes everything, while a
 * change to the expired property (0x2) refreshes only the timestamp text.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BindingIds;
import cards.ui.LongCardViewModel;

public class LongCardMetadataBindingImpl extends HeaderBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes and no id lookups, so all four views are located by their tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    public long mDirtyFlags = -1L;
    @NonNull2
    public final LinearLayout rootLayout;

    public LongCardMetadataBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public LongCardMetadataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one local field is observed, slot 0 for the view model, which matches the single
        // case in onFieldChange.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        // The root layout at index 0 is kept in its own field, while the three text views at
        // indices 1 to 3 go to the superclass.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView2.setTag(null);
        this.mboundView3.setTag(null);
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both gating masks, 0x7 and 0x5, so every view is rewritten.
                mDirtyFlags = 4L;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onDataChanged((LongCardViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onDataChanged(LongCardViewModel viewModel, int fieldId) {
        // A full property change sets 0x1 and an expired change sets 0x2. Any other property id is
        // ignored and returns false.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingIds.expired) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            setViewModel((LongCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LongCardViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the pending bits in one locked step, so a change during binding is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LongCardViewModel viewModel = mViewModel;
        int viewModelHasWebViewClientViewVISIBLEViewGONE0 = 0;
        java.lang.String viewModelSubTitle1 = null;
        java.lang.String viewModelTimestampText2 = null;
        int viewModelSubTitleEmptyViewGONEViewVISIBLE3 = 0;
        boolean viewModelHasWebViewClient7 = false;

        if ((dirtyFlags & 0x7L) != 0) {
            // Subtitle and web view client state are read only for 0x1 or 0x4. For example, an
            // expired notification leaves only 0x2: it passes 0x7 but not 0x5, so only the
            // timestamp is reread and set.
            if ((dirtyFlags & 0x5L) != 0) {
                    if (viewModel != null) {
                        viewModelSubTitle1 = viewModel.getSubTitle();
                        viewModelHasWebViewClient7 = viewModel.hasWebViewClient();
                    }
                if((dirtyFlags & 0x5L) != 0) {
                    if(viewModelHasWebViewClient7) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    viewModelHasWebViewClientViewVISIBLEViewGONE0 = ((viewModelHasWebViewClient7) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    // Both null and "" count as empty and hide the subtitle view.
                    boolean viewModelSubTitleEmpty8 = (viewModelSubTitle1 != null ? viewModelSubTitle1.length() : 0) == 0;
                if((dirtyFlags & 0x5L) != 0) {
                    if(viewModelSubTitleEmpty8) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                    viewModelSubTitleEmptyViewGONEViewVISIBLE3 = ((viewModelSubTitleEmpty8) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
                    // The timestamp is reread for any pending bit, including a change to the
                    // expired property alone.
                    if (viewModel != null) {
                        viewModelTimestampText2 = viewModel.getTimestampText();
                    }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The same web-view-client visibility is applied to two of the three text views.
            this.mboundView2.setVisibility(viewModelHasWebViewClientViewVISIBLEViewGONE0);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelSubTitle1);
            this.mboundView3.setVisibility(viewModelSubTitleEmptyViewGONEViewVISIBLE3);
            this.mboundView4.setVisibility(viewModelHasWebViewClientViewVISIBLEViewGONE0);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, viewModelTimestampText2);
        }
    }
}
