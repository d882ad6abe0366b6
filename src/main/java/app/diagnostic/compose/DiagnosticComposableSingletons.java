/*
 * Holds one static composable lambda that renders DiagnosticScreen, and getDiagnosticLambda
 * returns that same instance on every call. The lambda forwards to diagnosticContent, which either
 * runs the screen inside its group or skips to the group's end.
 */
package app.diagnostic.compose;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import diagnostic.ui.components.DiagnosticScreenKt;

public final class DiagnosticComposableSingletons {

    @NotNull
    public static final DiagnosticComposableSingletons INSTANCE = new DiagnosticComposableSingletons();

    /**
     * Created once when the class loads, with a fixed group key and false as the tracking
     * argument; invoking it calls diagnosticContent with the composer and change flags.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> diagnosticLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1671020391, false,
            (Function2<Composer, Integer, Unit>) (composer, i) -> diagnosticContent(composer, (int) i));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit diagnosticContent(Composer composer, int i) {
        // The body runs when the parameters changed (the low bits of i are not "unchanged") or the
        // composer is not skipping; else the group is skipped.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            // Trace start and end are issued only while a trace is in progress and always as a
            // pair around the screen call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1671020391, i, -1, "com.ws1.diagnostic.ui.ComposableSingletons$DiagnosticActivityKt.lambda$1671020391.<anonymous> (DiagnosticActivity.kt:23)");
            }
            DiagnosticScreenKt.DiagnosticScreen(null, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the content emitted by the previous composition of this group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getDiagnosticLambda() {
        return diagnosticLambda;
    }
}
