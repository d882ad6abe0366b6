package com.jalvidor.email.activity.setup;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * The setup flow (the {@link SetupCallbacks} of the setup activity) of the screen last attached,
 * for the screens that reach it without holding it. The flow is held weakly; with none attached,
 * the answers are those of {@link SetupCallbacks.NoOpSetupCallbacks}.
 */
public final class SetupGateway {

    private static WeakReference<SetupCallbacks> flow = new WeakReference<>(null);

    private SetupGateway() {
    }

    /** Attaches the setup flow of the fragment's activity (none when it is not a setup activity). */
    public static void attach(@NonNull final Fragment fragment) {
        final Activity activity = fragment.getActivity();
        flow = new WeakReference<>(activity instanceof SetupCallbacks ? (SetupCallbacks) activity : null);
    }

    @NonNull
    private static SetupCallbacks current() {
        final SetupCallbacks callbacks = flow.get();
        return callbacks != null ? callbacks : new SetupCallbacks.NoOpSetupCallbacks();
    }

    /** The setup data of the attached flow. */
    @Nullable
    public static SetupDataFragment getSetupData() {
        return current().getSetupData();
    }

    /** Leaves the setup: the setup activity finishes. */
    public static void exitSetup() {
        final SetupCallbacks callbacks = flow.get();
        if (callbacks instanceof Activity) {
            ((Activity) callbacks).finish();
        }
    }
}
