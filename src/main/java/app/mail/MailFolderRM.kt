package app.mail

/**
 * MailFolder 远程操作回复消息模型
 * */
data class MailFolderRM(
    val id: String,
    val displayName: String?,
    val parentFolderId: String?,
    val childFolderCount: Int? = null,
    val unreadItemCount: Int? = null, //未读数量
    val totalItemCount: Int? = null,
    val sizeInBytes: Long? = null,
    val isHidden: Boolean? = null,
    val rights: MailFolderRightsRM? = null
)
