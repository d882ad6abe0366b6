package app.conference

import android.content.Context

/**
 * The text of a meeting's join button (com.jalvidor.conference.MeetingButtonsView): the name of
 * its meeting type (MeetingTypes, 1 to 5), the one name the tree gives a type; a type with none
 * gets no text.
 */
public object MeetingLabels {

    @JvmStatic
    public fun getLabel(context: Context, type: Int): String = MeetingTypes.getName(context, type) ?: ""
}
