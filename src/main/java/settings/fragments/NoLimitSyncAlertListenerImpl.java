package settings.fragments;

/**
 * Passes the No Limit dialog result to the fragment, which either applies No Limit or restores the
 * earlier window.
 */
public class NoLimitSyncAlertListenerImpl implements NoLimitSyncDialogFragment.Callback {

  /**
   * Reference to the hosting fragment.
   */
  public final MailboxSettingsFragment fragment;

  public NoLimitSyncAlertListenerImpl(final MailboxSettingsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The user confirmed the dialog. Sets window to No Limit.
   */
  @Override
  public void onConfirm() {
    fragment.onNoLimitSelected();
  }

  /**
   * The user cancelled the dialog. Restores the previous sync window.
   */
  @Override
  public void onCancel3() {
    fragment.onNoLimitCancelled();
  }
}
