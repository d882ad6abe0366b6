/*
 * Binds a bottom bar whose root LinearLayout and action button come from the mapped bindings; the
 * button goes to the superclass. No view depends on a variable, so executeBindings only clears the
 * dirty flags, and setVariable returns true for any id without storing the value.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.jalvidor.email.R;

public class ActionButtonBinding extends RedesignedEditEventBottomBarBinding {
	@Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	@NonNull2
    public final LinearLayout buttonBar;
    /**
     * Any nonzero value makes hasPendingBindings report true until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

	// The action button is found by its id and stored as binding 1.
	static {
		sViewsWithIds.put(R.id.action_button, 1);
	}

	public ActionButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
		// Two slots are mapped: index 0 is the root bar and index 1 is the action button
		// registered in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}

	public ActionButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (Button) bindings[1]);
		this.buttonBar = (LinearLayout) bindings[0];
		this.buttonBar.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			// Clearing the flags under the lock is the whole pass.
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags == 0L) {
				return false;
			}
			return true;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// A single bit is enough because executeBindings never tests which bits are set.
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		return true;
	}
}
