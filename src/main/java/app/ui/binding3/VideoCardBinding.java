/*
 * Declares the binding for a video card layout exposing an icon, a thumbnail, a play button and a
 * WebBasedVideoView, with no bindable variables. The inflate and bind overloads without a
 * component fill in DataBindingUtil's default. They pass ResourceIds.Layout2.videoCard to
 * ViewDataBinding, which returns the concrete binding for that layout.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.video.WebBasedVideoView;

public abstract class VideoCardBinding extends ViewDataBinding {
  @v.n0_2
  public final AppCompatImageView iconView;

  @v.n0_2
  public final ImageView thumbnailView;

  @v.n0_2
  public final AppCompatImageView playButtonView;

  @v.n0_2
  public final WebBasedVideoView videoView;

  /**
   * VideoCardBindingImpl passes the four views in the order icon, thumbnail, play button, video,
   * and keeps the root frame itself.
   */
  public VideoCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView iconView, ImageView thumbnailView, AppCompatImageView playButtonView,
      WebBasedVideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.thumbnailView = thumbnailView;
    this.playButtonView = playButtonView;
    this.videoView = videoView;
  }

  @v.n0_2
  public static VideoCardBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates without a parent, detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  public static VideoCardBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @v.n0_2
  @Deprecated
  public static VideoCardBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup root,
      boolean attachToRoot, @v.p0_2 Object component) {
    // Adds the inflated card to root only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.videoCard, root, attachToRoot, component);
  }

  @v.n0_2
  @Deprecated
  public static VideoCardBinding inflate(@v.n0_2 LayoutInflater inflater, @v.p0_2 Object component) {
    // Same as the form above, with no parent and attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, ResourceIds.Layout2.videoCard, null, false, component);
  }

  public static VideoCardBinding bind(@v.n0_2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoCardBinding bind(@v.n0_2 View view, @v.p0_2 Object component) {
    // The cast assumes view is the root of a videoCard layout.
    return (VideoCardBinding)bind(component, view, ResourceIds.Layout2.videoCard);
  }
}
