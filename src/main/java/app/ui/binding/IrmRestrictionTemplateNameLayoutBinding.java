/*
 * Binds the IRM restriction template name layout: a LinearLayout root with an indicator image and
 * a template name text, with the root itself exposed again as irmTemplateNameView. bind finds the
 * indicator, then the name, and throws naming the first one missing; the two inflate overloads
 * build the layout and hand it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Simple bindings to reference the IRM Restriction Template Name Layout
 */
public final class IrmRestrictionTemplateNameLayoutBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final ImageView irmRestrictionIndicator;

  @NonNull2
  public final AWTextView irmRestrictionTemplateName;

  @NonNull2
  public final LinearLayout irmTemplateNameView;

  public IrmRestrictionTemplateNameLayoutBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 ImageView irmRestrictionIndicator,
      @NonNull2 AWTextView irmRestrictionTemplateName,
      @NonNull2 LinearLayout irmTemplateNameView) {
    this.rootView = rootView;
    this.irmRestrictionIndicator = irmRestrictionIndicator;
    this.irmRestrictionTemplateName = irmRestrictionTemplateName;
    this.irmTemplateNameView = irmTemplateNameView;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static IrmRestrictionTemplateNameLayoutBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static IrmRestrictionTemplateNameLayoutBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.irm_restriction_template_name_layout, parent, false);
    // A true flag needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static IrmRestrictionTemplateNameLayoutBinding bind(@NonNull2 View rootView) {
    // id tracks the lookup in progress, so after a break it names the absent view; if both are
    // missing, irm_restriction_indicator is reported because it is checked first.
    int id;
    missingId: {
      id = R.id.irm_restriction_indicator;
      // The generic lookup casts to ImageView at assignment, so a view of another class with this
      // id throws ClassCastException instead of the missing-view error.
      ImageView irmRestrictionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (irmRestrictionIndicator == null) {
        break missingId;
      }

      id = R.id.irm_restriction_template_name;
      AWTextView irmRestrictionTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (irmRestrictionTemplateName == null) {
        break missingId;
      }

      // The root layout itself is the template name view
      LinearLayout irmTemplateNameView = (LinearLayout) rootView;

      // rootView and irmTemplateNameView are the same object, so hiding or restyling one affects
      // the other.
      return new IrmRestrictionTemplateNameLayoutBinding((LinearLayout) rootView,
          irmRestrictionIndicator, irmRestrictionTemplateName, irmTemplateNameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
