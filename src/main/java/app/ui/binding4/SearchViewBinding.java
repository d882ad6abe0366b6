/*
 * Wraps a search bar layout, exposing its badge, several image buttons, the text entry field and
 * the container layouts as typed final fields. Inflation builds the tree, and bind resolves ten
 * children by id in a fixed order. It stops at the first absent one and passes its name to
 * Preconditions2.fail. The root LinearLayout fills two fields, rootView and searchBar, which
 * therefore always refer to the same view.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import annotation2.NonNull2;
import annotation2.Nullable;
import app.R;
import com.lanrilor.ui.widget.AWSearchAutoComplete;
import com.lanrilor.ui.widget.AWTextView;
import app.util2.Preconditions2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the search view layout.
 */
public final class SearchViewBinding implements ViewBinding {
  /**
   * Search bar
   */
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView searchBadge;

  /**
   * Same object as rootView; bind takes it from the root cast, not from an id lookup.
   */
  @NonNull2
  public final LinearLayout searchBar;

  @NonNull2
  public final AppCompatImageView searchButton;

  @NonNull2
  public final AppCompatImageView searchCloseBtn;

  @NonNull2
  public final LinearLayout searchEditFrame;

  @NonNull2
  public final AppCompatImageView searchGoBtn;

  @NonNull2
  public final AppCompatImageView searchMagIcon;

  @NonNull2
  public final LinearLayout searchPlate;

  /**
   * Text entry field of the custom autocomplete type. The cast in bind requires the layout to use
   * this class or a subclass under search_src_text.
   */
  @NonNull2
  public final AWSearchAutoComplete searchSrcText;

  @NonNull2
  public final AppCompatImageView searchVoiceBtn;

  @NonNull2
  public final LinearLayout submitArea;

  public SearchViewBinding(@NonNull2 LinearLayout rootView,
                           @NonNull2 AWTextView searchBadge,
                           @NonNull2 LinearLayout searchBar,
                           @NonNull2 AppCompatImageView searchButton,
                           @NonNull2 AppCompatImageView searchCloseBtn,
                           @NonNull2 LinearLayout searchEditFrame,
                           @NonNull2 AppCompatImageView searchGoBtn,
                           @NonNull2 AppCompatImageView searchMagIcon,
                           @NonNull2 LinearLayout searchPlate,
                           @NonNull2 AWSearchAutoComplete searchSrcText,
                           @NonNull2 AppCompatImageView searchVoiceBtn,
                           @NonNull2 LinearLayout submitArea) {
    this.rootView = rootView;
    this.searchBadge = searchBadge;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
    this.searchCloseBtn = searchCloseBtn;
    this.searchEditFrame = searchEditFrame;
    this.searchGoBtn = searchGoBtn;
    this.searchMagIcon = searchMagIcon;
    this.searchPlate = searchPlate;
    this.searchSrcText = searchSrcText;
    this.searchVoiceBtn = searchVoiceBtn;
    this.submitArea = submitArea;
  }

  @NonNull2
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static SearchViewBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static SearchViewBinding inflate(@NonNull2 LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true the root is added to
    // parent afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static SearchViewBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order, so the first absent view decides the message. With a
    // layout lacking both the close and voice buttons, id holds search_close_btn at the break.
    missingId: {
      id = R.id.search_badge;
      AWTextView searchBadge = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (searchBadge == null) {
        break missingId;
      }

      // No lookup is done here and id stays at search_badge, so a root that is not a LinearLayout
      // throws ClassCastException instead of producing a missing-id message.
      LinearLayout searchBar = (LinearLayout) rootView;

      id = R.id.search_button;
      AppCompatImageView searchButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.search_close_btn;
      AppCompatImageView searchCloseBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchCloseBtn == null) {
        break missingId;
      }

      id = R.id.search_edit_frame;
      LinearLayout searchEditFrame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchEditFrame == null) {
        break missingId;
      }

      id = R.id.search_go_btn;
      AppCompatImageView searchGoBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchGoBtn == null) {
        break missingId;
      }

      id = R.id.search_mag_icon;
      AppCompatImageView searchMagIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchMagIcon == null) {
        break missingId;
      }

      id = R.id.search_plate;
      LinearLayout searchPlate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchPlate == null) {
        break missingId;
      }

      id = R.id.search_src_text;
      // A view of another class under this id throws ClassCastException rather than taking the
      // missing-id path.
      AWSearchAutoComplete searchSrcText = (AWSearchAutoComplete) ViewBindings.findChildViewById(rootView, id);
      if (searchSrcText == null) {
        break missingId;
      }

      id = R.id.search_voice_btn;
      AppCompatImageView searchVoiceBtn = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchVoiceBtn == null) {
        break missingId;
      }

      id = R.id.submit_area;
      LinearLayout submitArea = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (submitArea == null) {
        break missingId;
      }

      // rootView is cast again here for the rootView field; it is the same object already stored
      // in searchBar.
      return new SearchViewBinding((LinearLayout) rootView, searchBadge, searchBar, searchButton, searchCloseBtn,
          searchEditFrame, searchGoBtn, searchMagIcon, searchPlate, searchSrcText, searchVoiceBtn, submitArea);
    }
    // Converts the last assigned id to its resource name for the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
