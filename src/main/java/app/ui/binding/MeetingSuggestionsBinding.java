/*
 * Concrete data-binding class for a meeting suggestions layout, built on FragmentInviteesBinding.
 * The constructor maps the layout's views into an eight-slot array, passes them up, clears their
 * binding tags and marks everything dirty. Setting drawerOpen records a dirty bit and requests a
 * rebind. executeBindings then reads and clears the dirty bits under the object's lock and sets
 * drawerView to GONE when drawerOpen is true, or VISIBLE otherwise.
 */
package app.ui.binding;

import android.view.View;

import com.jalvidor.email.R;

public class MeetingSuggestionsBinding extends FragmentInviteesBinding {

    @androidx.annotation.Nullable()
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable()
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps resource ids to slots 2 to 7 of the bindings array. Slots 0 and 1 are not in this
        // table, and slot 0 is read back as rootLayout below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.meetingTime, 2);
        sViewsWithIds.put(R.id.availabilityStatus, 3);
        sViewsWithIds.put(R.id.dividerAvailabilityStatus, 4);
        sViewsWithIds.put(R.id.suggestedTimeSlots, 5);
        sViewsWithIds.put(R.id.dividerSuggestedTimeSlots, 6);
        sViewsWithIds.put(R.id.rvInvitees, 7);
    }
    @androidx.annotation.NonNull()
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MeetingSuggestionsBinding(@androidx.annotation.Nullable()
    androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull()
    View root) {
        // mapBindings fills an array of eight entries, one more than the highest slot, 7, in
        // sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public MeetingSuggestionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, so no observable fields are registered, and onFieldChange returns
        // false for every call.
        super(bindingComponent, root, 0
            , (com.lanrilor.ui.widget.AWTextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[1]
            , (com.lanrilor.ui.widget.AWTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.lanrilor.ui.widget.AWTextView) bindings[5]
            );
        // Binding tags are cleared on drawerView and rootLayout once the views are captured.
        // setRootTag then records this binding on the root view.
        this.drawerView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and requests a rebind, so the visibility is applied in the first
        // executeBindings even if drawerOpen is never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, discarding earlier bits. Bit 0x2 alone still
                // triggers every binding, because executeBindings tests the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 31 is accepted, and its value is unboxed to boolean, so a null variable
        // throws NullPointerException. Any other id returns false without changing state.
        if (31 == variableId) {
            setDrawerOpen((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDrawerOpen(boolean IsTablet) {
        // The parameter is named IsTablet, but its value is stored as drawerOpen.
        this.drawerOpen = IsTablet;
        synchronized(this) {
            // Bit 0x1 marks drawerOpen dirty. notifyPropertyChanged uses the same id 31 that
            // setVariable accepts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and zeroed in one locked step, so a setter running meanwhile leaves fresh
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean drawerOpen = this.drawerOpen;
        int drawerViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if(drawerOpen) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read drawerOpen ? View.GONE : View.VISIBLE
                drawerViewVISIBLE = ((drawerOpen) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Example: setDrawerOpen(true) leaves flags at 0x1, which matches the mask 0x3, so
        // drawerView becomes GONE. With false it becomes VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.drawerView.setVisibility(drawerViewVISIBLE);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll runs after this initializer
     * and replaces the value with 0x2.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
