package com.jalvidor.common.upgrade;

/**
 * Simple interface to handle upgrade processing given an old version of the application code
 */
public interface UpgradeDelegate {

  /**
   * Upgrades something or some things as necessary
   * @param oldVersionCode the version code that is being upgraded from
   */
  public void upgrade(final int oldVersionCode);
}
