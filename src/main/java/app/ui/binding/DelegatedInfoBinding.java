/*
 * Binds the delegated-info panel to two view models through the data binding library. A
 * GarsaVoInfoUiModel is observed and drives the title text, the header text and the visibility of
 * the add button and header. A DelegatedInfoViewModel is only stored and consulted when the add
 * button is clicked. Setters and property changes set dirty bits, requestRebind schedules
 * executeBindings, and that pass reads and writes only what the bits select.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

import callbacks.ClickCallback;
import garsavo.DelegatedInfoViewModel;
import settings.delegatedaccounts.vo.GarsaVoInfoUiModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DelegatedInfoBinding extends GarsaVoInfoContentBinding implements ClickCallback.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // rvDelegatedInfoItems has no binding expression, so it is found by id and placed at index
        // 4 of the mapped array; the views at 0 to 3 come from binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvDelegatedInfoItems, 4);
    }
    // views
    @NonNull2
    public final android.widget.LinearLayout rootLayout;
    @NonNull2
    public final AWTextView title;
    @NonNull2
    public final AWButton addButton;
    @NonNull2
    public final AWTextView header;
    /**
     * Made once in the constructor and attached to addButton only when bit 0x20 is processed; it
     * routes clicks to onClick.
     */
    @Nullable
    public final android.view.View.OnClickListener callback;
    // runtime
    public long dirtyFlags = 0xffffffffffffffffL;

    public DelegatedInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {

        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public DelegatedInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[4]
                );

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (AWTextView) bindings[1];
        this.title.setTag(null);
        this.addButton = (AWButton) bindings[2];
        this.addButton.setTag(null);
        this.header = (AWTextView) bindings[3];
        this.header.setTag(null);
        this.setRootTag(root);

        callback = new ClickCallback(this, 1);
        // Leaves only 0x20 set, which every output mask includes, so the first pass writes all
        // views and installs the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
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
        // Id 50 sets the observed UI model and id 55 sets the click target; other ids return
        // false.
        if (50 == variableId) {
            setAccessViewModel((GarsaVoInfoUiModel) variable);
        }
        else if (55 == variableId) {
            setInfoViewModel((DelegatedInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAccessViewModel(@Nullable GarsaVoInfoUiModel AccessViewModel) {
        // Registers a property listener on this model in slot 0 and drops the one on the previous
        // model; with null, the next pass hides addButton and header and writes null texts.
        updateRegistration(0, AccessViewModel);
        this.accessViewModel = AccessViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    public void setInfoViewModel(@Nullable DelegatedInfoViewModel InfoViewModel) {
        // This model is not registered, so changes inside it trigger no rebind, and its bit 0x2 is
        // in no output mask because it is read only in onClick.
        this.infoViewModel = InfoViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((GarsaVoInfoUiModel) object, fieldId);
        }
        return false;
    }

    // Marks the dirty bit of the model property that changed.
    public final boolean onChangeModel(GarsaVoInfoUiModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 88) {
            // Id 88 sets 0x4, which only the 0x25 mask tests, so it redoes the title text alone;
            // id 22 sets 0x8 for the visibility pair, and id 60 sets 0x10 for the header text.
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock, so changes made during this pass set fresh bits
            // for the next one.
            this.dirtyFlags = 0;
        }
        java.lang.String model2Summary2 = null;
        boolean modelExistingAccount2 = false;
        GarsaVoInfoUiModel Model = this.accessViewModel;
        int modelExistingAccount2JavaLangObjectRcViewVISIBLEViewGONE = 0;
        java.lang.String model2RemoveAccessTxt2 = null;

        // 0x3d covers 0x1, 0x4, 0x8, 0x10 and 0x20 but not 0x2, so replacing only the info view
        // model reads and writes nothing.
        if ((dirtyFlags & 0x3dL) != 0) {


            // Example: a change to field id 22 leaves dirty at 0x8; 0x8 & 0x29 is nonzero while
            // 0x25 and 0x31 give 0, so only existingAccount2 is read and only the two visibilities
            // change.
            if ((dirtyFlags & 0x29L) != 0) {

                if(Model != null) {
                    // read model2.existingAccount2
                    modelExistingAccount2 = Model.getExistingAccount2();
                }
                if ((dirtyFlags & 0x29L) != 0) {
                    // True gives VISIBLE and false, including a null model, gives GONE; the same
                    // value is applied to both addButton and header.
                    if(modelExistingAccount2) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // read model2.existingAccount2 ? View.VISIBLE : View.GONE
                modelExistingAccount2JavaLangObjectRcViewVISIBLEViewGONE = ((modelExistingAccount2) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if(Model != null) {
                    // read model2.summary2
                    model2Summary2 = Model.getSummary2();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if(Model != null) {
                    // read model2.removeAccessTxt2
                    model2RemoveAccessTxt2 = Model.getRemoveAccessTxt2();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x25L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.title, model2Summary2);
        }
        // Only invalidateAll sets 0x20, so the listener is installed on the first pass and again
        // after any later invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            this.addButton.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 1

            this.addButton.setVisibility(modelExistingAccount2JavaLangObjectRcViewVISIBLEViewGONE);
            this.header.setVisibility(modelExistingAccount2JavaLangObjectRcViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.header, model2RemoveAccessTxt2);
        }
    }

    // Listener Stub Implementations

    //     onClick(View view)
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // infoViewModel != null
        boolean infoViewModelJavaLangObjectNull = false;
        // infoViewModel
        DelegatedInfoViewModel infoViewModel = this.infoViewModel;


        // A click made while no info view model is set is ignored; the current one is read at
        // click time.
        infoViewModelJavaLangObjectNull = (infoViewModel) != (null);
        if (infoViewModelJavaLangObjectNull) {




            infoViewModel.onButtonClick();
        }
    }
}
