package invitee

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.redesignedevent.invitees.InviteeType
import calendar.contact.ContactDataLoader
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import com.jalvidor.utils.validation.EmailValidator

/**
 * Manages manual email entry and attendee selection for the invite screen.
 */
internal class RequiredOptionalInviteesViewModel : ViewModel() {

    private var pendingQuery: kotlin.String? = null

    private var attendeesLoaded: Boolean = false

    /**
     * toolbarColor (the one field without a default) stays 0 until setMaxInvitees is called.
     */
    private val uiState: kotlinx.coroutines.flow.MutableStateFlow<RequiredOptionalInviteesUiState> =
        kotlinx.coroutines.flow.MutableStateFlow(
            RequiredOptionalInviteesUiState(toolbarColor = 0)
        )

    val uiStateFlow: kotlinx.coroutines.flow.StateFlow<RequiredOptionalInviteesUiState> =
        uiState.asStateFlow()

    /** Emits the search query text whenever it changes. */
    private val _searchQueries: kotlinx.coroutines.flow.MutableSharedFlow<kotlin.String> =
        kotlinx.coroutines.flow.MutableSharedFlow(extraBufferCapacity = 1)
    val searchQueries: kotlinx.coroutines.flow.SharedFlow<kotlin.String> = _searchQueries.asSharedFlow()

    private val _events: kotlinx.coroutines.flow.MutableSharedFlow<AnalyticsEvent> =
        kotlinx.coroutines.flow.MutableSharedFlow()
    val eventFlow: kotlinx.coroutines.flow.SharedFlow<AnalyticsEvent> =
        _events.asSharedFlow()

    /** Handles view-level intents from the invite screens. */
    fun handleIntent(intent: InviteAction) {
        when (intent) {
            is InviteAction.OnSearchQueryChanged ->
                updateQuery(intent.query)

            is InviteAction.OnBackClicked ->
                clearPendingEffect()

            is InviteAction.OnContinueClicked ->
                submitQuery()

            is InviteAction.OnAddContactsClicked ->
                confirmSelection()

            is InviteAction.OnDoneClicked -> finishEditing()

            is InviteAction.OnRetryClicked ->
                showAddAttendeesHint()

            is InviteAction.OnRemoveInviteeClicked ->
                removeInvitee(intent.suggestion)

            is InviteAction.OnSuggestionRowClicked ->
                selectInvitee(intent.suggestion)

            is InviteAction.OnToggleInviteeTypeClicked ->
                showInviteeMenu(intent.suggestion)
        }
    }

    private fun clearPendingEffect() {
        uiState.update { it.copy(activeDialog = null) }
    }

    private fun selectInvitee(suggestion: ContactSuggestion) {
        // Picking a suggestion always reports a duplicate, whereas typed input may skip it
        // silently.
        if (containsEmail(suggestion.emailAddress)) {
            setPendingEffect(
                InviteDialog.DuplicateContact(
                    suggestion.emailAddress
                )
            )
            return
        }
        updateState { addInvitee(it, suggestion) }
    }

    private fun submitQuery() {
        submitInput(localityContext = false)
    }

    /**
     * Parses the current input text and adds it as an invitee.
     *
     * If the email is invalid, shows an error dialog. If the email is a duplicate,
     * shows a duplicate dialog unless [localityContext] is true. Otherwise adds the invitee.
     *
     * @param localityContext true to ignore a duplicate silently, false to show a dialog for it
     * @return false only when the input is not a valid email address
     */
    fun submitInput(localityContext: kotlin.Boolean): kotlin.Boolean {
        // A blank or whitespace-only query adds nothing but still counts as success, so Done goes
        // ahead.
        val query = uiState.value.searchQuery.trim()
        if (query.isEmpty()) return true
        if (!EmailValidator.isValid(query)) {
            setPendingEffect(
                InviteDialog.InvalidEmail(query)
            )
            return false
        }
        if (containsEmail(query)) {
            if (localityContext.not()) {
                setPendingEffect(
                    InviteDialog.DuplicateContact(query)
                )
            }
            // A duplicate returns true, so Done on an already added address still finishes; only
            // an invalid address returns false.
            return true
        }
        val suggestion = findInvitee(query)
        updateState { addTypedInvitee(it, suggestion, query) }
        return true
    }

    private fun containsEmail(email: kotlin.String): kotlin.Boolean {
        // An email counts as taken when any added invitee has it, ignoring case, or when it equals
        // pendingQuery.
        return uiState.value.addedInvitees.any {
            it.contact.emailAddress.equals(email, ignoreCase = true)
        } || pendingQuery?.equals(email, ignoreCase = true) == true
    }

    /** Returns the only suggestion with the given email, or null when none or several match. */
    private fun findInvitee(email: kotlin.String): ContactSuggestion? {
        // If two suggestions share the address, this gives null, so the typed text becomes the
        // display name.
        return uiState.value.suggestions.singleOrNull {
            it.emailAddress.equals(email, ignoreCase = true)
        }
    }

