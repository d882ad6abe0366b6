/*
 * Concrete data binding that shows a bound comment in three text views. It shows the translated
 * text in the subtitle, the comment text in the title and the author name in the detail view. In
 * dirtyFlags, bit 1 marks a new comment or an all-fields change, bit 2 a content change and bit 4
 * a full invalidation. setItem, onViewModelChanged and invalidateAll only set bits and request a
 * rebind. executeBindings takes and clears the bits under the lock and uses two masks, so a
 * content change refreshes only the subtitle. The action button is mapped but never bound here.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import annotation2.NonNull2;
import annotation2.Nullable;
import binding.BindingIds;
import comments.CommentModel;
import com.lanrilor.pelmetra.core.R;

public class TextButtonBindingImpl extends ActionFooterBinding {

    @Nullable
    public static final IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 4.
     */
    public long dirtyFlags = -1;
    @NonNull2
    public final ConstraintLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the action button is found by id, at index 4. Indexes 0 to 3 are the tagged root
        // and text views.
        viewsWithIds.put(R.id.action_button, 4);
    }

    public TextButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    public TextButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the observed comment.
        super(bindingComponent, root, 1, (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1], (com.lanrilor.pelmetra.ui.components.Button) bindings[4]);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the bits and clears them under the setters' lock, so a change that
        // arrives mid-pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        CommentModel item = this.item;
        String subtitle = null;
        String title = null;
        String authorName = null;
        // Mask 7 covers every bit, so the subtitle refreshes on any change, including a content
        // change.
        if ((dirtyFlags & 7L) != 0L) {
            // A null comment leaves all three strings null, which clears the text views.
            if (item != null) {
                subtitle = item.getTranslatedText();
            }

            // Mask 5 leaves out the content bit 2. Example: a content change gives flags 2, and 2
            // & 7 is 2, so the subtitle is reread. 2 & 5 is 0, so this block is skipped and the
            // other two texts keep their values.
            if ((dirtyFlags & 5L) != 0L && item != null) {
                title = item.getAuthorName();
                authorName = item.getCommentText();
            }
        }

        if ((dirtyFlags & 5L) != 0L) {
            // titleText gets the value from getCommentText and detailText gets the value from
            // getAuthorName, through the locals named as they are here.
            TextViewBindingAdapter.setText(this.titleText, authorName);
            TextViewBindingAdapter.setText(this.detailText, title);
        }

        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L;
        }

        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the comment registered in setItem, is handled. Other ids return
        // false.
        if (localFieldId != 0) {
            return false;
        } else {
            return this.onViewModelChanged((CommentModel) object, fieldId);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // Only BindingIds.comment is accepted. Any other id returns false.
        if (BindingIds.comment == variableId) {
            this.setItem((CommentModel) variableValue);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void setItem(@Nullable CommentModel Item) {
        // Local field 0 watches the comment. BindingIds.all sets bit 1 and BindingIds.content sets bit 2.
        this.updateRegistration(0, Item);
        this.item = Item;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(BindingIds.comment);
        super.requestRebind();
    }

    public final boolean onViewModelChanged(CommentModel viewModel, int fieldId) {
        if (fieldId == BindingIds.all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == BindingIds.content) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }
}
