/*
 * Shows one email message read from a file URI. newInstance packs the file URI, file type and
 * account URI into the fragment arguments, and onCreateCompat passes them to
 * EmailMessageViewerViewModel.load. While the fragment is STARTED it collects messageState and
 * binds each non-null message into a single-item ConversationMessageAdapter on a vertical
 * RecyclerView. Preview and Save clicks on an attachment store a pending action and show a
 * permissions dialog. onRequestPermissionsResult runs that action at most once and then clears it.
 * The pending action is written to the saved state and rebuilt in onCreateCompat from its request
 * code.
 */
package com.jalvidor.unified.browse.email

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanrilor.pelmetra.ui.fabar.FloatingActionsBar
import com.jalvidor.common.logging.LogTag
import com.jalvidor.email.R
import com.jalvidor.unified.browse.ConversationMessage
import com.jalvidor.unified.browse.MessageAttachmentBar
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.ui.AbsConvWebClient
import com.jalvidor.unified.ui.ConversationListHost
import com.jalvidor.unified.ui.ConversationMessageAdapter
import com.jalvidor.unified.ui.ConversationViewFABar
import com.jalvidor.unified.ui.ViewIdRequest
import com.jalvidor.unified.ui.viewmodel.ConversationMessageViewModel
import dagger.android.support.AndroidSupportInjection
import app.ui.binding.EmailViewerBinding
import app.di4.AppComponent
import app.features.FeatureFlags
import app.extensions.applyPaddingForEdgeToEdge
import app.extensions.getParcelableFromBundle
import analytics.fragment.SecureFragment
import app.recurrence.PermissionsRequestHandler
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import app.permissions.RequestPermissionsDialog
import app.lifecycle.MimeTypeUtils
import app.lifecycle.UiUtils
import email.viewer.EmailMessageViewerViewModel

/**
 * Acts as the visibility callback that is handed to the adapter and as the click listener that is
 * handed to the floating actions bar during binding.
 */
