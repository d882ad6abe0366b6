/*
 * Fills seventeen view fields of DebugFragment from its inflated layout: text views, checkboxes,
 * buttons and a RecyclerView. It also clears them again on unbind. Each lookup passes the field's
 * name as a label, which ButterKnife uses in the exception thrown when the id is missing or the
 * view's class does not match. The constructor must run against the layout that holds all these
 * ids. After unbind, the fragment's fields and this binder's target are null, so unbind can
 * succeed only once.
 */
package com.jalvidor.settings.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class DebugFragment_ViewBinding implements Unbinder {
  private DebugFragment target;

  @x0
  public DebugFragment_ViewBinding(DebugFragment target, View source) {
    this.target = target;

    // Lookups are independent, so their order does not matter. A missing id stops the constructor
    // at that line and leaves later fields unset.
    target.mDeviceId = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'mDeviceId'", TextView.class);
    target.mEnableVerboseLoggingCheckbox = Utils.findRequiredViewAsType(source, R.id.verbose_logging, "field 'mEnableVerboseLoggingCheckbox'", CheckBox.class);
    target.mClearWebviewCacheButton = Utils.findRequiredViewAsType(source, R.id.clear_webview_cache, "field 'mClearWebviewCacheButton'", Button.class);
    target.mPurgeMessagesButton = Utils.findRequiredViewAsType(source, R.id.purge_messages, "field 'mPurgeMessagesButton'", Button.class);
    target.resetAccountButton = Utils.findRequiredViewAsType(source, R.id.reset_account, "field 'resetAccountButton'", Button.class);
    target.mEnableStrictModeCheckbox = Utils.findRequiredViewAsType(source, R.id.debug_enable_strict_mode, "field 'mEnableStrictModeCheckbox'", CheckBox.class);
    // Field names and layout ids are matched only through these calls. For example,
    // mAutoSendLogsCheckbox comes from auto_sendLogs and mRefreshConnectionsButton from refresh.
    target.mAutoSendLogsCheckbox = Utils.findRequiredViewAsType(source, R.id.auto_sendLogs, "field 'mAutoSendLogsCheckbox'", CheckBox.class);
    target.mEnableRageShakeCheckbox = Utils.findRequiredViewAsType(source, R.id.debug_enable_rage_shake, "field 'mEnableRageShakeCheckbox'", CheckBox.class);
    target.mRefreshConnectionsButton = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshConnectionsButton'", Button.class);
    target.mDumpThreadInfo = Utils.findRequiredViewAsType(source, R.id.dump_thread_info, "field 'mDumpThreadInfo'", Button.class);
    target.mThreadInfo = Utils.findRequiredViewAsType(source, R.id.thread_info, "field 'mThreadInfo'", TextView.class);
    target.mRefreshAppSettings = Utils.findRequiredViewAsType(source, R.id.refresh_app_settings, "field 'mRefreshAppSettings'", Button.class);
    target.mRefreshRevocationStatus = Utils.findRequiredViewAsType(source, R.id.refresh_revocation_status, "field 'mRefreshRevocationStatus'", Button.class);
    target.enableEnterpriseContent = Utils.findRequiredViewAsType(source, R.id.enable_enterprise_content, "field 'enableEnterpriseContent'", CheckBox.class);
    target.enableAttachmentsNewUI = Utils.findRequiredViewAsType(source, R.id.debug_enable_attachments_new_ui, "field 'enableAttachmentsNewUI'", CheckBox.class);
    target.enablePullLogsCheckbox = Utils.findRequiredViewAsType(source, R.id.pull_logs, "field 'enablePullLogsCheckbox'", CheckBox.class);
    // The list uses the platform id android.R.id.list rather than an app resource id, so the
    // layout must declare that id.
    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  @i_2
  public void unbind() {
    DebugFragment target = this.target;
    // The target reference marks whether binding is live. It is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views that the fragment got from the constructor. The order
    // follows the constructor but does not matter.
    target.mDeviceId = null;
    target.mEnableVerboseLoggingCheckbox = null;
    target.mClearWebviewCacheButton = null;
    target.mPurgeMessagesButton = null;
    target.resetAccountButton = null;
    target.mEnableStrictModeCheckbox = null;
    target.mAutoSendLogsCheckbox = null;
    target.mEnableRageShakeCheckbox = null;
    target.mRefreshConnectionsButton = null;
    target.mDumpThreadInfo = null;
    target.mThreadInfo = null;
    target.mRefreshAppSettings = null;
    target.mRefreshRevocationStatus = null;
    target.enableEnterpriseContent = null;
    target.enableAttachmentsNewUI = null;
    target.enablePullLogsCheckbox = null;
    target.listView = null;
  }
}
