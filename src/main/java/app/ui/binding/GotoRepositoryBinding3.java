/*
 * Data binding for a tutorial item: it copies an ItemModel's content, heading and icon into two
 * TextViews and an ImageView, and tracks changes with a bit mask. setViewModel and onModelChanged
 * set bit 1, invalidateAll sets bit 2, and each path asks for a rebind. executeBindings takes and
 * clears the mask under the lock and pushes model values to the views when either bit is set.
 * Registration slot 0 ties the model to onFieldChange, so model notifications come back as
 * localFieldId 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.email.R;

import androidx.databinding.DataBindingComponent;
import na.f0_2;
import tutorial.ImageBindings;
import tutorial.ItemModel;
import v.n0_2;
import v.p0_2;

public class GotoRepositoryBinding3 extends CtsdkTutorialBinding {
    @p0_2
    public static final IncludedLayouts sIncludes;
    @p0_2
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit value 1 means the model changed and 2 means everything must refresh; executeBindings
     * tests both with the mask 3.
     */
    public long mDirtyFlags;
    @n0_2
    public final LinearLayout mboundView0;
    static {
        sIncludes = null;
        // Only the button is mapped by id, to slot 4 of the bindings array; slots 0 to 3 are
        // filled by mapBindings from the layout, and the constructor below reads them by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btGotoRepository, 4);
    }

    public GotoRepositoryBinding3(@p0_2 DataBindingComponent component, @n0_2 View root) {
        // Five slots are requested: the root LinearLayout, the image, the heading, the content and
        // the button at index 4.
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    public GotoRepositoryBinding3(DataBindingComponent component, View root, Object[] bindings) {
        // The third argument 1 is the count of observable fields, matching the single registration
        // slot 0 used by setViewModel.
        super(component, root, 1, (Button) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (ImageView) bindings[1]);
        this.mDirtyFlags = -1;
        this.content.setTag(null);
        this.heading.setTag(null);
        this.imageIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 rather than OR-ing it replaces any pending bits; since 3 & 2 is
            // non-zero, the next executeBindings still rewrites every view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set; executeBindings resets the mask to 0, so it turns false
            // after a pass.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @p0_2 Object variable) {
        // 50 is the only variable id accepted, the same id passed to notifyPropertyChanged in
        // setViewModel; any other id returns false without touching the state.
        if (50 != variableId) {
            return false;
        }
        setViewModel((ItemModel) variable);
        return true;
    }

    @Override
    public void setViewModel(@p0_2 ItemModel viewModel) {
        // Registering in slot 0 before storing the model means later change events from it reach
        // onFieldChange as localFieldId 0; passing null drops the earlier registration.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Observers are told first and the rebind is requested afterwards, so the views update on
        // the next pass, not at once.
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((ItemModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onModelChanged(ItemModel ItemModel, int fieldId) {
        // Only fieldId 0 marks the model dirty; a change reported for any other field id is
        // ignored and returns false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is read and cleared in one locked step, so a change flagged during the view
            // updates sets a fresh bit and forces another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ItemModel ItemModel = this.viewModel;
        String modelContentJavaLangString = null;
        String modelHeadingJavaLangString = null;
        int modelIconRes = 0;
        // With a null model the locals stay null and 0, so the views below are cleared rather than
        // left showing old values.
        if ((3 & dirtyFlags) != 0 && ItemModel != null) {
            modelContentJavaLangString = ItemModel.getContent();
            modelIconRes = ItemModel.getIconRes();
            modelHeadingJavaLangString = ItemModel.getHeading();
        }
        // For example, after setViewModel the mask is 1 and 3 & 1 is 1, so all three views and the
        // content description are rewritten together.
        if ((dirtyFlags & 3) != 0) {
            f0_2.A(this.content, modelContentJavaLangString);
            f0_2.A(this.heading, modelHeadingJavaLangString);
            ImageBindings.setImageResource(this.imageIcon, modelIconRes);
            // The content description reuses the heading text and is set only when
            // getBuildSdkInt() returns 4 or more.
            if (getBuildSdkInt() >= 4) {
                this.imageIcon.setContentDescription(modelHeadingJavaLangString);
            }
        }
    }
}
