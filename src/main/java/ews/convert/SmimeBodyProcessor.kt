/*
 * Copies an Exchange item's body into a local message and adds S/MIME handling when the item class
 * is one of two S/MIME classes. processBody stores the body as html or text by body type, and sets
 * a flag when the HTML contains an image. It then calls processSmime, which records an analytics
 * event and S/MIME type 1. For accounts where isSmime is true it sets a processing status page;
 * otherwise plain IPM.Note.SMIME messages are passed to SearchMessageParser.handleEncrypted.
 */
package ews.convert

import android.content.Context
import app.di4.AppComponent
import app.mail.rfc822.HtmlUtils
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.exchange.adapter.SearchMessageParser
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.service.item.Item
import smime.MdmPolicyUtils
import v.k1_2

internal class SmimeBodyProcessor(private val context: Context,
                                  account: Account,
                                  private val message: EmailContent.Message,
                                  private val ewsMessage: Item) {

    /** Is this an S/MIME secured account? */
    @k1_2
    val isSmime: Boolean = MdmPolicyUtils.isMdmManagedAccount(account.emailAddress)

    @Throws(ServiceLocalException::class)
    fun processBody() {
        message.bodyFetched = 1

        val body = ewsMessage.body.toString()
        // Any body type other than HTML is stored as text.
        if (ewsMessage.body.bodyType == BodyType.HTML) {
            message.html = body
            if(HtmlUtils.containsImage(body)) {
                message.flags = message.flags or 0x400000
            }
        } else {
            message.text = body
        }

        // The item class must match one of these two strings exactly.
        if (ewsMessage.itemClass == "IPM.Note.SMIME" ||
                ewsMessage.itemClass == "IPM.Note.SMIME.MultipartSigned") {
            processSmime()
        }
    }

    /**
     * Process an S/MIME message.
     */
    @Throws(ServiceLocalException::class)
    private fun processSmime() {
        AppComponent.getInstance().analyticsTracker().trackEvent("SmimeMessageReceived")
        message.setSmimeType(1)
        // Show a processing HTML body for S/MIME accounts
        if (isSmime) {
            message.smimeStatusHtml = context.resources.getString(R.string.smime_processing_html)
        } else if (ewsMessage.itemClass == "IPM.Note.SMIME") {
            SearchMessageParser.handleEncrypted(context, message)
        }
    }
}
