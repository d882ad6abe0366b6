package callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.enums.EntityType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entities of one kind that a change added, modified and deleted; what listeners are told
 * after a sync, an upload or a local edit. A list given as null reads back as an empty list.
 *
 * @param <T> the entity type
 */
public class ChangeCallback<T> {

    @NonNull
    private final List<T> added;

    @NonNull
    private final List<T> modified;

    @NonNull
    private final List<T> deleted;

    @NonNull
    private final EntityType entityType;

    public ChangeCallback(@Nullable List<T> added, @Nullable List<T> modified, @Nullable List<T> deleted,
                          @NonNull EntityType entityType) {
        this.added = toList(added);
        this.modified = toList(modified);
        this.deleted = toList(deleted);
        this.entityType = entityType;
    }

    /**
     * A change of at most one entity in each list.
     */
    public ChangeCallback(@Nullable T added, @Nullable T modified, @Nullable T deleted,
                          @NonNull EntityType entityType) {
        this(single(added), single(modified), single(deleted), entityType);
    }

    @NonNull
    public List<T> getAdded() {
        return added;
    }

    @NonNull
    public List<T> getModified() {
        return modified;
    }

    @NonNull
    public List<T> getDeleted() {
        return deleted;
    }

    /**
     * The deleted entities.
     */
    @NonNull
    public List<T> getRemoved() {
        return deleted;
    }

    @NonNull
    public EntityType getEntityType() {
        return entityType;
    }

    /** Whether anything was added, modified or deleted. */
    public boolean hasChanges() {
        return !added.isEmpty() || !modified.isEmpty() || !deleted.isEmpty();
    }

    @Override
    @NonNull
    public String toString() {
        return "ChangeCallback{" + entityType + " added=" + added.size() + " modified=" + modified.size()
                + " deleted=" + deleted.size() + "}";
    }

    @NonNull
    private static <T> List<T> toList(@Nullable List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @Nullable
    private static <T> List<T> single(@Nullable T entity) {
        return entity == null ? null : Collections.singletonList(entity);
    }
}
