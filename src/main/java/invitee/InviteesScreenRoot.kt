/*
 * Draws the invitees screen from the view model's single UI state and sends every user gesture
 * back to it as an InviteAction through handleIntent, so the composables here keep no state of
 * their own. InviteesScreenRoot collects the state flow and the one-shot event flow, then lays out
 * a scaffold whose column stacks the search field, a loading bar, the first-use card and the list.
 * InviteesList chooses between an empty-state message and a lazy list of suggestions followed by
 * the added invitees, with ContactRow drawing each entry. Any active dialog is composed after the
 * scaffold.
 */
package invitee

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jalvidor.calendar.event.redesignedevent.invitees.InviteeType
import com.jalvidor.email.R

/**
 * The required/optional invitees screen (RequiredOptionalInviteesActivity's content): a search
 * field whose text goes to the view model (which hands it to the hidden contact picker), the
 * picker's suggestions, the added invitees with their type (required/optional, tap to switch) and
 * a remove button, the first-use card, and the view model's dialogs (invalid or repeated address).
 *
 * The view model's events are handed on: [AnalyticsEvent.InviteScreenOpened] (Done went through)
 * to [onDone], [AnalyticsEvent.InviteScreenClosed] (the first-use card was closed) to
 * [onFtueDismissed], impressions and actions to [trackImpression] / [trackAction].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun InviteesScreenRoot(
    viewModel: RequiredOptionalInviteesViewModel,
    onBack: () -> Unit,
    onDone: () -> Unit,
    onFtueDismissed: () -> Unit,
    trackAction: (String) -> Unit,
    trackImpression: (String) -> Unit,
) {
    // Each new state from the view model recomposes the screen; nothing below keeps a local copy
    // of the query, the lists or the dialog, so the view model stays the only source of truth.
    val state by viewModel.uiStateFlow.collectAsState()

    // Keyed on the view model, this collection starts once and keeps running across
    // recompositions. It is cancelled only when the screen leaves composition or a different view
    // model is passed, so there are never two collectors taking events at once.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is AnalyticsEvent.InviteScreenOpened -> onDone()
                is AnalyticsEvent.InviteScreenClosed -> onFtueDismissed()
                is AnalyticsEvent.TrackImpression -> trackImpression(event.eventName)
                is AnalyticsEvent.TrackAction -> trackAction(event.eventName)
            }
        }
    }
    // The first-use card's impression (the view model reports it once per screen).
    LaunchedEffect(state.showFtueCard) {
        // The effect reruns on every change of the flag, including a change to false, so this
        // check limits the intent to the changes that show the card.
        if (state.showFtueCard) {
            viewModel.handleIntent(InviteAction.OnRetryClicked)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.edit_event_invitee_activity_label)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // A null content description leaves the back arrow without an
                        // accessibility label, while the Done icon below has one.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.handleIntent(InviteAction.OnDoneClicked) }) {
                        // Done goes through the view model rather than calling onDone directly.
                        // onDone runs only when the view model answers with InviteScreenOpened on
                        // the event flow.
                        Icon(Icons.Filled.Check, contentDescription = stringResource(R.string.done))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(state.toolbarColor),
                    titleContentColor = Color.White,
                    navigationIconContentColor = Color.White,
                    actionIconContentColor = Color.White,
                ),
            )
        },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The field shows state.searchQuery, so each keystroke makes a round trip through the
            // view model before it appears.
            SearchField(state.searchQuery, viewModel)
            if (state.isSuggestionsLoading) {
                // Shown only while the view model reports that suggestions are loading.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            if (state.showFtueCard) {
                // The card's close button reports OnAddContactsClicked to the view model, which
                // decides when showFtueCard turns false and the card goes away.
                FtueCard { viewModel.handleIntent(InviteAction.OnAddContactsClicked) }
            }
            // The list takes the whole state because it combines the query, the suggestions and
            // the added invitees to decide what to show.
            InviteesList(state, viewModel)
        }
    }

    // Composed outside the Scaffold, so the dialog sits over the whole screen. At most one dialog
    // shows, because activeDialog holds a single value.
    when (val dialog = state.activeDialog) {
        is InviteDialog.InvalidEmail -> InviteErrorDialog(
            title = stringResource(R.string.invalid_email),
            message = dialog.email,
            onDismiss = { viewModel.handleIntent(InviteAction.OnBackClicked) },
        )
        is InviteDialog.DuplicateContact -> InviteErrorDialog(
            title = stringResource(R.string.contact_selection_error_contact_already_picked_title),
            message = stringResource(R.string.contact_selection_error_contact_already_picked_msg, dialog.email),
            onDismiss = { viewModel.handleIntent(InviteAction.OnBackClicked) },
        )
        // With no active dialog, nothing extra is composed.
        null -> {}
    }
}

/**
 * A controlled field: it shows exactly the query it is given and only reports changes, so any
 * clearing or rewriting of the text reaches it through the state.
 */
