/*
 * Data-binding class that shows an ItemModel's heading, content text and icon in a
 * ConstraintLayout. The constructor maps the layout's views into a five-slot array, hands four of
 * them to the superclass, and schedules a first bind through invalidateAll. setViewModel and
 * change notifications from the registered model set bits in dirtyFlags. executeBindings later
 * takes and clears those bits under the instance lock and pushes the model's values into the
 * views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvidor.email.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import tutorial.ImageBindings;
import tutorial.ItemModel;

public class GotoRepositoryBinding extends CtsdkTutorialBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Maps btGotoRepository to slot 4 of the bindings array, which the constructor passes on
        // as the Button.
        viewIdMap.put(R.id.btGotoRepository, 4);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    public GotoRepositoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the bindings array to cover slots 0 to 4, which the other constructor
        // reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }
    public GotoRepositoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (ImageView) bindings[3]
        );
        this.contentText.setTag(null);
        this.headingText.setTag(null);
        this.iconImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial dirtyFlags with 0x2, so the first
        // executeBindings pass writes every view even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so earlier pending bits are dropped and only
                // the full-rebind bit remains; the 0x3 mask in executeBindings still catches it.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setViewModel((ItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ItemModel Model) {
        // Registering slot 0 routes this model's change notifications to onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Model);
        this.viewModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((ItemModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(ItemModel Model, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the model dirty. Other field ids return false and leave
            // dirtyFlags unchanged.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive during the
            // view updates set fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String modelContentText = null;
        int modelIconResource = 0;
        java.lang.String modelHeadingText = null;
        ItemModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no model, both texts stay null and the icon resource stays 0. Example:
                // right after construction dirtyFlags is 0x2, and 0x2 & 0x3 is nonzero, so with
                // viewModel null both TextViews receive null text and the icon receives resource
                // 0.
                if (viewModel != null) {
                    // read model.contentText
                    modelContentText = viewModel.getContentText();
                    // read model.iconResource
                    modelIconResource = viewModel.getIconResource();
                    // read model.headingText
                    modelHeadingText = viewModel.getHeadingText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, modelContentText);
            TextViewBindingAdapter.setText(this.headingText, modelHeadingText);
            ImageBindings.setImageResource(this.iconImage, modelIconResource);
            if (getBuildSdkInt() >= 4) {
                // The heading text also becomes the icon's content description, but only when
                // getBuildSdkInt() returns at least 4.
                this.iconImage.setContentDescription(modelHeadingText);
            }
        }
    }
    // bit 0: model changed, bit 1: full rebind requested
    public  long dirtyFlags = 0xffffffffffffffffL;
}
