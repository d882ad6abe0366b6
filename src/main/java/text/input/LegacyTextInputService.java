/*
 * Keeps at most one current TextInputSession in an AtomicReference and forwards keyboard and
 * input-lifecycle calls to a PlatformTextInputService. Both start methods call the platform
 * service first, then create a session bound to this service and make it current; an earlier
 * session is overwritten without its end being signalled. stopInput clears the reference
 * unconditionally, while endSession clears it only if the given session is still current, so a
 * stale session cannot stop a newer one.
 */
package text.input;

import androidx.annotation.RestrictTo;
import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Deprecated;
import kotlin.ReplaceWith;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import v6.z_2;

@Deprecated(message = "Use PlatformTextInputModifierNode instead.")
@StabilityInferred(parameters = 0)
public class LegacyTextInputService {
    public static final int $stable = 8;
    @NotNull
    public final AtomicReference<TextInputSession> currentInputSession;
    @NotNull
    public final PlatformTextInputService platformService;

    @Nullable
    public final TextInputSession getCurrentSession() {
        return this.currentInputSession.get();
    }

    @Deprecated(message = "Use SoftwareKeyboardController.hide or TextInputSession.hideSoftwareKeyboard instead.", replaceWith = @ReplaceWith(expression = "textInputSession.hideSoftwareKeyboard()", imports = {}))
    public final void hideKeyboard() {
        this.platformService.d();
    }

    @Deprecated(message = "Use SoftwareKeyboardController.show or TextInputSession.showSoftwareKeyboard instead.", replaceWith = @ReplaceWith(expression = "textInputSession.showSoftwareKeyboard()", imports = {}))
    public final void showKeyboard() {
        // With no current session the request is silently dropped, whereas hideKeyboard always
        // forwards.
        if (getCurrentSession() != null) {
            this.platformService.g();
        }
    }

    @NotNull
    public TextInputSession startInputSession(@NotNull TextFieldValue textFieldValue, @NotNull ImeOptions imeOptions, @NotNull Function1<? super List<? extends EditCommand>, Unit> onEditCommand, @NotNull Function1<? super TextInputEvent, Unit> onImeActionPerformed) {
        // The platform call comes before the session is created, so if f throws, no session is
        // made and the previous one stays current.
        this.platformService.f(textFieldValue, imeOptions, onEditCommand, onImeActionPerformed);
        TextInputSession textInputSession = new TextInputSession(this, this.platformService);
        this.currentInputSession.set(textInputSession);
        return textInputSession;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    @z_2
    public final void startInput() {
        // Same sequence as startInputSession, but the new session is not returned to the caller.
        this.platformService.b();
        TextInputSession textInputSession = new TextInputSession(this, this.platformService);
        this.currentInputSession.set(textInputSession);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    @z_2
    public final void stopInput() {
        // The slot is cleared before a() runs and without any identity check, so whichever session
        // was current loses its place.
        this.currentInputSession.set(null);
        this.platformService.a();
    }

    public void endSession(@NotNull TextInputSession textInputSession) {
        // Comparison is by identity: if session A was replaced by B, endSession(A) finds B
        // current, does nothing, and leaves B running.
        if (this.currentInputSession.compareAndSet(textInputSession, null)) {
            this.platformService.a();
        }
    }

    public LegacyTextInputService(@NotNull PlatformTextInputService platformTextInputService) {
        this.platformService = platformTextInputService;
        this.currentInputSession = new AtomicReference<>(null);
    }
}
