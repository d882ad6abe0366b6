/*
 * Binds a ColorStateHelper to a section row made of a SectionView root, four image views and two
 * text views, as the concrete form of InfoRowBinding. setViewModel (or setVariable with
 * BindingIds.sectionItem) stores the model and sets dirty bit 0x1, invalidateAll sets 0x2, and
 * each requests a rebind. executeBindings takes and clears the bits under the lock, reads the
 * model once, and derives visibilities, margins, text size, color, tint and the status drawable
 * mostly from its integer state and its isDark, enabled and tint values. It then applies all of
 * them in one block.
 */
package app.ui.binding3;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.stickyheader.SectionView;
import app.ui.util.BindingAdaptersKt;
import section.ColorStateHelper;
import section.DetailModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.TintBindingAdapter;
import resources.DrawableLoader;
import resources.ResourceColors;
import binding.BindingIds;

public class SectionItemBinding extends InfoRowBinding  {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final SectionView sectionView;

    /**
     * Starts with every bit set; the constructor's invalidateAll call replaces it with 0x2 so that
     * the first pass binds everything.
     */
    public long dirtyFlags = -1L;

    public SectionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: slot 0 is the SectionView root kept here, and the other six go to
        // InfoRowBinding's constructor in the order that constructor declares.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }
    public SectionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[6]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (AppCompatImageView) bindings[2]
            );
        this.leadingIcon.setTag(null);
        this.sectionView = (SectionView) bindings[0];
        this.sectionView.setTag(null);
        this.trailingIcon.setTag(null);
        this.statusIcon.setTag(null);
        this.titleText.setTag(null);
        this.detailText.setTag(null);
        this.actionIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Either bit alone satisfies the 0x3 mask used throughout executeBindings, so
            // overwriting a pending 0x1 loses nothing.
            dirtyFlags = 0x2L;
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
        if (BindingIds.sectionItem == variableId) {
            // BindingIds.sectionItem feeds setViewModel; any other id returns false.
            setViewModel((ColorStateHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ColorStateHelper ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.sectionItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ColorStateHelper viewModel = mViewModel;
        // Every computed value below is gated on this mask, so any setViewModel or invalidateAll
        // call recomputes the whole row.
        long viewModelDirty = dirtyFlags & 0x3L;
        Drawable statusIconDrawable = null;
        int titleTextVisibility = View.VISIBLE;
        boolean enabled;
        java.lang.String title;
        int state;
        int tint;
        boolean stateIsZero;
        boolean stateIsThree;
        boolean hasTint;
        java.lang.String statusIconContentDescription;
        int textColor;
        float topMargin;
        float bottomMargin;
        int actionIconVisibility;
        int leadingIconRes;
        int leadingIconVisibility;
        int trailingIconVisibility;
        int actionIconRes;
        int statusIconVisibility;

        if (viewModelDirty != 0) {
            boolean isDark;
            int colorRes;
            if (viewModel != null) {
                // read viewModel.actionIconRes
                actionIconRes = viewModel.getActionIconRes();
                // read viewModel.state
                state = viewModel.getState();
                // read viewModel.tintRes
                tint = viewModel.getTintRes();
                // read viewModel.enabled
                enabled = viewModel.isEnabled();
                // read viewModel.isDark
                isDark = viewModel.isDark();
                // read viewModel.leadingIconRes
                leadingIconRes = viewModel.getLeadingIconRes();
                // read viewModel.colorRes
                colorRes = viewModel.getColorRes();
                // read viewModel.title
                title = viewModel.getTitle();
            }
            else {
                // A null model gives state 0, no tint, no icons and a null title, so the null case
                // follows the state-0 path: the status icon is shown and the large text size is
                // used.
                title = null;
                state = 0;
                tint = 0;
                colorRes = 0;
                actionIconRes = 0;
                enabled = false;
                isDark = false;
                leadingIconRes = 0;
            }
            if(viewModelDirty != 0) {
                // Bit 0x20 in the local copy records that enabled was true; the title-visibility
                // step further down reads it, so this must stay before that step within the same
                // pass.
                if(enabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= isDark ? 0x80200L : 0x40100L;
            }
            boolean stateIsOne = state == 1;
            boolean stateIsTwo = state == 2;
            boolean stateIsNotOne = state != 1;
            stateIsZero = state == 0;
            stateIsThree = state == 3;
            hasTint = tint != 0;
            // read viewModel.isDark ? R.drawable.ic_info_primary : R.drawable.ic_info_low
            statusIconDrawable = DrawableLoader.getDrawable(this.statusIcon.getContext(),
                    isDark ? ResourceIds.Drawable.ic_info_primary : ResourceIds.Drawable.ic_info_low);
            statusIconContentDescription = this.statusIcon.getResources()
                    .getString(isDark ? ResourceIds.Strings.content_description_help_detail : ResourceIds.Strings.content_description_help);
            // read ResourceColors.getColor(context, viewModel.colorRes)
            textColor = ResourceColors.getColor(getRoot().getContext(), colorRes);
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= stateIsOne ? 0x200000L : 0x100000L;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= stateIsTwo ? 0x2000L : 0x1000L;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= stateIsNotOne ? 0x20000L : 0x10000L;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= stateIsZero ? 0x2000008L : 0x1000004L;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= stateIsThree ? 0x800000L : 0x400000L;
            }
            if((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasTint ? 0x8000080L : 0x4000040L;
            }
            Resources topResources;
            int topMarginRes;
            // Example: state 1 uses the small top margin and a normal bottom margin; state 2 uses
            // a normal top margin and the small bottom margin; any other state uses the normal
            // value for both.
            if (stateIsOne) {
                topResources = this.detailText.getResources();
                topMarginRes = ResourceIds.Dimen.section_item_margin_small;
            }
            else {
                topResources = this.detailText.getResources();
                topMarginRes = ResourceIds.Dimen.section_item_margin_top;
            }
            topMargin = topResources.getDimension(topMarginRes);
            Resources bottomResources;
            int bottomMarginRes;
            if (stateIsTwo) {
                bottomResources = this.detailText.getResources();
                bottomMarginRes = ResourceIds.Dimen.section_item_margin_small;
            }
            else {
                bottomResources = this.detailText.getResources();
                bottomMarginRes = ResourceIds.Dimen.section_item_margin_bottom;
            }
            bottomMargin = bottomResources.getDimension(bottomMarginRes);
            // Worked through for each state: 0 shows the action and status icons; 1 hides the
            // action icon and shows neither the leading nor the status icon; 2 shows only the
            // action icon; 3 shows the action and leading icons; any other value shows only the
            // action icon. The trailing icon depends on tint alone.
            actionIconVisibility = ((stateIsNotOne) ? (View.VISIBLE) : (View.GONE));
            leadingIconVisibility = ((stateIsThree) ? (View.VISIBLE) : (View.GONE));
            trailingIconVisibility = ((hasTint) ? (View.VISIBLE) : (View.GONE));
            statusIconVisibility = ((stateIsZero) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            // These defaults exist only to give every local a value; when the mask is clear the
            // apply block below is skipped, so none of them reach a view.
            title = null;
            statusIconContentDescription = null;
            state = 0;
            tint = 0;
            textColor = 0;
            stateIsThree = false;
            hasTint = false;
            statusIconVisibility = 0;
            actionIconVisibility = 0;
            enabled = false;
            stateIsZero = false;
            actionIconRes = 0;
            leadingIconRes = 0;
            leadingIconVisibility = 0;
            trailingIconVisibility = 0;
            topMargin = 0.0F;
            bottomMargin = 0.0F;
        }
        long textSizeDirty = dirtyFlags & 0x3L;
        float textSize;
        if (textSizeDirty != 0) {
            // without a tint of its own the trailing icon falls back to the default tint color
            if (!hasTint) {
                // A zero tint is replaced by the default tint color before it is passed to
                // createTintList; a nonzero tint is passed unchanged. The trailing icon is hidden
                // in the zero case but is still tinted.
                tint = ViewDataBinding.getColorFromResource(this.trailingIcon, ResourceIds.Color.section_item_default_tint);
            }
            // states 0 and 3 share the same text size
            if (stateIsZero) {
                stateIsThree = true;
            }
            if(textSizeDirty != 0) {
                dirtyFlags |= stateIsThree ? 0x800L : 0x400L;
            }
            Resources textResources;
            int textSizeRes;
            // Example: states 0 and 3 get section_item_text_size_large, every other state,
            // including a null model's, gets section_item_text_size.
            if (stateIsThree) {
                textResources = this.detailText.getResources();
                textSizeRes = ResourceIds.Dimen.section_item_text_size_large;
            }
            else {
                textResources = this.detailText.getResources();
                textSizeRes = ResourceIds.Dimen.section_item_text_size;
            }
            textSize = textResources.getDimension(textSizeRes);
        }
        else {
            tint = 0;
            textSize = 0.0F;
        }
        // The title text is shown only when enabled is true and state is not 2; for example
        // enabled with state 1 shows it, enabled with state 2 hides it, and disabled hides it for
        // every state.
        boolean showTitleText = (dirtyFlags & 0x20L) != 0 && state != 2;
        long titleTextDirty = dirtyFlags & 0x3L;
        if (titleTextDirty != 0) {
            // Repeats the enabled check on the value read this pass, so a disabled model always
            // hides the title text.
            if (!enabled) {
                showTitleText = false;
            }
            if(titleTextDirty != 0) {
                dirtyFlags |= showTitleText ? 0x8000L : 0x4000L;
            }
            if (!showTitleText) {
                titleTextVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.leadingIcon.setVisibility(leadingIconVisibility);
            BindingAdaptersKt.setImageWithCredentials(this.leadingIcon, leadingIconRes, null, null, null, null, null
            );
            // Runs on every dirty pass, so the trailing icon is re-tinted even when it is hidden.
            TintBindingAdapter.setTint(this.trailingIcon, ColorStateHelper.createTintList(tint));
            this.trailingIcon.setVisibility(trailingIconVisibility);
            BindingAdaptersKt.setSrcCompatDrawable(this.statusIcon, statusIconDrawable);
            this.statusIcon.setVisibility(statusIconVisibility);
            this.titleText.setVisibility(titleTextVisibility);
            DetailModel.setTopMargin(this.detailText, topMargin);
            DetailModel.setBottomMargin(this.detailText, bottomMargin);
            // The model's title goes to detailText; titleText only has its visibility set in this
            // method.
            TextViewBindingAdapter.setText(this.detailText, title);
            this.detailText.setTextColor(textColor);
            TextViewBindingAdapter.setTextSize(this.detailText, textSize);
            this.actionIcon.setVisibility(actionIconVisibility);
            BindingAdaptersKt.setImageWithCredentials(this.actionIcon, actionIconRes, null, null, null, null, null
            );
            if (ViewDataBinding.getBuildSdkInt() >= 4) {

                this.statusIcon.setContentDescription(statusIconContentDescription);
            }
        }
    }
}
