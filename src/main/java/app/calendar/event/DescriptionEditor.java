/*
 * Contract for a view that takes an event title and a description, plain or formatted.
 */
package app.calendar.event;

import android.text.Spannable;

import ucc.k_2;
import ucc.l_2;

public interface DescriptionEditor {

    void setTitle(@l_2 String title);
    void setFormattedDescription(@k_2 Spannable description);
    @l_2
    String getTitle();
    void setDescription(@l_2 String description);
}
