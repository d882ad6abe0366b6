package app.tortero.request

import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.MailboxTypeTORTERO

/**
 * folderIds defaults to MailboxTypeTORTERO.defaultFolders; being a Set, duplicate types collapse.
 */
data class MailFoldersRequestTORTERO (
  val delegatorAccount: CommonProtAPIAccount,
  val folderIds: Set<MailboxTypeTORTERO> = MailboxTypeTORTERO.defaultFolders
)
