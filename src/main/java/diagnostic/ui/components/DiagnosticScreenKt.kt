/*
 * Shows diagnostic results in a scrolling list of collapsible cards grouped by category, with a
 * header, a footer and three dialogs. The first overload reads the view model's flows as Compose
 * state and passes them, along with lambdas that call the view model, to the second overload,
 * which holds all the UI state. While the scanning flag is true, a report is generated once, and
 * the outcome decides between the scan-completed dialog and a failure toast. A separate stream of
 * UI events can raise the run-scan-first alert. Expansion state for each card lives in a map owned
 * by the list content.
 */
@file:JvmName("DiagnosticScreenKt")

package diagnostic.ui.components

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.diagnostic.compose.DiagnosticViewModel
import app.diagnostic.compose.ScanState
import com.ws1.diagnostic.model.DiagnosticFeedbackDetails
import com.ws1.diagnostic.model.DiagnosticResult
import com.ws1.diagnostic.model.DiagnosticStatus
import diagnostic.R
import kotlinx.coroutines.flow.SharedFlow

@Composable
fun DiagnosticScreen(viewModel: DiagnosticViewModel = viewModel()) {
    // Each collected value triggers recomposition when its flow emits, so the stateless overload
    // below always gets current lists and flags.
    val results by viewModel.eagerResultsFlow.collectAsState()
    val scanResults by viewModel.scanResultsFlow.collectAsState()
    val isAutoScanEnabled by viewModel.scanningFlow.collectAsState()
    // The view model's one Long flow: how long the finished scan took (the ScanCompleted event
    // carries the same value); the scan-completed dialog shows it.
    val timeoutMillis by viewModel.scanDurationFlow.collectAsState()

    // Header Send clicks reach the view model's requestShare through the onCancelScan parameter;
    // the other lambdas map one to one onto view model calls.
    DiagnosticScreen(
        eagerResults = results,
        scanResults = scanResults,
        autoScanEnabled = isAutoScanEnabled,
        timeoutMillis = timeoutMillis,
        scanStates = viewModel.uiEvents,
        onRunScan = { viewModel.startScan() },
        generateReport = { viewModel.generateReport() },
        onCancelScan = { viewModel.requestShare() },
        onClearScanningState = { viewModel.clearScanningState() },
        onFeedbackSubmitted = { feedback -> viewModel.submitFeedback(feedback) }
    )
}

