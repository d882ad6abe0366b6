/*
 * Reads and writes category rows through a greenDAO DAO and answers what lies under a category by
 * joining two sources: sub-category rows from that DAO, ordered by name, and files from a
 * FileDataSource built on the same session. Listing and searching both first pass the filter list
 * through distinctFilters, then use it to decide whether sub-categories, files or both are
 * returned, with sub-categories always ahead of files. Recursive search first walks the parent
 * links to collect the ids of the whole sub-tree, then queries that id set once for categories and
 * once for files.
 */
package app.content.store;

import com.lanrilor.contentsdk.entities.Categories;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.CategoryEntityDao;
import com.lanrilor.contentsdk.entities.CategoryLocalId;
import com.lanrilor.contentsdk.entities.DaoSession;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.SortType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import annotation.NonNull;
import annotation.Nullable;

import app.content4.CategoryDao;
import app.logging.Logger2;

/**
 * Category rows of the content database and the contents under a category: its sub-categories
 * (rows whose parentCategoryId is its id) and its files (through the category-file mappings, which
 * FileDataSource reads). The category counterpart of FolderDbOperation.
 */
public class ContentDbOperation implements CategoryDao {

    public static final String TAG = "ContentDbOperation";

    public Logger2 logger;
    /**
     * The DAO for category rows, keyed by their Long id; every category query and write goes
     * through it.
     */
    public AbstractDao<CategoryEntity, Long> categoryDao;
    /**
     * All file lookups go through this helper, which reads the category-file mappings.
     */
    public FileDataSource searchHelper;

    /**
     * The DAO and the file helper come from the same session, so category and file queries run
     * against the same database.
     */
    public ContentDbOperation(DaoSession session, Logger2 logger) {
        categoryDao = session.getCategoryEntityDao();
        this.logger = logger;
        searchHelper = new FileDataSource(session, logger);
    }

    @Override
    public void updateCategories(List<CategoryEntity> categories) {
        // Updates each row by its key, all in a single transaction.
        categoryDao.updateInTx(categories);
    }

    @Override
    public void saveCategory(CategoryEntity category) {
        // This updates by key rather than inserting, so the category must already have an id; use
        // insertCategories for new rows.
        categoryDao.update(category);
    }

    @Override
    public List<CategoryEntity> getAllCategories() {
        return categoryDao.loadAll();
    }

    /** The direct sub-categories, by name in the given direction. */
    @Override
    public List<CategoryEntity> getSubCategories(CategoryEntity category, boolean sortAscending) {
        return getSubCategories(category.getId(), sortAscending);
    }

    @Override
    public void deleteCategories(List<CategoryEntity> categories) {
        categoryDao.deleteInTx(categories);
    }

    @Override
    public List<CategoryEntity> listCategories() {
        return getAllCategories();
    }

    @Override
    public void deleteCategory(CategoryEntity category) {
        categoryDao.delete(category);
    }

    @Override
    public void insertCategories(List<CategoryEntity> categories) {
        categoryDao.insertInTx(categories);
    }

    @Override
    public void refreshCategory(CategoryEntity category) {
        // Reloads the entity's fields from its stored row, discarding unsaved changes made to the
        // object.
        categoryDao.refresh(category);
    }

    /** Categories whose name holds the search term (all for an empty term), by name. */
    @NonNull
    @Override
    public List<CategoryEntity> findCategories(@Nullable String searchTerm, boolean sortAscending) {
        QueryBuilder<CategoryEntity> queryBuilder = categoryDao.queryBuilder();
        // The trimmed term only decides whether to filter, but the untrimmed term goes into the
        // pattern: "   " returns every category, while " a" matches "% a%".
        if (searchTerm != null && !searchTerm.trim().isEmpty()) {
            queryBuilder = queryBuilder.where(CategoryEntityDao.Properties.Name.like("%" + searchTerm + "%"));
        }
        return ordered(queryBuilder, sortAscending).list();
    }

    /** The categories matching the search term, as the content entries of a content repository's search. */
    @NonNull
    public List<CategoryEntity> searchContents(@Nullable String searchTerm, boolean sortAscending) {
        return findCategories(searchTerm, sortAscending);
    }

