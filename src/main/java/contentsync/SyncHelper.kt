/*
 * Publishes content changes as ChangeBatch objects through the publisher. renameManagedRepo drives
 * the main path: it loads repository 0, renames it and rebuilds its logical path, then publishes
 * the repository, then all categories, then the files returned by the worker's
 * upgradeDownloadedFiles, in that order.
 */
package contentsync

import callbacks.ChangeBatch
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentsdk.enums.EntityType
import app.content4.ContentService
import java.io.File
import java.io.IOException
import app.logging.Logger2
import sync.SyncDataSource
import sync.SyncPublisher

internal class SyncHelper(
    private val logger: Logger2,
    private val publisher: SyncPublisher,
    private val dataProvider: ContentService,
    private val worker: SyncDataSource
) {
    private val tag = "SyncControllerHelpers"

    fun publishFiles(fileEntities: List<FileEntity>) {
        // An empty list publishes nothing, so subscribers never receive an empty file batch.
        if (fileEntities.isNotEmpty()) {
            ChangeBatch(null, fileEntities, null, null, EntityType.File).also { fc ->
                publisher.publishFileChanges(fc)
            }
        }
    }

    private fun publishRepository(entity: RepositoryEntity) {
        arrayListOf<RepositoryEntity>().also {
            it.add(entity)
            if (it.isNotEmpty()) {
                ChangeBatch(null, it, null, null, EntityType.Repository).also {
                    publisher.publishRepositoryChanges(it)
                }
            }
        }
    }

    fun renameManagedRepo(newName: String) {
        logger.info(tag, "Update managed repo name started")
        // If no repository has id 0, this returns before changing anything, and the completion
        // message is not logged.
        val repo = dataProvider.getRepositoryById(0L) ?: return
        repo.name = newName
        // With a / separator, a new name of Docs gives the logical path /Docs.
        repo.logicalPath = File.separator + repo.name
        publishRepository(repo)
        publishCategories(repo)
        logger.info(tag, "Update managed repo name completed")
    }

    private fun publishCategories(entity: RepositoryEntity) {
        val categories = dataProvider.getAllCategories()
        val change =
            ChangeBatch(
                null,
                categories,
                null,
                null,
                EntityType.Category)
        // The worker receives the renamed repository and the batch before the batch is published.
        worker.setCategoryChangePaths(entity, change)
        publisher.publishCategoryChanges(change)
        refreshCategoryContent()
    }

    @Throws(IOException::class)
    fun refreshCategoryContent() {
        publishFiles(worker.upgradeDownloadedFiles())
    }
}
