/*
 * Declares the storage operations for categories: single and bulk writes, lookups by long id or by
 * CategoryLocalId, and queries that return a category's child categories, files or mixed IEntity
 * content. The content queries share one parameter pattern: a @Nullable list of
 * DocumentTypeFilterOptions, a @Nullable SortType and an ascending flag, so a caller may leave out
 * filtering or sorting. Several signatures here also appear in ContentDao, and a class
 * implementing both, as ContentService does, supplies one method for each such signature.
 */
package app.content4;

import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.CategoryLocalId;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.SortType;

import java.util.List;

import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable;

public interface CategoryDao {
    void updateCategories(List<CategoryEntity> categories);
    void saveCategory(CategoryEntity category);
    List<CategoryEntity> getAllCategories();
    /**
     * Unlike getChildCategories, takes a recursive flag that sets the depth of the returned
     * subcategories.
     */
    List<CategoryEntity> getSubCategories(CategoryEntity category, boolean recursive);
    void deleteCategories(List<CategoryEntity> categories);
    List<CategoryEntity> listCategories();
    void deleteCategory(CategoryEntity category);
    void insertCategories(List<CategoryEntity> categories);
    void refreshCategory(CategoryEntity category);

    @Annotated
    @NonNull2
    List<CategoryEntity> findCategories(@Nullable String name, boolean exactMatch);

    @NonNull2
    List<IEntity> getContentByCategoryId(long categoryId, @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean ascending);

    @NonNull2
    List<IEntity> getContentByCategoryLocalId(@NonNull2 CategoryLocalId categoryLocalId, @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean ascending);

    CategoryEntity getCategoryById2(long categoryId);

    CategoryEntity getCategoryByLocalId2(CategoryLocalId categoryLocalId);

    @Annotated
    @NonNull2
    List<IEntity> searchContentInCategory(@NonNull2 CategoryEntity category, @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean ascending, @Nullable String searchQuery, boolean isSearchQuery);

    @NonNull2
    List<IEntity> getFilteredContentOfCategory(@NonNull2 CategoryEntity category, @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean ascending);

    List<FileEntity> getFilesOfCategory(CategoryEntity category, SortType sortType, boolean isAsc);

    /**
     * Same signature as ContentDao.getContentOfCategory, so one implementation serves both
     * interfaces.
     */
    List<IEntity> getContentOfCategory(CategoryEntity category, SortType sortType, boolean isAsc);

    /**
     * Also declared in ContentDao with the same signature; the parameter name differs there, which
     * Java ignores.
     */
    List<IEntity> getContentsOfCategory(CategoryEntity category);

    List<FileEntity> getFilesInCategory(CategoryEntity category);

    List<CategoryEntity> getChildCategories(CategoryEntity category);
}