    /**
     * Sub-categories first (for ALL or FOLDERS), then the category's files (unless FOLDERS is the
     * only filter); an empty filter means ALL.
     */
    @NonNull
    @Override
    public List<IEntity> getContentByCategoryId(long categoryId, @Nullable List<DocumentTypeFilterOptions> filterOptions,
            @Nullable SortType sortType, boolean sortAscending) {
        List<IEntity> result = new ArrayList<>();
        List<DocumentTypeFilterOptions> filters = distinctFilters(filterOptions);
        // Example: null or an empty list becomes [ALL], which returns sub-categories and files;
        // [FOLDERS] returns sub-categories only; [FOLDERS, X] returns both; [X] alone returns
        // files only.
        if (filters.contains(DocumentTypeFilterOptions.ALL) || filters.contains(DocumentTypeFilterOptions.FOLDERS)) {
            result.addAll(getSubCategories(categoryId, sortAscending));
        }
        // Files are skipped only when FOLDERS is the sole filter; this relies on distinctFilters
        // having removed repeats.
        if (filters.size() > 1 || !filters.contains(DocumentTypeFilterOptions.FOLDERS)) {
            CategoryEntity category = new CategoryEntity();
            // Only the id is read by the mapping query; the entity is never saved.
            category.setId(categoryId);
            // The filter list is passed on unchanged, so it can still contain FOLDERS or ALL.
            result.addAll(searchHelper.getFilesInCategorySorted(category, filters, sortType, sortAscending));
        }
        return result;
    }

    @NonNull
    @Override
    public List<IEntity> getContentByCategoryLocalId(@NonNull CategoryLocalId categoryLocalId,
            @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean sortAscending) {
        // An unknown local id gives an empty list rather than null, so callers can iterate the
        // result directly.
        CategoryEntity category = getCategoryByLocalId2(categoryLocalId);
        if (category == null) {
            return new ArrayList<>();
        }
        return getContentByCategoryId(category.getId(), filterOptions, sortType, sortAscending);
    }

    @Override
    public CategoryEntity getCategoryById2(long categoryId) {
        // unique() gives null when no row has this id.
        return categoryDao.queryBuilder().where(CategoryEntityDao.Properties.Id.eq(categoryId)).unique();
    }

    @Override
    public CategoryEntity getCategoryByLocalId2(CategoryLocalId categoryLocalId) {
        // unique() gives null when no row has this local id, and throws if more than one row does.
        return categoryDao.queryBuilder().where(CategoryEntityDao.Properties.LocalId.eq(categoryLocalId)).unique();
    }

    /**
     * The sub-categories whose name holds the query, then the files matching it; with
     * isSearchRecursive the whole sub-tree of categories is searched, else only the direct level.
     */
    @NonNull
    @Override
    public List<IEntity> searchContentInCategory(@NonNull CategoryEntity category,
            @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean sortAscending,
            @Nullable String searchQuery, boolean isSearchRecursive) {
        List<IEntity> result = new ArrayList<>();
        List<DocumentTypeFilterOptions> filters = distinctFilters(filterOptions);
        // Sub-categories are found by parent id, so the id set decides how deep the search goes.
        // Example: with A above B above C, a recursive search on A uses [A, B, C] and matches B
        // and C; a non-recursive one uses [A] and matches B only.
        List<Long> parentIds = new ArrayList<>();
        parentIds.add(category.getId());
        if (isSearchRecursive) {
            for (CategoryEntity descendant : getDescendants(category.getId())) {
                parentIds.add(descendant.getId());
            }
        }
        if (filters.contains(DocumentTypeFilterOptions.ALL) || filters.contains(DocumentTypeFilterOptions.FOLDERS)) {
            QueryBuilder<CategoryEntity> queryBuilder = categoryDao.queryBuilder()
                    .where(CategoryEntityDao.Properties.ParentCategoryId.in(parentIds));
            // Unlike findCategories, the query is not trimmed here, so a query made only of spaces
            // still filters, matching names that contain those spaces.
            if (searchQuery != null && !searchQuery.isEmpty()) {
                queryBuilder = queryBuilder.where(CategoryEntityDao.Properties.Name.like("%" + searchQuery + "%"));
            }
            result.addAll(ordered(queryBuilder, sortAscending).list());
        }
        if (filters.size() > 1 || !filters.contains(DocumentTypeFilterOptions.FOLDERS)) {
            // Searches the files of every collected category in one call, with the same filters,
            // sort and query as the category part.
            result.addAll(searchHelper.searchFilesInCategories(new Categories(parentIds), filters, sortType,
                    sortAscending, searchQuery));
        }
        return result;
    }

