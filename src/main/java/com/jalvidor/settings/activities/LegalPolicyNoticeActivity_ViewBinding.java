/*
 * Binds LegalPolicyNoticeActivity's toolBar and webView from a root view, using the window's decor
 * view when only the activity is given, and nulls both on unbind. Both lookups are required, so a
 * missing id fails at construction, and a second unbind throws because target is cleared on the
 * first.
 */
package com.jalvidor.settings.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class LegalPolicyNoticeActivity_ViewBinding implements Unbinder {
    private LegalPolicyNoticeActivity target;

    @UiThread
    public LegalPolicyNoticeActivity_ViewBinding(LegalPolicyNoticeActivity target) {
        // Delegates so both constructors share the same lookup code.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LegalPolicyNoticeActivity_ViewBinding(LegalPolicyNoticeActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.settings_legal_webview, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LegalPolicyNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.webView = null;
    }
}