class EmailMessageViewerFragment : SecureFragment(), AbsConvWebClient.VisibilityCallback,
    FloatingActionsBar.OnItemClickListener {

    /**
     * Set only in onCreateViewCompat, so floatingActionsBar, onPause and binding all need the view
     * to have been created, or the lateinit access throws.
     */
    @VisibleForTesting
    lateinit var binding: EmailViewerBinding

    @get:VisibleForTesting
    val floatingActionsBar: ConversationViewFABar
        get() = binding.fabar.floatingActionsBar

    /**
     * Stays null until the first message is bound and is replaced on every later emission; the
     * pending actions reach it through null-safe calls, so they do nothing before a message is
     * bound.
     */
    @VisibleForTesting
    var adapter: ConversationMessageAdapter? = null

    @VisibleForTesting
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The delegate resolves lazily, so viewModelFactory must already be injected by onAttachCompat
     * before onCreateCompat first reads viewModel.
     */
    @VisibleForTesting
    val viewModel: EmailMessageViewerViewModel by viewModels { viewModelFactory }

    // in test we need to override coroutine scope
    @VisibleForTesting
    var coroutineScope: CoroutineScope = lifecycleScope

    // Message attachment bar handler
    @VisibleForTesting
    val attachmentBarListener: MessageAttachmentBar.AttachmentCallbacks = object : MessageAttachmentBar.AttachmentCallbacks {
        // The action is recorded before the dialog opens so that the permission result, which
        // arrives later, can find it.
        override fun onPreview(viewId: Uri) {
            pendingPermissionAction = MessageAttachmentAction(viewId)
            showStoragePermissionDialog()
        }

        override fun onSave(viewId: Uri) {
            pendingPermissionAction = FileAttachmentAction(viewId)
            showStoragePermissionDialog()
        }

        @VisibleForTesting
        fun showStoragePermissionDialog() {
            // When detached, no dialog appears but the pending action set by the caller stays in
            // place.
            if (context == null) {
                // Error, trying to show a dialog before we are attached to a context
                return
            }

            val fm = childFragmentManager
            val f = RequestPermissionsDialog.newInstance(requireContext())
            f.show(fm, "RequestPermissionsDialogCompat")
        }
    }

    @VisibleForTesting
    var pendingPermissionAction: PermissionsRequestHandler? = null

    override fun onAttachCompat(context: Context?) {
        // Injection runs before the base attach logic, so the factory is available before any
        // lifecycle step can create the view model.
        AndroidSupportInjection.inject(this)
        super.onAttachCompat(context)
    }

    @VisibleForTesting
    override fun onCreateCompat(savedState: Bundle?) {
        super.onCreateCompat(savedState)

        val fragmentArgs = arguments
        val emailFileUri = fragmentArgs.getParcelableFromBundle(EMAIL_FILE_URI_KEY, Uri::class.java)
        // A missing file type becomes an empty string; the two URIs are passed on as read,
        // possibly null.
        val emailFileType = fragmentArgs?.getString(EMAIL_FILE_TYPE_KEY) ?: ""
        val accountUri = fragmentArgs.getParcelableFromBundle(ACCOUNT_URI_KEY, Uri::class.java)

        // The load is started before subscribing, but collection only begins once the lifecycle
        // reaches STARTED.
        viewModel.load(emailFileUri, emailFileType, accountUri)
        subscribeToViewModel()

        // A pending action is rebuilt only on recreation, so a permission result that arrives
        // after a configuration change still has an action to run.
        if (savedState != null) {
            restorePendingAction(PermissionsRequestHandler.getSavedRequestCode(savedState),
                PermissionsRequestHandler.getSavedBundle(savedState)
            )
        }
    }

    @VisibleForTesting
    fun restorePendingAction(requestCode: Int, bundle: Bundle?) {
        // Maps the saved code back to a class: 1 gives FileAttachmentAction and 2 gives
        // MessageAttachmentAction. Any other code, or a null bundle, leaves
        // pendingPermissionAction unchanged.
        if (requestCode == FILE_ATTACHMENT_TYPE) {
            if (bundle != null) {
                pendingPermissionAction = FileAttachmentAction(bundle)
                return
            }
        } else if (requestCode == MESSAGE_ATTACHMENT_TYPE && bundle != null) {
            pendingPermissionAction = MessageAttachmentAction(bundle)
        }
    }

    override fun onActivityCreatedCompat(savedInstanceState: Bundle?) {
        super.onActivityCreatedCompat(savedInstanceState)
        // The title is set only for a live, non-finishing activity; supportActionBar casts the
        // host to AppCompatActivity.
        if (activity != null) {
            if (activity?.isFinishing == true) {
                return
            }
            supportActionBar?.setTitle(R.string.attached_message)
        }
    }

    override fun onCreateViewCompat(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EmailViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // requestCode and permissions are ignored. The stored action runs only if
        // handleGrantResults accepts the result, and it is cleared either way, so a denial drops
        // the request.
        pendingPermissionAction?.let {
            if (it.handleGrantResults(grantResults)) {
                it.run()
            }
            pendingPermissionAction = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written when no request is pending.
        pendingPermissionAction?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreatedCompat(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)
        val listView = binding.emailList
        listView.setHasFixedSize(false)
        val layoutManager = androidx.recyclerview.widget.LinearLayoutManager(listView.context)
        layoutManager.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        listView.layoutManager = layoutManager
        // Edge-to-edge padding is applied to both the list and the floating bar so neither is
        // drawn under the system bars.
        listView.applyPaddingForEdgeToEdge()
        floatingActionsBar.applyPaddingForEdgeToEdge()
    }

    @VisibleForTesting
    fun subscribeToViewModel() {
        coroutineScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and restarts on the
            // next start, so the current message can be bound again after each restart.
            // collectLatest cancels a binding still in progress when a newer message arrives.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.messageState.collectLatest { message ->
                        if (message == null) {
                            Logger.warn(EMAIL_DIRECTORY, "Conversation message emitted null")
                            return@collectLatest
                        }
                        bindConversationMessage(message)
                    }
                }
            }
        }
    }

    @VisibleForTesting
    fun bindConversationMessage(conversationMessage: ConversationMessage) {
        // Reads the account once; if it is not there yet, this emission is dropped and only a
        // later messageState emission can bind the message.
        val account = viewModel.accountState.value
        if (account == null) {
            Logger.error(EMAIL_DIRECTORY, "Account can't be null null")
            return
        }
        // The nonce is fetched again through UiUtils.getNonceKey on every binding.
        val model = ConversationMessageViewModel(requireContext(), conversationMessage, nonce)
        // The view model reads showQuotedText only to add the dark reader: it is the dark theme's flag.
        model.showQuotedText = UiUtils.isSurfaceBackgroundEnabled(requireContext())
        model.initialize()
        model.setRead(true)
        model.updateAccessibility()
        val messageBody = conversationMessage.bodyAsHtml
        // An empty or whitespace-only body is swapped for a minimal HTML document, so the view
        // always gets full markup.
        model.setBody(if (messageBody.isBlank()) EMPTY_HTML_DOCUMENT else messageBody)
        // Throws ClassCastException if the host activity is not a ConversationListHost.
        adapter = ConversationMessageAdapter.createEmlViewer(
            model,
            activity as ConversationListHost,
            binding.emailList,
            account,
            attachmentBarListener,
            loaderManager,
            childFragmentManager
        )

        // Lets the adapter query isVisibleToUser, isWatermarkReviewed and isActive on this
        // fragment.
        adapter?.setVisibilityCallback(this)
        binding.emailList.adapter = adapter
        // The loading indicator is hidden once a message is bound.
        binding.conversationLoading.visibility = View.GONE
        if (shouldShowFloatingActionBar()) {
            // Posted to the bar's queue, so the setup runs after the current binding pass rather
            // than inline.
            floatingActionsBar.post { showFloatingActionBar(floatingActionsBar, conversationMessage, account) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Open reply options are closed whenever the fragment pauses.
        floatingActionsBar.dismissReplyOptions()
    }

    override fun isVisibleToUser(): Boolean {
        // Visibility is answered with the fragment's own isVisible, and isActive with whether it
        // is added.
        return isVisible
    }

    override fun isWatermarkReviewed(): Boolean {
        // Always reports the watermark as reviewed.
        return true
    }

    override fun isActive(): Boolean {
        return isAdded
    }

    @VisibleForTesting
    fun setActionBarSubtitle(subtitle: String) {
        supportActionBar?.subtitle = subtitle
    }

    private val supportActionBar: ActionBar?
        get() = (activity as AppCompatActivity).supportActionBar

    @get:VisibleForTesting
    val nonce: String
        get() = UiUtils.getNonceKey()

    override fun onItemClick(selectedItem: Int) {
        // reply action of the floating action bar
        if (selectedItem == 4) {
            Logger.info(EMAIL_DIRECTORY, "Reply button clicked from floating action bar")
            binding.fabar.floatingActionsBar.showReplyOptions()
        }
    }

    @VisibleForTesting
    fun shouldShowFloatingActionBar(): Boolean {
        // Both conditions must hold. With the flag on, an EML file type gives false and any other
        // type gives true; with the flag off the result is always false.
        return AppComponent.getInstance().featureFlags.isEnabled(FeatureFlags.ENABLE_EMAIL_FILE_VIEWER) &&
                !MimeTypeUtils.isEmlFile(viewModel.emailFileType)
    }

    @VisibleForTesting
    fun showFloatingActionBar(
        floatingActionBar: ConversationViewFABar,
        conversationMessage: ConversationMessage,
        messageAccount: Account
    ) {
        floatingActionBar.apply {
            setMessage(conversationMessage)
            // Registers this fragment so that bar clicks reach onItemClick.
            setOnItemClickListener(this@EmailMessageViewerFragment)
            setAccount(messageAccount)
            setLaunchedFrom("Email Message View")
            visibility = View.VISIBLE
        }
    }

    @VisibleForTesting
    inner class MessageAttachmentAction : ViewIdRequest {
        constructor(viewId: Uri) : super(viewId)
        constructor(bundle: Bundle) : super(bundle)

        override fun handleGrantResults(grantResults: IntArray): Boolean {
            // Only the first result is checked; an empty array, as from a cancelled request,
            // counts as a denial.
            return grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        }

        override fun run() {
            adapter?.let {
                // Marks the attachment's container to reload it; this does nothing if there is no
                // adapter or no container matches viewId.
                it.findAttachmentContainer(viewId)?.setPendingReloadAttachment(viewId)
            }
        }

        override val attachmentType: Int
            get() = MESSAGE_ATTACHMENT_TYPE
    }

    @VisibleForTesting
    inner class FileAttachmentAction : ViewIdRequest {
        constructor(viewId: Uri) : super(viewId)
        constructor(bundle: Bundle) : super(bundle)

        override fun handleGrantResults(grantResults: IntArray): Boolean {
            return grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Runs the same reload step as MessageAttachmentAction; the two classes differ only in
         * attachmentType, which decides the class restorePendingAction rebuilds.
         */
        override fun run() {
            adapter?.let {
                it.findAttachmentContainer(viewId)?.setPendingReloadAttachment(viewId)
            }
        }

        override val attachmentType: Int
            get() = FILE_ATTACHMENT_TYPE
    }

    companion object {
        @VisibleForTesting
        val EMAIL_DIRECTORY = "${LogTag.getLogTag()}/Email"

        const val EMAIL_FILE_URI_KEY = "email_file_uri"
        const val EMAIL_FILE_TYPE_KEY = "email_file_type"
        const val ACCOUNT_URI_KEY = "account_uri"
        const val EMPTY_HTML_DOCUMENT = "<html>\n" +
                "            <head>\n" +
                "            <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                "            </head>\n" +
                "            <body>\n" +
                "            </body>\n" +
                "            </html>"

        /**
         * These values must match the branches in restorePendingAction, or a saved action is not
         * restored.
         */
        @VisibleForTesting
        val MESSAGE_ATTACHMENT_TYPE: Int = 2

        @VisibleForTesting
        val FILE_ATTACHMENT_TYPE: Int = 1

        fun newInstance(emailFileUri: Uri, emailFileType: String, accountUri: Uri): EmailMessageViewerFragment {
            val fragment = EmailMessageViewerFragment()
            // The three keys written here are the ones onCreateCompat reads back.
            val args = Bundle(3)
            args.putParcelable(EMAIL_FILE_URI_KEY, emailFileUri)
            args.putString(EMAIL_FILE_TYPE_KEY, emailFileType)
            args.putParcelable(ACCOUNT_URI_KEY, accountUri)
            fragment.arguments = args
            return fragment
        }
    }
}