    private fun dismissSelection(): kotlin.Boolean {
        // Returns true only when the card was visible and has now been hidden.
        if (uiState.value.showFtueCard.not()) return false
        uiState.update { it.copy(showFtueCard = false) }
        return true
    }

    private fun showInviteeMenu(suggestion: ContactSuggestion) {
        val existingInvitee = uiState.value.addedInvitees.find {
            it.contact.emailAddress.equals(
                suggestion.emailAddress,
                ignoreCase = true,
            )
        }
        val previousType = existingInvitee?.type

        uiState.update { current ->
            val updated = current.addedInvitees.map { invitee ->
                if (invitee.contact.emailAddress.equals(
                        suggestion.emailAddress,
                        ignoreCase = true
                    )
                ) {
                    // Every invitee whose email matches, ignoring case, is toggled.
                    invitee.copy(type = invitee.type.opposite())
                } else {
                    invitee
                }
            }
            current.copy(addedInvitees = updated)
        }

        val events = buildList {
            // This hides the FTUE card as a side effect; the closed event is added only when it
            // was visible.
            val wasHintDismissed = dismissSelection()
            if (wasHintDismissed) add(AnalyticsEvent.InviteScreenClosed)
            // previousType is the type before the toggle, so its opposite is the new type; null
            // means no invitee matched and nothing is tracked.
            when (previousType?.opposite()) {
                InviteeType.REQUIRED -> add(AnalyticsEvent.TrackAction("Make Attendee Required"))
                InviteeType.OPTIONAL -> add(AnalyticsEvent.TrackAction("Make Attendee Optional"))
                null -> {}
            }
        }
        emitEvents(events)
    }

    private fun removeInvitee(suggestion: ContactSuggestion) {
        uiState.update { current ->
            current.copy(
                addedInvitees = current.addedInvitees.filterNot {
                    it.contact.emailAddress.equals(
                        suggestion.emailAddress,
                        ignoreCase = true
                    )
                },
            )
        }
    }

    private fun finishEditing() {
        // Passing true suppresses the duplicate dialog here; only an invalid address stops the
        // opened event.
        val success = submitInput(localityContext = true)
        if (success) {
            emitEvent(AnalyticsEvent.InviteScreenOpened)
        }
    }

    private fun showAddAttendeesHint() {
        // The hint impression is reported at most once per ViewModel instance.
        if (hintShownThisSession) return
        hintShownThisSession = true
        emitEvent(AnalyticsEvent.TrackImpression("Add Attendees FTUE Hint"))
    }

    private var hintShownThisSession = false

    private fun emitEvent(event: AnalyticsEvent) {
        // _events has no buffer, so emit waits until every subscriber takes the event; launching
        // keeps callers from blocking. With no subscribers the event is lost.
        viewModelScope.launch { _events.emit(event) }
    }

    private fun emitEvents(events: kotlin.collections.List<AnalyticsEvent>) {
        if (events.isEmpty()) return
        viewModelScope.launch {
            // Emitting from one coroutine keeps the events in list order.
            events.forEach { _events.emit(it) }
        }
    }

    fun updateFilter(email: kotlin.String?) {
        uiState.update { it.copy(accountEmail = email) }
    }

    fun setMaxInvitees(max: kotlin.Int) {
        uiState.update { it.copy(toolbarColor = max) }
    }

    fun setReadOnly(readOnly: kotlin.Boolean) {
        uiState.update { it.copy(hasContactsPermission = readOnly) }
    }

    fun setShowFtueCard(show: kotlin.Boolean) {
        uiState.update { it.copy(showFtueCard = show) }
    }

    fun loadAttendees(attendees: kotlin.collections.List<com.jalvidor.calendar.CalendarEventModel.Attendee>?) {
        // Only the first call counts. A null or empty list still sets the flag, so later calls are
        // ignored.
        if (attendeesLoaded) return
        attendeesLoaded = true
        if (attendees.isNullOrEmpty()) return
        uiState.update { current ->
            current.copy(
                addedInvitees = attendees.map { attendee ->
                    val name = (attendee.displayName ?: attendee.email)!!
                    val suggestion = ContactSuggestion(
                        id = 0L,
                        authority = "",
                        photoId = 0L,
                        displayName = name,
                        emailAddress = attendee.email,
                    )
                    AddedInvitee(
                        contact = suggestion,
                        // attendee type 2 is optional, anything else is required
                        type = if (attendee.type == 2) {
                            InviteeType.OPTIONAL
                        } else {
                            InviteeType.REQUIRED
                        },
                        originalAttendee = attendee,
                    )
                }
            )
        }
    }

