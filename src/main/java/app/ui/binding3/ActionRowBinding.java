/*
 * Binds a CardModel to a row of two images inside a ConstraintLayout: the first image follows the
 * model's enabled and visible state and closes the card when clicked, and the second shows the
 * model's icon and hides when the model has no image. Setting the model, or a change to its
 * enabled or iconUrl property, ORs a bit into mDirtyFlags. executeBindings later snapshots and
 * clears those bits and updates only the views the bits cover, with every access to mDirtyFlags
 * made under the object's lock.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull;
import annotation2.Nullable;

import app.shortcard.CardModel;
import app.ui.util.BindingAdaptersKt;
import callback.ClickHandler;
import card.BaseCardViewModel;
import variables.BindingIds;

public class ActionRowBinding extends ImagePairBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @Nullable
    public final android.view.View.OnClickListener clickListener;
    /**
     * Pending-change bits: 1 means the model or its enabled property changed, 2 means iconUrl
     * changed, and 4 means everything must be rebound; the constructor's invalidateAll replaces
     * the starting value with 4.
     */
    public long mDirtyFlags = -1L;

    public ActionRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the inflated root: slot 0 is the container,
        // slot 1 the second image and slot 2 the first image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    public ActionRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields; the model is the only one, registered as slot 0
        // in setViewModel.
        super(bindingComponent, root, 1, (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any smaller bits are replaced by 4; the next
            // executeBindings then also reattaches the click listener, which happens only on a
            // full pass.
            this.mDirtyFlags = 4;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.viewModel == variableId) {
            this.setViewModel((CardModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CardModel ViewModel) {
        // Moves the property-change observer to the new model in slot 0, so later changes on it
        // reach onFieldChange with localFieldId 0.
        this.updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeModel((CardModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(CardModel model, int fieldId) {
        // Returning true for enabled or iconUrl marks the binding for another pass; other property
        // ids set no flag and return false.
        if (fieldId == BindingIds.enabled) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == BindingIds.iconUrl) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Copies the field to a local so the null check and the call use the same reference; with
        // no model set, a click does nothing.
        BaseCardViewModel viewModel = this.viewModel;
        // viewModel.closeCard()
        if (viewModel != null) {
            viewModel.closeCard();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives while the views are
            // being updated sets a fresh bit and is picked up by the next pass instead of being
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean viewModelEnabled = false;
        int iconResValueInt = 0;
        java.lang.String viewModelCookie = null;
        boolean viewModelVisible = false;
        java.lang.Integer viewModelIconRes = null;
        java.lang.String viewModelIconUrl = null;
        CardModel viewModel = this.viewModel;
        int viewModelHasImageViewGONEViewGONE = 0;
        boolean viewModelHasImage = false;
        int viewModelIsVisibleViewVISIBLEViewGONE = 0;

        // Mask 7 covers every bit, so enabled is read on any change, while the other reads need
        // bit 1 or 4 (mask 5). After setViewModel the flags are 1: both blocks run and the views
        // update, but the listener step is skipped because 1 & 4 is 0. A flag of 2 alone reaches
        // only the setEnabled step.
        if ((dirtyFlags & 7L) != 0) {


            if (viewModel != null) {
                // read viewModel.enabled
                viewModelEnabled = viewModel.isEnabled();
            }
            if ((dirtyFlags & 5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.cookie
                    viewModelCookie = viewModel.getCookie();
                    // read viewModel.iconRes
                    viewModelIconRes = viewModel.getIconRes();
                    // read viewModel.visible
                    viewModelVisible = viewModel.isVisible();
                    // read viewModel.iconUrl
                    viewModelIconUrl = viewModel.getIconUrl();
                    // read viewModel.hasImage
                    viewModelHasImage = viewModel.hasImage();
                }
                if ((dirtyFlags & 5L) != 0) {
                    if (viewModelVisible) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }
                if ((dirtyFlags & 5L) != 0) {
                    if (viewModelHasImage) {
                        dirtyFlags |= 16L;
                    } else {
                        dirtyFlags |= 8L;
                    }
                }


                // read ViewDataBinding.safeUnbox(viewModel.iconRes)
                iconResValueInt = ViewDataBinding.safeUnbox(viewModelIconRes);
                // read viewModel.visible ? View.VISIBLE : View.GONE
                viewModelIsVisibleViewVISIBLEViewGONE = ((viewModelVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.hasImage ? View.VISIBLE : View.GONE
                viewModelHasImageViewGONEViewGONE = ((viewModelHasImage) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((7L & dirtyFlags) != 0) {
            firstImage.setEnabled((viewModelEnabled));
        }
        if ((4L & dirtyFlags) != 0) {
            firstImage.setOnClickListener(clickListener);
        }
        if ((5L & dirtyFlags) != 0) {
            firstImage.setVisibility((viewModelIsVisibleViewVISIBLEViewGONE));
            BindingAdaptersKt.setBrandingIcon(secondImage, (viewModelIconUrl));
            secondImage.setVisibility((viewModelHasImageViewGONEViewGONE));
            // iconResValueInt is 0 when the model or its iconRes is null, because safeUnbox maps a
            // null Integer to 0; the same URL feeds both the branding icon and the image load,
            // together with the model's cookie.
            BindingAdaptersKt.setImageWithCredentials(secondImage, (iconResValueInt), (viewModelIconUrl), null, (viewModelCookie), null, null);
        }

    }

}
