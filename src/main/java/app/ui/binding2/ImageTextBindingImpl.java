/*
 * Shows an ItemModel's title and icon in a row and sends clicks on the row container to a
 * ClickHandler through data binding. Each setter stores its value in an inherited field, sets a
 * bit in dirtyFlags and requests a rebind. executeBindings later takes and clears those bits under
 * the object's lock and updates only the views the bits cover. The click listener is built once in
 * the constructor and attached to the container only on a full pass.
 */
package app.ui.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;

import dl.BR;
import na.ImageBindingAdapter;
import na.TextBindingAdapter;
import nl.ClickCallback;
import ql.ClickHandler;
import ql.ItemModel;
import v.n0_2;
import v.p0_2;

public class ImageTextBindingImpl extends ItemViewBinding implements ClickCallback.ClickListener {

    // Included layouts
    @p0_2
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    // Included views
    @p0_2
    public static final SparseIntArray includedViewIds = null;

    /**
     * Bit 0x1 marks item, 0x2 presenter, 0x4 a full rebind. The field starts with every bit set
     * until the constructor's invalidateAll replaces it with 0x4.
     */
    public long dirtyFlags = -1L;
    // Listeners
    @p0_2
    public final View.OnClickListener clickCallback;
    /**
     * Instantiates a new Image text binding.
     *
     */
    public ImageTextBindingImpl(@p0_2 DataBindingComponent bindingComponent, @n0_2 View root) {
        // mapBindings is asked for three slots, which the other constructor reads as container at
        // 0, icon at 1 and title at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, includedViewIds));
    }
    public ImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (AWTextView) bindings[2]
                , (LinearLayout) bindings[0]
                );
        this.icon.setTag(null);
        this.titleView.setTag(null);
        // View Members
        this.container.setTag(null);
        setRootTag(root);
        // Listeners
        clickCallback = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int position, @p0_2 Object variable) {
        boolean variableSet = true;
        // An unknown variable ID returns false and leaves every field and flag untouched.
        if (BR.item == position) {
            setItem((ItemModel) variable);
        } else if (BR.presenter == position) {
            setPresenter((ClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(@p0_2 ClickHandler presenter) {
        this.presenter = presenter;
        // Dirty flag management
        synchronized(this) {
            // executeBindings never tests 0x2; a presenter change needs no view update, since
            // onClick reads the field at click time.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setItem(@p0_2 ItemModel item) {
        this.item = item;
        // Dirty flag management
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    /**
     * Executes bindings.
     */
    @Override
    public void executeBindings() {
        // Declare variables
        long dirtyFlags;
        // Both stay null when item is null. The nulls are still passed to the adapters whenever
        // bit 0x1 or 0x4 is set.
        @p0_2 CharSequence titleVal = null;
        @p0_2 Drawable iconVal = null;

        // Extract dirty flag
        synchronized(this) {
            // Snapshot and reset in one locked step. A setter that runs during this pass sets its
            // bit again and causes a later pass, so the change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Obtain data-bind objects
        ItemModel item = this.item;
        // Process modified fields

        // Check if item model node null
        if (((dirtyFlags & 0x5L) != 0) && item != null) {
            // Set new data values
            titleVal = item.title;
            iconVal = item.icon;
        }
        // Set variables
        if ((dirtyFlags & 0x5L) != 0) {
            // Bind drawable to imageView
            ImageBindingAdapter.setImageDrawable(this.icon, iconVal);
            // Bind text values
            TextBindingAdapter.setText(this.titleView, titleVal);
        }
        // Example: a setItem after the first pass leaves flags at 0x1. 0x1 & 0x5 is nonzero, so
        // text and icon are rebound. 0x1 & 0x4 is zero, so the listener is not set again.
        if ((dirtyFlags & 0x4L) != 0) {
            // Bind listeners
            this.container.setOnClickListener(this.clickCallback);
        }
    }

    /**
     * Has pending bindings boolean.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    /**
     * Invalidate all.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR drops pending 0x1 and 0x2 bits. 0x4 alone passes the 0x5
            // test, so item is still rebound.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks anything dirty.
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Read once into a local so the null check and the call use the same reference. With no
        // presenter the click does nothing, and sourceId is not consulted.
        ClickHandler presenterLocal = this.presenter;
        // Click handler executed
        boolean clicked1 = (presenterLocal != null);
        if (clicked1) {
            presenterLocal.onClick(); // Call to click handler's on click method
        }
    }
}
