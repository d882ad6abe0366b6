/*
 * Binds one card row to a CardModel item, showing its position, span count and timestamp text. It
 * also fades the row when actions are disabled and picks a dimension by whether the card has an
 * action. setItem registers the item for change callbacks, and onFieldChange turns each reported
 * property into a bit of mDirtyFlags. executeBindings then reads only the model properties whose
 * bits are set and pushes the results onto the views and the included labels binding. The bits are
 * 0x1 item, 0x2 labels binding, 0x4 action view model, 0x8 position, 0x10 labelHidden and 0x20
 * full invalidation.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import annotation2.NonNull2;
import annotation2.Nullable;

import app.cardactions.CardActionsViewModel;
import app.shortcard.CardModel;

import com.lanrilor.pelmetra.core.ResourceIds;

import binding.BindingIds;
import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.TintBindingAdapter;

public class CardDetailBinding extends DetailRowBinding2 {
    @Nullable
    public static final IncludedLayouts INCLUDES = new IncludedLayouts(7);
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;
    static {
        // The single include, card_labels, belongs to the root in slot 0 and fills slot 6. No
        // views are looked up by id alone, so VIEWS_WITH_IDS stays null.
        INCLUDES.setIncludes(0, new String[] {"card_labels"}
            ,new int[] {6}
            ,new int[] {ResourceIds.layout.card_labels});
    }
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x20.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull2
    public final ConstraintLayout rootLayout;

    public CardDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }
    public CardDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three locally observed fields, matching onFieldChange: 0 the item, 1 the labels binding
        // and 2 the item's action view model.
        super(bindingComponent, root, 3
            , (TextView) bindings[3]
            , (AppCompatImageView) bindings[2]
            , (TextView) bindings[5]
            , (AppCompatImageView) bindings[4]
            , (TextBlockBinding) bindings[6]
            , (TextView) bindings[1]
            );
        this.title.setTag(null);
        this.icon.setTag(null);
        this.subtitle.setTag(null);
        this.actionIcon.setTag(null);
        // Makes the labels binding report to this one, so its rebind requests go through this
        // binding.
        setContainedBinding(this.includedBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.value.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in every mask checked in executeBindings, so the next pass recomputes
                // every value.
                mDirtyFlags = 0x20L;
        }
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable is accepted. Any other id returns false, so the caller knows it
        // does not belong to this layout.
        if (BindingIds.item == variableId) {
            setItem((CardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CardModel Item) {
        // Moves the observer in local field 0 to the new item, so its later changes arrive through
        // onFieldChange case 0. A null item only drops the previous observer.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its item property changed, then schedules a pass
        // instead of binding at once.
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each local field id maps to the object registered under it. Ids with no case return
        // false and schedule nothing.
        switch (localFieldId) {
        case 0 :
            return onChangeCardViewModel((CardModel) object, fieldId);
        case 1 :
            return onChangeCardLabels((TextBlockBinding) object, fieldId);
        case 2 :
            return onChangeItemViewModel((CardActionsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCardViewModel(CardModel object, int fieldId) {
        // Each recognised property id sets its own bit and returns true to schedule a rebind. Any
        // other property of the item is ignored.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BindingIds.position) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BindingIds.labelHidden) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCardLabels(TextBlockBinding object, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemViewModel(CardActionsViewModel object, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while the views are
        // being updated then sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPositionString = null;
        java.lang.String viewModelSpanCountString = null;
        int viewModelSpanCount = 0;
        java.lang.String viewModelTimestampText = null;
        float rootLayoutAlpha = 0f;
        int viewModelPosition = 0;
        boolean viewModelIsLabelHidden = false;
        boolean viewModelIsActionsEnabled = false;
        boolean viewModelSpanCountIsZero = false;
        CardActionsViewModel cardViewModelAction = null;
        float rootLayoutDimension = 0f;
        boolean viewModelPositionIsZero = false;
        boolean cardViewModelActionIsNull = false;
        int viewModelPositionVisibility = 0;
        int viewModelSpanCountVisibility = 0;
        int cardViewModelActionTextIconVISIBLEGONE = 0;

        // Read once into a local, so the whole pass works on one item. With a null item every
        // value keeps its default of 0, false or null.
        CardModel viewModel = mItem;

        // 0x3d covers every bit except 0x2. A change reported only by the labels binding therefore
        // skips all model reads and reaches only executeBindingsOn at the end.
        if ((dirtyFlags & 0x3dL) != 0) {


            // Mask 0x21 means the item was replaced or fully changed, or everything was
            // invalidated. Position, span count and labelHidden are re-read only then.
            if ((dirtyFlags & 0x21L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.position
                        viewModelPosition = viewModel.getPosition();
                        // read viewModel.spanCount
                        viewModelSpanCount = viewModel.getSpanCount();
                        // read viewModel.labelHidden
                        viewModelIsLabelHidden = viewModel.isLabelHidden();
                    }


                    if((dirtyFlags & 0x21L) != 0) {
                        if(viewModelIsLabelHidden) {
                                // Bits from 0x40 up are set only on the local copy and record
                                // which branch a condition took. They never reach mDirtyFlags.
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                    // read Integer.toString(viewModel.position)
                    viewModelPositionString = java.lang.Integer.toString(viewModelPosition);


                        // is viewModel.position == 0
                        viewModelPositionIsZero = ((viewModelPosition) == (0));
                    if((dirtyFlags & 0x21L) != 0) {
                        if(viewModelPositionIsZero) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                    // read Integer.toString(viewModel.spanCount)
                    viewModelSpanCountString = java.lang.Integer.toString(viewModelSpanCount);


                        // is viewModel.spanCount == 0
                        viewModelSpanCountIsZero = ((viewModelSpanCount) == (0));
                    if((dirtyFlags & 0x21L) != 0) {
                        if(viewModelSpanCountIsZero) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                        // is viewModel.labelHidden ? View.GONE : View.VISIBLE
                        cardViewModelActionTextIconVISIBLEGONE = ((viewModelIsLabelHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // is viewModel.position == 0 ? View.GONE : View.VISIBLE
                        viewModelPositionVisibility = ((viewModelPositionIsZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // is viewModel.spanCount == 0 ? View.GONE : View.VISIBLE
                        viewModelSpanCountVisibility = ((viewModelSpanCountIsZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The timestamp text is re-read for bit 0x10 as well as for a new item or a full
            // invalidation.
            if ((dirtyFlags & 0x31L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.timestampText
                        viewModelTimestampText = viewModel.getTimestampText();
                    }
            }
            // Mask 0x29 re-reads actionsEnabled for a new item, a full invalidation or the
            // position bit 0x8.
            if ((dirtyFlags & 0x29L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.actionsEnabled
                        viewModelIsActionsEnabled = viewModel.isActionsEnabled();
                    }


                    if((dirtyFlags & 0x29L) != 0) {
                        if(viewModelIsActionsEnabled) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // is viewModel.actionsEnabled ? 1f : 0.5f
                        rootLayoutAlpha = ((viewModelIsActionsEnabled) ? (1f) : (0.5f));
            }
            // Mask 0x25 re-reads the action for a new item, a full invalidation or a change
            // reported by the currently observed action view model.
            if ((dirtyFlags & 0x25L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.action
                        cardViewModelAction = viewModel.getAction();
                    }
                    // Moves the observer in local field 2 to the current action, so its later
                    // changes set bit 0x4. A null action only removes the old registration.
                    updateRegistration(2, cardViewModelAction);


                        // is viewModel.action == null
                        cardViewModelActionIsNull = ((cardViewModelAction) == (null));
                    // A null action selects the without_action dimension, otherwise with_action.
                    // Resources.getDimension returns the value in pixels.
                    if((dirtyFlags & 0x25L) != 0) {
                        if(cardViewModelActionIsNull) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }


                        // read viewModel.action == null ? @dimen/without_action : @dimen/with_action
                        rootLayoutDimension = rootLayout.getResources().getDimension(((cardViewModelActionIsNull) ? (ResourceIds.dimen.without_action) : (ResourceIds.dimen.with_action)));
            }
        }
        // batch finished

        if ((dirtyFlags & 0x21L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.title, viewModelPositionString);
            // Example: position 0 and span count 3 give title text "0", but title and icon are
            // GONE, while subtitle "3" and actionIcon are VISIBLE. A null item gives position and
            // span count 0, which hides all four.
            this.title.setVisibility(viewModelPositionVisibility);
            this.icon.setVisibility(viewModelPositionVisibility);
            TextViewBindingAdapter.setText(this.subtitle, viewModelSpanCountString);
            this.subtitle.setVisibility(viewModelSpanCountVisibility);
            this.actionIcon.setVisibility(viewModelSpanCountVisibility);
            // The labels root is GONE when labelHidden is true, and the item is passed down so the
            // labels binding can bind from it.
            this.includedBinding.getRoot().setVisibility(cardViewModelActionTextIconVISIBLEGONE);
            this.includedBinding.setItem(viewModel);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // api target 1

            TintBindingAdapter.setDimension(this.rootLayout, rootLayoutDimension);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 11

            if (getBuildSdkInt() >= 11) {
                this.rootLayout.setAlpha(rootLayoutAlpha);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.value, viewModelTimestampText);
        }
        // Runs the labels binding's pending work last, after the item it reads has been passed to
        // it above.
        executeBindingsOn(includedBinding);
    }
}
