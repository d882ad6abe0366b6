/*
 * Holds fixed values for the print package check: a device path, the print app's package name and
 * version, a test file path, a time span, a check endpoint with its request and reply tag names,
 * and a timeout.
 */
package com.privenex.document.function.print;

public class Define {
    public static final String  NULL_STRING				        = "";
    public static final String CSC_PATH                         = "/system/csc/sales_code.dat";

    // polaris print
    public static final String  PRINT_PACKAGE_NAME			    = "com.privenex.polarisprint2";
    public static final String	PRINT_PACKAGE_VERSION			= "2.0.9300.02";

    // polaris print test code
    public static final String  PD_TEST_PATH                    = "/sdcard/go_to_andromeda.test";


    /**
     * Three days in milliseconds, 259,200,000, which still fits in int arithmetic.
     */
    public static final long	DURATION_DAY					= 1000 * 60 * 60 * 24 * 3;

    // package check
    public static final String	SERVER_URL						= "http://hub.samsungapps.com/product/appCheck.as";
    public static final String	PTAG_APPID						= "appId";
    public static final String	PTAG_APPINFO					= "appInfo";
    public static final String	PTAG_RESULTCODE					= "resultCode";
    public static final int		TIMEOUT							= 4500;
}
