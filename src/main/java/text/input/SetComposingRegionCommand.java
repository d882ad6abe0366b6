/*
 * Edit command that holds a start and end index. Applying it to an EditingBuffer first runs b()
 * when m() is true, then passes each index through u_2.K with 0 and the buffer's i(), and hands
 * them to p lowest first. When the two results are equal, p is skipped. equals, hashCode and
 * toString depend only on the two ints, so commands with the same pair are interchangeable.
 */
package text.input;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class SetComposingRegionCommand implements EditCommand {
    public static final int $stable = 0;
    public final int start;
    public final int end;

    public SetComposingRegionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void applyTo(@NotNull EditingBuffer editingBuffer) {
        if (editingBuffer.m()) {
            editingBuffer.b();
        }
        int start = q6c.u_2.K(getStart(), 0, editingBuffer.i());
        int end2 = q6c.u_2.K(getEnd(), 0, editingBuffer.i());
        // Equal results, such as (4, 4), mean that applyTo does nothing beyond the optional b()
        // call.
        if (start != end2) {
            // When K yields (7, 2), the pair is swapped, so p receives (2, 7).
            if (start < end2) {
                editingBuffer.p(start, end2);
            } else {
                editingBuffer.p(end2, start);
            }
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
        if (!(object instanceof SetComposingRegionCommand)) {
            return false;
        }
        SetComposingRegionCommand setComposingRegionCommand = (SetComposingRegionCommand) object;
        return getStart() == setComposingRegionCommand.getStart() && getEnd() == setComposingRegionCommand.getEnd();
    }

    @Override
    public int hashCode() {
        // For example, (2, 5) hashes to 2 * 31 + 5 = 67. Pairs such as (0, 31) and (1, 0) collide
        // at 31, which is allowed because equals still compares both fields.
        return (getStart() * 31) + getEnd();
    }

    @Override
    @NotNull
    public String toString() {
        return "SetComposingRegionCommand(start=" + getStart() + ", end=" + getEnd() + ')';
    }
}
