/*
 * Holds fixed composable lambdas that draw the invitees screen's label, search hint and icons, a
 * section header, a spacer and the parts of the already-picked error message. Each lambda is
 * created once when the object initializes, so every read returns the same instance. Text comes
 * from DocumentHandler by resource id and colors from ColorResources. pickButton reuses
 * errorPosButtonText as its content, and pickedMessage reads InviteesContent at composition time.
 */
package invitee

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalvidor.email.R
import j5c.CollectionsKt2
import r6.ColorResources
import r6.DocumentHandler

// Shared composable lambdas used by the invitees screen.
object InviteesScreenComposables {

    val labelText: @Composable () -> Unit = @Composable {
        Text(text = DocumentHandler.getString(R.string.edit_event_invitees_label))
    }

    /**
     * The Int argument from the lazy list is ignored, so every call shows the same header text.
     */
    val suggestionsHeader: @Composable LazyItemScope.(Int) -> (Unit) = @Composable {
        InviteesContent.SectionHeader(
            DocumentHandler.getString(R.string.edit_event_invitees_suggestions_header)
        )
    }

    val itemSpacer: @Composable LazyItemScope.() -> (Unit) = @Composable {
        Spacer(
            modifier = Modifier.i(16.dp)
        )
    }

    val searchHint: @Composable () -> (Unit) = @Composable {
        Text(text = DocumentHandler.getString(R.string.edit_event_invitees_search_hint))
    }

    /**
     * A null contentDescription makes accessibility services treat the search icon as decorative
     * and skip it.
     */
    val searchIcon: @Composable () -> (Unit) = @Composable {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = null
        )
    }

    /**
     * Unlike the search icon, this one carries a description read from resources.
     */
    val clearIcon: @Composable () -> (Unit) = @Composable {
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = DocumentHandler.getString(R.string.description_clear_search)
        )
    }

    val errorPosButtonText: @Composable RowScope.() -> (Unit) = @Composable {
        Text(text = DocumentHandler.getString(R.string.vip_contacts_generic_error_pos_button),
            color = ColorResources.getColor(R.color.boxer_blue))
    }

    /**
     * Uses the shared errorPosButtonText lambda as the content, so this button's label and color
     * match it.
     */
    val pickButton: @Composable () -> (Unit) = @Composable {
        TextButton(
            onClick = {},
            content = errorPosButtonText
        )
    }

    val pickedTitle: @Composable () -> (Unit) = @Composable {
        Text(text = DocumentHandler.getString(R.string.contact_selection_error_contact_already_picked_title),
            color = ColorResources.getColor(R.color.redesigned_edit_event_text_primary_color))
    }

    /**
     * Fills the message placeholder with the email of the first entry from
     * InviteesContent.invitees(), read each time this lambda composes.
     */
    val pickedMessage: @Composable () -> (Unit) = @Composable {
        Text(text = DocumentHandler.formatString(R.string.contact_selection_error_contact_already_picked_msg,
            CollectionsKt2.first(InviteesContent.invitees()).contact.emailAddress),
            color = ColorResources.getColor(R.color.redesigned_edit_event_text_secondary_color))
    }
}
