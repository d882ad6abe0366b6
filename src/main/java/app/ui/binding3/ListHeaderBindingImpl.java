/*
 * Concrete BarrierListBinding for a header layout that shows the comments of a CommentsViewModel
 * and handles its action button. setViewModel stores the model and sets dirtyFlags bit 0x1,
 * invalidateAll sets bit 0x2, and executeBindings copies and clears the bits under the lock,
 * passes the comments to BindingAdaptersKt.setCommentsList and hides the root when the list is
 * empty. The button gets mCallback1, a ClickHandler built with this binding and source id 1, and
 * _internalCallbackOnClick, the ClickCallback method, forwards to notifySeeAllClicked. The view
 * model is not registered for observation, so only setViewModel or invalidateAll cause a rebind.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import comments.CommentModel;
import comments.CommentsViewModel;
import callback.ClickHandler;
import binding.BindingIds;
import app.ui.util.BindingAdaptersKt;

import java.util.List;

public class ListHeaderBindingImpl extends BarrierListBinding implements ClickHandler.ClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // header_title goes to slot 3 and barrier to slot 4; slot 0 is the root, slot 1 the button
        // and slot 2 the RecyclerView, five slots in all.
        sViewsWithIds.put(ResourceIds.Id.header_title, 3);
        sViewsWithIds.put(ResourceIds.Id.barrier, 4);
    }
    @NonNull
    public final ConstraintLayout rootLayout;
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Holds -1 only until the constructor's invalidateAll sets it to 0x2.
     */
    public long dirtyFlags = -1L;

    public ListHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5,
            sIncludes, sViewsWithIds));
    }

    public ListHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Zero local fields: the view model is held without a registration, so its own property
        // changes do not trigger a rebind.
        super(bindingComponent, root, 0
            , (Barrier) bindings[4]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[3]
            , (Button) bindings[1]
        );
        this.recyclerView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Built once in the constructor after the views are assigned; executeBindings attaches it
        // only on a full refresh.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2, the one bit that makes executeBindings attach the click listener.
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
        if (BindingIds.viewModel == variableId) {
            setViewModel((CommentsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CommentsViewModel ViewModel) {
        // Sets bit 0x1 only, so the rebind refreshes the list and visibility but leaves the click
        // listener as it is.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so every change notification is reported as unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        CommentsViewModel viewModel = this.viewModel;



        // The field was read once into a local, so the null check and the call use the same
        // reference; with no view model a click does nothing, and neither sourceId nor the view is
        // used.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.notifySeeAllClicked();
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel.comments.empty
        boolean empty = false;
        // viewModel
        CommentsViewModel viewModel = this.viewModel;
        // viewModel.comments
        List<CommentModel> viewModelComments = null;
        int viewModelCommentsEmptyViewGONEViewVISIBLE = 0;


        // A null view model leaves the comments null and empty false, so the root stays VISIBLE;
        // an empty list gives GONE and a list of three comments VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.comments
                    viewModelComments = viewModel.getComments();
                }


                if (viewModelComments != null) {
                    // read viewModel.comments.empty
                    empty = viewModelComments.isEmpty();
                }

            if((dirtyFlags & 0x3L) != 0) {
                if(empty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read viewModel.comments.empty ? View.GONE:View.VISIBLE
                viewModelCommentsEmptyViewGONEViewVISIBLE = ((empty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on either bit, so the adapter receives null comments when no view model is set.
            BindingAdaptersKt.setCommentsList(this.recyclerView, viewModelComments);
            this.rootLayout.setVisibility(viewModelCommentsEmptyViewGONEViewVISIBLE);
        }
        // Bit 0x2 comes only from invalidateAll, which the constructor calls once, so the listener
        // is attached on the first pass and whenever invalidateAll is called again.
        if ((dirtyFlags & 0x2L) != 0) {

            this.actionButton.setOnClickListener(mCallback1);
        }
    }
}