@Composable
private fun SearchField(query: String, viewModel: RequiredOptionalInviteesViewModel) {
    OutlinedTextField(
        value = query,
        onValueChange = { viewModel.handleIntent(InviteAction.OnSearchQueryChanged(it)) },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        singleLine = true,
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
        trailingIcon = if (query.isNotEmpty()) {
            {
                // Clearing sends an empty query, which also makes InviteesList drop every
                // suggestion, since suggestions are listed only while the query is not empty.
                IconButton(onClick = { viewModel.handleIntent(InviteAction.OnSearchQueryChanged("")) }) {
                    Icon(Icons.Filled.Clear, contentDescription = null)
                }
            }
        } else null,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
        // The typed address is added as it stands (the view model checks it).
        keyboardActions = KeyboardActions(onDone = { viewModel.handleIntent(InviteAction.OnContinueClicked) }),
    )
}

@Composable
private fun FtueCard(onClose: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text all the width the close button leaves, so a long text
            // wraps instead of pushing the button off the card.
            Text(
                text = stringResource(R.string.add_required_and_optional_attendees),
                modifier = Modifier.weight(1f),
            )
            IconButton(onClick = onClose) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }
    }
}

@Composable
private fun InviteesList(state: RequiredOptionalInviteesUiState, viewModel: RequiredOptionalInviteesViewModel) {
    // While a search runs, its suggestions are shown (less the addresses already added); else the invitees.
    val added = state.addedInvitees.map { it.contact.emailAddress.lowercase() }.toSet()
    val suggestions = if (state.searchQuery.isNotEmpty()) {
        state.suggestions.filterNot { it.emailAddress.lowercase() in added }
    } else {
        emptyList()
    }
    // The empty state covers two cases: an empty query with no invitees, and a search whose
    // suggestions were all filtered out while nothing has been added yet.
    if (suggestions.isEmpty() && state.addedInvitees.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(R.string.edit_event_invitee_empty_state_header),
                style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.edit_event_invitee_empty_state_sub_header),
                style = MaterialTheme.typography.bodyMedium)
        }
        // In the empty state the lazy list is not composed at all.
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The "s:" and "a:" prefixes let the same address appear as both a suggestion and an
        // invitee without a key clash. LazyColumn requires unique keys, so the suggestions must
        // not repeat an exact address.
        items(suggestions, key = { "s:" + it.emailAddress }) { suggestion ->
            ContactRow(
                suggestion,
                modifier = Modifier.clickable {
                    // The whole row is the click target, and the view model decides how a picked
                    // suggestion joins the invitees.
                    viewModel.handleIntent(InviteAction.OnSuggestionRowClicked(suggestion))
                },
            )
        }
        // The divider appears only when both sections are present.
        if (suggestions.isNotEmpty() && state.addedInvitees.isNotEmpty()) {
            item { HorizontalDivider() }
        }
        if (state.addedInvitees.isNotEmpty()) {
            // The section header appears only when at least one invitee has been added.
            item {
                Text(
                    text = stringResource(R.string.edit_event_invitees_label),
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                )
            }
        }
        // Added invitees are listed whatever the query, always below any suggestions.
        items(state.addedInvitees, key = { "a:" + it.contact.emailAddress }) { invitee ->
            ContactRow(invitee.contact) {
                // A selected chip means required. The label uses the same type check, so the chip
                // state and its text stay in step, and a tap asks the view model to switch the
                // contact's type.
                FilterChip(
                    selected = invitee.type == InviteeType.REQUIRED,
                    onClick = { viewModel.handleIntent(InviteAction.OnToggleInviteeTypeClicked(invitee.contact)) },
                    label = {
                        Text(stringResource(if (invitee.type == InviteeType.REQUIRED)
                            R.string.attendee_type_required_invite else R.string.attendee_type_optional_invite))
                    },
                )
                // The row disappears only after the view model drops the contact from
                // addedInvitees.
                IconButton(onClick = { viewModel.handleIntent(InviteAction.OnRemoveInviteeClicked(invitee.contact)) }) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Draws one contact line: the name, the address below it when the two differ, and an optional
 * trailing slot for the invitee controls. Suggestions pass only a click modifier.
 */
@Composable
private fun ContactRow(
    contact: ContactSuggestion,
    modifier: Modifier = Modifier,
    trailing: @Composable () -> Unit = {},
) {
    // The caller's modifier comes first in the chain, so a suggestion's clickable covers the whole
    // row, padding included.
    Row(
        modifier = modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column whatever space the trailing controls leave.
        Column(modifier = Modifier.weight(1f)) {
            Text(contact.displayName, style = MaterialTheme.typography.bodyLarge)
            // When the name is the address itself, the second line is skipped so the address is
            // not shown twice.
            if (contact.displayName != contact.emailAddress) {
                Text(contact.emailAddress, style = MaterialTheme.typography.bodySmall)
            }
        }
        trailing()
    }
}

/**
 * Both the OK button and a dismissal outside the dialog call onDismiss, so either way the view
 * model gets the same intent and can clear activeDialog.
 */
@Composable
private fun InviteErrorDialog(title: String, message: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) }
        },
        title = { Text(title) },
        text = { Text(message) },
    )
}
