package app.contacts.loader

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import androidx.loader.app.LoaderManager
import app.logging11.Logger2

/**
 * Controller class to load SmartRecipient
 */
class SmartRecipientController(val context: Context, val loaderManager: LoaderManager) {

    /**
     * load smart recipient for given bundle
     */
    fun loadSmartRecipients(bundle: Bundle?, smartRecipientCallBack: SmartRecipientCallBack) {
        Logger2.debug("SMART_RECIPIENT_TAG", "Load Smart Recipient")
        // forceLoad starts a fresh query on each call, even when loader 100 already holds an
        // earlier result.
        loaderManager.initLoader<Cursor>(100 /* loader id */, bundle,
            SmartRecipientLoaderCallbacks(context, smartRecipientCallBack)).forceLoad()
    }
}
