/*
 * Holds one composable lambda for the positive-button label of the invitees screen root's error
 * message.
 */
package invitee

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalvidor.email.R
import r6.ColorResources
import r6.DocumentHandler

// Shared composable lambdas used by the invitees screen root.
object InviteesScreenRootComposables {

    /**
     * Same text and color as InviteesScreenComposables.errorPosButtonText, but kept as a separate
     * instance.
     */
    val errorPosButton: @Composable RowScope.() -> (Unit) = @Composable {
        Text(text = DocumentHandler.getString(R.string.vip_contacts_generic_error_pos_button),
            color = ColorResources.getColor(R.color.boxer_blue))
    }
}
