/*
 * Holds three static guard counters that are set once when the class loads.
 */
package com.lanrilor.auth.kerberos.http;

class AWKerberosHttpClient$1 {
  public static int guardDivisor;
  public static int guardBase;
  public static int guardStep;

  static {
    AWKerberosHttpClient$1.guardBase = 37;
    AWKerberosHttpClient$1.guardStep = 1;
    AWKerberosHttpClient$1.guardDivisor = 2;
    int n = AWKerberosHttpClient$1.guardBase * (AWKerberosHttpClient$1.guardStep + AWKerberosHttpClient$1.guardBase)
            % AWKerberosHttpClient$1.guardDivisor;
    // 37 * 38 = 1406 and 1406 % 2 = 0, so case 0 is taken and the fields stay 37, 1 and 2. The
    // default branch would fall through into the empty case 0.
    switch (n) {
      default: {
        AWKerberosHttpClient$1.guardBase = 81;
        AWKerberosHttpClient$1.guardStep = AWKerberosHttpClient$1.stepValue();
      }
      case 0:
    }
  }

  public static int stepValue() {
    return 1;
  }
}
