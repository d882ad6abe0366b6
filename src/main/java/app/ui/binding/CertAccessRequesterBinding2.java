/*
 * Binds the certificate access requester layout. Two included sub-layouts are wrapped in their own
 * bindings, and a title and a RecyclerView are held directly. Lookups run in a fixed order inside
 * a labeled block, and the first one that finds nothing breaks out. The shared id variable then
 * names that view in the thrown NullPointerException. Both inflate overloads funnel into bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

/**
 * A View Binding for {@link R.layout#cert_access_requester_fragment}.
 */
public final class CertAccessRequesterBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CertAccessActivityButtonBarBinding buttonBar;

  @NonNull
  public final AWTextView certAccessTitle;

  @NonNull
  public final CertLoadingProgressBinding certLoadingProgressLayout;

  @NonNull
  public final RecyclerView certificatesRecyclerView;

  public CertAccessRequesterBinding2(@NonNull LinearLayout rootView,
      @NonNull CertAccessActivityButtonBarBinding buttonBar,
      @NonNull AWTextView certAccessTitle,
      @NonNull CertLoadingProgressBinding certLoadingProgressLayout,
      @NonNull RecyclerView certificatesRecyclerView) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.certAccessTitle = certAccessTitle;
    this.certLoadingProgressLayout = certLoadingProgressLayout;
    this.certificatesRecyclerView = certificatesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CertAccessRequesterBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CertAccessRequesterBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and the view is attached by hand when asked.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cert_access_requester_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CertAccessRequesterBinding2 bind(@NonNull View rootView) {
    // Written before each lookup so that, after a break, it still holds the id that failed. For
    // example, if the title is absent it holds the title id, and the message names it.
    int id;
    missingId: {
      id = R.id.button_bar;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      // The included button bar is bound as its own binding before the next lookup, so its bind
      // runs even if a later view turns out to be missing.
      CertAccessActivityButtonBarBinding binding_buttonBar = CertAccessActivityButtonBarBinding.bind(buttonBar);

      id = R.id.cert_access_title;
      AWTextView certAccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (certAccessTitle == null) {
        break missingId;
      }

      id = R.id.cert_loading_progress_layout;
      View certLoadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (certLoadingProgressLayout == null) {
        break missingId;
      }
      CertLoadingProgressBinding binding_certLoadingProgressLayout = CertLoadingProgressBinding.bind(certLoadingProgressLayout);

      id = R.id.certificates_recycler_view;
      RecyclerView certificatesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (certificatesRecyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CertAccessRequesterBinding2((LinearLayout) rootView, binding_buttonBar, certAccessTitle, binding_certLoadingProgressLayout, certificatesRecyclerView);
    }
    // Reached only through a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
