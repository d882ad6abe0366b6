/*
 * Compose building blocks for a diagnostics screen: a top bar with two action buttons, a footer
 * scan button, and collapsible cards that list diagnostic results under a category name.
 * ResultCard draws a SectionHeader, which folds its results into one status shown by StatusIcon.
 * When the card is expanded, each result goes through DiagnosticRowItem, which shows each detail's
 * key/value payload through DiagnosticPayloadView. No expansion state is kept here: callers pass
 * isExpanded and must flip it themselves in onToggle. The two shared values below keep separator
 * colour and horizontal insets the same across these pieces.
 */
package diagnostic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus

import diagnostic.R

/**
 * A fixed ARGB colour, not taken from MaterialTheme, so the dashed payload separators look the
 * same under light and dark colour schemes.
 */
internal val dividerColor = Color(0xFFD1D5DB)

/**
 * Shared horizontal inset used by DiagnosticRowItem and SectionHeader, so result rows line up with
 * the header title above them.
 */
internal val contentPadding = 12.dp

/**
 * Renders one result as a stack of blocks, one per detail, each with a title and then a card
 * holding its payload and any error text.
 */
@Composable
fun DiagnosticRowItem(result: DiagnosticResult) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = contentPadding, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the column take all the width the row has left after its 12dp horizontal
        // padding.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            // When a result has no details, the column stays empty, but the row still takes up its
            // 12dp top and bottom padding.
            if (result.details.isNotEmpty()) {
                result.details.forEachIndexed { index, detail ->
                    Text(
                        text = detail.title,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.titleMedium
                    )

                    Card(
                        shape = MaterialTheme.shapes.small,
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.surfaceVariant
                        )
                    ) {
                        Column(
                            modifier = Modifier.padding(8.dp)
                        ) {
                            // DiagnosticPayloadView also returns early on an empty map, so this
                            // check only skips the call.
                            if (detail.uiPayload.isNotEmpty()) {
                                DiagnosticPayloadView(payload = detail.uiPayload)
                            }

                            // The error text appears only when the whole result is FAILURE and
                            // this detail has errorDetails. A WARNING result with errorDetails
                            // shows no message. The null check lets errorDetails.message be read
                            // directly, which works only if errorDetails is a stable val.
                            if (result.status == DiagnosticStatus.FAILURE && detail.errorDetails != null) {
                                Text(
                                    text = detail.errorDetails.message,
                                    modifier = Modifier.padding(
                                        top = 4.dp
                                    ),
                                    fontSize = 16.sp
                                )
                            }
                        }
                    }

                    // Spacers go only between detail blocks, not after the last. With three
                    // details, indices 0 and 1 get one and index 2 does not.
                    if (index < result.details.size - 1) {
                        Spacer(Modifier.height(12.dp))
                    }
                }
            }
        }
    }
}

/**
 * Composes nothing for an empty result list, so a category with no results leaves no empty card or
 * gap. The header stays visible while the body is expanded or collapsed.
 */
@Composable
fun ResultCard(category: String, results: List<DiagnosticResult>, isExpanded: Boolean, onToggle: () -> Unit) {
    if (results.isEmpty()) return

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 4.dp,
                vertical = 8.dp
            ),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 6.dp)
        ) {
            SectionHeader(category, results, isExpanded, onToggle)

            // Each animation pairs a vertical size change with a fade, so the card height animates
            // rather than jumping when isExpanded changes.
            AnimatedVisibility(
                visible = isExpanded,
                enter = expandVertically() + fadeIn(),
                exit = shrinkVertically() + fadeOut()
            ) {
                Column {
                    results.forEachIndexed { index, result ->
                        DiagnosticRowItem(result)
                        // A 6dp gap separates results. lastIndex is size - 1, so no gap follows
                        // the final result.
                        if (index < results.lastIndex) {
                            Spacer(Modifier.height(6.dp))
                        }
                    }
                }
            }
        }
    }
}

/**
 * The list defaults to empty, which gives IDLE. Tapping anywhere in the row calls onToggle. The
 * arrow and its content description follow isExpanded.
 */
@Composable
fun SectionHeader(title: String, list: List<DiagnosticResult> = emptyList(), isExpanded: Boolean, onToggle: () -> Unit) {
    // The most severe state wins; SUCCESS only when every result succeeded.
    val overallStatus = when {
        list.isEmpty() -> DiagnosticStatus.IDLE
        // The order of these checks sets the priority. RUNNING is tested before FAILURE, so a
        // group with one running and one failed result shows the spinner. For example, [SUCCESS,
        // WARNING] gives WARNING.
        list.any { it.status == DiagnosticStatus.RUNNING } -> DiagnosticStatus.RUNNING
        list.any { it.status == DiagnosticStatus.FAILURE } -> DiagnosticStatus.FAILURE
        list.any { it.status == DiagnosticStatus.WARNING } -> DiagnosticStatus.WARNING
        // A group with no RUNNING, FAILURE or WARNING that still has a non-SUCCESS entry falls to
        // IDLE. For example, [SUCCESS, IDLE] gives IDLE.
        list.all { it.status == DiagnosticStatus.SUCCESS } -> DiagnosticStatus.SUCCESS
        else -> DiagnosticStatus.IDLE
    }

    // clickable comes after padding in the modifier chain, so the tap target and ripple cover only
    // the area inside the 4dp and contentPadding insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = contentPadding,
                top = 4.dp,
                end = contentPadding,
                bottom = 4.dp
            )
            .clickable { onToggle() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(Modifier.width(8.dp))

        // The header icon is 28dp, larger than StatusIcon's 24dp default, and every inner shape
        // scales from that size.
        StatusIcon(status = overallStatus, size = 28.dp)

        Icon(
            imageVector = if (isExpanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
            contentDescription = if (isExpanded) stringResource(R.string.collapse) else stringResource(R.string.expand)
        )
    }
}

