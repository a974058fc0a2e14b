/*
 * Shows the web page named by the launching Intent's data URI in a WebView with JavaScript
 * enabled, and finishes at once if that URI is missing or not a valid URL. A WebViewClient keeps
 * every link inside the WebView and slides a loading indicator into view when a page starts and
 * below the root layout when it finishes. Each finish plays a slide-out-right transition.
 */
package com.quavitra.apps.radiotrek;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quavitra.apps.radiotrek.ui.view.VaView;

public class NewsViewerActivity extends AppCompatActivity {

    private WebView mWebView;
    private VaView mLoadingView;
    private RelativeLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_viewer);

        // Validating first means openPage can call getData() without a null check.
        if (!validateIntentUrl(getIntent())) {
            finish();
            return;
        }

        mRootLayout = findViewById(R.id.rl_root_layout);
        mWebView = findViewById(R.id.news_viewer_webview);
        mLoadingView = findViewById(R.id.loading_indicator);

        // The indicator starts in its loading state before the first page begins.
        mLoadingView.setState(VaView.STATE_LOADING);

        openPage(mWebView, getIntent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mWebView != null) {
            // After the back handling, about:blank replaces the page that was showing.
            mWebView.loadUrl("about:blank");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish, this sets the exit animation for this activity.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    private void openPage(WebView webView, Intent intent) {
        final String url = intent.getData().toString();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoadingView();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoadingView();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of passing it to another app.
                view.loadUrl(url);

                return true;
            }
        });
        webView.loadUrl(url);
    }

    private void hideLoadingView() { //move down
        // Places the indicator's top below the root's bottom; for a root 1000 px high and an
        // indicator 80 px high, y = 1080, out of sight.
        final int y = mRootLayout.getHeight() + mLoadingView.getHeight();
        mLoadingView.animate().y(y);
    }

    private void showLoadingView() { //move up
        // With the same sizes, y = 1000 - 80 = 920, so the indicator's bottom edge meets the
        // root's bottom.
        final int y = mRootLayout.getHeight() - mLoadingView.getHeight();
        mLoadingView.animate().y(y);
    }

    protected boolean validateIntentUrl(Intent intent) {
        if (intent.getData() == null) {
            return false;
        }

        // isValidUrl accepts only strings that begin with one of the URL schemes it recognises.
        if (!URLUtil.isValidUrl(intent.getData().toString())) {
            return false;
        }

        return true;
    }
}
