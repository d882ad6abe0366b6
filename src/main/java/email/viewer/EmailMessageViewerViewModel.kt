/*
 * Holds the state behind an email-file viewer. load stores the message URI, file type and file
 * URI, then starts two independent coroutines: one fills the account and message flows, the other
 * fills the display-name flow. Observers read the read-only StateFlow views, which start as null.
 * Both coroutines read the mutable fields when they run, so those fields must be set before the
 * coroutines launch, as load does.
 */
package email.viewer

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import annotation2.Keep2
import app.email.fileusecase.EmailFileReader
import app.email.fileusecase.GetMessageFromFileUseCase
import com.jalvidor.unified.browse.ConversationMessage
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EmailMessageViewerViewModel @Inject constructor(
    val  conversationMessageParserUseCase: GetMessageFromFileUseCase,
    val emailFileDisplayNameUseCase: EmailFileReader,

): ViewModel() {
    @Keep2
    var messageUri: Uri? = null
    @Keep2
    var fileUri: Uri? = null
    /**
     * Both coroutines launch on this dispatcher, so a replacement must be assigned before load is
     * called.
     */
    @Keep2
    var dispatcher: CoroutineDispatcher = Dispatchers.Default
    @Keep2
    var emailFileType: String = ""
    @Keep2
    val  mutableAccount: MutableStateFlow<Account?> = MutableStateFlow(null)

    val accountState: StateFlow<Account?> = mutableAccount.asStateFlow()
    @Keep2
    val  mutableMessage: MutableStateFlow<ConversationMessage?> = MutableStateFlow(null)

    val messageState: StateFlow<ConversationMessage?> = mutableMessage.asStateFlow()

    @Keep2
    val  mutableDisplayName: MutableStateFlow<String?> = MutableStateFlow(null)

    val displayNameState: StateFlow<String?> = mutableDisplayName.asStateFlow()


    @Keep2
    fun loadMessageAccount(){

     viewModelScope.launch(dispatcher) {
         // If no account is found, the coroutine ends quietly: the message is never parsed, and
         // both account and message keep their earlier values.
         val account = MailAppProvider.getAccountForUri(fileUri) ?: return@launch
         mutableAccount.value = account
         // A null messageUri is passed on as the string "null". Only a success is handled, so a
         // failed parse leaves messageState unchanged.
         conversationMessageParserUseCase(messageUri.toString(), emailFileType, account).onSuccess {message ->
             message.messageUri = messageUri
             // The URI is attached before the value is published, so collectors never see the
             // message without it.
             mutableMessage.value = message
         }
     }

    }

    @Keep2
    fun loadDisplayName() {
        viewModelScope.launch(dispatcher) {
            // The name comes from messageUri, not fileUri, and is published even when it is null.
            emailFileDisplayNameUseCase.load(messageUri.toString()).also {
                mutableDisplayName.value = it
            }
        }
    }

    /**
     * Calling load again overwrites the fields and launches new coroutines without cancelling
     * earlier ones, so whichever finishes last sets the flows.
     */
    fun load(messageUri: Uri?, emailFileType: String, fileUri: Uri?) {
        this.messageUri = messageUri
        this.fileUri = fileUri
        this.emailFileType = emailFileType
        loadMessageAccount()
        loadDisplayName()
    }


}
