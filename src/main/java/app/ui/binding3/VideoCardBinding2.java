/*
 * Exposes the views of the video-card layout for data binding, with included sections given as
 * their own binding objects. A CardModel is held in the bindable field mViewModel. setViewModel is
 * abstract, so the concrete binding decides how a new model is stored and rebound, while
 * getViewModel only reads mViewModel. The static factories mirror the other data-binding classes:
 * each funnels into inflateInternal or bind with the videoCard layout id, and the default
 * component is used when none is given.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanrilor.pelmetra.core.ResourceIds;
import com.lanrilor.pelmetra.ui.components.Button;
import com.lanrilor.pelmetra.ui.components.video.WebBasedVideoLayout;
import com.google.android.material.card.MaterialCardView;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.shortcard.CardModel;

public abstract class VideoCardBinding2 extends ViewDataBinding {
  /**
   * actionButtons, detailsRow, image, infoIconButton and mediaBox are bindings of included
   * layouts, so their views are reached through those objects.
   */
  @NonNull2
  public final ActionButtonsBinding actionButtons;

  @NonNull2
  public final LinearLayout actionsLayout;

  @NonNull2
  public final TextView caption;

  @NonNull2
  public final DetailRowBinding2 detailsRow;

  @NonNull2
  public final ImagePairBinding image;

  @NonNull2
  public final IconBinding infoIconButton;

  @NonNull2
  public final Button linkButton;

  @NonNull2
  public final ConstraintLayout linksLayout;

  /**
   * Typed as ImageGridBinding, the base class that ImageTileBindingImpl in this package extends.
   */
  @NonNull2
  public final ImageGridBinding mediaBox;

  @NonNull2
  public final TextView subtitle;

  @NonNull2
  public final ConstraintLayout textLayout;

  @NonNull2
  public final MaterialCardView videoCard;

  @NonNull2
  public final TextView videoDescription;

  @NonNull2
  public final TextView videoTitle;

  @NonNull2
  public final WebBasedVideoLayout webView;

  /**
   * Marked bindable and read by getViewModel; it stays null until something assigns it.
   */
  @Bindable
  public CardModel mViewModel;

  /**
   * The fifteen views come in the same order as the fields, and callers pass them by position.
   */
  public VideoCardBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ActionButtonsBinding actionButtons, LinearLayout actionsLayout, TextView caption,
      DetailRowBinding2 detailsRow, ImagePairBinding image, IconBinding infoIconButton,
      Button linkButton, ConstraintLayout linksLayout, ImageGridBinding mediaBox, TextView subtitle,
      ConstraintLayout textLayout, MaterialCardView videoCard, TextView videoDescription,
      TextView videoTitle, WebBasedVideoLayout webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButtons = actionButtons;
    this.actionsLayout = actionsLayout;
    this.caption = caption;
    this.detailsRow = detailsRow;
    this.image = image;
    this.infoIconButton = infoIconButton;
    this.linkButton = linkButton;
    this.linksLayout = linksLayout;
    this.mediaBox = mediaBox;
    this.subtitle = subtitle;
    this.textLayout = textLayout;
    this.videoCard = videoCard;
    this.videoDescription = videoDescription;
    this.videoTitle = videoTitle;
    this.webView = webView;
  }

  /**
   * Implementations get the model through here; the CardModel type is fixed by this signature.
   */
  public abstract void setViewModel(@Nullable CardModel viewModel);

  @Nullable
  public CardModel getViewModel() {
    return mViewModel;
  }

  @NonNull2
  public static VideoCardBinding2 inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  public static VideoCardBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull2
  @Deprecated
  public static VideoCardBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both overloads that take root and attachToRoot end here with the fixed videoCard layout id.
    return inflateInternal(inflater, ResourceIds.Layout2.videoCard, root, attachToRoot, component);
  }

  @NonNull2
  @Deprecated
  public static VideoCardBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so the caller must place the returned root
    // view itself.
    return inflateInternal(inflater, ResourceIds.Layout2.videoCard, null, false, component);
  }

  public static VideoCardBinding2 bind(@NonNull2 View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoCardBinding2 bind(@NonNull2 View view, @Nullable Object component) {
    // The cast throws ClassCastException if the binding produced for this view is not a
    // VideoCardBinding2.
    return (VideoCardBinding2)bind(component, view, ResourceIds.Layout2.videoCard);
  }
}
