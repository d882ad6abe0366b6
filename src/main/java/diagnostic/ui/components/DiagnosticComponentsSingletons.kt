/*
 * Holds three composable lambdas, two drawing an icon and one drawing a text label. Each is
 * created once as a field of the singleton object and delegates to a private composable, so every
 * caller gets the same lambda instance rather than a new one built at each use site.
 */
package diagnostic.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import diagnostic.R2
import app.icons.iz_2
import app.icons.oo_2
import z3.a_2

// Shared composable lambdas used by the diagnostic components.
internal object DiagnosticComponentsSingletons {

    val iconContentLambda: @Composable () -> Unit = @Composable {
        iconContent()
    }

    val alternateIconContentLambda: @Composable () -> Unit = @Composable {
        alternateIconContent()
    }

    /**
     * Typed with a RowScope receiver so it fits content slots that run inside a row; the receiver
     * is only passed on to buttonText.
     */
    val buttonTextLambda: @Composable RowScope.() -> Unit = @Composable {
        buttonText()
    }

    @Composable
    private fun iconContent() {
        Icon(
            imageVector = oo_2.a(a_2.a.a()),
            contentDescription = stringResource(R2.StringRes.iconDescription),
            tint = MaterialTheme.colorScheme.D0(),
        )
    }

    @Composable
    private fun RowScope.buttonText() {
        // The 4 dp vertical padding adds space above and below the label; no horizontal padding is
        // applied.
        Text(
            text = stringResource(R2.StringRes.buttonLabel),
            modifier = Modifier.padding(vertical = 4.dp),
        )
    }

    @Composable
    private fun alternateIconContent() {
        // Same tint as iconContent; only the image vector and the description resource differ.
        Icon(
            imageVector = iz_2.a(a_2.a.a()),
            contentDescription = stringResource(R2.StringRes.alternateIconDescription),
            tint = MaterialTheme.colorScheme.D0(),
        )
    }
}
