/*
 * Data-binding class for a layout of online-meeting rows that holds no variables and no
 * expressions. The constructor collects seventeen views through mapBindings, hands sixteen of them
 * to the superclass and keeps the LinearLayout root itself. After that, the dirty-flag methods
 * only track whether a pass is pending, and executeBindings just clears that flag.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.email.R;

public class ZoomTeamsMeetingBinding extends OnlineMeetingsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each id-only view to its slot in the mapBindings array. Slot 0 is the root, so the
        // sixteen entries fill slots 1 to 16 and the array size passed to mapBindings is 17.
        sViewsWithIds = new android.util.SparseIntArray();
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
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ZoomTeamsMeetingBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ZoomTeamsMeetingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange never
        // reporting a change.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
            , (com.lanrilor.ui.widget.AWTextView) bindings[11]
            , (android.widget.ProgressBar) bindings[12]
            , (com.lanrilor.ui.widget.AWTextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.lanrilor.ui.widget.AWButton) bindings[16]
            , (android.widget.ProgressBar) bindings[4]
            , (com.lanrilor.ui.widget.AWTextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.lanrilor.ui.widget.AWButton) bindings[8]
            , (com.lanrilor.ui.widget.AWTextView) bindings[3]
            );
        // The root LinearLayout sits in slot 0; clearing its tag removes the marker mapBindings
        // used to find it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag. Setting it makes hasPendingBindings return true until
                // executeBindings clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, and every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered for observation, so no change triggers a rebind from here.
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions, a pass only clears the pending flag, so the views keep whatever the
        // layout or other code set on them.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
