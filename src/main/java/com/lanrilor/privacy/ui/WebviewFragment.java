/*
 * Shows a web page whose address and toolbar title come from the fragment arguments, with a
 * progress bar that tracks loading. onCreateView inflates the view, starts loading the URL,
 * enables JavaScript and installs two clients. A WebViewClient limits link navigation, and a
 * WebChromeClient passes load progress through forwardProgress to updateProgress. The toolbar is
 * then set as the activity's action bar, and its home item acts as back. progressBar is the shared
 * state: it is assigned in onCreateView and read by every progress callback.
 */
package com.lanrilor.privacy.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lanrilor.privacy.R;

public class WebviewFragment extends Fragment
{
    /**
     * Assigned in onCreateView; updateProgress uses it on every progress callback.
     */
    public ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState)
    {
            View rootView = inflater.inflate(R.layout.gdpr_webdata_frag, container, false);

          // Both keys come from the arguments; a null or empty title falls back to a string
          // resource further down.
          String url = getArguments().getString("url");
          String title = getArguments().getString("Webviewheader");
            WebView webView = (WebView)rootView.findViewById(R.id.webview);
            webView.loadUrl(url);

        progressBar = (ProgressBar) rootView.findViewById(R.id.gdpr_page_load_progress);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
                    // Overload used on API 24 and later; returning true cancels the navigation.
                    // The test is on the page currently shown, not on the requested address. Links
                    // load inside the view only while the shown page is the fixed privacy help
                    // address. From any other page, or while getUrl() is still null, navigation is
                    // blocked.
                    @RequiresApi(Build.VERSION_CODES.N)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
                    {
                        return view.getUrl() == null || !view.getUrl().equals("http://www.vendor.example/help/privacy.html");
                    }

                    // Overload for older API levels, with the same rule, so navigation behaves the
                    // same on every version.
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        return view.getUrl() == null || !view.getUrl().equals("http://www.vendor.example/help/privacy.html");

                    }
                });

        // Update the progress bar as webView progress changes
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Goes through the static forwardProgress, which reaches the private
                // updateProgress of this fragment.
                forwardProgress(WebviewFragment.this, newProgress);
            }
        });

        Toolbar collectionToolbar = (Toolbar) rootView.findViewById(R.id.gdpr_privacy_toolbar);
        // A null or empty title falls back to the generic privacy-details string.
        if(!TextUtils.isEmpty(title))
            collectionToolbar.setTitle(title);
        else
            collectionToolbar.setTitle(R.string.gdpr_privacy_details);

        ((AppCompatActivity) getActivity()).setSupportActionBar(collectionToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Needed so the fragment receives the home item in onOptionsItemSelected.
        setHasOptionsMenu(true);
        return rootView;
    }


    /**
     * Static bridge that calls updateProgress on the given fragment.
     */
    public static void forwardProgress(WebviewFragment webviewFragment, int progress){
        webviewFragment.updateProgress(progress);
    }

    /**
     * For progress strictly between 0 and 100, the bar is made visible and set to that value. At
     * 0, 100 or outside that range it is hidden with GONE. For example, 45 shows 45, and the final
     * 100 hides the bar.
     */
    private void updateProgress(int progress){
        if(progress > 0 && progress < 100){
            if(progressBar.getVisibility() != View.VISIBLE){
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
        else{
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up button behaves like the back key; other items go to the default handling.
        if (item.getItemId() == android.R.id.home)
        {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
