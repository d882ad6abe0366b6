/*
 * Concrete ListTextBinding that passes the links of a LongCardViewModel to its RecyclerView.
 * dirtyFlags bit 0x1 marks a new or changed view model and bit 0x2 a full refresh; setViewModel,
 * observed changes and invalidateAll set them and request a rebind. executeBindings copies and
 * clears the bits under the lock before calling BindingAdaptersKt.setLinks.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.pelmetra.core.ResourceIds;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BindingIds;
import app.ui.util.BindingAdaptersKt;
import cards.ui.LongCardViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ItemListBindingImpl extends ListTextBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Maps list_title to slot 2 of the three-slot array; slot 0 holds the root and slot 1 the
        // list.
        viewsWithIds.put(ResourceIds.Id.list_title, 2);
    }
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Holds -1 only until the constructor's invalidateAll sets it to 0x2.
     */
    public long dirtyFlags = -1L;

    public ItemListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
            includedLayouts, viewsWithIds));
    }

    public ItemListBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // One local field is reserved; setViewModel uses it to observe the view model.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            , (TextView) bindings[2]
        );
        this.list.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to 0x2 outright, so every expression is recomputed on the next pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only the viewModel id, routing it to setViewModel; other ids return false.
        if (BindingIds.viewModel == variableId) {
            setViewModel((LongCardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LongCardViewModel viewModel) {
        // Registers the view model at local field 0, which onFieldChange handles, so its property
        // changes trigger rebinds.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0: {
            return onItemChanged((LongCardViewModel) object, fieldId);
        }
        }
        return false;
    }
    private boolean onItemChanged(LongCardViewModel ViewModel, int fieldId) {
        switch (fieldId) {
        // Only the all-properties change id marks the binding dirty; other field ids return false.
        case BindingIds._all: {
            synchronized (this) {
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing inside the lock means changes made during the pass set new bits
            // for a later pass.
            this.dirtyFlags = 0;
        }
        // viewModel
        LongCardViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.getLinks()
        List viewModelLinks = null;


        // With a null view model the links stay null, and setLinks is still called below with null
        // links and a null view model.
        if ((dirtyFlags & 0x3L) != 0) {



                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // read viewModel.getLinks()
                    viewModelLinks = viewModel.getLinks();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdaptersKt.setLinks(this.list, viewModelLinks, viewModel);
        }
    }
}
