package com.zalrira.learnenglish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Opened by a push notification: shows the page named in the "data" extra under the toolbar
 * title from "actionbar_title".
 */
public class WebViewGCM extends AppCompatActivity {

    boolean isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_gcm);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView headerBackBtn = (ImageView) toolbar.findViewById(R.id.headerback);
        TextView headerText = (TextView) toolbar.findViewById(R.id.headerText);
        headerText.setText(getIntent().getStringExtra("actionbar_title"));
        isFromNotification = getIntent().getBooleanExtra("isfromNotification", false);
        headerBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("data"));
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification there may be nothing behind this screen, so home is
        // reopened, as DetailListActivity does.
        if (isFromNotification) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
