/*
 * Hosts a PSPDFKit PdfActivity and adds rules passed in through intent extras: screenshot
 * blocking, Save As, a prompt to save edits, and an acknowledgement timer. applyIntentExtras fills
 * the option fields in onCreate and again in onNewIntent. onResume reads them, creating an
 * AcknowledgementDocumentController and AcknowledgementTimer once, then starting the timer;
 * onPause pauses it. Lifecycle calls are forwarded to an ActivityDelegate created in onCreate.
 * Save, Save As and close events go to the listener held by DocumentSaveManager.
 */
package com.lanrilor.contentviewer.pspdfview

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.lanrilor.sdk.LanriLorSDKException
import com.mobile.contentviewer.AcknowledgementDocumentController
import com.mobile.contentviewer.AcknowledgementTimer
import com.mobile.contentviewer.ActivityDelegate
import com.mobile.contentviewer.ContentActivityDelegate
import com.mobile.contentviewer.DocumentController
import com.mobile.contentviewer.R
import com.mobile.contentviewer.save.DocumentSaveManager
import com.mobile.contentviewer.save.SaveAsHelper
import com.mobile.logging.Logger
import com.mobile.login.SDKBaseActivityDelegate
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.ui.PSPDFKitViews
import com.pspdfkit.ui.PdfActivity
import java.util.EnumSet

/**
 * Base class for using the PSPDF Framework. Extend this class to enable the SDK controls on the PSPDF Framework
 */
open class PspdfActivity : PdfActivity(), SDKBaseActivityDelegate.LoginTimeoutCallback, AcknowledgementTimer.TimerListener {
    @VisibleForTesting
    open var fileId: Long = 0
    @VisibleForTesting
    open var saveAsEnabled: Boolean? = null
    @VisibleForTesting
    open var saveEnabled: Boolean? = null
    @VisibleForTesting
    open var fileName = ""
    @VisibleForTesting
    open var lastAckDate: String? = null
    /**
     * -1 means no acknowledgement timer is set up. It is reset to 0 when the timer times out.
     */
    @VisibleForTesting
    open var acknowledgementCounter = -1
    private var documentController: DocumentController? = null
    private var documentHelper: AcknowledgementTimer? = null
    @VisibleForTesting
    open lateinit var pdfDocument: PdfDocument

    private lateinit var activityDelegate: ActivityDelegate

    companion object PspdfActivityCompanion {
        private val logTag = PspdfActivity::class.java.simpleName
        /**
         * Shared by all instances: set in onCreate and cleared in releaseResources, so
         * finishCurrentActivity acts on the most recently created instance that is still tracked.
         */
        private var currentActivity: Activity? = null

        @JvmStatic
        fun finishCurrentActivity() {
            currentActivity?.finish()
        }
    }

