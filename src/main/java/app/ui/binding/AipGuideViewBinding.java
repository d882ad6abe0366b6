/*
 * Declares the data-binding class for a guide view made of a title, a description and a button. It
 * has two bindable variables: a LabelListAdapter held as the classification model, and a
 * visibility flag. The static overloads fill in the default component where none is given and
 * delegate to ViewDataBinding with R.layout.aip_guide_view. A concrete subclass supplies the view
 * references through the constructor and implements both setters, while the getters only read the
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.classification.ui.LabelListAdapter;

public abstract class AipGuideViewBinding extends ViewDataBinding {
  @v.n0_2
  public final Button buttonGotIt;

  @v.n0_2
  public final AWTextView description;

  @v.n0_2
  public final AWTextView title;

  @Bindable
  public LabelListAdapter mClassificationModel;

  @Bindable
  public Boolean mGuideVisible;

  public AipGuideViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonGotIt, AWTextView tvDescription, AWTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonGotIt = buttonGotIt;
    this.description = tvDescription;
    this.title = tvTitle;
  }

  public abstract void setClassificationModel(@v.p0_2 LabelListAdapter classificationModel);

  @v.p0_2
  public LabelListAdapter getClassificationModel() {
    return mClassificationModel;
  }

  public abstract void setGuideVisible(@v.p0_2 Boolean guideVisible);

  @v.p0_2
  public Boolean getGuideVisible() {
    return mGuideVisible;
  }

  @v.n0_2
  public static AipGuideViewBinding inflate(@v.n0_2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike the non-deprecated overloads, this one takes the component from the caller rather than
   * from DataBindingUtil's default.
   */
  @Deprecated
  @v.n0_2
  public static AipGuideViewBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 Object component) {
    return ((AipGuideViewBinding)(ViewDataBinding.inflateInternal(inflater, R.layout.aip_guide_view, null, false, component)));
  }

  @v.n0_2
  public static AipGuideViewBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @v.n0_2
  public static AipGuideViewBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot, @v.p0_2 Object component) {
    return ((AipGuideViewBinding)(ViewDataBinding.inflateInternal(inflater, R.layout.aip_guide_view, root, attachToRoot, component)));
  }

  @Deprecated
  public static AipGuideViewBinding bind(@v.n0_2 View view, @v.p0_2 Object component) {
    return (AipGuideViewBinding)ViewDataBinding.bind(component, view, R.layout.aip_guide_view);
  }

  public static AipGuideViewBinding bind(@v.n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
