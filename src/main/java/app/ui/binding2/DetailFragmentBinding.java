/*
 * Declares the typed view fields, the two bindable variables and the static inflate and bind entry
 * points for the more_information_contents data binding. The non-deprecated entry points only
 * fetch DataBindingUtil's default component and pass it to the deprecated overloads, which hand
 * the layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind. The resulting subclass
 * instance stores its views through this constructor, where each is assigned once to a final
 * field. The model and presenter sit in mModel and mPresenter; the getters here only read them
 * back.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import detail.DetailModel;
import detail.DetailPresenter;
import v.n0_2;
import v.p0_2;

/**
 * Base for the data binding of R.layout.more_information_contents; the concrete subclass supplies every view
 * and implements setModel and setPresenter.
 */
public abstract class DetailFragmentBinding extends ViewDataBinding {
  @n0_2
  public final RelativeLayout root;

  @n0_2
  public final View divider7;

  @n0_2
  public final View divider8;

  @n0_2
  public final View divider9;

  @n0_2
  public final View divider3;

  @n0_2
  public final View divider2;

  @n0_2
  public final View divider1;

  @n0_2
  public final View divider6;

  @n0_2
  public final View divider10;

  @n0_2
  public final View divider5;

  @n0_2
  public final View divider4;

  @n0_2
  public final AWTextView label3;

  @n0_2
  public final AWTextView subtitleView;

  @n0_2
  public final AWTextView label4;

  @n0_2
  public final AWTextView descriptionView;

  @n0_2
  public final LinearLayout sectionLayout2;

  @n0_2
  public final ImageView iconView;

  @n0_2
  public final LinearLayout sectionLayout1;

  @n0_2
  public final LinearLayout sectionLayout3;

  @n0_2
  public final AWTextView label2;

  @n0_2
  public final AWTextView valueView;

  @n0_2
  public final AWTextView label5;

  @n0_2
  public final AWTextView infoView;

  @n0_2
  public final AWTextView priceView;

  @n0_2
  public final AWTextView dateView;

  @n0_2
  public final AWTextView label1;

  @n0_2
  public final AWTextView footerTextView;

  @n0_2
  public final LinearLayout scrollContent;

  @n0_2
  public final RelativeLayout headerContainer;

  @n0_2
  public final ScrollView scrollView;

  /**
   * Read directly by getModel, so it is null until something assigns it; the subclass shown writes
   * it in setModel.
   */
  @Bindable
  public DetailModel mModel;

  /**
   * Read directly by getPresenter and null until assigned; the subclass shown writes it in
   * setPresenter.
   */
  @Bindable
  public DetailPresenter mPresenter;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; every view
   * argument is stored unchanged in the field of the same name, so each field holds exactly the
   * view passed in that position.
   */
  public DetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root, View divider7, View divider8, View divider9, View divider3,
      View divider2, View divider1, View divider6, View divider10, View divider5, View divider4,
      AWTextView label3, AWTextView subtitleView, AWTextView label4, AWTextView descriptionView,
      LinearLayout sectionLayout2, ImageView iconView, LinearLayout sectionLayout1,
      LinearLayout sectionLayout3, AWTextView label2, AWTextView valueView, AWTextView label5,
      AWTextView infoView, AWTextView priceView, AWTextView dateView, AWTextView label1,
      AWTextView footerTextView, LinearLayout scrollContent, RelativeLayout headerContainer,
      ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.divider3 = divider3;
    this.divider2 = divider2;
    this.divider1 = divider1;
    this.divider6 = divider6;
    this.divider10 = divider10;
    this.divider5 = divider5;
    this.divider4 = divider4;
    this.label3 = label3;
    this.subtitleView = subtitleView;
    this.label4 = label4;
    this.descriptionView = descriptionView;
    this.sectionLayout2 = sectionLayout2;
    this.iconView = iconView;
    this.sectionLayout1 = sectionLayout1;
    this.sectionLayout3 = sectionLayout3;
    this.label2 = label2;
    this.valueView = valueView;
    this.label5 = label5;
    this.infoView = infoView;
    this.priceView = priceView;
    this.dateView = dateView;
    this.label1 = label1;
    this.footerTextView = footerTextView;
    this.scrollContent = scrollContent;
    this.headerContainer = headerContainer;
    this.scrollView = scrollView;
  }

  /**
   * The implementation in DetailFragmentBindingImpl stores the model in mModel, sets its dirty bit
   * and requests a rebind; null is accepted.
   */
  public abstract void setModel(@p0_2 DetailModel model);

  @p0_2
  public DetailModel getModel() {
    return mModel;
  }

  /**
   * The implementation in DetailFragmentBindingImpl stores the presenter in mPresenter, sets its
   * dirty bit and requests a rebind; null is accepted.
   */
  public abstract void setPresenter(@p0_2 DetailPresenter presenter);

  @p0_2
  public DetailPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Uses whatever component DataBindingUtil reports as the default, so a component set there
   * applies to this inflate as well.
   */
  @n0_2
  public static DetailFragmentBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same default-component lookup, then delegates to the four-argument overload; unlike the view
   * bindings in this package, attaching to parent is left to inflateInternal.
   */
  @n0_2
  public static DetailFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overloads that take the component as Object; inflateInternal with
   * R.layout.more_information_contents does the inflating and binding.
   */
  @Deprecated
  @n0_2
  public static DetailFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent, @p0_2 Object component) {
    // The explicit type argument makes inflateInternal's generic result come back typed as
    // DetailFragmentBinding.
    return ViewDataBinding.<DetailFragmentBinding>inflateInternal(inflater, R.layout.more_information_contents, parent, attachToParent, component);
  }

  @Deprecated
  @n0_2
  public static DetailFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 Object component) {
    // A null parent with attachToParent false leaves the inflated root without parent layout
    // params.
    return ViewDataBinding.<DetailFragmentBinding>inflateInternal(inflater, R.layout.more_information_contents, null, false, component);
  }

  /**
   * Binds an already inflated view, which must come from R.layout.more_information_contents because that
   * layout id is passed to ViewDataBinding.bind.
   */
  public static DetailFragmentBinding bind(@n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailFragmentBinding bind(@n0_2 View view,
      @p0_2 Object component) {
    // The instance returned by the static ViewDataBinding.bind is cast down to this type.
    return (DetailFragmentBinding)bind(component, view, R.layout.more_information_contents);
  }
}
