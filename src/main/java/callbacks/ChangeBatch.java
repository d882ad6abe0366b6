package callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.enums.EntityType;

import java.util.ArrayList;
import java.util.List;

/**
 * What one sync step found on the server for one kind of entity: the entities added, modified and
 * deleted, and those found unchanged (kept). The lists can be added to; one given as null starts
 * empty.
 *
 * @param <T> the entity type
 */
public class ChangeBatch<T> {

    @NonNull
    private final List<T> added;

    @NonNull
    private final List<T> modified;

    @NonNull
    private final List<T> deleted;

    @NonNull
    private final List<T> unmodified;

    @NonNull
    private final EntityType entityType;

    public ChangeBatch(@Nullable List<T> added, @Nullable List<T> modified, @Nullable List<T> deleted,
                       @Nullable List<T> unmodified, @NonNull EntityType entityType) {
        this.added = toList(added);
        this.modified = toList(modified);
        this.deleted = toList(deleted);
        this.unmodified = toList(unmodified);
        this.entityType = entityType;
    }

    /**
     * An empty batch.
     */
    public ChangeBatch(@NonNull EntityType entityType) {
        this(null, null, null, null, entityType);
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

    @NonNull
    public List<T> getUnmodified() {
        return unmodified;
    }

    @NonNull
    public EntityType getEntityType() {
        return entityType;
    }

    @NonNull
    private static <T> List<T> toList(@Nullable List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
