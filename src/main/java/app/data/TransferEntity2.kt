/*
 * Defines a Room entity for one file transfer record, stored in the TRANSFER_ENTITY table with one
 * column per constructor property, named by its ColumnInfo annotation. The record holds which
 * content and local file are moved, the operation, priority and status, progress counters, the
 * target repository and its credentials, and file hash details. Most properties are immutable
 * vals, so a changed record is a new copy. The last four properties are vars and can be set after
 * the object is built.
 */
package app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanrilor.contentsdk.entities.FileLocalId
import com.lanrilor.contentsdk.entities.RepositoryCredentials
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.RepoType
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import com.lanrilor.contentsdk.transfers.enums.TransferSettings
import com.lanrilor.contentsdk.transfers.enums.TransferStatus
import com.lanrilor.contentsdk.transfers.models.StatusReason

/**
 * The primary key is the nullable transferId in column "_id". Leaving it null on insert lets
 * SQLite assign the row id. New records start with Low priority, None status, Transfer entity
 * type, zero progress, zero sizes and false flags. Because this is a data class, equals and
 * hashCode cover every constructor property, including the four mutable vars.
 */
@Entity(tableName = "TRANSFER_ENTITY")
data class TransferEntity2 (

    @PrimaryKey
    @ColumnInfo(name = "_id")
    val transferId: Long? = null,

    @ColumnInfo(name = "CONTENT_ID")
    val contentId: Long? = null,

    @ColumnInfo(name = "LOCAL_ID")
    val localId: FileLocalId? = null,

    @ColumnInfo(name = "PRIORITY")
    val priority: TransferPriority? = TransferPriority.Low,

    @ColumnInfo(name = "OPERATION")
    val operation: TransferOperationType? = null,

    @ColumnInfo(name = "STATUS")
    val status: TransferStatus? = TransferStatus.None,

    @ColumnInfo(name = "PERCENTAGE_COMPLETION")
    val percentageCompletion: Int = 0,

    @ColumnInfo(name = "LINK")
    val link: String? = null,

    @ColumnInfo(name = "NAME")
    val name: String? = null,

    @ColumnInfo(name = "REPO_TYPE")
    val repoType: RepoType? = null,

    @ColumnInfo(name = "REPOSITORY_ID")
    val repositoryId: Long = 0L,

    @ColumnInfo(name = "LOGICAL_FILE_PATH")
    val logicalFilePath: String? = null,

    @ColumnInfo(name = "FOLDER_ID")
    val folderId: Long = 0L,

    @ColumnInfo(name = "REASON")
    val reason: StatusReason? = null,

    @ColumnInfo(name = "FILE_SIZE")
    val fileSize: Long = 0L,

    @ColumnInfo(name = "TRANSFER_SETTINGS")
    val transferSettings: TransferSettings? = null,

    @ColumnInfo(name = "IS_CANCELLED")
    val isCancelled: Boolean = false,

    @ColumnInfo(name = "REPOSITORY_CREDENTIALS")
    val repositoryCredentials:  RepositoryCredentials? = null,

    @ColumnInfo(name = "IS_PAUSE_RESUME_ALLOWED")
    val isPauseResumeAllowed: Boolean = false,

    @ColumnInfo(name = "TOTAL_BYTES_TRANSFERRED")
    val totalBytesTransferred: Long = 0L,

    @ColumnInfo(name = "ENTITY_TYPE")
    val entityType: EntityType? = EntityType.Transfer,

    @ColumnInfo(name = "FILE_HASH")
    var fileHash: String? = null,

    @ColumnInfo(name = "HASH_ALGORITHM")
    var hashAlgorithm: String? = null,

    @ColumnInfo(name = "CBA_ENABLED")
    var cbaEnabled: Boolean = false,

    @ColumnInfo(name = "SAVE_AS_UPLOAD")
    var saveAsUpload: Boolean = false
) {
    // Replaces the generated data class string and lists every constructor property in declaration
    // order. The output uses the labels "TransferEntity", "id" and "folderID", so they differ from
    // the class and property names.
    override fun toString(): String {
        // Each value is rendered through its own toString, and null properties appear as the text
        // "null".
        return "TransferEntity(id=$transferId, contentId=$contentId, localId=$localId, " +
                "priority=$priority, operation=$operation, status=$status, " +
                "percentageCompletion=$percentageCompletion, link=$link, " +
                "name=$name, repoType=$repoType, repositoryId=$repositoryId, " +
                "logicalFilePath=$logicalFilePath, folderID=$folderId, reason=$reason, " +
                "fileSize=$fileSize, transferSettings=$transferSettings, " +
                "isCancelled=$isCancelled, repositoryCredentials=$repositoryCredentials, " +
                "isPauseResumeAllowed=$isPauseResumeAllowed, totalBytesTransferred=$totalBytesTransferred, " +
                "entityType=$entityType, fileHash=$fileHash, hashAlgorithm=$hashAlgorithm, " +
                "cbaEnabled=$cbaEnabled, saveAsUpload=$saveAsUpload)"
    }
}
