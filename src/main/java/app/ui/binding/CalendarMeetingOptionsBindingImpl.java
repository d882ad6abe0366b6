/*
 * Concrete data-binding class for a layout with two option blocks. Each block has a row, an icon,
 * a title, a loading bar, a switch, an info row, a description and a show-more button. A static
 * table maps each view id to a slot in the array that ViewDataBinding.mapBindings fills from the
 * root, and the constructor hands those slots to OnlineMeetingsBinding. There are no variables or
 * expressions, so the binding cycle only sets and clears mDirtyFlags: invalidateAll marks it dirty
 * and requests a rebind, and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class CalendarMeetingOptionsBindingImpl extends OnlineMeetingsBinding {

    @v.p0_2
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @v.p0_2
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.event_zoom_row, 1);
        sViewsWithIds.put(R.id.event_zoom_online_meeting_icon, 2);
        sViewsWithIds.put(R.id.zoom_title, 3);
        sViewsWithIds.put(R.id.zoom_loading_bar, 4);
        sViewsWithIds.put(R.id.event_zoom_switch, 5);
        sViewsWithIds.put(R.id.zoom_meeting_info_row, 6);
        sViewsWithIds.put(R.id.zoom_meeting_desc, 7);
        sViewsWithIds.put(R.id.zoom_show_more, 8);
        sViewsWithIds.put(R.id.event_teams_row, 9);
        sViewsWithIds.put(R.id.event_teams_online_meeting_icon, 10);
        sViewsWithIds.put(R.id.teams, 11);
        sViewsWithIds.put(R.id.teams_loading_bar, 12);
        sViewsWithIds.put(R.id.event_teams_switch, 13);
        sViewsWithIds.put(R.id.teams_meeting_info_row, 14);
        sViewsWithIds.put(R.id.teams_meeting_desc, 15);
        sViewsWithIds.put(R.id.teams_show_more, 16);
    }
    // views
    @v.n0_2
    public final LinearLayout mRootView;

    /**
     * Starts at -1, with every bit set, and invalidateAll then sets it to 1. Any non-zero value
     * makes hasPendingBindings report true until executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;

    public CalendarMeetingOptionsBindingImpl(@v.p0_2 DataBindingComponent bindingComponent, @v.n0_2 View root) {
        // 17 slots are requested: the root at index 0 plus the 16 ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public CalendarMeetingOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so slot 10
        // goes first and slot 3 last. The 0 is the local field count, which is why onFieldChange
        // has nothing to react to.
        super(bindingComponent, root, 0
            , (ImageView) bindings[10]
            , (ConstraintLayout) bindings[9]
            , (SwitchMaterial) bindings[13]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[1]
            , (SwitchMaterial) bindings[5]
            , (AWTextView) bindings[11]
            , (ProgressBar) bindings[12]
            , (AWTextView) bindings[15]
            , (ConstraintLayout) bindings[14]
            , (AWButton) bindings[16]
            , (ProgressBar) bindings[4]
            , (AWTextView) bindings[7]
            , (ConstraintLayout) bindings[6]
            , (AWButton) bindings[8]
            , (AWTextView) bindings[3]
            );
        this.mRootView = (LinearLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then records this binding on the root view.
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags synchronizes on this, so a change made on one thread
        // is seen by the others.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @v.p0_2 Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
