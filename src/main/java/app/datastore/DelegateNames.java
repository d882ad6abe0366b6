package app.datastore;

import androidx.compose.runtime.internal.StabilityInferred;

import nullability.NotNull;

/** All constants related to the delegate names.  */
@StabilityInferred(parameters = 1)
public final class DelegateNames {
  public static final int SOURCE_VERSION = 0;
  /**
   * Shared instance; all the constants are static, so it holds no state.
   */
  @NotNull public static final DelegateNames INSTANCE = new DelegateNames();

  /** Delegate name for upgrading Calendar. */
  @NotNull public static final String CALENDAR_UPGRADE_DELEGATE = "DelegatedCalendarUpgradeDelegate";

  /** Delegate name for account permissions. */
  @NotNull public static final  String ACCOUNT_PERMISSIONS = "DelegatedAccountPermissions";
}
