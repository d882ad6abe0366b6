/*
 * View binding for a template row: a linear-layout root holding a description text and a name
 * text. inflate always inflates without attaching, adds the root to the parent itself when asked,
 * and hands the root to bind. bind looks up both texts by id and throws a NullPointerException
 * naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation.NonNull2;
import annotation.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IrmTemplateRowBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView descriptionText;

  @NonNull2
  public final AWTextView nameText;

  public IrmTemplateRowBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView descriptionText, @NonNull2 AWTextView nameText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static IrmTemplateRowBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static IrmTemplateRowBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, so the inflater always gets false; the parent is
    // still passed so that it supplies the layout parameters.
    View root = inflater.inflate(com.jalvidor.email.R.layout.irm_template_row, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static IrmTemplateRowBinding bind(@NonNull2 View rootView) {
    int id;
    // Lookups run in order, and a failure breaks out with id set to the missing view's id, so a
    // missing description is reported before a missing name.
    missingId: {
      id = R.id.description;
      AWTextView descriptionText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = com.jalvidor.email.R.id.name;
      AWTextView nameText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the row layout's root to be a LinearLayout.
      return new IrmTemplateRowBinding((LinearLayout) rootView, descriptionText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
