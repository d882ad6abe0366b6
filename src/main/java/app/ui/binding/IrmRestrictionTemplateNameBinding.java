/*
 * Declares the data-binding shape for the layout that shows a restriction indicator and a template
 * name for a conversation message. It holds the three views and a bindable view model. The inflate
 * and bind overloads all route to ViewDataBinding with the
 * new_irm_restriction_template_name_layout layout, using DataBindingUtil's default component when
 * none is passed. setViewModel is abstract, so a concrete subclass supplies the code that applies
 * the model to the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import annotation.NonNull2;
import annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class IrmRestrictionTemplateNameBinding extends ViewDataBinding {
  @NonNull2
  public final ImageView restrictionIndicator;

  @NonNull2
  public final AWTextView restrictionTemplateName;

  @NonNull2
  public final LinearLayout templateNameView;

  /**
   * Returned by getViewModel; it stays null until a view model is set.
   */
  @Bindable
  public ConversationMessageViewModel viewModel;

  public IrmRestrictionTemplateNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView irmRestrictionIndicator,
      AWTextView irmRestrictionTemplateName, LinearLayout newIrmTemplateNameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.restrictionIndicator = irmRestrictionIndicator;
    this.restrictionTemplateName = irmRestrictionTemplateName;
    this.templateNameView = newIrmTemplateNameView;
  }

  public abstract void setViewModel(@Nullable ConversationMessageViewModel viewModel);

  @Nullable
  public ConversationMessageViewModel getViewModel() {
    return viewModel;
  }

  @NonNull2
  public static IrmRestrictionTemplateNameBinding inflate(@NonNull2 LayoutInflater inflater) {
    // With no parent, this inflates a detached root through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static IrmRestrictionTemplateNameBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static IrmRestrictionTemplateNameBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on ViewDataBinding returning the binding class registered for this layout
    // id.
    return (IrmRestrictionTemplateNameBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_irm_restriction_template_name_layout, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull2
  public static IrmRestrictionTemplateNameBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Equivalent to the four-argument form with a null root and attachToRoot false.
    return (IrmRestrictionTemplateNameBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_irm_restriction_template_name_layout, null, false, bindingComponent);
  }

  @Deprecated
  public static IrmRestrictionTemplateNameBinding bind(@NonNull2 View view, @Nullable Object bindingComponent) {
    // Wraps an existing view of this layout instead of inflating a new one.
    return (IrmRestrictionTemplateNameBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.new_irm_restriction_template_name_layout);
  }

  public static IrmRestrictionTemplateNameBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
