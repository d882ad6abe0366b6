package app.repository;

import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.enums.SortType;

import delivery.DocumentHandler;

import java.util.List;

import v.l1_2;
import v.n0_2;
import v.p0_2;

/**
 * Contract for browsing repositories, folders and categories. Null ids and types stand for the
 * root list.
 */
public interface RepositoryPresenter extends DocumentHandler {

    void browse(@p0_2 Long parentId, @p0_2 EntityType type);

    void stop();

    void openRepository(@n0_2 Long id);

    @l1_2
    void connectAwContentRepos();

    void selectRepository(@n0_2 RepositoryEntity selectedEntity, @n0_2 RepoType selectedEntityType);

    void openFolder(@n0_2 Long id);

    void refreshAsync(@p0_2 EntityType type, @p0_2 Long parentId);

    /**
     * The options, sort settings and useStaleData given here are reused for later reloads.
     */
    void loadWith(@Nullable final Long parentId,
                         @Nullable final EntityType type,
                         @p0_2 final List<DocumentTypeFilterOptions> options,
                         @p0_2 final SortType sortType,
                         final boolean ascending,
                         final boolean useStaleData);
    void syncEntities();

    /**
     * Argument order is (type, parentId), the reverse of browse.
     */
    void browseSynced(EntityType type, Long parentId);

    void openRootList();

    @n0_2
    String getFolderName();

    /** Resets the shown folder, so the next load shows the root list (ContentListFragment's setup). */
    void initialize();

    /** Starts receiving the repositories' sync events (while the list is shown). */
    void startSync();

    /** Stops receiving the repositories' sync events. */
    void stopSync();
}
