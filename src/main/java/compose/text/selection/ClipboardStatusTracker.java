/*
 * Keeps two cached flags about the clipboard: whether it holds any clip, and whether that clip is
 * text. refreshClipboard recomputes both at once and finishes without suspending. The getters only
 * read the last stored values, so both stay false until the first refresh.
 */
package compose.text.selection;

import android.content.ClipDescription;

import androidx.compose.ui.platform.y0_2;

import androidx.compose.runtime.internal.StabilityInferred;

import h5c.Unit;

import ucc.NotNull;
import ucc.Nullable;

import s5c.Continuation;

@StabilityInferred(parameters = 0)
public final class ClipboardStatusTracker {
    public static final int $stable = 8;

    @NotNull
    public final y0_2 clipboard;
    public boolean hasClip;
    public boolean hasTextClip;

    public ClipboardStatusTracker(@NotNull y0_2 clipboard) {
        this.clipboard = clipboard;
    }

    public final boolean getHasClip() {
        return this.hasClip;
    }

    public final boolean getHasTextClip() {
        return this.hasTextClip;
    }

    @Nullable
    public final Object refreshClipboard(@NotNull Continuation<? super Unit> $completion) {
        this.hasClip = this.clipboard.a().hasPrimaryClip();
        // The text flag is cleared whenever no clip exists, so it never outlives the clip it
        // described.
        if (this.hasClip) {
            ClipDescription clipDescription = this.clipboard.a().getPrimaryClipDescription();
            this.hasTextClip = clipDescription != null && clipDescription.hasMimeType("text/*");
        } else {
            this.hasTextClip = false;
        }
        return Unit.a;
    }
}
