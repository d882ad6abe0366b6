/*
 * Builds a selectable text view inside a scroll view in code, then fills it with the UTF-8 text of
 * the asset the launching intent names; a missing name or unreadable asset leaves the page blank.
 */
package com.lanrilor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the open source licenses bundled with the app: the text asset named by the
 * {@link #EXTRA_FILE_NAME} extra, as plain scrollable text.
 */
public class OpenSourceLicenseActivity extends Activity
{
    public static final String EXTRA_FILE_NAME = "open_source_file_name";
    private static final String TAG = "OpenSourceLicenseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView licenseText = new TextView(this);
        // 16 dp in pixels: at density 2.625, 16 × 2.625 = 42 px, and the cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        licenseText.setPadding(padding, padding, padding, padding);
        licenseText.setTextIsSelectable(true);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(licenseText);
        setContentView(scrollView);

        String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        // A missing or empty extra skips the read, so no asset is opened and the view stays empty.
        if (!TextUtils.isEmpty(fileName))
        {
            licenseText.setText(readAsset(fileName));
        }
    }

    /**
     * @return the asset's text, or "" when it cannot be read
     */
    private String readAsset(String fileName)
    {
        try (InputStream input = getAssets().open(fileName))
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            // Each pass copies only the bytes just read, so a short last chunk adds no stale
            // bytes.
            while ((read = input.read(chunk)) != -1)
            {
                buffer.write(chunk, 0, read);
            }
            // Decoding once at the end keeps a multi-byte UTF-8 character from being split across
            // chunks.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            Logger.error(TAG, "Could not read " + fileName, e);
            return "";
        }
    }
}
