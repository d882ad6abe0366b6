package app.diagnostic.compose;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import annotations.NotNull;

import lambdas.ComposableLambdas;

import kotlin.Unit;

import functions.Function2;

import diagnostic.ui.components.DiagnosticScreenKt;

public final class DiagnosticComposableSingletons {

    @NotNull
    public static final DiagnosticComposableSingletons INSTANCE = new DiagnosticComposableSingletons();

    @NotNull
    public static Function2<Composer, Integer, Unit> diagnosticLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdas.composableLambdaInstance(1671020391, false,
            (Function2<Composer, Integer, Unit>) (composer, i) -> diagnosticContent(composer, (int) i));

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final Unit diagnosticContent(Composer composer, int i) {
        // The bits of i, checked through composer.i, decide whether the body runs or the else
        // branch is taken.
        if (composer.i((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Each trace start is paired with traceEventEnd after the screen call.
                ComposerKt.traceEventStart(1671020391, i, -1, "com.ws1.diagnostic.ui.ComposableSingletons$DiagnosticActivityKt.lambda$1671020391.<anonymous> (DiagnosticActivity.kt:23)");
            }
            DiagnosticScreenKt.DiagnosticScreen(null, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.u();
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getdiagnosticLambda() {
        return diagnosticLambda;
    }
}
