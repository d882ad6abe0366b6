package app.event

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.os.RemoteException
import app.lifecycle.AttachmentFlags
import logging.Logger
import app.mail.rfc822.HeaderFolder
import com.jalvidor.emailcommon.internet.MimeUtility
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.exchange.adapter.Parser
import java.io.IOException
import java.util.Locale
import v.k1_2

/**
 * A Utility class for determining [EmailContent.Attachment] objects to be added to or removed
 * from a Given [EmailContent.Message]
 */
interface AttachmentSyncHelper {
  /**
   * Create an attachment object from a filename, content length and location
   *
   * @param fileName The display name for the inbound attachment
   * @param length The size of the attachment
   * @param location The location within the EAS server for the attachment contents
   * @param inline Flag indicating if the part is an inline attachment
   * @param contentId The content identifier for inline attachments otherwise null
   * @param account the account an attachment is being built for
   */
  @k1_2
  fun createAttachment(
      fileName: String, length: String,
      location: String, inline: Boolean, contentId: String?, account: Account
  ): EmailContent.Attachment {
    val att = EmailContent.Attachment()
    att.encoding = "base64"
    // A non-numeric length throws NumberFormatException.
    att.size = length.toLong()
    att.fileName = MimeUtility.decodeHeader(fileName)
    att.location = MimeUtility.decodeHeader(location)
    // The MIME type is inferred from the name as received, before the encoded-word decoding above.
    val mimeType = AttachmentFlags.inferMimeType(fileName, inline)
    att.mimeType = mimeType
    att.accountKey = account.id
    att.contentId = contentId

    if (inline) {
      // mark as inline attachment
      att.flags = att.flags or 0x800
    } else {
      // Account flags are applied only to non-inline attachments.
      AttachmentFlags.applyAccountFlags(account, att)
    }

    return att
  }

  /**
   * Creates a collection of delete operations for attachments to be deleted
   * @param attachmentsToDelete the attachments to build delete operations for
   * @return An arraylist of content provider operations
   */
  fun buildDeleteOperations(attachmentsToDelete: Collection<EmailContent.Attachment>): ArrayList<ContentProviderOperation> {
    val deleteOps = arrayListOf<ContentProviderOperation>()

    attachmentsToDelete.forEach{  att ->
      deleteOps += ContentProviderOperation.newDelete(EmailContent.Attachment.CONTENT_URI)
          .withSelection("_id=?", arrayOf(att.id.toString()))
          .build()
    }
    return deleteOps
  }

  /**
   * Partitions attachments based on whether they are new, have the same associated location
   * or are flagged for deletion
   * @param newAttachments the list of new attachments
   * @param filenameToOldAttachmentsMap the current attachments in this messages, keyed by location
   * @return An instance of [Triple] containing the attachments to add to this message
   * the attachments to delete and the attachments to not change.
   */
  fun partitionAttachments(
      newAttachments: List<EmailContent.Attachment>,
      filenameToOldAttachmentsMap: MutableMap<String, EmailContent.Attachment>):
      Triple<Collection<EmailContent.Attachment>, Collection<EmailContent.Attachment>, Collection<EmailContent.Attachment>> {
    val attachmentsToAdd = arrayListOf<EmailContent.Attachment>()
    val attachmentsToPreserve = arrayListOf<EmailContent.Attachment>()

    newAttachments.forEach { newAttachment ->
      if (filenameToOldAttachmentsMap.containsKey(newAttachment.location)) {
        // Removing the matched entry leaves only unmatched old attachments in the map; those
        // become the delete set. The old object is preserved, not the new one. Example: old {a,
        // b}, new {b, c} gives add [c], delete [a], preserve [old b]. If a new location repeats,
        // its second copy lands in add.
        attachmentsToPreserve += filenameToOldAttachmentsMap.remove(newAttachment.location)!!
      } else {
        attachmentsToAdd += newAttachment
      }
    }

    // The delete collection is the map's values after the removals above, and the caller's map is
    // changed.
    return Triple(attachmentsToAdd, filenameToOldAttachmentsMap.values, attachmentsToPreserve)
  }