    private fun showSaveChangesDialog() {
        // Cancel, or a tap outside the dialog, keeps the viewer open. Both Save and Don't Save
        // close it, and only Save writes the modified document first.
        AlertDialog.Builder(this, R.style.contentAlertDialog)
            .setTitle(R.string.save_changes)
            .setCancelable(true)
            .setMessage(getString(R.string.save_prompt_message))
            .setNeutralButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.save, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    pdfDocument.saveIfModified()
                    dialog.dismiss()
                    finish()
                }
            })
            .setNegativeButton(getString(R.string.dont_save), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    finish()
                }
            })
            .create()
            .show()
    }

    private fun initDocumentHelper() {
        // The controller and timer are created once. If the PDF fragment is not there yet,
        // creation is tried again on a later resume. A later change to the counter does not
        // recreate an existing controller.
        if (acknowledgementCounter != -1 && documentController == null) {
            val pdfFragment = pdfFragment
            if (pdfFragment != null) {
                documentController = AcknowledgementDocumentController(lastAckDate, fileId, acknowledgementCounter)
                val pdfView = pdfFragment.requireView()
                documentController!!.attachTo(pdfView)
                documentHelper = AcknowledgementTimer(acknowledgementCounter, this)
            }
        }
        // Runs on every resume, so a timer paused in onPause starts again.
        documentHelper?.start()
    }

    private fun onSaveAsSelected(): Boolean {
        // Does nothing without a loaded document, but the listener is still told about Save As.
        document?.let {
            SaveAsHelper.saveAs(this@PspdfActivity, fileName, it)
        }

        DocumentSaveManager.instance.getSaveListener()?.onSaveAs()
        return true
    }

    override fun onDocumentLoaded(document: PdfDocument) {
        super.onDocumentLoaded(document)
        val pdfFragment = requirePdfFragment()
        // An empty set, so no annotation types are overlaid.
        pdfFragment.overlaidAnnotationTypes = EnumSet.noneOf(AnnotationType::class.java)
        // Kept for the save dialog's Save button, which only appears after hasUnsavedChanges found
        // a loaded document.
        this.pdfDocument = document
    }

    /**
     * This callback will be fired when the document is saved.
     * @param document <PdfDocument></PdfDocument> An instance of the document to be saved.
     */
    override fun onDocumentSaved(document: PdfDocument) {
        // Reports the activity's current document path, not the parameter's. No event is sent when
        // the source has no file URI path.
        this.document?.documentSource?.fileUri?.path?.let {
            DocumentSaveManager.instance.getSaveListener()?.onDocumentSaved(it)
        }
    }

    open fun addSaveAsMenuItem(menuItems: MutableList<Int>): MutableList<Int> {
        if (saveAsEnabled == true) {
            Logger.debug(logTag, "Enabling Save As Option")
            val indexOfGridMenuItem = menuItems.indexOf(MENU_OPTION_THUMBNAIL_GRID)
            // Inserted just after the thumbnail grid item. With [A, GRID, B], index 1 gives [A,
            // GRID, save_as, B]. If the grid item is absent, indexOf returns -1 and Save As goes
            // first.
            menuItems.add(indexOfGridMenuItem + 1, R.id.save_as)
        }
        return menuItems
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Options are read again from the new intent, including the screenshot flag, before the
        // delegate sees it.
        applyIntentExtras(intent)
        activityDelegate.onNewIntent(intent)
    }

    /**
     * Method to handle selection on action bar
     * @param item MenuItem which is selected
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save As is handled here and returns true. All other items go to PdfActivity.
        return if (item.itemId == R.id.save_as) {
            onSaveAsSelected()
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        activityDelegate.onPause()
        documentHelper?.pause()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onResume() {
        super.onResume()
        activityDelegate.onResume()
        initDocumentHelper()
    }

    override fun onStart() {
        super.onStart()
        activityDelegate.onStart()
    }

    override fun onStop() {
        super.onStop()
        activityDelegate.onStop()
    }

    /**
     * This is called to apply the booleans in the bundle when performing a second intent
     *
     * @param intent <Intent> The [Intent] with the Extras containing the booleans
     *
     */
    @VisibleForTesting
    open fun applyIntentExtras(intent: Intent?) {
        // Screenshots are blocked with FLAG_SECURE unless the extra is explicitly true.
        val isScreenshotEnabled = intent?.extras?.getBoolean("ENABLE_SCREENSHOT") ?: false
        if (isScreenshotEnabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Bundle.getInt returns 0 for a missing key, so -1 only results when the intent or its
        // extras are null.
        acknowledgementCounter = intent?.extras?.getInt("ACKNOWLEDGEMENT_COUNTER") ?: -1
        fileId = intent?.extras?.getLong("FILE_ID") ?: 0
        lastAckDate = intent?.extras?.getString("LAST_ACK_DATE")
        // Null when there are no extras, false when the key is missing; both leave Save As off.
        saveAsEnabled = intent?.extras?.getBoolean("PSPDF_SAVE_AS", false)
        saveEnabled = intent?.extras?.getBoolean("PSPDF_SAVE", false)
        fileName = intent?.extras?.getString("PSPDF_FILE_NAME", "") ?: ""

    }

    /**
     * Checks if there are unsaved changes to the document.
     *
     * @return true if the document has unsaved changes, false
     */
    @VisibleForTesting
    open fun hasUnsavedChanges(): Boolean {
        // True only if saving is enabled, a document is loaded and modified, and no PSPDFKit view
        // is active. Otherwise back navigation skips the prompt.
        return if (saveEnabled == true) {
            val pdfDocument = document
            pdfDocument?.let {
                val pdfImplementation = implementation
                it.wasModified() && pdfImplementation.activeView == PSPDFKitViews.Type.VIEW_NONE
            } ?: false
        } else {
            false
        }
    }

    /**
     * Creates the activity delegate.
     *
     * @return The activity delegate instance.
     */
    @VisibleForTesting
    open fun createActivityDelegate(): ActivityDelegate {
        // Open so subclasses can supply another delegate. onCreate calls it before any lifecycle
        // forwarding.
        return ContentActivityDelegate(this)
    }

    /**
     * Called when the content viewer timer times out.
     */
    override fun onTimerTimeout() {
        Logger.info(logTag, "Content viewer timer timed out")
        // With the counter at 0, this activity treats the timer as finished.
        documentController?.setTimedOut(true)
        acknowledgementCounter = 0
    }

    override fun onLoginTimeout(sdkBaseActivityDelegate: SDKBaseActivityDelegate) {
        Logger.info(logTag, "Login: timeout: timeout called on " + javaClass.name)
        try {
            // With no session manager, nothing is checked or reset.
            if (sdkBaseActivityDelegate.loginSessionManager == null) {
                return
            }
            if (!sdkBaseActivityDelegate.loginSessionManager.hasValidSession()) {
                // An invalid session brings up the login screen. A valid one just restarts the
                // timeout.
                sdkBaseActivityDelegate.loginSessionManager.showLoginScreen(this)
            } else {
                sdkBaseActivityDelegate.loginSessionManager.resetTimeout()
            }
        } catch (e: LanriLorSDKException) {
            // The exception is logged and not rethrown, so the viewer stays open.
            Logger.error(logTag, "LanriLorSDKException while validating session on timeout:" + e.message)
        }
    }

    @VisibleForTesting
    open fun releaseResources() {
        // Called from onDestroy. It stops the timer, notifies the save listener, and clears the
        // static reference so this instance is no longer tracked.
        activityDelegate.onDestroy()
        documentHelper?.stop()
        DocumentSaveManager.instance.getSaveListener()?.onViewerClosed()
        currentActivity = null
    }

    override fun onBackPressed() {
        // Unsaved edits show the dialog instead of leaving, and the dialog's buttons decide
        // whether to finish.
        if (hasUnsavedChanges()) {
            showSaveChangesDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate must exist before onNewIntent, the lifecycle callbacks and releaseResources
        // use it, since it is lateinit.
        activityDelegate = createActivityDelegate()
        activityDelegate.onCreate(savedInstanceState)
        // Fills the option fields and window flag before the first onResume reads them.
        applyIntentExtras(intent)
        currentActivity = this
    }

    /**
     * Method to inflate options menu and associated menu items
     * @param menu Menu
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Retitles the Save As item when it is in the menu. Returning true keeps the menu shown.
        val searchMenu = menu.findItem(R.id.save_as)
        searchMenu?.title = getString(R.string.save_as)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }
}
