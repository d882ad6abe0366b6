package com.jalvidor.certificate;

/**
 * Contains the renewal periods for S/MIME certificates.
 */

public final class RenewalPeriod {

  /**
   * Renewal period in minutes, used for beta and debug builds.
   */
  public static final int RENEWAL_PERIOD_MINUTES = 30;


  /**
   * Renewal period in days, used for all other builds.
   */
  public static final int RENEWAL_PERIOD_DAYS = 5;

}