  /**
   * Applies a list of content provider operations for attachment updates in a single transaction
   *
   * @param boxCpo The list of attachment operations
   * @param context the application context to retrieve the current content resolver with
   * @param existingMessage the message to apply the attachment updates to
   * @param attachmentsToAdd Attachments to be appended to the existing attachments
   * @param attachmentsToPreserve Attachments to be preserved from removal
   * @param attachmentsToDelete Attachments to be removed from the client database
   */
  fun applyAttachmentOperations(
      boxCpo: ArrayList<ContentProviderOperation>,
      context: Context,
      existingMessage: EmailContent.Message,
      attachmentsToAdd: Collection<EmailContent.Attachment>,
      attachmentsToPreserve: Collection<EmailContent.Attachment>,
      attachmentsToDelete: Collection<EmailContent.Attachment>) {
    // With no operations, nothing is applied and the message is not committed.
    if (boxCpo.isNotEmpty()) {
      try {

        // boxCpo holds the deletes first, then the inserts, then the optional flag update, so
        // insert results start at index attachmentsToDelete.size.
        val result = context.contentResolver.applyBatch(EmailContent.Attachment.CONTENT_URI.authority!!, boxCpo)
        // The message keeps the preserved attachments followed by the new ones
        existingMessage.attachments = arrayListOf<EmailContent.Attachment>().apply{
          attachmentsToPreserve.forEach { existingAtt ->
            add(existingAtt)
          }

          attachmentsToAdd.forEach { newAtt ->
            add(newAtt)
          }
        }

        // Find the results of the inserts and update the linked attachments
        existingMessage.applyInsertResults(result, attachmentsToPreserve.size, attachmentsToDelete.size)

        // Commit the message (all of its values written to its stored row)
        existingMessage.saveOrUpdate(context)
      } catch (e: RemoteException) {
        // applyBatch failures are logged and not rethrown. The message's attachments are
        // reassigned only after a successful batch, so on failure they stay as loaded, and the
        // message is not committed.
        Logger.errorWithThrowable(logTag!!, e,"Failed to update attachments")
      } catch (e: OperationApplicationException) {
        Logger.errorWithThrowable(logTag!!,e,"Failed to update attachments")
      }

    }

  }