    @NonNull
    @Override
    public List<IEntity> getFilteredContentOfCategory(@NonNull CategoryEntity category,
            @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean sortAscending) {
        return getContentByCategoryId(category.getId(), filterOptions, sortType, sortAscending);
    }

    @Override
    public List<FileEntity> getFilesOfCategory(CategoryEntity category, SortType sortType, boolean sortAscending) {
        // The null filter list is handed straight to the file helper and does not pass through
        // distinctFilters.
        return searchHelper.getFilesInCategorySorted(category, null, sortType, sortAscending);
    }

    @Override
    public List<IEntity> getContentOfCategory(CategoryEntity category, SortType sortType, boolean sortAscending) {
        // A null filter becomes [ALL] in getContentByCategoryId, so sub-categories and files are
        // both returned.
        return getFilteredContentOfCategory(category, null, sortType, sortAscending);
    }

    @Override
    public List<IEntity> getContentsOfCategory(CategoryEntity category) {
        // With no sort type and descending order, the sub-categories come by name from Z to A.
        return getFilteredContentOfCategory(category, null, null, false);
    }

    /** All files mapped to the category, unsorted. */
    @Override
    public List<FileEntity> getFilesInCategory(CategoryEntity category) {
        return searchHelper.getFilesByCategoryId(category, null, false, null);
    }

    /** The direct sub-categories, ascending. */
    @Override
    public List<CategoryEntity> getChildCategories(CategoryEntity category) {
        return getSubCategories(category, true);
    }

    @NonNull
    private List<CategoryEntity> getSubCategories(long parentId, boolean sortAscending) {
        // Matches only rows whose parent is this id, so grandchildren are not included.
        return ordered(categoryDao.queryBuilder().where(CategoryEntityDao.Properties.ParentCategoryId.eq(parentId)),
                sortAscending).list();
    }

    /** Every category below the given one, depth first (each child followed by its own descendants); parent links must not form a cycle. */
    @NonNull
    private List<CategoryEntity> getDescendants(long parentId) {
        // The LinkedHashSet keeps the depth-first order and drops repeats; each level runs one
        // query per category.
        Set<CategoryEntity> result = new LinkedHashSet<>();
        for (CategoryEntity child : getSubCategories(parentId, true)) {
            result.add(child);
            result.addAll(getDescendants(child.getId()));
        }
        return new ArrayList<>(result);
    }

    /** Categories have no date columns, so they sort by name only. */
    @NonNull
    private QueryBuilder<CategoryEntity> ordered(@NonNull QueryBuilder<CategoryEntity> queryBuilder, boolean sortAscending) {
        // The category part of every listing is ordered here.
        return sortAscending ? queryBuilder.orderAsc(CategoryEntityDao.Properties.Name)
                : queryBuilder.orderDesc(CategoryEntityDao.Properties.Name);
    }

    /** The filters without repeats; none means ALL. */
    @NonNull
    private static List<DocumentTypeFilterOptions> distinctFilters(@Nullable List<DocumentTypeFilterOptions> filterOptions) {
        List<DocumentTypeFilterOptions> filters = new ArrayList<>();
        if (filterOptions != null) {
            // The HashSet drops repeats but loses the caller's order. Example: [FOLDERS, FOLDERS]
            // becomes [FOLDERS], size 1, so files are skipped; left as it was, size 2 would let
            // files through.
            filters = new ArrayList<>(new HashSet<>(filterOptions));
        }
        if (filters.isEmpty()) {
            // Both a null list and an empty list reach this point as empty and become [ALL].
            filters.add(DocumentTypeFilterOptions.ALL);
        }
        return filters;
    }
}
