/*
 * Holds the views of the irm_templates_fragment layout: an optional toolbar, a progress indicator
 * and the templates list. bind stores whatever the toolbar lookup returns, which may be null. It
 * throws a NullPointerException naming the first of the two required ids that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TemplatesBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind casts no root here.
   */
  @NonNull2
  public final View rootView;

  /**
   * Null when the inflated layout has no view with the toolbar id; callers must check it before
   * use.
   */
  @Nullable
  public final Toolbar policesToolbar;

  @NonNull2
  public final ProgressBar progressIndicator;

  @NonNull2
  public final ListView templatesList;

  public TemplatesBinding(@NonNull2 View rootView, @Nullable Toolbar policesToolbar,
      @NonNull2 ProgressBar progressIndicator, @NonNull2 ListView templatesList) {
    this.rootView = rootView;
    this.policesToolbar = policesToolbar;
    this.progressIndicator = progressIndicator;
    this.templatesList = templatesList;
  }

  @Override
  @NonNull2
  public View getRoot() {
    return rootView;
  }

  @NonNull2
  public static TemplatesBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static TemplatesBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, and added to parent only when attachToParent is true; parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.irm_templates_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static TemplatesBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      // The toolbar is optional, so a missing one is not an error
      Toolbar policesToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.polices_toolbar);

      // The toolbar lookup never assigns id, so a missing-id error can only name the progress
      // indicator or the list.
      id = R.id.progress_indicator;
      ProgressBar progressIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.templates_list;
      // Checked after the progress indicator, so if both are absent the progress indicator's id is
      // the one reported.
      ListView templatesList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (templatesList == null) {
        break missingId;
      }

      return new TemplatesBinding(rootView, policesToolbar, progressIndicator,
          templatesList);
    }
    // Turns the numeric id into its resource name so the message identifies which required view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
