package com.jalvidor.settings.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AnalyticsActivity;

/**
 * Shows one legal text (privacy policy, open source notices, IP notices, AI label) in a web view
 * under a toolbar titled with its name. The text is either a page to load
 * ({@link #EXTRA_URL}: a web address or a bundled asset) or an HTML document given inline
 * ({@link #EXTRA_HTML_BODY}); {@link #EXTRA_ACTIVITY_NAME} is the title.
 */
public class LegalPolicyNoticeActivity extends AnalyticsActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_HTML_BODY = "extra_html_body";
    public static final String EXTRA_ACTIVITY_NAME = "extra_activity_name";

    /** Bound by LegalPolicyNoticeActivity_ViewBinding. */
    public Toolbar toolBar;
    public WebView webView;

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);
        setContentView(R.layout.legal_policy_notice_view);
        ButterKnife.bind(this);

        final Intent intent = getIntent();
        setSupportActionBar(toolBar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(intent.getStringExtra(EXTRA_ACTIVITY_NAME));
        }

        // An inline document wins over a page address; with neither the view stays empty.
        final String htmlBody = intent.getStringExtra(EXTRA_HTML_BODY);
        final String url = intent.getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(htmlBody)) {
            webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    @Override
    public boolean requiresWatermark() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
