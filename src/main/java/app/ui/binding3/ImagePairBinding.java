/*
 * Declares the binding type for the image_pair layout: it holds the two image views and the bound
 * CardModel, and a subclass implements setViewModel. The overloads without a component substitute
 * DataBindingUtil's default component and delegate to the overloads that take one. Those inflate
 * or bind the image_pair layout through ViewDataBinding.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import annotation2.NonNull2;
import annotation2.Nullable;

import app.shortcard.CardModel;

import com.lanrilor.pelmetra.core.ResourceIds;

public abstract class ImagePairBinding extends ViewDataBinding {
  @NonNull2
  public final AppCompatImageView firstImage;

  @NonNull2
  public final AppCompatImageView secondImage;

  /**
   * Returned as is by getViewModel, and it stays null until something assigns it.
   */
  @Bindable
  public CardModel mViewModel;

  public ImagePairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView firstImage, AppCompatImageView secondImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  public abstract void setViewModel(@Nullable CardModel viewModel);

  @Nullable
  public CardModel getViewModel() {
    return mViewModel;
  }

  @NonNull2
  public static ImagePairBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static ImagePairBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull2
  public static ImagePairBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<ImagePairBinding>inflateInternal(inflater, ResourceIds.layout.image_pair, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull2
  public static ImagePairBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new root gets no layout parameters from a container.
    return ViewDataBinding.<ImagePairBinding>inflateInternal(inflater, ResourceIds.layout.image_pair, null, false, component);
  }

  public static ImagePairBinding bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImagePairBinding bind(@NonNull2 View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to create for the view, and the
    // result is cast to this type.
    return (ImagePairBinding)ViewDataBinding.bind(component, view, ResourceIds.layout.image_pair);
  }
}
