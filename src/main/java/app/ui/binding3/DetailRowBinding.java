/*
 * Binds a card model to three text views inherited from TextBlockBinding, inside a LinearLayout
 * row. setViewModel and the model's property notifications set bits in dirtyFlags. executeBindings
 * snapshots those bits, reads label, textStyle and textColor as its masks require, and gives all
 * three views the same label text. textStyle picks the visible view: 1 the label view, 2 the value
 * view and 0 the footer view, each only when the label is non-empty. textColor is passed to each
 * view's drawable-start adapter.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.BR;

import annotation2.NonNull2;
import annotation2.Nullable;

public class DetailRowBinding extends TextBlockBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull2
    public final LinearLayout mboundView0;

    public DetailRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // mapBindings collects 4 views by binding tag. sViewsWithIds is null, so no view is found
        // by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public DetailRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes 2, 1 and 3 fill the superclass's three text views in its parameter order, index
        // 0 is the row itself kept here, and 1 is the single observable slot.
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[3]
            );
        // Clears the binding tags used for lookup, which frees each view's tag.
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        this.footerText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit and is in every property mask in executeBindings, so
                // this alone refreshes everything. During construction it also replaces the
                // all-ones initial value.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the cardModel id is accepted, and any other id returns false.
        if (BR.cardModel == variableId) {
            setViewModel((app.shortcard.CardModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.shortcard.CardModel ViewModel) {
        // The slot 0 listener moves to the new model, so its property notifications arrive at
        // onFieldChange. A null model only unregisters.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every property mask, so a new model refreshes text, visibility and
            // drawables.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.cardModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onViewModelFieldChange((app.shortcard.CardModel) object, fieldId);
        }
        return false;
    }
    public final boolean onViewModelFieldChange(app.shortcard.CardModel ViewModel, int fieldId) {
        // The bits are 0x1 for BR.all or a new model, 0x2 for textStyle, 0x4 for textColor and 0x8
        // for label. Unlisted properties return false and trigger no rebind.
        if (fieldId == BR.all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.textStyle) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.textColor) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.label) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot and clear happen under the lock, so changes made during this pass are
            // kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        app.shortcard.CardModel viewModel = this.viewModel;
        boolean viewModelLabelNotEmpty = true;
        int labelTextVisibility = View.VISIBLE;
        java.lang.String viewModelLabel = null;
        boolean viewModelTextStyleIs2;
        boolean viewModelTextStyleIs1;
        boolean viewModelTextStyleIs0;
        int viewModelTextColor;

        if ((dirtyFlags & 0x1fL) != 0) {
            // The label is read under mask 0x13, which covers a new model, textStyle and a full
            // rebind. It stays null when there is no model.
            if ((dirtyFlags & 0x13L) != 0 && viewModel != null) {
                // read viewModel.label
                viewModelLabel = viewModel.getLabel();
            }
            long textStyleFlags = dirtyFlags & 0x17L;
            if (textStyleFlags != 0) {
                int viewModelTextStyle;
                if (viewModel != null) {
                    // read viewModel.textStyle
                    viewModelTextStyle = viewModel.getTextStyle();
                } else {
                    viewModelTextStyle = 0;
                }
                viewModelTextStyleIs2 = viewModelTextStyle == 2;
                viewModelTextStyleIs1 = viewModelTextStyle == 1;
                viewModelTextStyleIs0 = viewModelTextStyle == 0;
                if (textStyleFlags != 0) {
                    // The style tests record bit pairs: 0x4000 or 0x2000 for style 2, 0x100 or
                    // 0x80 for style 1, and 0x1000 or 0x800 for style 0. The matching bits 0x4000,
                    // 0x100 and 0x1000 together make up the 0x5100 mask below.
                    dirtyFlags |= viewModelTextStyleIs2 ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x17L) != 0) {
                    dirtyFlags |= viewModelTextStyleIs1 ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x17L) != 0) {
                    dirtyFlags |= viewModelTextStyleIs0 ? 0x1000L : 0x800L;
                }
            } else {
                viewModelTextStyleIs0 = false;
                viewModelTextStyleIs2 = false;
                viewModelTextStyleIs1 = false;
            }
            if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                // read viewModel.textColor
                viewModelTextColor = viewModel.getTextColor();
            } else {
                viewModelTextColor = 0;
            }
        } else {
            viewModelTextStyleIs0 = false;
            viewModelTextStyleIs2 = false;
            viewModelTextColor = 0;
            viewModelTextStyleIs1 = false;
        }

        // the label length is only needed when one of the text styles matched
        if ((dirtyFlags & 0x5100L) != 0) {
            // The label is read again here because the earlier mask may have skipped it. A null
            // label counts as length 0.
            if (viewModel != null) {
                // read viewModel.label
                viewModelLabel = viewModel.getLabel();
            }
            // Example: style 2 with the label "Total" sets 0x4000 and the length 5 is positive, so
            // only the value view is shown. With an empty or null label all three views are
            // hidden.
            if ((viewModelLabel != null ? viewModelLabel.length() : 0) <= 0) {
                viewModelLabelNotEmpty = false;
            }
        } else {
            // When no style matches, for example style 3, the label counts as empty and every view
            // is hidden.
            viewModelLabelNotEmpty = false;
        }

        long visibilityFlags = dirtyFlags & 0x17L;
        int valueTextVisibility;
        int footerTextVisibility;
        if (visibilityFlags != 0) {
            boolean showLabelText = viewModelTextStyleIs1 && viewModelLabelNotEmpty;
            boolean showFooterText = viewModelTextStyleIs0 && viewModelLabelNotEmpty;
            boolean showValueText = viewModelTextStyleIs2 && viewModelLabelNotEmpty;
            if (visibilityFlags != 0) {
                dirtyFlags |= showLabelText ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x17L) != 0) {
                dirtyFlags |= showFooterText ? 0x10000L : 0x8000L;
            }
            if ((dirtyFlags & 0x17L) != 0) {
                dirtyFlags |= showValueText ? 0x40L : 0x20L;
            }
            // GONE removes a view from the row's layout, so only the chosen view takes up space.
            labelTextVisibility = showLabelText ? View.VISIBLE : View.GONE;
            footerTextVisibility = showFooterText ? View.VISIBLE : View.GONE;
            valueTextVisibility = showValueText ? View.VISIBLE : View.GONE;
        } else {
            // These values are not applied, because the visibility setters use the same 0x17 mask.
            valueTextVisibility = View.VISIBLE;
            footerTextVisibility = View.VISIBLE;
        }

        if ((dirtyFlags & 0x13L) != 0) {
            // All three views get the same label text, and visibility decides which one is seen.
            app.ui.adapters.TextBindingAdapter.setText(this.labelText, viewModelLabel);
            app.ui.adapters.TextBindingAdapter.setText(this.valueText, viewModelLabel);
            app.ui.adapters.TextBindingAdapter.setText(this.footerText, viewModelLabel);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            this.labelText.setVisibility(labelTextVisibility);
            this.valueText.setVisibility(valueTextVisibility);
            this.footerText.setVisibility(footerTextVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The model's textColor int, or 0 with no model, is passed to the drawable-start
            // adapter of each view.
            app.ui.util.BindingAdaptersKt.setDrawableStartCompat(this.labelText, viewModelTextColor);
            app.ui.util.BindingAdaptersKt.setDrawableStartCompat(this.valueText, viewModelTextColor);
            app.ui.util.BindingAdaptersKt.setDrawableStartCompat(this.footerText, viewModelTextColor);
        }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
