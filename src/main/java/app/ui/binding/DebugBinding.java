/*
 * View binding for the debug layout, whose NestedScrollView root holds an accounts container,
 * several check boxes, buttons and text views, and a RecyclerView with the platform list id. bind
 * resolves the children one at a time in a fixed order, stopping at the first absent view and
 * throwing a NullPointerException that names it. The root is reused as
 * nestedScrollViewDebugFragment rather than looked up. inflate creates the view tree and hands it
 * to bind, so a layout change that drops or renames any required id fails on both routes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.email.R;

public final class DebugBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout accounts;

  @NonNull
  public final CheckBox autoSendLogs;

  @NonNull
  public final Button clearWebviewCache;

  @NonNull
  public final CheckBox debugEnableStrictMode;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final Button dumpThreadInfo;

  @NonNull
  public final RecyclerView list;

  /**
   * Same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final NestedScrollView nestedScrollViewDebugFragment;

  @NonNull
  public final CheckBox pullLogs;

  @NonNull
  public final Button purgeMessages;

  @NonNull
  public final Button refresh;

  @NonNull
  public final Button refreshAppSettings;

  @NonNull
  public final Button refreshRevocationStatus;

  @NonNull
  public final Button resetAccount;

  @NonNull
  public final TextView threadInfo;

  /**
   * Sixteen positional parameters, several sharing a type such as the Buttons, so swapping two
   * still compiles and silently binds the wrong views.
   */
  public DebugBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout accounts,
      @NonNull CheckBox autoSendLogs, @NonNull Button clearWebviewCache,
      @NonNull CheckBox debugEnableStrictMode, @NonNull TextView deviceId,
      @NonNull Button dumpThreadInfo, @NonNull RecyclerView list,
      @NonNull NestedScrollView nestedScrollViewDebugFragment, @NonNull CheckBox pullLogs,
      @NonNull Button purgeMessages, @NonNull Button refresh, @NonNull Button refreshAppSettings,
      @NonNull Button refreshRevocationStatus, @NonNull Button resetAccount,
      @NonNull TextView threadInfo) {
    this.rootView = rootView;
    this.accounts = accounts;
    this.autoSendLogs = autoSendLogs;
    this.clearWebviewCache = clearWebviewCache;
    this.debugEnableStrictMode = debugEnableStrictMode;
    this.deviceId = deviceId;
    this.dumpThreadInfo = dumpThreadInfo;
    this.list = list;
    this.nestedScrollViewDebugFragment = nestedScrollViewDebugFragment;
    this.pullLogs = pullLogs;
    this.purgeMessages = purgeMessages;
    this.refresh = refresh;
    this.refreshAppSettings = refreshAppSettings;
    this.refreshRevocationStatus = refreshRevocationStatus;
    this.resetAccount = resetAccount;
    this.threadInfo = threadInfo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the parent, if any, supplies layout params, and adds the root only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so breaking out leaves id naming the failed view; for
    // example, if all views up to purge_messages exist but refresh does not, the error names
    // refresh and no later views are searched.
    missingId: {
      id = R.id.accounts;
      LinearLayout accounts = ViewBindings.findChildViewById(rootView, id);
      if (accounts == null) {
        break missingId;
      }

      id = R.id.auto_sendLogs;
      CheckBox autoSendLogs = ViewBindings.findChildViewById(rootView, id);
      if (autoSendLogs == null) {
        break missingId;
      }

      id = R.id.clear_webview_cache;
      Button clearWebviewCache = ViewBindings.findChildViewById(rootView, id);
      if (clearWebviewCache == null) {
        break missingId;
      }

      id = R.id.debug_enable_strict_mode;
      CheckBox debugEnableStrictMode = ViewBindings.findChildViewById(rootView, id);
      if (debugEnableStrictMode == null) {
        break missingId;
      }

      id = R.id.device_id;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.dump_thread_info;
      Button dumpThreadInfo = ViewBindings.findChildViewById(rootView, id);
      if (dumpThreadInfo == null) {
        break missingId;
      }

      // Uses the platform id android.R.id.list, not an app id, so the layout must give the
      // RecyclerView @android:id/list, and a missing one is reported as android:id/list.
      id = android.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A cast of the root rather than a lookup, so it is never missing; a root of another type
      // throws ClassCastException here, before the remaining lookups run.
      NestedScrollView nestedScrollViewDebugFragment = (NestedScrollView) rootView;

      id = R.id.pull_logs;
      CheckBox pullLogs = ViewBindings.findChildViewById(rootView, id);
      if (pullLogs == null) {
        break missingId;
      }

      id = R.id.purge_messages;
      Button purgeMessages = ViewBindings.findChildViewById(rootView, id);
      if (purgeMessages == null) {
        break missingId;
      }

      id = R.id.refresh;
      Button refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refresh_app_settings;
      Button refreshAppSettings = ViewBindings.findChildViewById(rootView, id);
      if (refreshAppSettings == null) {
        break missingId;
      }

      id = R.id.refresh_revocation_status;
      Button refreshRevocationStatus = ViewBindings.findChildViewById(rootView, id);
      if (refreshRevocationStatus == null) {
        break missingId;
      }

      id = R.id.reset_account;
      Button resetAccount = ViewBindings.findChildViewById(rootView, id);
      if (resetAccount == null) {
        break missingId;
      }

      id = R.id.thread_info;
      TextView threadInfo = ViewBindings.findChildViewById(rootView, id);
      if (threadInfo == null) {
        break missingId;
      }

      // Argument order must track the constructor exactly, with nestedScrollViewDebugFragment
      // right after list; reordering constructor parameters means reordering this call too.
      return new DebugBinding((NestedScrollView) rootView, accounts, autoSendLogs,
          clearWebviewCache, debugEnableStrictMode, deviceId, dumpThreadInfo, list,
          nestedScrollViewDebugFragment, pullLogs, purgeMessages, refresh, refreshAppSettings,
          refreshRevocationStatus, resetAccount, threadInfo);
    }
    // getResourceName resolves whichever id failed into package:type/entry text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
