/*
 * Concrete data binding for a header list layout. It maps four views, shows the bound item's title
 * in the title text, and turns taps on the action button into a close call on the item. State
 * lives in dirtyFlags, whose bits mark what changed: 1 for a new item or an all-fields change, 2
 * for a title change and 4 for a full invalidation. Setters and field-change callbacks only set
 * bits and request a rebind. executeBindings later takes and clears the bits under the lock and
 * updates just the views those bits cover.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import annotation2.NonNull2;
import annotation2.Nullable;
import banner.BannerListViewManager;
import binding.BindingIds;
import callback.ClickHandler;
import com.lanrilor.pelmetra.core.R;

public class ImageButtonListBindingImpl extends ListHeaderBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to 4.
     */
    public long dirtyFlags = -1;
    @NonNull2
    public final ConstraintLayout rootLayout;
    @Nullable
    public final View.OnClickListener clickListener;

    static {
        viewsWithIds = new SparseIntArray();
        // The list is found by its id at index 3. mapBindings finds indexes 0 to 2, the root,
        // title and button, through their layout tags.
        viewsWithIds.put(R.id.item_list, 3);
    }

    public ImageButtonListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        // Four binding slots: 0 root, 1 title text, 2 image button, 3 list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    public ImageButtonListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the observed item.
        super(bindingComponent, root, 1, (ImageButton) bindings[2], (RecyclerView) bindings[3], (TextView) bindings[1]);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Built once with source id 1. _internalCallbackOnClick never reads the id, so it treats
        // every click the same way.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read into a local before the null check. With no item bound, a click does nothing.
        BannerListViewManager item = this.item;
        if (item != null) {
            item.onCloseClicked();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the bits and clears them under the same lock the setters use, so a
        // change arriving during the pass is kept for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        BannerListViewManager item = this.item;
        String title = null;
        // Mask 7 covers all three bits. With a null item the title stays null, so the title text
        // is cleared.
        if ((dirtyFlags & 7L) != 0L && item != null) {
            title = item.getTitle();
        }
        // Only a full invalidation (bit 4) sets the listener, so replacing the item or changing
        // its title leaves the listener as it is. Example: setItem sets bit 1, and 1 & 4 is 0, so
        // this step is skipped; 1 & 7 is 1, so the title is still refreshed.
        if ((dirtyFlags & 4L) != 0L) {
            this.actionButton.setOnClickListener(this.clickListener);
        }

        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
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
            this.dirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item registered in setItem, is handled. Changes from any other
        // field return false.
        if (localFieldId != 0) {
            return false;
        } else {
            return this.onViewModelChanged((BannerListViewManager) object, fieldId);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // Only BindingIds.item is accepted. Any other id returns false and leaves the item
        // unchanged.
        if (BindingIds.item == variableId) {
            this.setItem((BannerListViewManager) variableValue);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void setItem(@Nullable BannerListViewManager Item) {
        // Registers the item as local field 0 so its property changes reach onFieldChange.
        this.updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    public final boolean onViewModelChanged(BannerListViewManager viewModel, int fieldId) {
        // BindingIds.all marks the whole item dirty and BindingIds.title marks only the title. Any other field
        // returns false and causes no rebind.
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == BindingIds.title) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }
}
