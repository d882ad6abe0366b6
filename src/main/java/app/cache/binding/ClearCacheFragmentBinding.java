/*
 * Binds the clear_cache_fragment layout to typed fields: the inflate overloads inflate the layout,
 * add it to the parent if asked, then hand the root to bind. bind finds each required child by id
 * and builds one holder of the final view references. If any child is missing, it throws a
 * NullPointerException naming the first missing id. Both rootView and clearCacheFragment hold the
 * root view itself, so the root is reachable under either name.
 */
package app.cache.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.contentuiframework.R;

/**
 * Binding of layout/clear_cache_fragment (the downloaded files screen, app.cache.ui.CacheFragment).
 * clearCacheFragment is the root itself.
 */
public final class ClearCacheFragmentBinding implements ViewBinding {
  /**
   * Holds the same LinearLayout as clearCacheFragment, because bind passes the cast root for both
   * parameters.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cacheLimitLabel;

  @NonNull
  public final TextView cacheLimitText;

  @NonNull
  public final TextView cacheSizeText;

  @NonNull
  public final Button clearCacheButton;

  @NonNull
  public final LinearLayout clearCacheFragment;

  @NonNull
  public final Button deleteFilesButton;

  @NonNull
  public final TextView freeSpaceText;

  public ClearCacheFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView cacheLimitLabel,
      @NonNull TextView cacheLimitText, @NonNull TextView cacheSizeText,
      @NonNull Button clearCacheButton, @NonNull LinearLayout clearCacheFragment,
      @NonNull Button deleteFilesButton, @NonNull TextView freeSpaceText) {
    this.rootView = rootView;
    this.cacheLimitLabel = cacheLimitLabel;
    this.cacheLimitText = cacheLimitText;
    this.cacheSizeText = cacheSizeText;
    this.clearCacheButton = clearCacheButton;
    this.clearCacheFragment = clearCacheFragment;
    this.deleteFilesButton = deleteFilesButton;
    this.freeSpaceText = freeSpaceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearCacheFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes from the XML produce no layout params, so
    // the caller must give the root its params before adding it anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClearCacheFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent provides layout params; attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.clear_cache_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearCacheFragmentBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first null; id then names that view in the
    // exception.
    int id;
    // A break from this labeled block skips the constructor call and goes to the throw below, with
    // id still set to the lookup that returned null.
    missingId: {
      id = R.id.cache_limit_label;
      TextView cacheLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (cacheLimitLabel == null) {
        break missingId;
      }

      id = R.id.cache_limit_text;
      TextView cacheLimitText = ViewBindings.findChildViewById(rootView, id);
      if (cacheLimitText == null) {
        break missingId;
      }

      id = R.id.cache_size_text;
      TextView cacheSizeText = ViewBindings.findChildViewById(rootView, id);
      if (cacheSizeText == null) {
        break missingId;
      }

      id = R.id.clear_cache_button;
      Button clearCacheButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheButton == null) {
        break missingId;
      }

      // No lookup is needed here because this view is the root itself and cannot be missing; a
      // root that is not a LinearLayout fails this cast with a ClassCastException instead.
      LinearLayout clearCacheFragment = (LinearLayout) rootView;

      id = R.id.delete_files_button;
      Button deleteFilesButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilesButton == null) {
        break missingId;
      }

      id = R.id.free_space_text;
      TextView freeSpaceText = ViewBindings.findChildViewById(rootView, id);
      if (freeSpaceText == null) {
        break missingId;
      }

      return new ClearCacheFragmentBinding((LinearLayout) rootView, cacheLimitLabel, cacheLimitText,
          cacheSizeText, clearCacheButton, clearCacheFragment, deleteFilesButton, freeSpaceText);
    }
    // getResourceName gives the full "package:id/entry" name, so a missing delete_files_button is
    // reported with its entry name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