@Composable
fun DiagnosticScreen(
    eagerResults: List<DiagnosticResult>,
    scanResults: List<DiagnosticResult>,
    autoScanEnabled: Boolean,
    timeoutMillis: Long,
    scanStates: SharedFlow<ScanState>,
    onRunScan: () -> Unit,
    generateReport: suspend () -> Boolean,
    onCancelScan: () -> Unit,
    onClearScanningState: () -> Unit,
    onFeedbackSubmitted: (DiagnosticFeedbackDetails) -> Unit
) {
    // The context is captured during composition because the Toasts are shown from a coroutine and
    // from click lambdas.
    val context = LocalContext.current
    var showDialog by remember { mutableStateOf(false) }
    var isScanCompleted by remember { mutableStateOf(false) }
    var isAlertShown by remember { mutableStateOf(false) }
    // Both messages are resolved here because stringResource is composable and cannot be called
    // inside LaunchedEffect or onClick.
    val reportSuccessMessage = stringResource(R.string.report_summary_success)
    val reportFailureMessage = stringResource(R.string.report_summary_failure)

    // Regrouping runs only when the list changes; groupBy keeps categories in order of first
    // appearance, so the cards follow the order of the source list.
    val groupedResults = remember(eagerResults) { eagerResults.groupBy { it.category } }
    val groupedScanResults = remember(scanResults) { scanResults.groupBy { it.category } }

    // The effect restarts on each change of the flag and does nothing when it is false. If the
    // flag changes or the screen leaves composition while generateReport is suspended, the
    // coroutine is cancelled and onClearScanningState is not reached.
    LaunchedEffect(autoScanEnabled) {
        if (autoScanEnabled) {
            if (generateReport()) {
                isScanCompleted = true
            } else {
                Toast.makeText(context, reportFailureMessage, Toast.LENGTH_SHORT).show()
            }
            // This is called after both success and failure.
            onClearScanningState()
        }
    }

    // Collection runs for as long as the screen is composed and restarts only if a different flow
    // instance is passed. Events emitted while nothing collects are not seen here.
    LaunchedEffect(scanStates) {
        scanStates.collect { scanState ->
            when (scanState) {
                ScanState.ShowRunScanFirst -> isAlertShown = true
            }
        }
    }

    // The three dialog flags are independent, so more than one dialog can be showing at once.
    if (isScanCompleted) {
        ScanCompletedDialog(
            onDismiss = { isScanCompleted = false },
            timeoutMillis = timeoutMillis
        )
    }

    if (showDialog) {
        // The success toast appears as soon as the feedback is handed on, because the callback
        // returns nothing that could be checked.
        DiagnosticFeedbackDialog(
            onDismiss = { showDialog = false },
            onSubmit = { feedback ->
                onFeedbackSubmitted(feedback)
                Toast.makeText(context, reportSuccessMessage, Toast.LENGTH_SHORT).show()
                showDialog = false
            }
        )
    }

    if (isAlertShown) {
        RunScanFirstDialog(
            onDismiss = { isAlertShown = false }
        )
    }

    // The content gets innerPadding so that the list is not drawn under the header or footer.
    Scaffold(
        topBar = {
            DiagnosticHeader(onFeedbackClick = { showDialog = true }, onSendClick = onCancelScan)
        },
        bottomBar = {
            DiagnosticFooter(onScanClick = onRunScan)
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { innerPadding ->
        DiagnosticScreenContent(
            eagerResults = groupedResults,
            scanResults = groupedScanResults,
            paddingValues = innerPadding
        )
    }
}

@Composable
fun DiagnosticScreenContent(
    eagerResults: Map<String, List<DiagnosticResult>>,
    scanResults: Map<String, List<DiagnosticResult>>,
    paddingValues: PaddingValues
) {
    // An absent entry means the card uses its default expansion. The map uses remember rather than
    // rememberSaveable, so toggles are lost when this content leaves composition.
    val expandedCategories = remember { mutableStateMapOf<String, Boolean>() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 8.dp)
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 24.dp)
        ) {
            // Eager and scan keys carry different prefixes, so a category present in both lists
            // still gets unique LazyColumn keys, which Compose requires, and separate expansion
            // entries.
            eagerResults.forEach { (category, items) ->
                val eagerCategoryKey = "eager-$category"
                item(key = eagerCategoryKey) {
                    // Eager cards start expanded. The first toggle stores an explicit false, and
                    // the default is then no longer consulted for that card.
                    val isExpanded = expandedCategories[eagerCategoryKey] ?: true
                    ResultCard(
                        category = category,
                        results = items,
                        isExpanded = isExpanded,
                        onToggle = {
                            expandedCategories[eagerCategoryKey] = !isExpanded
                        }
                    )
                }
            }

            scanResults.forEach { (category, items) ->
                val scanCategoryKey = "scan-$category"
                // Until the user toggles a scan card, its expansion follows the current items. For
                // example, a card with one RUNNING item is expanded, and it collapses by itself
                // once that item reaches any status other than RUNNING, FAILURE or WARNING.
                item(key = scanCategoryKey) {
                    // Scan categories start expanded while empty or when a result needs attention
                    val isExpanded = expandedCategories[scanCategoryKey] ?: (
                        items.isEmpty() || items.any {
                            it.status == DiagnosticStatus.RUNNING ||
                                it.status == DiagnosticStatus.FAILURE ||
                                it.status == DiagnosticStatus.WARNING
                        }
                        )
                    ResultCard(
                        category = category,
                        results = items,
                        isExpanded = isExpanded,
                        onToggle = {
                            expandedCategories[scanCategoryKey] = !isExpanded
                        }
                    )
                }
            }
        }
    }
}

/** Tells that the scan finished and its report is ready, with the time the scan took. */
@Composable
private fun ScanCompletedDialog(onDismiss: () -> Unit, timeoutMillis: Long) {
    // Tapping outside, pressing back and pressing OK all call the same onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.diagnostic_scan_completed_title)) },
        text = { Text(stringResource(R.string.diagnostic_scan_completed_message, timeoutMillis / 1000)) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } }
    )
}

/**
 * Asks whether the diagnostics helped (the reaction) and for a comment; Send hands both to
 * [onSubmit].
 */
@Composable
private fun DiagnosticFeedbackDialog(onDismiss: () -> Unit, onSubmit: (DiagnosticFeedbackDetails) -> Unit) {
    // The state is remembered inside the dialog, and the dialog is only composed while open. Each
    // opening therefore starts again at helpful with an empty comment.
    var reaction by remember { mutableStateOf(true) }
    var comment by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.diagnostic_feedback_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The two chips act as a radio pair: each click sets the shared flag, so exactly
                // one chip is selected at any time.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = reaction,
                        onClick = { reaction = true },
                        label = { Text(stringResource(R.string.diagnostic_feedback_helpful)) }
                    )
                    FilterChip(
                        selected = !reaction,
                        onClick = { reaction = false },
                        label = { Text(stringResource(R.string.diagnostic_feedback_not_helpful)) }
                    )
                }
                // The comment is free text with no length check, and it may be empty when sent.
                OutlinedTextField(
                    value = comment,
                    onValueChange = { comment = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.diagnostic_feedback_comment)) }
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { onSubmit(DiagnosticFeedbackDetails(reaction, comment)) }) {
                Text(stringResource(R.string.send))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}

/** Shown when a report is asked for before any scan has made one. */
@Composable
private fun RunScanFirstDialog(onDismiss: () -> Unit) {
    // The alert only clears the flag; the user has to start a scan from the footer.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.diagnostic_run_scan_first_title)) },
        text = { Text(stringResource(R.string.diagnostic_run_scan_first_message)) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } }
    )
}
