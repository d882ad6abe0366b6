/*
 * Data-binding implementation of a two-line list item with an icon, built on
 * ListItemTwoLinesAndIconBinding. It maps the layout's views into an array, hands them to the base
 * class, then pushes values from a ListItemTwoLinesAndIconUiModel into them. setModel and the
 * model's field-change callbacks record what changed as bits in mDirtyFlags under the object's
 * lock, then request a rebind. executeBindings later takes and clears those bits and updates only
 * the views they cover. Bit 0x1 marks a new model or a whole-model change, 0x2 a change to field
 * 89, and 0x4 a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import imageadapter.ImageBindings;
import ui.listitem.ListItemTwoLinesAndIconUiModel;

public class TopDividerItemBinding extends ListItemTwoLinesAndIconBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have ids but no binding expression: topDivider goes to index 8 of the
     * mapped array, the last view passed to the base class.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.topDivider, 8);
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts with all bits set, then invalidateAll in the constructor overwrites it; every read
     * and write happens under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    public TopDividerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills an array of 9 views. Index 0 is the root
        // ConstraintLayout, indices 1 to 7 are the views the base class takes, and index 8 is the
        // divider from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public TopDividerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (AWTextView) bindings[3], (AppCompatImageView) bindings[1], (AWTextView) bindings[5],
                (AppCompatImageView) bindings[4], (AppCompatImageView) bindings[6], (AWTextView) bindings[7], (AWTextView) bindings[2], (View) bindings[8]);
        this.description.setTag(null);
        this.icon.setTag(null);
        this.meta.setTag(null);
        this.metaIcon.setTag(null);
        this.syncIcon.setTag(null);
        this.syncText.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x4 alone already falls inside both the 0x5
            // and the 0x7 masks and so selects every update branch.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings consumes the bits, including right after
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 50 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (50 == variableId) {
            setModel((ListItemTwoLinesAndIconUiModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable ListItemTwoLinesAndIconUiModel Model) {
        // Registers a listener on the new model under local field 0 and drops the one on the
        // previous model, so later property changes arrive in onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        // Rebinding is scheduled, not run now; views change only when executeBindings runs.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelFieldChange((ListItemTwoLinesAndIconUiModel) object, fieldId);
        }
        return false;
    }
    public final boolean onModelFieldChange(ListItemTwoLinesAndIconUiModel model, int fieldId) {
        // Field 0 sets the same bit as a new model, so texts, icon and all visibilities refresh.
        // Field 89 sets only 0x2, which passes the 0x7 mask but not 0x5, so only the syncIcon and
        // syncText visibility is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Changes to any other field return false and schedule nothing.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that arrives while views
        // are being updated sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        java.lang.String modelDescription = null;
        int modelIconResId = 0;
        java.lang.String modelNotice = null;
        boolean modelSynchFailed = false;
        int titleVisibility = 0;
        int androidxDatabindingViewDataBindingSafeUnboxModelSynchFailedAndroidxDatabindingViewDataBindingSafeUnboxModelSynchFailedViewVISIBLEViewGONE = 0;
        ListItemTwoLinesAndIconUiModel model = this.model;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                // With a null model, all values keep their defaults: null texts, icon resource 0,
                // meta and metaIcon VISIBLE, and syncIcon and syncText GONE.
                if (model != null) {
                    // read model.title
                    modelTitle = model.getBaseTitle();
                    // read model.iconResId
                    modelIconResId = model.getIconResId();
                    // read model.description
                    modelDescription = model.getDescription();
                    // read model.notice
                    modelNotice = model.getNotice();
                }


                // Example: notice "" makes isEmpty true, so meta and metaIcon become GONE. Notice
                // "x" or a null notice leaves them VISIBLE.
                if (modelNotice != null) {
                    // read model.notice.isEmpty
                    modelSynchFailed = modelNotice.isEmpty();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(modelSynchFailed) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
                }


                // read model.notice.isEmpty ? View.GONE : View.VISIBLE
                titleVisibility = (modelSynchFailed) ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                // The same local is reused for isSynching2, so from here on it holds the syncing
                // state, not the notice. For example, isSynching2 true makes syncIcon and syncText
                // VISIBLE.
                if(model != null) {
                    // read model.synching2
                    modelSynchFailed = model.isSynching2();
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(modelSynchFailed) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }


                // read model.synching2 ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxModelSynchFailedAndroidxDatabindingViewDataBindingSafeUnboxModelSynchFailedViewVISIBLEViewGONE = ((modelSynchFailed) ? View.VISIBLE : View.GONE);
            }
        }
        // Text, icon and meta visibility are written only for a new model or a full invalidation;
        // a field 89 change alone skips this block.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.description, modelDescription);
            ImageBindings.setImageResource(this.icon, modelIconResId);
            TextViewBindingAdapter.setText(this.meta, modelNotice);
            this.meta.setVisibility(titleVisibility);
            this.metaIcon.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.title, modelTitle);
        }
        // This block runs for every kind of change, including a field 89 change alone.
        if ((dirtyFlags & 0x7L) != 0) {
            this.syncIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxModelSynchFailedAndroidxDatabindingViewDataBindingSafeUnboxModelSynchFailedViewVISIBLEViewGONE);
            this.syncText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxModelSynchFailedAndroidxDatabindingViewDataBindingSafeUnboxModelSynchFailedViewVISIBLEViewGONE);
        }
    }
}
