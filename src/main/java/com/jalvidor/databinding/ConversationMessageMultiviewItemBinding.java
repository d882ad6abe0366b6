/*
 * Binds a conversation message view model to a message row that switches between an expanded and a
 * collapsed header, a loading spinner, a web view for the message body and an attachment area.
 * Factory methods inflate or bind the layout and hand off to the constructor, which looks up the
 * views, registers the two included child bindings and starts a full rebind. Setting the view
 * model, property changes on it, and changes in either child each set a bit in a shared dirty mask
 * under the object's lock. executeBindings later takes and clears that mask, recomputes only the
 * outputs whose bits are set, pushes the model into both children and then runs their bindings.
 */
package com.jalvidor.databinding;

import androidx.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

public class ConversationMessageMultiviewItemBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // Slot 1 (the header layout) holds the two included layouts, which land in binding slots 8 and
    // 9.
    sIncludes.setIncludes(1, new String[] {"expanded_message_view", "collapsed_message_view"}, new int[] {8, 9}, new int[] {com.jalvidor.R.layout.expanded_message_view, com.jalvidor.R.layout.collapsed_message_view});
    sViewsWithIds = new android.util.SparseIntArray();
    // The attachment container has an id but no binding expression, so it is located by id into
    // slot 7.
    sViewsWithIds.put(com.jalvidor.R.id.attachment_container, 7);
  }
  // views
  @NonNull
  public final android.widget.LinearLayout headerLayout;
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.view.View mboundView1;
  @NonNull
  private final android.view.View mboundView2;
  @NonNull
  private final android.view.View mboundView4;
  @NonNull
  private final android.widget.ProgressBar mboundView5;
  @NonNull
  public final com.jalvidor.unified.browse.ConversationMessageWebView messageWebView;
  @Nullable
  public final android.view.View attachmentContainer;
  @Nullable
  public final com.jalvidor.databinding.CollapsedMessageViewBinding collapsedMessageView;
  @Nullable
  public final com.jalvidor.databinding.ExpandedMessageViewBinding expandedMessageView;
  // variables
  @Nullable
  private ConversationMessageViewModel mViewModel;

  public ConversationMessageMultiviewItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 is the number of observed local fields: 0 is the view model, 1 and 2 are the child
    // bindings, matching the cases in onFieldChange.
    super(bindingComponent, root, 3);
    // Fills a 10-slot array; the slot indexes do not line up with the numbers in the field names,
    // so the casts below must keep this exact mapping.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.attachmentContainer = (android.view.View) bindings[7];
    this.collapsedMessageView = (com.jalvidor.databinding.CollapsedMessageViewBinding) bindings[9];
    // Registering each child lets its changes reach onFieldChange and lets hasPendingBindings and
    // invalidateAll reach it.
    setContainedBinding(this.collapsedMessageView);
    this.expandedMessageView = (com.jalvidor.databinding.ExpandedMessageViewBinding) bindings[8];
    setContainedBinding(this.expandedMessageView);
    this.headerLayout = (android.widget.LinearLayout) bindings[1];
    // Each view's tag is only needed for mapBindings to find it, so it is cleared once the view is
    // held.
    this.headerLayout.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.view.View) bindings[2];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.view.View) bindings[3];
    this.mboundView2.setTag(null);
    this.mboundView4 = (android.view.View) bindings[5];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.ProgressBar) bindings[6];
    this.mboundView5.setTag(null);
    this.messageWebView = (com.jalvidor.unified.browse.ConversationMessageWebView) bindings[4];
    this.messageWebView.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initial mask with 0x40 and schedules the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: 0x40 is part of every mask tested in executeBindings, so any
        // earlier bits are already covered.
        mDirtyFlags = 0x40L;
    }
    expandedMessageView.invalidateAll();
    collapsedMessageView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Own bits are checked under the lock; the children are asked afterwards, outside it, and
        // any one pending binding makes the answer true.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (expandedMessageView.hasPendingBindings()) {
        return true;
    }
    if (collapsedMessageView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 5 is accepted; any other id returns false so the caller knows nothing was
    // set.
    if (5 == variableId) {
      setViewModel((ConversationMessageViewModel) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  public void setViewModel(@Nullable ConversationMessageViewModel ViewModel) {
    // Moves the property observer to the new model before storing it, so later property changes
    // arrive at onFieldChange case 0.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x1 appears in every output mask, so replacing the model recomputes everything.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
        super.requestRebind();
  }
  @Nullable
  public ConversationMessageViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewModelChanged((ConversationMessageViewModel) object, fieldId);
      case 1 :
        return onCollapsedMessageChanged((CollapsedMessageViewBinding) object, fieldId);
      case 2 :
        return onExpandedMessageChanged((ExpandedMessageViewBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Maps a property id to its own bit: 0 to 0x1, 3 to 0x8, 4 to 0x10, 1 to 0x20; any other id is
   * ignored and returns false.
   */
  private boolean onViewModelChanged(ConversationMessageViewModel object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    if (fieldId == 3) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
      }
      return true;
    }
    if (fieldId == 4) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
      }
      return true;
    }
    if (fieldId == 1) {
      synchronized(this) {
              mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * A change in either child only sets that child's bit (0x2 or 0x4), which no output mask tests,
   * so it just leads to the child's own rebind at the end of executeBindings.
   */
  private boolean onCollapsedMessageChanged(CollapsedMessageViewBinding object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onExpandedMessageChanged(ExpandedMessageViewBinding object, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes a snapshot and clears it under the lock, so a change arriving mid-pass sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int expandedVisibility = 0;
    boolean viewModelNotLoading = false;
    java.lang.String viewModelBodyHtml = null;
    boolean viewModelExpanded = false;
    com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel viewModel = mViewModel;
    boolean viewModelLoading = false;
    int collapsedVisibility = 0;

    // 0x79 is the union of the bits that feed this row's own outputs. For example, a change to
    // property 4 gives 0x10: isExpanded and isLoading are read, body HTML is not, and only the
    // spinner, web view and attachment visibility are rewritten.
    if ((dirtyFlags & 0x79L) != 0) {
        // Body HTML is read only when its content output (0x61) must be refreshed.
        if ((dirtyFlags & 0x61L) != 0 && viewModel != null) {
            viewModelBodyHtml = viewModel.bodyHtml;
        }
        if (viewModel != null) {
            viewModelExpanded = viewModel.isExpanded();
        }
        // Bits of 0x80 and above exist only in this local copy and record which branch was taken;
        // 0x100000 and 0x400000 are read further down.
        if ((dirtyFlags & 0x49L) != 0) {
            if (viewModelExpanded) {
                dirtyFlags = dirtyFlags | 0x100L | 0x40000L;
            }
            else {
                dirtyFlags = dirtyFlags | 0x80L | 0x20000L;
            }
        }
        if ((dirtyFlags & 0x59L) != 0) {
            if (viewModelExpanded) {
                dirtyFlags |= 0x100000L;
            }
            else {
                dirtyFlags |= 0x80000L;
            }
        }
        if ((dirtyFlags & 0x69L) != 0) {
            if (viewModelExpanded) {
                dirtyFlags |= 0x400000L;
            }
            else {
                dirtyFlags |= 0x200000L;
            }
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // The two headers are exact opposites: expanded shows the expanded header and both
            // divider views, collapsed shows only the collapsed header.
            expandedVisibility = viewModelExpanded ? View.VISIBLE : View.GONE;
            collapsedVisibility = viewModelExpanded ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x59L) != 0) {
            if (viewModel != null) {
                viewModelLoading = viewModel.isLoading();
            }
            if ((dirtyFlags & 0x59L) != 0) {
                if (viewModelLoading) {
                    dirtyFlags |= 0x10000L;
                }
                else {
                    dirtyFlags |= 0x8000L;
                }
            }
        }
    }
    else {
        // These defaults are never applied, because every setter below is gated by a mask inside
        // 0x79.
        collapsedVisibility = 0;
        viewModelBodyHtml = null;
        viewModelLoading = false;
        expandedVisibility = 0;
    }

    if ((dirtyFlags & 0x100000L) != 0) {
        // Set only on the expanded branch; a collapsed message leaves it false.
        viewModelNotLoading = !viewModelLoading;
    }
    boolean viewModelHasBodyHtml;
    if ((dirtyFlags & 0x400000L) != 0) {
        if (viewModel != null) {
            // Re-reads the HTML when its content bit was not set, e.g. a 0x8 change alone leaves
            // it null after the first block.
            viewModelBodyHtml = viewModel.bodyHtml;
        }
        viewModelHasBodyHtml = (viewModelBodyHtml != null ? viewModelBodyHtml.length() : 0) > 0;
    }
    else {
        viewModelHasBodyHtml = false;
    }

    // progress bar shows while an expanded message is loading
    int progressVisibility;
    if ((dirtyFlags & 0x59L) != 0) {
        boolean expandedAndLoading;
        if (viewModelLoading) {
            // Spinner is shown only for loading and expanded; loading while collapsed gives GONE.
            expandedAndLoading = viewModelExpanded;
        }
        else {
            expandedAndLoading = false;
        }
        if ((dirtyFlags & 0x59L) != 0) {
            if (expandedAndLoading) {
                dirtyFlags |= 0x4000L;
            }
            else {
                dirtyFlags |= 0x2000L;
            }
        }
        progressVisibility = expandedAndLoading ? View.VISIBLE : View.GONE;
    }
    else {
        progressVisibility = 0;
    }

    // body and attachments show once an expanded message has loaded
    int bodyVisibility;
    if ((dirtyFlags & 0x59L) != 0) {
        if (!viewModelExpanded) {
            // Together with the assignment above this gives expanded and not loading: expanded
            // plus loaded is VISIBLE, collapsed is always GONE.
            viewModelNotLoading = false;
        }
        if ((dirtyFlags & 0x59L) != 0) {
            if (viewModelNotLoading) {
                dirtyFlags = 0x1000L | dirtyFlags;
            }
            else {
                dirtyFlags = 0x800L | dirtyFlags;
            }
        }
        bodyVisibility = viewModelNotLoading ? View.VISIBLE : View.GONE;
    }
    else {
        bodyVisibility = 0;
    }

    int bodyHtmlVisibility;
    if ((dirtyFlags & 0x69L) != 0) {
        if (!viewModelExpanded) {
            // Visible only when expanded and the HTML has at least one character; a null or
            // zero-length body gives GONE.
            viewModelHasBodyHtml = false;
        }
        if ((dirtyFlags & 0x69L) != 0) {
            if (viewModelHasBodyHtml) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }
        }
        bodyHtmlVisibility = viewModelHasBodyHtml ? View.VISIBLE : View.GONE;
    }
    else {
        bodyHtmlVisibility = 0;
    }

    if ((dirtyFlags & 0x59L) != 0) {
        // Attachments and the web view share one visibility, so both appear together once loading
        // ends.
        this.attachmentContainer.setVisibility(bodyVisibility);
        this.mboundView5.setVisibility(progressVisibility);
        this.messageWebView.setVisibility(bodyVisibility);
    }
    if ((dirtyFlags & 0x49L) != 0) {
        this.collapsedMessageView.getRoot().setVisibility(collapsedVisibility);
        this.expandedMessageView.getRoot().setVisibility(expandedVisibility);
        this.mboundView1.setVisibility(expandedVisibility);
        this.mboundView2.setVisibility(expandedVisibility);
    }
    if ((dirtyFlags & 0x41L) != 0) {
        // The children get the model only when it was replaced or everything was invalidated;
        // their own observers handle its later property changes.
        this.collapsedMessageView.setViewModel(viewModel);
        this.expandedMessageView.setViewModel(viewModel);
    }
    if ((dirtyFlags & 0x69L) != 0) {
        this.mboundView4.setVisibility(bodyHtmlVisibility);
    }
    if ((dirtyFlags & 0x61L) != 0) {
        // The HTML is pushed through a static helper on the view model class, and is set even when
        // the web view is hidden.
        com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel.setBodyHtml(this.messageWebView, viewModelBodyHtml);
    }
    // Children run after the parent so they see the model passed to them above.
    executeBindingsOn(expandedMessageView);
    executeBindingsOn(collapsedMessageView);
  }

  @NonNull
  public static ConversationMessageMultiviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConversationMessageMultiviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ConversationMessageMultiviewItemBinding) DataBindingUtil.inflate(inflater, R.layout.conversation_message_multiview_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ConversationMessageMultiviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConversationMessageMultiviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then binds the detached root.
    return bind(inflater.inflate(R.layout.conversation_message_multiview_item, null, false), bindingComponent);
  }

  @NonNull
  public static ConversationMessageMultiviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConversationMessageMultiviewItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view whose root tag does not name this layout, so a wrong view fails here rather
    // than with a cast error in mapBindings.
    if (!"layout/conversation_message_multiview_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ConversationMessageMultiviewItemBinding(bindingComponent, view);
  }

  // dirty flag; bit 0x40 forces a full rebind
  private long mDirtyFlags = 0xffffffffffffffffL;
}
