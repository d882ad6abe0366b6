package app.conference

import android.content.Context

/**
 * The names of the meeting types of MeetingLinkRegexAggregator (1 to 5): the key under which the
 * console's meeting-url map (a case-insensitive MeetingUrlMap) holds a type's custom patterns, and
 * the "Meeting Type" that MeetingLinkDialerController reports.
 */
public object MeetingTypes {

    /**
     * The name of a meeting type, or null for a type with none. The names are taken from the
     * meeting apps of MeetingAppConfigs (LyncAppConfig ... CiscoTelAppConfig), one for each type.
     * The context is not needed for these fixed names.
     */
    @JvmStatic
    public fun getName(context: Context, type: Int): String? = when (type) {
        1 -> "Lync"
        2 -> "Zoom"
        3 -> "Webex"
        4 -> "Teams"
        5 -> "CiscoTel"
        else -> null
    }
}