/**
 * Crossfade keyed on status animates between the visuals whenever the status changes. Inner sizes
 * are fractions of size: the idle dot is 42% (24dp gives about 10dp) and the spinner is 83% (28dp
 * gives about 23dp).
 */
@Composable
fun StatusIcon(status: DiagnosticStatus, size: Dp = 24.dp) {
    Crossfade(
        targetState = status,
        label = "status_animation"
    ) { currentStatus ->
        Box(
            modifier = Modifier.size(size),
            contentAlignment = Alignment.Center,
        ) {
            when (currentStatus) {
                // RoundedCornerShape(50) is a 50 percent corner radius, so the clipped square
                // becomes a filled circle.
                DiagnosticStatus.IDLE -> {
                    val color = MaterialTheme.colorScheme.outlineVariant
                    Box(
                        modifier = Modifier
                            .size(size * 0.42f)
                            .clip(RoundedCornerShape(50))
                            .background(color)
                    )
                }
                DiagnosticStatus.RUNNING -> CircularProgressIndicator(
                    modifier = Modifier.size(size * 0.83f),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 2.5.dp
                )
                DiagnosticStatus.SUCCESS -> Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = stringResource(R.string.status_success),
                        modifier = Modifier.size(size),
                        tint = MaterialTheme.colorScheme.primary
                    )
                // FAILURE and WARNING use the same Warning glyph. They differ only in tint (error
                // versus tertiary) and in their content description.
                DiagnosticStatus.FAILURE -> Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = stringResource(R.string.status_failure),
                        modifier = Modifier.size(size),
                        tint = MaterialTheme.colorScheme.error
                    )
                DiagnosticStatus.WARNING -> Icon(
                        imageVector = Icons.Default.Warning,
                        contentDescription = stringResource(R.string.status_warning),
                        modifier = Modifier.size(size),
                        tint = MaterialTheme.colorScheme.tertiary
                    )
            }
        }
    }
}

/**
 * The caller's modifier is applied to the Surface, and navigationBarsPadding is added after it so
 * the button clears the system navigation bar.
 */
@Composable
fun DiagnosticFooter(onScanClick: () -> Unit, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.navigationBarsPadding(),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 8.dp,
    ) {
        Button(
            onClick = { onScanClick() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
            )
        ) {
            // This icon has no content description because the text label beside it already names
            // the action.
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.start_scan), fontSize = 16.sp)
        }
    }
}

/**
 * A 56dp-high bar below the status bar. The title takes all remaining width, which pushes the two
 * action buttons to the end, and a 1dp divider follows underneath.
 */
@Composable
fun DiagnosticHeader(onFeedbackClick: () -> Unit, onSendClick: () -> Unit) {
    Column(modifier = Modifier) {
        // statusBarsPadding on the Surface's own modifier insets the surface itself, so its
        // background starts below the status bar rather than behind it.
        Surface(
            modifier = Modifier.statusBarsPadding(),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 0.dp
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.diagnostic_title),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleLarge
                )

                IconButton(onClick = onFeedbackClick) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = null
                    )
                }

                IconButton(onClick = onSendClick) {
                    Icon(
                        imageVector = Icons.Default.Share,
                        contentDescription = null
                    )
                }
            }
        }

        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
}

/**
 * Lays out each payload entry as a row with the key on the left and the value right-aligned in
 * monospace, separated by dashed lines.
 */
@Composable
fun DiagnosticPayloadView(payload: Map<String, Any?>) {
    val notAvailable = stringResource(R.string.not_available)

    if (payload.isEmpty()) return

    // remember keyed on payload rebuilds the entry list only when the map changes by equals. Rows
    // follow the map's own iteration order.
    val entries = remember(payload) { payload.entries.toList() }

    Column(
        modifier = Modifier.padding(
            top = 4.dp
        )
    ) {
        entries.forEachIndexed { index, (key, value) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The 0.3 and 0.7 weights split the width left after the 12dp spacer, so keys get
                // 30% and values 70%.
                Text(
                    text = key,
                    modifier = Modifier.weight(0.3f),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodySmall
                )

                Spacer(Modifier.width(12.dp))

                // Only null is replaced, with the not_available string. Booleans and all other
                // values use toString, so true shows as "true" and 3.5 as "3.5".
                val displayValue = when (value) {
                    is Boolean -> value.toString()
                    null -> notAvailable
                    else -> value.toString()
                }

                Text(
                    text = displayValue,
                    modifier = Modifier.weight(0.7f),
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.End,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // Separators are drawn only between entries. With four entries, three dashed lines
            // appear.
            if (index < entries.lastIndex) {
                // Dashed separator between payload entries.
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .padding(horizontal = 2.dp)
                ) {
                    // The line runs along y = 0 across the canvas width. The canvas's 2dp
                    // horizontal padding insets it on each side. The dash pattern is 6dp drawn and
                    // 4dp gap from phase 0, repeating every 10dp.
                    drawLine(
                        color = dividerColor,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx()), 0f)
                    )
                }
            }
        }
    }
}
