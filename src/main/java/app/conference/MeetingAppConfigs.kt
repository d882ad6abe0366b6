package app.conference

/**
 * The meeting apps that MeetingLauncher opens a link in, one for each meeting type of
 * MeetingLinkRegexAggregator (1 to 5). A link goes to the app by its package name as it is (no
 * prefix); when the app is missing, a web link opens in the browser, while a ciscotel:// link,
 * which no browser opens, sends the user to the store for the app.
 */
public object LyncAppConfig : MeetingAppConfig("com.microsoft.office.lync15")

public object ZoomAppConfig : MeetingAppConfig("us.zoom.videomeetings")

public object WebexAppConfig : MeetingAppConfig("com.cisco.webex.meetings")

public object TeamsAppConfig : MeetingAppConfig("com.microsoft.teams")

public object CiscoTelAppConfig : MeetingAppConfig("com.cisco.im", redirectToStore = true)
