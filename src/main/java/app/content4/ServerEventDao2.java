/*
 * Declares storage for ServerEvent records: saving one, finding one by id or by entity id, parent
 * id and EventType together, and listing pending events as a @NonNull list.
 */
package app.content4;

import com.lanrilor.contentsdk.entities.ServerEvent;
import com.lanrilor.contentsdk.enums.EventType;

import java.util.List;

import annotations.NonNull;
import annotations.Nullable;

public interface ServerEventDao2 {
    void saveServerEvent(@NonNull ServerEvent serverEvent);

    @Nullable
    ServerEvent getServerEventById(long id);

    @NonNull
    List<ServerEvent> getPendingServerEvents();

    @Nullable
    ServerEvent findServerEvent(long entityId, long parentId, @NonNull EventType eventType);
}