    /**
     * For pre-existing invitees loaded from attendees, looks up each email with
     * [contactDataLoader] and stores the found contact's authority and id on the
     * matching suggestion. Invitees without a lookup result stay unchanged.
     *
     * @param contactDataLoader the loader for looking up contact info
     */
    fun resolveInitialInviteesContactData(contactDataLoader: ContactDataLoader) {
        val emails = uiState.value.addedInvitees.map {
            it.contact.emailAddress
        }.distinctBy { it.lowercase() }
        if (emails.isEmpty()) return

        // Cancelling the previous lookup stops a stale result from being applied after a newer
        // one.
        loadContactsJob?.cancel()
        loadContactsJob = viewModelScope.launch {
            // Lookups run one after another. Addresses that are not found, or found without email
            // data, are left out.
            val resolved = emails.mapNotNull { email ->
                when (val result = contactDataLoader.loadContacts(email)) {
                    is ContactDataLoader.SearchResult.Found -> {
                        val emailListData = result.emailListData
                        if (emailListData != null) email to emailListData
                        else null
                    }
                    else -> null
                }
            }

            if (resolved.isNotEmpty()) {
                // Results are matched against the list as it is when the lookups finish, so
                // invitees removed in the meantime are left out and case-insensitive matches are
                // updated.
                uiState.update { current ->
                    current.copy(
                        addedInvitees = current.addedInvitees.map { invitee ->
                            val data = resolved.find {
                                it.first.equals(invitee.contact.emailAddress, ignoreCase = true)
                            }
                            if (data != null) {
                                val uri = data.second
                                invitee.copy(
                                    contact = invitee.contact.copy(
                                        authority = uri.authority,
                                        photoId = uri.photoId
                                    )
                                )
                            } else invitee
                        }
                    )
                }
            }
        }
    }

    fun setSuggestions(
        suggestions: kotlin.collections.List<ContactSuggestion>,
        loading: kotlin.Boolean,
    ) {
        uiState.update { it.copy(suggestions = suggestions, isSuggestionsLoading = loading) }
    }

    fun setPendingQuery(query: kotlin.String?) {
        pendingQuery = query
    }

    private fun setPendingEffect(effect: InviteDialog) {
        uiState.update { it.copy(activeDialog = effect) }
    }

    private var loadContactsJob: kotlinx.coroutines.Job? = null

    /**
     * Updates the search query and emits it to [searchQueries] when it changed.
     *
     * @param query the new search query text
     */
    private fun updateQuery(query: String) {
        updateState { state ->
            state.copy(
                searchQuery = query
            )
        }
    }

    fun toAttendees(): ArrayList<CalendarEventModel.Attendee> {
        return ArrayList(uiState.value.addedInvitees.map { invitee ->
            // attendee type: 1 = required, 2 = optional
            val type = when (invitee.type) {
                InviteeType.REQUIRED -> 1
                InviteeType.OPTIONAL -> 2
            }
            // An existing attendee is changed in place, keeping its other fields, and only its
            // type is set.
            invitee.originalAttendee?.apply { this.type = type } ?: CalendarEventModel.Attendee(
                invitee.contact.displayName,
                invitee.contact.emailAddress,
                0,
                null,
                null,
                false,
                type,
            )
        })
    }

    private fun updateState(block: (RequiredOptionalInviteesUiState) -> RequiredOptionalInviteesUiState) {
        // The before/after comparison means only real query changes are emitted. Adding an invitee
        // clears the query, so it also emits an empty string.
        val oldQuery = uiState.value.searchQuery
        // update may rerun the block if the state changes concurrently, so blocks passed here must
        // have no side effects.
        uiState.update { block(it) }
        val newQuery = uiState.value.searchQuery
        if (newQuery != oldQuery) {
            // tryEmit never suspends. With one extra buffer slot, a query is dropped only when an
            // earlier one is still undelivered to a subscriber; with no subscribers it is simply
            // discarded.
            _searchQueries.tryEmit(newQuery)
        }
    }

    private fun addInvitee(
        state: RequiredOptionalInviteesUiState,
        suggestion: ContactSuggestion,
    ): RequiredOptionalInviteesUiState {
        return state.copy(
            searchQuery = "",
            addedInvitees = state.addedInvitees + AddedInvitee(suggestion),
        )
    }

    /**
     * Creates an invitee from the user's typed email and adds it to the list.
     *
     * When a matching suggestion exists, it is used as is. Otherwise, the email
     * itself is used as the display name.
     *
     * @param state the current UI state to update
     * @param matchingSuggestion an existing suggestion matching the typed email, or null
     * @param typedEmail the raw email text entered by the user
     * @return the updated state with the new invitee added
     */
    private fun addTypedInvitee(
        state: RequiredOptionalInviteesUiState,
        matchingSuggestion: ContactSuggestion?,
        typedEmail: kotlin.String,
    ): RequiredOptionalInviteesUiState {
        val suggestion = matchingSuggestion ?: ContactSuggestion(
            id = 0L,
            authority = "",
            photoId = 0L,
            displayName = typedEmail,
            emailAddress = typedEmail,
        )
        return addInvitee(state, suggestion)
    }

    /** Hides the FTUE card and reports the screen as closed if the card was shown. */
    fun confirmSelection() {
        if (dismissSelection()) emitEvent(AnalyticsEvent.InviteScreenClosed)
    }
}

/** The other of the two invitee types (the toggle of showInviteeMenu). */
private fun InviteeType.opposite(): InviteeType =
    if (this == InviteeType.REQUIRED) InviteeType.OPTIONAL else InviteeType.REQUIRED
