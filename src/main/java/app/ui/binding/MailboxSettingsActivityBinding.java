/*
 * Binds mailbox_settings_activity, a LinearLayout root that contains a fragment pane, a navbar
 * container and a tool bar wrapped in its own ToolBarBinding. bind checks the three children in
 * the order fragment_pane, navbar_container, tool_bar, recording each id before its lookup, so the
 * first absent one is named in the NullPointerException. The linearLayout field needs no lookup:
 * it is the root cast again, so it and rootView are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvidor.email.R;

import annotation.NonNull2;

public final class MailboxSettingsActivityBinding implements androidx.viewbinding.ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final FrameLayout fragmentPane;

  @NonNull2
  public final LinearLayout linearLayout;

  @NonNull2
  public final FrameLayout navbarContainer;

  @NonNull2
  public final ToolBarBinding toolBar;

  public MailboxSettingsActivityBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 FrameLayout fragmentPane, @NonNull2 LinearLayout linearLayout,
      @NonNull2 FrameLayout navbarContainer, @NonNull2 ToolBarBinding toolBar) {
    this.rootView = rootView;
    this.fragmentPane = fragmentPane;
    this.linearLayout = linearLayout;
    this.navbarContainer = navbarContainer;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static MailboxSettingsActivityBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static MailboxSettingsActivityBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the settings root itself; attaching is done afterwards by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.mailbox_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static MailboxSettingsActivityBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_pane;
      FrameLayout fragmentPane = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fragmentPane == null) {
        break missingId;
      }

      // Assigned between lookups without touching id, so a later failure still reports the id of
      // the view that is actually missing.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.navbar_container;
      FrameLayout navbarContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (navbarContainer == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Kept as a plain View and handed to ToolBarBinding, so callers reach the tool bar's
      // children through toolBar rather than through direct view fields.
      View toolBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      ToolBarBinding toolBarBinding = ToolBarBinding.bind(toolBar);

      return new MailboxSettingsActivityBinding((LinearLayout) rootView, fragmentPane,
          linearLayout, navbarContainer, toolBarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
