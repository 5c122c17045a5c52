/*
 * When created, opens a JavaScript-enabled WebView at the URL held in CDApplication.tempH5Url,
 * under a top bar that has a back button.
 */
package com.lorlenia.ipcenter.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.widget.TopBar;

/**
 * Shows the page or image at CDApplication.tempH5Url; links open inside this WebView.
 */
public class WebActivity extends AppCompatActivity {
    private TopBar topBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setHasBack(true);
        topBar.setTitle(R.string.app_name);

        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        // The URL is read once, here; a later change to tempH5Url does not reload this page.
        webView.loadUrl(CDApplication.tempH5Url);
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources when the activity ends.
        webView.destroy();
        super.onDestroy();
    }
}
