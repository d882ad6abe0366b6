package contentsync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the content server: the entities it sent and whether it answered with content.
 * The server answers "not modified" when the ETag sent still holds; then nothing changed and the
 * list is empty. For a sign-in, an answer with content means the sign-in succeeded.
 *
 * @param <T> the entity type
 */
public class ServerResult<T> {

    @NonNull
    private final List<T> items;

    private final boolean changeAvailable;

    public ServerResult(@Nullable List<T> items, boolean changeAvailable) {
        this.items = items == null ? new ArrayList<>() : items;
        this.changeAvailable = changeAvailable;
    }

    @NonNull
    public List<T> getItems() {
        return items;
    }

    @NonNull
    public List<T> getEntities() {
        return items;
    }

    public boolean isChangeAvailable() {
        return changeAvailable;
    }

    public boolean hasChanges() {
        return changeAvailable;
    }

    public boolean isSuccessful() {
        return changeAvailable;
    }
}
