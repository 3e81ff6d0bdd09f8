/*
 * Builds its layout once in onCreate and wires only the back tap of the title bar; the title and
 * menu callbacks are left empty, so those taps do nothing.
 */
package com.lin.xhsprocamera.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lin.xhsprocamera.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows the page at the "url" extra under a title bar with the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        WebView webView = findViewById(R.id.id_webview);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
            }
        });
        // Loads whatever string the url extra holds, unchecked; getStringExtra yields null when
        // the starter set no such extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
