/*
 * Keeps a message footer's three views in step with a conversation message view model: the history
 * toggle's text, the toggle's visibility, and the expand image's visibility. Changes arrive
 * through setViewModel, or through onFieldChange and onModelChange once updateRegistration has the
 * model observed. Each change ORs a bit into mDirtyFlags: 0x1 for the model object, 0x2, 0x4 and
 * 0x8 for model fields 57, 56 and 23, and 0x10 for a full invalidation. executeBindings then takes
 * and clears those bits and rewrites only the views whose masks they hit, with every access to
 * mDirtyFlags synchronized on this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.browse.NewMessageFooter;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

public class ConversationFooterBinding extends NewMessageFooterViewBinding {
  @Nullable
  public static final IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewsWithIds;
  static {
    includes = null;
    viewsWithIds = null;
  }

  /**
   * Pending-change bits. The field starts with every bit set, but the constructor's invalidateAll
   * replaces that with 0x10.
   */
  public long mDirtyFlags = -1L;

  public ConversationFooterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots are mapped from the layout: the footer root at 0, the toggle text at 1 and the
    // expand image at 2, matching the casts in the other constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
  }
  public ConversationFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields; slot 0 is the only one, and setViewModel uses
    // it.
    super(bindingComponent, root, 1
      , (ImageView) bindings[2]
      , (NewMessageFooter) bindings[0]
      , (AWTextView) bindings[1]
      );
    // Clears the layout tags on the mapped views; setRootTag then tags the root with this binding.
    this.expandFullMessage.setTag(null);
    this.messageFooter.setTag(null);
    this.showHideHistory.setTag(null);
    setRootTag(root);
    // Schedules a first full bind, so the views show the null-model state until a model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 is in all three masks checked by executeBindings, so the next pass rewrites every
        // view.
        mDirtyFlags = 0x10L;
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
    // 50 is the only variable id this binding accepts; any other id changes nothing and returns
    // false.
    if (50 == variableId) {
      setViewModel((ConversationMessageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ConversationMessageViewModel ViewModel) {
      // Registers the new model under local field 0 so its property changes reach onFieldChange.
      updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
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
        return onModelChange((ConversationMessageViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Maps a model property id to its dirty bit. Id 0 marks the whole model as changed, the same as
   * setting a new one, and unknown ids return false without setting a bit.
   */
  private boolean onModelChange(ConversationMessageViewModel ViewModel, int fieldId) {
    // Field 57 feeds quotedTextHidden, which selects the toggle text (mask 0x13).
    if (fieldId == 57) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 56) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 23) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 0) {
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
    // Copies and clears the bits in one locked step, so a change arriving during this pass sets
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String showHideHistoryAndroidStringHideHistoryViewModelQuotedTextHiddenAndroidStringShowHistory = null;
    boolean viewModelQuotedTextHidden = false;
    boolean viewModelHasQuotedText = false;
    boolean viewModelHasCalendarInvite = false;
    int showHideHistoryInt8ShowHideHistoryInt0 = 0;
    int viewModelHasCalendarInviteViewViewModelHasCalendarInviteView8View = 0;
    com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x1fL) != 0) {


        // Mask 0x15 covers the model, field 56 or a full invalidation. Example: a change to field
        // 56 alone gives 0x4; 0x4 & 0x15 is 4, while 0x4 & 0x13 and 0x4 & 0x19 are 0, so only the
        // toggle visibility is recomputed.
        if ((dirtyFlags & 0x15L) != 0) {
                    // With a null model the flag stays false, so the toggle becomes GONE.
                    if (viewModel != null) {
                        // read viewModel.hasQuotedText
                        viewModelHasQuotedText = viewModel.hasQuotedText;
                    }
            if((dirtyFlags & 0x15L) != 0) {
                if(viewModelHasQuotedText) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read viewModel.hasQuotedText ? View.VISIBLE : View.GONE
                showHideHistoryInt8ShowHideHistoryInt0 = ((viewModelHasQuotedText) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x13L) != 0) {

                    // With a null model quotedTextHidden stays false, which selects show_history;
                    // true selects hide_history.
                    if (viewModel != null) {
                        // read viewModel.quotedTextHidden
                        viewModelQuotedTextHidden = viewModel.quotedTextHidden;
                    }
            if((dirtyFlags & 0x13L) != 0) {
                if(viewModelQuotedTextHidden) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read viewModel.quotedTextHidden ? @string/hide_history : @string/show_history
                showHideHistoryAndroidStringHideHistoryViewModelQuotedTextHiddenAndroidStringShowHistory = ((viewModelQuotedTextHidden) ? (showHideHistory.getResources().getString(R.string.hide_history)) : (showHideHistory.getResources().getString(R.string.show_history)));
        }
        // The expand image is VISIBLE only when the model reports a calendar invite; otherwise,
        // including with a null model, it is GONE.
        if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasCalendarInvite
                        viewModelHasCalendarInvite = viewModel.hasCalendarInvite;
                    }
            if((dirtyFlags & 0x19L) != 0) {
                if(viewModelHasCalendarInvite) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read viewModel.hasCalendarInvite ? View.VISIBLE : View.GONE
                viewModelHasCalendarInviteViewViewModelHasCalendarInviteView8View = ((viewModelHasCalendarInvite) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    // Each view is written under the same mask that computed its value, so no view receives a
    // value this pass left at its default.
    if ((dirtyFlags & 0x19L) != 0) {

        this.expandFullMessage.setVisibility(viewModelHasCalendarInviteViewViewModelHasCalendarInviteView8View);
    }
    if ((dirtyFlags & 0x13L) != 0) {

        TextViewBindingAdapter.setText(this.showHideHistory, showHideHistoryAndroidStringHideHistoryViewModelQuotedTextHiddenAndroidStringShowHistory);
    }
    if ((dirtyFlags & 0x15L) != 0) {

        this.showHideHistory.setVisibility(showHideHistoryInt8ShowHideHistoryInt0);
    }
  }
}
