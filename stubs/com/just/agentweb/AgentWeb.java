// Stand-in for the AgentWeb library, which no registry serves: only what MainActivity calls.
package com.just.agentweb;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.webkit.*;
import android.widget.*;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    ViewGroup parent;
    WebView webView;
    ProgressBar bar;
    WebChromeClient chrome;
    WebViewClient client;
    View errorView;
    DefaultWebClient.OpenOtherPageWays ways;
    boolean intercept;

    private AgentWeb(Activity activity) {
        webView = new WebView(activity);
        bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                bar.setProgress(newProgress);
                bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                chrome.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
            }

            // Called for main-frame errors only.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.matches("https?:.*")) return false;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                boolean app = ways != null && activity.getPackageManager().resolveActivity(intent, 0) != null;
                if (app) new AlertDialog.Builder(activity).setMessage(url)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(intent))
                        .setNegativeButton(android.R.string.cancel, null).show();
                return app || intercept;
            }
        });
    }

    public static AgentWeb with(Activity activity) { return new AgentWeb(activity); }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        this.parent = parent;
        parent.addView(webView, params);
        return this;
    }

    // -1 and 0: the default colour and height.
    public AgentWeb useDefaultIndicator(int color, int height) { parent.addView(bar, -1, 8); return this; }

    public AgentWeb setWebChromeClient(WebChromeClient chrome) { this.chrome = chrome; return this; }

    public AgentWeb setWebViewClient(WebViewClient client) { this.client = client; return this; }

    public AgentWeb setSecurityType(SecurityType type) { return this; }

    // clickId -1: the whole error view.
    public AgentWeb setMainFrameErrorView(int layout, int clickId) {
        errorView = View.inflate(parent.getContext(), layout, null);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(v -> {
            errorView.setVisibility(View.GONE);
            webView.reload();
        });
        // In this stub the reload listener covers the whole error view whatever clickId is, while
        // AgentWeb ties the reload to the view with that id unless the id is -1.
        parent.addView(errorView, -1, -1);
        return this;
    }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) { this.ways = ways; return this; }

    public AgentWeb interceptUnkownUrl() { intercept = true; return this; }

    public AgentWeb createAgentWeb() { return this; }

    public AgentWeb ready() { return this; }

    public AgentWeb go(String url) { webView.loadUrl(url); return this; }

    public AgentWeb getWebCreator() { return this; }

    public WebView getWebView() { return webView; }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }
}
