/*
 * Contract for a log store that takes entries of type T, can report being full or empty, and reads
 * back entries of type X by Source.
 */
package app.logging6;

import annotations.NonNull2;
import annotations.Nullable;

import java.util.List;

public interface LogStore<T, X>{

    void write(T entry);

    void flush();

    boolean isFull();

    boolean isEmpty();

    @Nullable
    public List<X> readEntries(@NonNull2 Source source);

    public boolean removeEntry(@NonNull2 Source source);

    void close();
}
