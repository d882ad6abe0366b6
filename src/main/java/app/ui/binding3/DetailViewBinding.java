/*
 * Concrete binding that renders a DetailModel state into a DetailView row with a title, an icon, a
 * subtitle and a checkbox. mapBindings fills five slots: 0 the DetailView root, 1 the title, 2 the
 * icon, 3 the subtitle and 4 the checkbox, found by id. setState sets bit 0x1 and invalidateAll
 * sets 0x2; whenever either bit is set, executeBindings recomputes every expression. It then
 * applies the title text and visibility, background tint, clickability and icon, plus the
 * subtitle's padding, ellipsis, text, color, size and style. No bound value reaches the checkbox.
 */
package app.ui.binding3;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import adapters.TintBindingAdapter;
import app.ui.util.BindingAdaptersKt;
import binding.BindingIds;
import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.stickyheader.DetailView;
import detail.ColorStateHelper;
import detail.DetailModel;

public class DetailViewBinding extends CheckboxTileBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The checkbox is found by id into slot 4; no expression targets it, so it carries no binding
    // tag.
    sViewsWithIds.put(ResourceIds.Id.checkboxId, 4);
  }

  @NonNull2
  public final DetailView detailView;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2.
   */
  public long mDirtyFlags = -1;

  public DetailViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull2 View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public DetailViewBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observable local fields, so the state object is never watched for property changes.
    super(bindingComponent, root, 0,
      (TextView) bindings[1],
      (AppCompatCheckBox) bindings[4],
      (AppCompatImageView) bindings[2],
      (TextView) bindings[3]);
    // Clears the tags that mapBindings used to locate these views.
    this.titleView.setTag(null);
    this.detailView = (DetailView) bindings[0];
    this.detailView.setTag(null);
    this.iconView.setTag(null);
    this.subtitleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 2;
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
    if (BindingIds.state == variableId) {
      setState((DetailModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setState(@Nullable DetailModel state) {
    // There is no registration, so changes made inside the same DetailModel show only after
    // another setState call or an invalidation.
    this.state = state;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.state);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With nothing registered, no field callback can mark this binding dirty.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DetailModel state = this.state;
    float subtitlePadding = 0;
    java.lang.String stateTitle = null;
    int subtitleTextColor = 0;
    boolean stateIsHighlighted = false;
    TextUtils.TruncateAt subtitleEllipsize = null;
    boolean displayModeIsOne = false;
    int detailViewBackgroundColor = 0;
    int titleViewVisibility = 0;
    java.lang.String subtitleTextStyle = null;
    float subtitleTextSize = 0;
    int stateIconRes = 0;
    java.lang.String stateSubtitle = null;

    if ((dirtyFlags & 0x3L) != 0) {
      boolean stateIsMiddleEllipsis = false;
      int stateDisplayMode = 0;
      boolean stateIsHighlightedBackground = false;

      // With a null state every value keeps its default: the title is empty and hidden, display
      // mode is 0, there is no highlight and the ellipsis is at the end.
      if (state != null) {
        stateTitle = state.getTitle();
        stateIsMiddleEllipsis = state.isMiddleEllipsis();
        stateIconRes = state.getIconRes();
        stateDisplayMode = state.getDisplayMode();
        stateIsHighlightedBackground = state.isHighlighted();
        stateIsHighlighted = state.isHighlighted();
        stateSubtitle = state.getSubtitle();
      }
      // the flags select which dependent expressions are evaluated below
      if ((dirtyFlags & 0x3L) != 0) {
        if (stateIsMiddleEllipsis) {
          // The branch bits set in this block record which side of each conditional was chosen;
          // among them only 0x4000 is read again, by the default subtitle colour lookup.
          dirtyFlags |= 0x80000L;
        }
        else {
          dirtyFlags |= 0x40000L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (stateIsHighlightedBackground) {
          dirtyFlags |= 0x8L;
        }
        else {
          dirtyFlags |= 0x4L;
        }
      }
      if ((dirtyFlags & 0x4000L) != 0) {
        if (stateIsHighlighted) {
          dirtyFlags |= 0x200L;
        }
        else {
          dirtyFlags |= 0x100L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (stateIsHighlighted) {
          dirtyFlags |= 0x2000L;
        }
        else {
          dirtyFlags |= 0x1000L;
        }
      }

      // A null title counts as length 0.
      int stateTitleLength = stateTitle != null ? stateTitle.length() : 0;
      subtitleEllipsize = stateIsMiddleEllipsis ? TextUtils.TruncateAt.MIDDLE : TextUtils.TruncateAt.END;
      displayModeIsOne = stateDisplayMode == 1;
      boolean displayModeIsZero = stateDisplayMode == 0;
      // A highlighted row gets the highlight background colour; otherwise the background is
      // transparent.
      detailViewBackgroundColor = getColorFromResource(this.detailView,
          stateIsHighlightedBackground ? ResourceIds.Color.highlightBackground : android.R.color.transparent);
      // The style is passed by name, "bold" when highlighted and "normal" otherwise, to
      // DetailModel.setTextStyle.
      subtitleTextStyle = stateIsHighlighted ? "bold" : "normal";

      if ((dirtyFlags & 0x3L) != 0) {
        if (displayModeIsOne) {
          // 0x28000 marks display mode 1; 0x14000 includes 0x4000, which enables the default
          // subtitle colour lookup further down.
          dirtyFlags |= 0x28000L;
        }
        else {
          dirtyFlags |= 0x14000L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (displayModeIsZero) {
          dirtyFlags |= 0xa0L;
        }
        else {
          dirtyFlags |= 0x50L;
        }
      }

      boolean titleNotEmpty = stateTitleLength > 0;
      // Display mode 0 gets its own text size and padding; any other mode gets the default size
      // and padding 0. Example: mode 0 uses displayModeZeroPadding, while mode 2 leaves
      // subtitlePadding at 0.
      subtitleTextSize = this.subtitleView.getResources().getDimension(
          displayModeIsZero ? ResourceIds.Dimen.displayModeZeroTextSize : ResourceIds.Dimen.defaultTextSize);
      if (displayModeIsZero) {
        subtitlePadding = this.subtitleView.getResources().getDimension(ResourceIds.Dimen.displayModeZeroPadding);
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (titleNotEmpty) {
          dirtyFlags |= 0x800L;
        }
        else {
          dirtyFlags |= 0x400L;
        }
      }
      // Example: a title of "" or null gives GONE, and "Name" gives VISIBLE.
      titleViewVisibility = titleNotEmpty ? View.VISIBLE : View.GONE;
    }

    int subtitleDefaultColor = 0;
    // Looked up only when 0x4000 is set, which the mode check sets for any mode other than 1; in
    // mode 1 this value stays 0 and goes unused.
    if ((dirtyFlags & 0x4000L) != 0) {
      subtitleDefaultColor = getColorFromResource(this.subtitleView,
          stateIsHighlighted ? ResourceIds.Color.highlightedText : ResourceIds.Color.regularText);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Display mode 1 uses displayModeOneText whatever the highlight; other modes pick
      // highlightedText or regularText by highlight.
      subtitleTextColor = displayModeIsOne
          ? getColorFromResource(this.subtitleView, ResourceIds.Color.displayModeOneText)
          : subtitleDefaultColor;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, stateTitle);
      this.titleView.setVisibility(titleViewVisibility);
      TintBindingAdapter.setBackgroundTint(this.detailView, ColorStateHelper.fromColor(detailViewBackgroundColor));
      // Only display mode 1 makes the whole row clickable.
      this.detailView.setClickable(displayModeIsOne);
      // Only the icon resource is bound; the remaining image arguments are passed as null.
      BindingAdaptersKt.setImage(this.iconView, stateIconRes, null, null, null, null, null);
      DetailModel.setPadding(this.subtitleView, subtitlePadding);
      this.subtitleView.setEllipsize(subtitleEllipsize);
      TextViewBindingAdapter.setText(this.subtitleView, stateSubtitle);
      this.subtitleView.setTextColor(subtitleTextColor);
      TextViewBindingAdapter.setTextSize(this.subtitleView, subtitleTextSize);
      DetailModel.setTextStyle(this.subtitleView, subtitleTextStyle);
    }
  }
}
