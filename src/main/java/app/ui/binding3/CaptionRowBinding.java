/*
 * Binds a StatusChipModel to a row made of a LinearLayout container, an icon and a text label, as
 * the concrete form of TitleRowBinding. setItem (directly or through setVariable) stores the model
 * and sets dirty bit 0x1, invalidateAll sets bit 0x2, and each then requests a rebind.
 * executeBindings later takes and clears those bits under the object's lock, reads the model once,
 * and pushes tint, visibility, image and text to the three views. The dirty word is the state
 * shared between the setters and the binding pass.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.util.BindingAdaptersKt;
import chip.StatusChipModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BindingIds;

public class CaptionRowBinding extends TitleRowBinding  {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x2, so
     * a new binding reports pending bindings until its first executeBindings pass.
     */
    public long dirtyFlags = -1L;

    public CaptionRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root into a three-slot array; with no included layouts and no id
        // map, slots 0 to 2 hold the container, icon and label that the next constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }
    public CaptionRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        // Clears the tags the views carried for mapBindings, and setRootTag then links the root
        // view to this binding.
        this.container.setTag(null);
        this.icon.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // Queues a first full bind, so even before setItem the views show the null-item result:
        // the icon is hidden and the label text is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending 0x1 from setItem is dropped, but nothing is
            // lost because executeBindings tests the mask 0x3 and reacts to either bit.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the setters and executeBindings use, so a concurrent update
            // of the long dirty word is never seen half-written.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BindingIds.item returns false and leaves mItem unchanged.
        if (BindingIds.item == variableId) {
            setItem((StatusChipModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable StatusChipModel Item) {
        // Only the dirty bit is guarded by the lock; executeBindings reads mItem after clearing
        // the bits, so it always binds the latest assigned model.
        this.mItem = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.item);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and zeroes the field in one locked step, so a setItem arriving during this pass
        // sets a fresh bit and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StatusChipModel item = mItem;
        int CaptionRowItemBackgroundTintRes = 0;
        java.lang.String CaptionRowItemText = null;
        int CaptionRowItemIconTintRes = 0;
        int CaptionRowItemIconRes = 0;
        boolean CaptionRowItemIconResSetValue = false;
        int CaptionRowItemIconResIconVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the text null and every resource id at 0.
                if (item != null) {
                    // read item.text
                    CaptionRowItemText = item.getText();
                    // read item.iconTintRes
                    CaptionRowItemIconTintRes = item.getIconTintRes();
                    // read item.iconRes
                    CaptionRowItemIconRes = item.getIconRes();
                    // read item.backgroundTintRes
                    CaptionRowItemBackgroundTintRes = item.getBackgroundTintRes();
                }


                // read item.iconRes == 0
                CaptionRowItemIconResSetValue = (CaptionRowItemIconRes) == (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(CaptionRowItemIconResSetValue) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read item.iconRes == 0 ? View.GONE : View.VISIBLE
                CaptionRowItemIconResIconVisibility = ((CaptionRowItemIconResSetValue) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All five view updates run together on every dirty pass, so a null item passes 0 tint
            // ids, hides the icon and sets the label text to null.
            BindingAdaptersKt.setBackgroundTintRes(this.container, CaptionRowItemBackgroundTintRes);
            BindingAdaptersKt.setDrawableTintRes(this.icon, CaptionRowItemIconTintRes);
            this.icon.setVisibility(CaptionRowItemIconResIconVisibility);
            // Only the icon's resource id is supplied; the other five arguments are null.
            BindingAdaptersKt.setImageWithCredentials(this.icon, CaptionRowItemIconRes, null, null, null, null, null
            );
            TextViewBindingAdapter.setText(this.label, CaptionRowItemText);
        }
    }
}