  /**
   * Synchronize known attachments from an inbound message to the client database
   *
   * @param context the application context to retrieve the particular content provider with
   * @param newAttachments the ArrayList of newAttachments to be added
   * @param existingMessage the message that will have its attachments updated with any new or
   * deleted attachments
   */
  fun syncAttachments(
      context: Context,
      newAttachments: List<EmailContent.Attachment>,
      existingMessage: EmailContent.Message) {

    // Handle attachments here...
    val hasAttachments = existingMessage.flagAttachment
    // When the message is not flagged and nothing new arrived, the stored attachments are not
    // touched.
    if (hasAttachments || !newAttachments.isEmpty()) {
      // Load the attachments currently stored for this message
      val attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, existingMessage.id)
      existingMessage.attachments = arrayListOf(*attachments)

      val preservesAttachments = existingMessage.preservesAttachments()

      // Process any newly added attachments...
      if (!preservesAttachments || attachments.isEmpty() || !newAttachments.isEmpty()) {

        // Map the locations of the (old) attachments
        val existingFilenameToAttachmentMap =
            HashMap<String, EmailContent.Attachment>(attachments.size).apply {
              // If two stored attachments share a location, the later one wins and the earlier one
              // is neither preserved nor deleted.
              attachments.forEach { attachment ->
                put(attachment.location, attachment)
              }
            }

        // Weed out the attachments into diff'd attachment arrays -
        // attachments are matched by their location
        val (attachmentsToAdd, attachmentsToDelete, attachmentsToPreserve) =
            partitionAttachments(newAttachments, existingFilenameToAttachmentMap)
        val existingMessageUri = ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI, existingMessage.id)

        // Create a list of ContentProviderOperations
        val boxCpo = arrayListOf<ContentProviderOperation>()

        // Walk through our deleted attachments and add those
        boxCpo += buildDeleteOperations(attachmentsToDelete)
        boxCpo += buildInsertOperations(attachmentsToAdd, existingMessage.id)

        // Update the attachment flag of the message if it changed
        val noAttachmentsLeft = attachmentsToAdd.isEmpty() && attachmentsToPreserve.isEmpty()
        // Equality means the flag is stale: it is set with nothing left, or clear while
        // attachments remain. The update flips it.
        if (existingMessage.flagAttachment == noAttachmentsLeft) {
          val cv = ContentValues()

          // Update the message to indicate if there are attachments
          existingMessage.flagAttachment = !noAttachmentsLeft
          cv.put("flagAttachment", existingMessage.flagAttachment)
          boxCpo += ContentProviderOperation.newUpdate(existingMessageUri)
              .withValues(cv)
              .build()
        }

        // Apply the list of operations
        applyAttachmentOperations(boxCpo,
            context,
            existingMessage,
            attachmentsToAdd,
            attachmentsToPreserve,
            attachmentsToDelete)
      }
    }
  }

  /**
   * Builds a list of insert operations for new inline and regular attachments
   *
   * @param attachmentsToAdd a list containing the inline and regular attachments
   * @param rowId the row id of the message these attachments should belong to
   * @return a list of insert operations for attachments
   */
  fun buildInsertOperations(attachmentsToAdd:
                            Collection<EmailContent.Attachment>,
                            rowId: Long) : ArrayList<ContentProviderOperation> {
    val insertOps = arrayListOf<ContentProviderOperation>()

    attachmentsToAdd.forEach{ att ->
      att.messageKey = rowId
      insertOps += ContentProviderOperation.newInsert(EmailContent.Attachment.CONTENT_URI)
          .withValues(att.toContentValues())
          .build()
    }

    return insertOps
  }

  /**
   * Parse an attachment
   */
  @Throws(IOException::class)
  fun parseAttachment(
      parser: Parser,
      atts: ArrayList<EmailContent.Attachment>,
      account: Account) {
    var displayName: String? = null
    var contentLength: String? = null
    var remoteLocation: String? = null
    var inline = false
    var contentId: String? = null
    var fileReferenceUseEml = false

    // Read the child elements of the attachment
    while (parser.readUntilEndTag(133) != 3) {
      when (parser.tagToken) {
        // Two tags set each of name, location and length; the last one read wins.
        1104 -> displayName = parser.readStringValue()
        1105 -> remoteLocation = parser.readStringValue()
        1109 -> inline = parser.readIntegerValue() == 1
        144 -> displayName = parser.readStringValue()
        // Only a value of exactly 5 enables the ".eml.eml" trimming.
        1106 -> fileReferenceUseEml = parser.readIntegerValue() == 5
        1107 -> contentId = parser.readStringValue()
        135 -> remoteLocation = parser.readStringValue()
        1100 -> contentLength = parser.readStringValue()
        136 -> contentLength = parser.readStringValue()
        else -> parser.skipTag()
      }
    }

    // The S/MIME signature file is cleared, so the attachment is dropped below (as the EWS
    // attachment converter skips it).
    if (displayName != null && HeaderFolder.isSmimeFileName(displayName)) {
      displayName = null
    }

    // The attachment is added only when name, length and location are all present; otherwise it is
    // silently skipped.
    if (displayName != null) {
      if (contentLength != null && remoteLocation != null) {
        val attachment = createAttachment(
            if (fileReferenceUseEml) {
              stripEmlSuffix(displayName)
            } else {
              displayName
            }, contentLength, remoteLocation, inline, contentId, account)
        atts.add(attachment)
      }

    }
  }

  /**
   * Parse an "Attachments" element
   */
  @Throws(IOException::class)
  fun parseAttachments(
      parser: Parser,
      account: Account,
      atts: ArrayList<EmailContent.Attachment>) {
    while (parser.readUntilEndTag(134) != 3) {
      when (parser.tagToken) {
        // Both tags are parsed as a single attachment.
        133, 1103 -> parseAttachment(parser, atts, account)
        else -> parser.skipTag()
      }
    }
  }

  /**
   * Turns a name ending in ".eml.eml" into one ending in ".eml"
   */
  @k1_2
  fun stripEmlSuffix(fileName: String): String {
    val lowerCaseName = fileName.lowercase(Locale.getDefault())
    if (lowerCaseName.endsWith(".eml.eml")) {
      // Compares in lower case but trims the original, keeping its case. For example,
      // "Note.EML.eml" becomes "Note.EML".
      return fileName.substring(0, fileName.length - 4)
    }
    return fileName
  }

  /**
   * Read with !! when an apply error is logged, so it must be non-null by then.
   */
  val logTag: String?
}
