/*
 * Binds a cert_property_row layout, a LinearLayout with a name and a description text view, to
 * typed fields. inflate loads the layout and hands its root to bind. bind finds description first
 * and then name, and throws with the name of the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.ws1.wha.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CertPropertyRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView description;

  @NonNull
  public final AWTextView name;

  public CertPropertyRowBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView description, @NonNull AWTextView name) {
    this.rootView = rootView;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CertPropertyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CertPropertyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the com.jalvidor.email R class in full, because the R imported
    // in this file is the com.ws1.wha one.
    View root = inflater.inflate(com.jalvidor.email.R.layout.cert_property_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CertPropertyRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from com.ws1.wha.R, while name and the layout come from com.jalvidor.email.R.
      // Each must resolve to the id the layout actually declares, or the lookup fails.
      id = R.id.description;
      AWTextView description = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.jalvidor.email.R.id.name;
      AWTextView name = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root that is not a LinearLayout throws
      // ClassCastException.
      return new CertPropertyRowBinding((LinearLayout) rootView, description, name);
    }
    // Resolves the id that failed into its resource name, so the message shows which of the two
    // lookups stopped the bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
