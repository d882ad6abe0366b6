/*
 * Defines the Room table row for a repository record in the REPOSITORY_ENTITY table, with one
 * nullable column per property and the column names set explicitly. Each boolean defaults to
 * false, the repo type defaults to RepoType.Unknown and the entity type defaults to
 * EntityType.Repository, so a partly filled object can still be written. Being a data class, it
 * gets value equality and copy() for building changed rows.
 */
package app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import callbacks.ETag
import com.lanrilor.contentsdk.entities.RepositoryCredentials
import com.lanrilor.contentsdk.entities.RepositoryLocalId
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.RepoType
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import java.util.Date
import java.util.UUID

/**
 * The defaults apply only when this class is built in code. When Room reads a row it passes every
 * column value, so a NULL column comes back as null and not as false or Unknown. Each constructor
 * call that leaves out localId gets a new random UUID. copy() passes along the current localId, so
 * a copied row keeps the same one. Date and the SDK types such as ETag and RepositoryCredentials
 * can only be stored through Room type converters.
 */
@Entity(tableName = "REPOSITORY_ENTITY")
internal data class RepositoryEntity(
        @ColumnInfo(name = "_id") @PrimaryKey val id: Long? = null,
        @ColumnInfo(name = "LOCAL_ID") val localId: RepositoryLocalId? = RepositoryLocalId(UUID.randomUUID()),
        @ColumnInfo(name = "NAME") val name: String? = null,
        @ColumnInfo(name = "LINK") val link: String? = null,
        @ColumnInfo(name = "CREATED_BY_NAME") val createdByName: String? = null,
        @ColumnInfo(name = "MODIFIED_BY_NAME") val modifiedByName: String? = null,
        @ColumnInfo(name = "MODIFIED_ON") val modifiedOn: Date? = null,
        @ColumnInfo(name = "CAN_EMAIL") val canEmail: Boolean? = false,
        @ColumnInfo(name = "CAN_PRINT") val canPrint: Boolean? = false,
        @ColumnInfo(name = "TYPE") val type: RepoType? = RepoType.Unknown,
        @ColumnInfo(name = "ALLOW_WRITE") val allowWrite: Boolean? = false,
        @ColumnInfo(name = "ROOT_FOLDER_ID") val rootFolderId: Long? = null,
        @ColumnInfo(name = "LOGGED_IN") val loggedIn: Boolean? = false,
        @ColumnInfo(name = "ETAG") val etag: ETag? = null,
        @ColumnInfo(name = "CREDENTIALS") val credentials: RepositoryCredentials? = null,
        @ColumnInfo(name = "LOGICAL_PATH") val logicalPath: String? = null,
        @ColumnInfo(name = "IS_PERSONAL") val isPersonal: Boolean? = false,
        @ColumnInfo(name = "ENTITY_TYPE") val entityType: EntityType? = EntityType.Repository,
        @ColumnInfo(name = "PRIORITY") val priority: TransferPriority? = null,
        @ColumnInfo(name = "TRANSFER_METHOD") val transferMethod: TransferMethod? = null,
        @ColumnInfo(name = "ROAMING") val roaming: Boolean? = false,
        @ColumnInfo(name = "IDENTITY_PROVIDER_LINK") val identityProviderLink: String? = null,
        @ColumnInfo(name = "ONLINE_ONLY") val onlineOnly: Boolean? = false,
        @ColumnInfo(name = "STORAGE") val storage: String? = null,
        @ColumnInfo(name = "SUPPORTS_CHECKIN_CHECK_OUT") val supportsCheckinCheckOut: Boolean? = false,
        @ColumnInfo(name = "PERMISSIONS") val permissions: String? = null,
        @ColumnInfo(name = "REPOSITORY_TEMPLATE_ID") val repositoryTemplateID: String? = null,
        @ColumnInfo(name = "IS_USER_REPOSITORY") val isUserRepository: Boolean? = false,
        @ColumnInfo(name = "HAS_AUTO_DOWNLOAD") val hasAutoDownload: Boolean? = false,
        @ColumnInfo(name = "ICON_RESOURCE_ID") val iconResourceId: Int? = null,
        @ColumnInfo(name = "LAST_SYNC_DATE_TIME") val lastSyncDateTime: Date? = null,
        @ColumnInfo(name = "ICON_RESOURCE_NAME") val iconResourceName: String? = null,
        @ColumnInfo(name = "CBA_ENABLED") val cbaEnabled: Boolean? = false
) : Entity2
