/*
 * Binds the wait_for_manual_sync layout, a linear root with two buttons, into a holder of final
 * fields. inflate always inflates detached, adds the root to the parent when asked, and calls
 * bind. bind looks up change_sync_settings and then manual_sync, and throws NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WaitForManualSyncBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button changeSyncSettings;

  @NonNull
  public final Button manualSync;

  public WaitForManualSyncBinding(@NonNull LinearLayout rootView,
      @NonNull Button changeSyncSettings, @NonNull Button manualSync) {
    this.root = rootView;
    this.changeSyncSettings = changeSyncSettings;
    this.manualSync = manualSync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WaitForManualSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitForManualSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters at this point; the later addView needs it
    // non-null.
    View root = inflater.inflate(R.layout.wait_for_manual_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitForManualSyncBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so its resource name can be reported.
    int id;
    missingId: {
      Button changeSyncSettings = ViewBindings.findChildViewById(rootView, R.id.change_sync_settings);
      if (changeSyncSettings == null) {
        id = R.id.change_sync_settings;
        break missingId;
      }

      // Reached only once change_sync_settings is found, so with both buttons absent the message
      // names change_sync_settings.
      Button manualSync = ViewBindings.findChildViewById(rootView, R.id.manual_sync);
      if (manualSync == null) {
        id = R.id.manual_sync;
        break missingId;
      }

      // The root cast fails with ClassCastException when the layout root is not a LinearLayout.
      return new WaitForManualSyncBinding((LinearLayout) rootView, changeSyncSettings, manualSync);
    }
    // getResourceName turns the saved id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
