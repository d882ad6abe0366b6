/*
 * Binds the conference number list screen, holding seven typed views found under a LinearLayout
 * root. bind looks each one up in a fixed order inside a labeled block and breaks out at the first
 * miss. The thrown NullPointerException therefore names exactly one id, the earliest missing one.
 * The inflate overloads only inflate and optionally attach before delegating to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.conference.ConferenceNumbersView;
import com.jalvidor.email.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A View Binding generated for {@link R.layout#conf_all_number_list} layout.
 */
public final class ConferenceNumbersBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The field name differs from the lookup id: the view found under the id back is stored here.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout confNumberListHeadline;

  @NonNull
  public final ImageView dialImage;

  @NonNull
  public final ConferenceNumbersView moreNumberList;

  @NonNull
  public final RelativeLayout moreNumberListLayout;

  @NonNull
  public final AWTextView title;

  public ConferenceNumbersBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageButton back,
      @NonNull LinearLayout confNumberListHeadline, @NonNull ImageView dialImage,
      @NonNull ConferenceNumbersView moreNumberList,
      @NonNull RelativeLayout moreNumberListLayout, @NonNull AWTextView title) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    // The constructor parameter back is stored as backButton.
    this.backButton = back;
    this.confNumberListHeadline = confNumberListHeadline;
    this.dialImage = dialImage;
    this.moreNumberList = moreNumberList;
    this.moreNumberListLayout = moreNumberListLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceNumbersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceNumbersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens by hand below. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.conf_all_number_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceNumbersBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the failing view. For example, a
    // missing dial image reports the dial_image resource name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.conf_number_list_headline;
      LinearLayout confNumberListHeadline = ViewBindings.findChildViewById(rootView, id);
      if (confNumberListHeadline == null) {
        break missingId;
      }

      id = R.id.dial_image;
      ImageView dialImage = ViewBindings.findChildViewById(rootView, id);
      if (dialImage == null) {
        break missingId;
      }

      id = R.id.more_number_list;
      ConferenceNumbersView moreNumberList = ViewBindings.findChildViewById(rootView, id);
      if (moreNumberList == null) {
        break missingId;
      }

      id = R.id.more_number_list_layout;
      RelativeLayout moreNumberListLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreNumberListLayout == null) {
        break missingId;
      }

      // This id comes from a different R class than the other lookups, so the layout's title view
      // must carry that class's id for the lookup to succeed.
      id = com.ws1.wha.R.id.title;
      AWTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayout.
      return new ConferenceNumbersBinding((LinearLayout) rootView, appBarLayout, back,
          confNumberListHeadline, dialImage, moreNumberList, moreNumberListLayout, title);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
