/*
 * Screen whose whole content is a Compose UI. It first calls the superclass, then turns on
 * edge-to-edge drawing, then sets the diagnostic composable taken from a shared singleton as the
 * content.
 */
package com.ws1.diagnostic.ui;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.compose.ComponentActivityKt;

import app.diagnostic.compose.DiagnosticComposableSingletons;

import androidx.compose.runtime.internal.StabilityInferred;

import annotations.Nullable2;

@StabilityInferred(parameters = 0)
public final class DiagnosticActivity extends ComponentActivity {
    public static final int $stable = 8;

    @Override
    public void onCreate(@Nullable2 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The null argument means no parent composition is given. The lambda comes from a shared
        // singleton rather than being created on each onCreate.
        ComponentActivityKt.setContent(this, null, DiagnosticComposableSingletons.INSTANCE.getDiagnosticLambda());
    }
}
