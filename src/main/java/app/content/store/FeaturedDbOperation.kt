/*
 * Reads featured content through the greenDAO DAO of the given session, and each list query sorts
 * ascending by the Order property. Filtering by document type keeps shortcut types 2 and 3 as they
 * are. Shortcut type 1 is kept only when the type of the file it points at is requested, and that
 * file is looked up through FileDataSource.
 */
package app.content.store

import androidx.annotation.VisibleForTesting
import app.logging.Logger2
import app.content4.FeaturedContentDao2
import app.ui.FileTypeFilter
import com.lanrilor.contentsdk.entities.DaoSession
import com.lanrilor.contentsdk.entities.FeaturedContent
import com.lanrilor.contentsdk.entities.FeaturedContentDao
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions
import org.greenrobot.greendao.AbstractDao

open class FeaturedDbOperation(open val daoSession: DaoSession, open val logger: Logger2) : FeaturedContentDao2 {

    private val fileEntityLookup = FileDataSource(daoSession, logger)

    private var featuredContentDao: AbstractDao<FeaturedContent, Long> =
        daoSession.featuredContentDao

    override fun getFeaturedContentById(id: Long): FeaturedContent? {
        return featuredContentDao.load(id)
    }

    override fun getFeaturedContents(filterOptions: List<DocumentTypeFilterOptions>?): MutableList<FeaturedContent> {
        // A null or empty option list returns all featured content unfiltered.
        return if (!filterOptions.isNullOrEmpty()) {
            filterFeaturedContents(filterOptions)
        } else {
            featuredQuery().list()
        }
    }

    fun filterFeaturedContents(filterOptions: List<DocumentTypeFilterOptions>): MutableList<FeaturedContent> {
        // If the options map to no file types at all, the else branch returns everything
        // unfiltered.
        val fileTypes = filterOptions.flatMap { FileTypeFilter.getFileTypes(it) }
        val filterResult = mutableListOf<FeaturedContent>()
        // Shortcut 2 and 3 entries come first, then matching type 1 entries, each group in Order.
        // For example, a type 1 item at Order 1 and a type 3 item at Order 2 come back as [type 3,
        // type 1]. Other shortcut types never appear in a filtered result.
        if (fileTypes.isNotEmpty()) {
            // Shortcut types 2 and 3 are kept without looking at a file type
            val externalUrlContents = featuredQuery()
                .whereOr(
                    FeaturedContentDao.Properties.ShortcutType.eq(2),
                    FeaturedContentDao.Properties.ShortcutType.eq(3)
                )
                .build()
                .list()
            filterResult.addAll(externalUrlContents.toMutableList())

            // Shortcut type 1 is kept only when its file matches one of the requested types
            val featuredFileContents = featuredQuery()
                .where(FeaturedContentDao.Properties.ShortcutType.eq(1))
                .build()
                .list()

            // A type 1 entry whose file is not found is dropped, like one whose file type was not
            // requested.
            featuredFileContents.mapNotNull { filteredContent ->
                getFileEntity(filteredContent)?.let {
                    if (fileTypes.contains(it.type)) {
                        filteredContent
                    } else null
                }
            }.let { filterResult.addAll(it) }
        } else {
            return featuredQuery().list()
        }
        return filterResult
    }

    @VisibleForTesting
    open fun getFileEntity(it: FeaturedContent): FileEntity? {
        // The featuredContentId is used as the file's id.
        return fileEntityLookup.getFileById(it.featuredContentId.toLong())
    }

    override fun removeFeaturedContents(featuredContents: MutableList<FeaturedContent>) {
        featuredContentDao.deleteInTx(featuredContents)
    }

    override fun saveFeaturedContents(featuredContents: MutableList<FeaturedContent>) {
        featuredContentDao.updateInTx(featuredContents)
    }

    override fun updateFeaturedContents(featuredContents: MutableList<FeaturedContent>) {
        featuredContentDao.insertInTx(featuredContents)
    }

    /**
     * Returns a new builder on each call, so conditions added for one query do not carry into the
     * next.
     */
    fun featuredQuery() = featuredContentDao.queryBuilder()
        .orderAsc(FeaturedContentDao.Properties.Order)
}
