/*
 * Data-binding holder for the redesigned edit-event toolbar layout, exposing its menu and
 * navigation buttons, its title, and the subtitle row with its icon and text. Each static factory
 * passes redesigned_edit_event_toolbar to ViewDataBinding.bind or inflateInternal, and the
 * non-deprecated ones fill in the default binding component. Because the type is abstract, the
 * returned object is the concrete subclass the data-binding runtime registers for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

public abstract class EditEventToolbarBinding extends ViewDataBinding {

  @NonNull2
  public final ImageButton menuItem;

  @NonNull2
  public final ImageView navigationButton;

  @NonNull2
  public final LinearLayout toolbarSubtitleLayout;

  @NonNull2
  public final ImageView toolbarSubtitleIcon;

  @NonNull2
  public final AWTextView toolbarSubtitleText;

  @NonNull2
  public final AWTextView toolbarTitle;

  /**
   * Views arrive already resolved by the concrete subclass. The constructor only stores them,
   * after handing the component, root and local field count to ViewDataBinding.
   */
  public EditEventToolbarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton menuItem, ImageView navigationButton,
      LinearLayout toolbarSubtitleLayout, ImageView toolbarSubtitleIcon,
      AWTextView toolbarSubtitleText, AWTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuItem = menuItem;
    this.navigationButton = navigationButton;
    this.toolbarSubtitleLayout = toolbarSubtitleLayout;
    this.toolbarSubtitleIcon = toolbarSubtitleIcon;
    this.toolbarSubtitleText = toolbarSubtitleText;
    this.toolbarTitle = toolbarTitle;
  }

  public static EditEventToolbarBinding bind(@NonNull2 View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditEventToolbarBinding bindViewWithComponent(@NonNull2 View view,
      @Nullable Object bindingComponent) {
    // The cast holds only if the runtime's binding for this layout extends this class. The view
    // passed in must be the root of that layout.
    return (EditEventToolbarBinding) ViewDataBinding.bind(
        bindingComponent, view, R.layout.redesigned_edit_event_toolbar);
  }

  @NonNull2
  public static EditEventToolbarBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static EditEventToolbarBinding inflateWithParent(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root,  boolean attachToParent) {
    // Passes the container so root layout params resolve against it. With attachToParent false,
    // the caller adds the view itself.
    return inflateViewWithParentAndComponent(inflater, root, attachToParent,
        DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static EditEventToolbarBinding inflateViewWithParentAndComponent(
      @NonNull2 LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object bindingComponent) {
    return (EditEventToolbarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.redesigned_edit_event_toolbar, root,
        attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull2
  public static EditEventToolbarBinding inflateViewWithComponent(@NonNull2 LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached with no container, the same path inflate takes.
    return (EditEventToolbarBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.redesigned_edit_event_toolbar, null, false, bindingComponent);
  }
}
