package com.jalvidor.common.standalone;

/**
 * Constants related to standalone support.
 */
public final class StandaloneConstants {

    /**
     * Extra to pass BResultReceiver to standalone-related IntentService.
     */
    public static final String EXTRA_RESULT_RECEIVER =
            "com.jalvidor.common.standalone.StandaloneConstants.extra.RESULT_RECEIVER";

    /**
     * Extra to indicate the request code that is been performed.
     * Set along with the passed in {@link android.os.ResultReceiver}.
     */
    public static final String EXTRA_REQUEST_CODE =
            "com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE";

    /**
     * Codes returned through the result receiver. The compromise-detection callback treats any
     * code other than RESULT_SUCCESS as compromised.
     */
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_SUCCESS = 0;

    private StandaloneConstants() {}

}
