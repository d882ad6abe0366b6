/*
 * Concrete data binding whose only view is the root image, which it shows or hides and loads from
 * the bound card's banner URL. In dirtyFlags, bit 1 marks a new card or an all-fields change and
 * bit 2 marks a full invalidation. setItem and onViewModelChanged set bit 1, invalidateAll sets
 * bit 2, and executeBindings takes and clears the bits under the lock. Either bit leads to one
 * pass that recomputes both the visibility and the banner.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.ui.util.BindingAdaptersKt;
import binding.BindingIds;
import card.BaseCardViewModel;

public class ImageVisibilityBindingImpl extends IconBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 2.
     */
    public long dirtyFlags = -1;

    static {
        // No views are looked up by id. The single mapped view at index 0 is the image itself.
        viewsWithIds = null;
    }

    public ImageVisibilityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    public ImageVisibilityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the observed card.
        super(bindingComponent, root, 1, (AppCompatImageView) bindings[0]);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        BaseCardViewModel item = this.item;
        String imageBanner = null;
        boolean showImageBanner = false;
        // 0 is View.VISIBLE, which is kept when the card asks for the banner.
        int imageVisibility = 0;
        if ((dirtyFlags & 3L) != 0L) {
            // With a null card both values keep their defaults, so the image ends up GONE and gets
            // a null banner URL.
            if (item != null) {
                imageBanner = item.getImageBanner();
                showImageBanner = item.showImageBanner();
            }

            if ((dirtyFlags & 3L) != 0L) {
                if (showImageBanner) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }

            // Example: showImageBanner() false gives View.GONE, while true leaves 0 and the image
            // shows.
            if (!showImageBanner) {
                imageVisibility = View.GONE;
            }
        }

        if ((dirtyFlags & 3L) != 0L) {
            // Visibility and banner always update together, whichever bit caused the pass.
            this.iconView.setVisibility(imageVisibility);
            BindingAdaptersKt.setBannerUrl(this.iconView, imageBanner);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the card registered in setItem, is handled.
        if (localFieldId != 0) {
            return false;
        } else {
            return this.onViewModelChanged((BaseCardViewModel) object, fieldId);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // Only BindingIds.card is accepted. Any other id returns false and leaves the item unchanged.
        if (BindingIds.card == variableId) {
            this.setItem((BaseCardViewModel) variableValue);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void setItem(@Nullable BaseCardViewModel Item) {
        // Local field 0 watches the card. Only a BindingIds.all change on it marks the binding dirty.
        this.updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(BindingIds.card);
        super.requestRebind();
    }

    public final boolean onViewModelChanged(BaseCardViewModel viewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }
}
