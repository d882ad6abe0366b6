/*
 * Concrete data binding for a layout that shows an ItemModel's heading, content and icon. It
 * builds on TutorialPageBinding2, which holds the content, heading and imageIcon views and the
 * mModel field. The constructor maps four views, declares one observable local field, and
 * schedules a full rebind. setModel, or setVariable with id 50, stores the model, subscribes to
 * its changes and marks bit 0x1 dirty. executeBindings later copies the model's values into the
 * views when bit 0x1 or the full-rebind bit 0x2 is set. Every method here reads and writes
 * mDirtyFlags under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrilor.ui.widget.AWTextView;

import model.ImageBindings;
import model.ItemModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

import annotation2.NonNull2;
import annotation2.Nullable;

public class ModelItemBinding extends TutorialPageBinding2  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;
    @NonNull2
    public final ConstraintLayout mboundView0;


    public ModelItemBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull2 View root) {
        // mapBindings fills an array of four views: index 0 is the root ConstraintLayout, index 1
        // the LottieAnimationView, and indices 2 and 3 the two AWTextViews.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ModelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is the model, registered in
        // setModel.
        super(bindingComponent, root, 1
                , (AWTextView) bindings[3]
                , (AWTextView) bindings[2]
                , (LottieAnimationView) bindings[1]
        );
        // Tags are cleared after mapping, since mapBindings used them to locate these views.
        this.content.setTag(null);
        this.heading.setTag(null);
        this.imageIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the -1 initial value so that 0x2 is the only dirty bit, then asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Any other id returns false, so the caller knows this binding has no such variable. A
        // value that is not an ItemModel under id 50 throws ClassCastException.
        if (50 == variableId) {
            setModel((ItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ItemModel model) {
        // Registering in slot 0 moves the change listener to the new model, so a replaced model's
        // notifications no longer reach onFieldChange.
        updateRegistration(0, model);
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ItemModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeModel(ItemModel Model, int fieldId) {
        // Only field id 0 marks the model dirty; any other field change returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a change that arrives during binding sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemModel model = mModel;
        String modelGetContent = null;
        String modelGetHeading = null;
        int modelGetIconResId = 0;

        // 0x3 combines model change and full rebind; for example, after construction and setModel
        // the flags are 0x2 | 0x1 = 0x3. A null model leaves both strings null and the icon id 0,
        // and these are still pushed to the views.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    modelGetContent = model.getContent();
                    modelGetIconResId = model.getIconResId();
                    modelGetHeading = model.getHeading();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.content, modelGetContent);
            TextViewBindingAdapter.setText(this.heading, modelGetHeading);
            ImageBindings.setIconResource(this.imageIcon, modelGetIconResId);
            // The icon's content description mirrors the heading, so a null model also clears it.
            if (getBuildSdkInt() >= 4) {
                this.imageIcon.setContentDescription(modelGetHeading);
            }
        }
    }
}
