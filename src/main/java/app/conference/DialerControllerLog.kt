package app.conference

import com.jalvidor.common.logging.LogTags

/**
 * Holds the controller's log tag in an object, so it is built once and not per controller
 * instance.
 */
public object DialerControllerLog {
    /**
     * The TAG for logging in the MeetingLinkDialerController, built from "MtngDlrCtrl" (for Meeting Dialer Controller)
     */
    private val TAG: String = LogTags.prefixTag("MtngDlrCtrl")

    /**
     * Get the tag used in the MeetingLinkDialerController class
     */
    public fun getTag(): String = TAG
}
