/*
 * Declares lookup, listing and bulk write operations for FeaturedContent. getFeaturedContents
 * accepts a list of any DocumentTypeFilterOptions subtype, or null, while each write takes a
 * @NonNull list and the lookup by id may return null.
 */
package app.content4;

import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;

import java.util.List;

import annotations.NonNull;
import annotations.Nullable;

import annotation2.Annotated;

public interface FeaturedContentDao2 {
    @Nullable
    @Annotated
    FeaturedContent getFeaturedContentById(long id);

    @NonNull
    List<FeaturedContent> getFeaturedContents(@Nullable List<? extends DocumentTypeFilterOptions> filters);

    @Annotated
    void updateFeaturedContents(@NonNull List<FeaturedContent> featuredContents);

    @Annotated
    void saveFeaturedContents(@NonNull List<FeaturedContent> featuredContent);

    @Annotated
    void removeFeaturedContents(@NonNull List<FeaturedContent> featuredContents);
}
