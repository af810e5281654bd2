/*
 * Shows the address from BuildConfig full-screen inside an AgentWeb container and hides parts of
 * each loaded page by injecting scripts. onCreate lays out the views, builds the container with
 * the two callback objects and starts loading. Both callbacks call hideBottom, which reads the
 * hidetype and selector fields and uses the webView field. A toast warns when no network is
 * active, and key presses go to the container first.
 */
package com.example.npm.webview;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

public class MainActivity extends AppCompatActivity {
    AgentWeb mAgentWeb;
    private WebView webView;

    /**
     * "classname" selects lookup by class name; any other value makes hideBottom look up an
     * element whose id is hideStr.
     */
    private String hidetype = "classname";
    /**
     * getElementsByClassName matches elements that carry all of these space-separated class names,
     * and only the first match is hidden.
     */
    private String hideStr = "wrapper pl20 pr20";
    private String hideStr2 = "body flex";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RelativeLayout ll = this.findViewById(R.id.ll);
        RelativeLayout parent = this.findViewById(R.id.parent);

        TextView title = this.findViewById(R.id.tv_name);

        title.setVisibility(View.GONE);

        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A negative top margin shifts the parent up by 205 pixels, since setMargins takes pixels,
        // which cuts off the top of the page.
        int top = -205;
        int bottom = 0;
        int left = 0;
        int right = 0;

        // Margins are applied only when at least one of them is nonzero.
        if(top != 0 || bottom != 0 || left != 0 || right != 0) parentParams.setMargins(left,top , right, bottom); // L T R B

        parent.setLayoutParams(parentParams);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll, layout)
                .useDefaultIndicator(-1, 0)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)

                .setMainFrameErrorView(R.layout.agentweb_error_page, View.NO_ID)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()

                .go(getUrl());


        // hideBottom dereferences this field, so it must be set before either callback runs.
        webView = mAgentWeb.getWebCreator().getWebView();



        mAgentWeb.getWebCreator().getWebView().getSettings()
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 检查网络是否可用
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; loading has already
        // started, so the toast only informs the user.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            Toast.makeText(this, this.getString(R.string.app), Toast.LENGTH_LONG).show();
        }

    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hiding again once loading finishes covers elements that appear late in the page.
            hideBottom();
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Runs on every progress update, so the elements are hidden repeatedly while the page
            // fills in.
            hideBottom();

        }

    };


    private void hideBottom() {
        try {
            // Each javascript: URL only defines a global function in the page; the two loadUrl
            // calls after the branch run them.
            String javascript = String.format("javascript:function hideBottom() { document.getElementsByClassName('%s')[0].style.display='none'}", hideStr);
            String javascript2 = String.format("javascript:function hideBottom2() { document.getElementsByClassName('%s')[0].style.display='none'}", hideStr2);

            String javascript1 = String.format("javascript:function hideBottom() { document.getElementById('%s').style.display='none'}", hideStr);

            if (hidetype.equals("classname")) {
                webView.loadUrl(javascript);
                webView.loadUrl(javascript2);
            } else {
                webView.loadUrl(javascript1);
            }

            webView.loadUrl("javascript:hideBottom();");
            webView.loadUrl("javascript:hideBottom2();");
        } catch (Exception e) {
            // Failures are printed and not rethrown, so a script error never interrupts page
            // handling.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key once AgentWeb has handled it; otherwise the activity's
        // default handling runs.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private String getUrl() {
        return BuildConfig.url;
    }
}
