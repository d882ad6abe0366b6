/*
 * Edit command that holds a start and end index. Applying it to an EditingBuffer passes each index
 * through u_2.K with 0 and the buffer's i(), then calls r lowest first. Unlike
 * SetComposingRegionCommand, it has no m()/b() step and never skips the call. Equality, hashing
 * and text form depend only on the two ints.
 */
package text.input;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class SetSelectionCommand implements EditCommand {
    public static final int $stable = 0;
    /**
     * The fields are declared end before start, but the constructor, equals and hashCode all treat
     * start as the first value.
     */
    public final int end;
    public final int start;

    public SetSelectionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void applyTo(@NotNull EditingBuffer editingBuffer) {
        int start = q6c.u_2.K(getStart(), 0, editingBuffer.i());
        int end2 = q6c.u_2.K(getEnd(), 0, editingBuffer.i());
        // Equal results still reach r: for example, (3, 3) calls r(3, 3), and (8, 1) calls r(1,
        // 8).
        if (start < end2) {
            editingBuffer.r(start, end2);
        } else {
            editingBuffer.r(end2, start);
        }
    }

    public final int getEnd() {
        return this.end;
    }

    public final int getStart() {
        return this.start;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SetSelectionCommand)) {
            return false;
        }
        SetSelectionCommand setSelectionCommand = (SetSelectionCommand) object;
        return getStart() == setSelectionCommand.getStart() && getEnd() == setSelectionCommand.getEnd();
    }

    @Override
    public int hashCode() {
        // Uses the same formula as SetComposingRegionCommand, so (2, 5) hashes to 67 in both
        // classes; equals still tells them apart by class.
        return (getStart() * 31) + getEnd();
    }

    @Override
    @NotNull
    public String toString() {
        return "SetSelectionCommand(start=" + getStart() + ", end=" + getEnd() + ')';
    }
}
