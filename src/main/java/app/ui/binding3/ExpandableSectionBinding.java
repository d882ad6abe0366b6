/*
 * Binds a CommentsViewModel to a list screen, as the concrete form of ListScreenBinding: the
 * model's comments go into the RecyclerView through a binding adapter. setViewModel (directly or
 * through setVariable) stores the model and sets dirty bit 0x1, invalidateAll sets bit 0x2, and
 * each requests a rebind. executeBindings takes and clears the bits under the lock and, when
 * either is set, reads the comment list once and hands it to setCommentsList. The title and icon
 * views are only located here, never bound.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.util.BindingAdaptersKt;
import comments.CommentsViewModel;
import com.lanrilor.pelmetra.core.ResourceIds;
import binding.BindingIds;

public class ExpandableSectionBinding extends ListScreenBinding  {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.Id.section_title, 2);
        sViewsWithIds.put(ResourceIds.Id.section_icon, 3);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    public long dirtyFlags = -1L;

    public ExpandableSectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots in total: 0 and 1 come from binding tags, 2 and 3 from the id map above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }
    public ExpandableSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[2]
            );
        // Only the tagged views have their tags cleared; the title and icon were found by id, so
        // they have no binding tags to clear.
        this.recyclerView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Either bit alone satisfies the 0x3 mask in executeBindings, so overwriting a pending
            // 0x1 loses nothing.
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
        // Any id other than BindingIds.viewModel returns false, so the caller knows the value was not
        // applied.
        if (BindingIds.viewModel == variableId) {
            setViewModel((CommentsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CommentsViewModel ViewModel) {
        // Stored outside the lock and read by executeBindings after it clears the bits, so the
        // latest assigned model is the one bound.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CommentsViewModel viewModel = mViewModel;
        // Stays null when no view model is set, and that null is passed on to setCommentsList.
        List viewModelComments = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.comments
                    viewModelComments = viewModel.getComments();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on every dirty pass, so a new view model or invalidateAll always pushes the
            // current list again.
            BindingAdaptersKt.setCommentsList(this.recyclerView, viewModelComments);
        }
    }
}
