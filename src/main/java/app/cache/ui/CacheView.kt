package app.cache.ui

import com.lanrilor.contentsdk.entities.FileEntity

/**
 * The cache screen as its presenter sees it: told when files were removed from the store, so the
 * sizes it shows can be recomputed.
 */
interface CacheView {
    fun onFilesRemoved(syncChanges: List<FileEntity>)
}
