/*
 * Reads "title" and "url" from the intent, titles the toolbar, and loads the URL into a WebView
 * with JavaScript on. A WebViewClient keeps navigation inside the WebView. It shows the progress
 * bar when each page starts and hides it when the page finishes, so redirects and followed links
 * show the bar again. Missing extras give a null title and load no page.
 */
package app.quarivio.hoichoi.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.quarivio.hoichoi.R;

/**
 * Shows the page under the extras "url" and "title", with a progress bar while it loads.
 */
public class WebPageLoaderActivity extends AppCompatActivity {

    /**
     * A field, not a local, because the WebViewClient callbacks use it after onCreate returns.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page_loader);

        Bundle bundle = getIntent().getExtras();
        String title = bundle != null ? bundle.getString("title") : null;
        String url = bundle != null ? bundle.getString("url") : null;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        progressBar = findViewById(R.id.progressBar);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting any WebViewClient makes links open in this WebView rather than in a separate
        // browser app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // loadUrl is skipped for a null URL, so the page stays blank and the progress bar keeps
        // its visibility from the layout.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ((item.getItemId() == android.R.id.home)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
