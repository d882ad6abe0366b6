package records;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rows of a provider query (EmailContent records), in query order, read by position the way a
 * sparse array is read ({@link #valueAt(int)} with {@link #size()}).
 */
public class RecordList<T> extends ArrayList<T> {

    public RecordList() {
        super();
    }

    public RecordList(Collection<? extends T> records) {
        super(records);
    }

    /** The record at the position, from 0 to {@code size() - 1}. */
    public T valueAt(int index) {
        return get(index);
    }
}
