package app.attachment3

import annotation2.Keep2
import com.jalvidor.unified.providers.MailAppProvider
import app.di4.AppComponent
import com.lanrilor.contentsdk.entities.FileEntity

/**
 * Abstracts the rules of the various actions that can be taken on a file.
 */
class AttachmentPermissions {
    /** The permissions to use to determine the allowed actions on files. */
    var flags: Int = 0

    /**
     * Create a new instance of our class. `flags` is the permissions flags used to determine the
     * allowed actions on files.
     */
    init {
        // Flag 2 makes canExport false for every file while export is restricted (the policy's
        // isExportAllowed answers no).
        if (!AppComponent.getInstance().policyManager.policy.isExportAllowed) {
            flags = flags or 2
        }
    }

    /**
     * Only repository files can be shared from the repository, and only while flag 16 is clear.
     */
    fun canShareFromRepository(fileEntity: FileEntity): Boolean {
        return if (isRepositoryFile(fileEntity)) {
            !hasFlag(16)
        } else {
            false
        }
    }

    /**
     * Returns true when the specified file is not barred from being sent in an email.
     *
     * @param fileEntity The file in question.
     */
    fun canEmail(fileEntity: FileEntity): Boolean {
        return (!hasFlag(1)
                && fileEntity.canEmail)
    }

    fun canExport(fileEntity: FileEntity): Boolean {
        return (!hasFlag(2)
                && fileEntity.exportable)
    }

    fun canExportFile(fileEntity: FileEntity): Boolean {
        // Without a default account, no file can be exported, whatever its flags (the mail
        // provider's default account, as the other "has a default account" checks read it).
        if (MailAppProvider.getInstance()?.defaultAccount == null) {
            return false
        }

        return if (isRepositoryFile(fileEntity)) {
            !hasFlag(4)
        } else {
            // Non-repository files follow their own allowRepoExport setting and ignore flag 4.
            fileEntity.allowRepoExport
        }
    }

    /**
     * Returns true if the specified flag is within the set of restriction flags.
     * @param wantedFlag The flag whose inclusion in the set of restriction flags needs to be checked
     * @return True if the flag is present within the set of restriction flags; false otherwise
     */
    private fun hasFlag(wantedFlag: Int): Boolean {
        // This is true if any bit of wantedFlag is set. For example, with flags = 2, hasFlag(2) is
        // true and hasFlag(4) is false.
        return (wantedFlag and this.flags) != 0
    }

    private fun isRepositoryFile(file: FileEntity): Boolean {
        // A negative repositoryId marks a repository file. Zero and positive ids do not.
        return file.repositoryId < 0
    }

    companion object {
        @Keep2
        @JvmStatic
        fun preview() {}
    }
}
