/*
 * Robolectric tests that build MainActivity before each test and then drive the shadow of its
 * WebView, calling the WebView's installed clients directly to check page loading, page hooks, the
 * offline toast, back-key handling, the error view and links to other apps. The fields activity,
 * web and page are rebuilt by start() before every test. offlineWarning calls start() a second
 * time after changing connectivity. child() depends on the order in which views were added to the
 * WebView's parent.
 */
package com.example.npm.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.ResolveInfo;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.webkit.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    WebView web;
    ShadowWebView page;

    @Before
    public void start() {
        // setup() runs the create, start and resume steps, so the activity has already built its
        // AgentWeb and started loading before any test reads it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.mAgentWeb.getWebView();
        page = shadowOf(web);
    }

    /**
     * Index 0 is the WebView itself; the tests treat index 1 as the progress bar and index 2 as
     * the error view.
     */
    View child(int index) { return ((ViewGroup) web.getParent()).getChildAt(index); }

    void back() {
        // ACTION_DOWN is 0 and ACTION_UP is 1, so the loop sends one full press: a down event,
        // then an up event.
        for (int action = KeyEvent.ACTION_DOWN; action <= KeyEvent.ACTION_UP; action++) activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void openSite() {
        assertSame(activity.findViewById(R.id.ll), web.getParent());
        assertEquals(BuildConfig.url, page.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, web.getSettings().getLayoutAlgorithm());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_name).getVisibility());
        assertEquals(-205, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.parent).getLayoutParams()).topMargin);
        assertNull(ShadowToast.getLatestToast());
        // Reporting 100 percent should hide the progress bar, which tells the test that loading
        // has finished.
        page.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, child(1).getVisibility());
    }

    @Test
    public void hideBlocks() {
        page.getWebViewClient().onPageFinished(web, "");
        assertEquals("javascript:hideBottom2();", page.getLastLoadedUrl());
        // Clearing the last loaded URL shows that the next assertion comes from the progress
        // callback at 50 running the script again, not from the earlier page-finished call.
        web.loadUrl("");
        page.getWebChromeClient().onProgressChanged(web, 50);
        assertEquals("javascript:hideBottom2();", page.getLastLoadedUrl());
    }

    @Test
    public void offlineWarning() {
        // A null active network makes the device look offline. start() is run again because the
        // first activity read connectivity when it was created.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals(activity.getString(R.string.app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKey() {
        // When there is history, back calls goBack once. Without history, the same key falls
        // through and finishes the activity.
        page.setCanGoBack(true);
        back();
        assertEquals(1, page.getGoBackInvocations());
        page.setCanGoBack(false);
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorPage() {
        // Error code -2 stands for any main-frame failure here. The error view is expected to
        // show, and clicking it hides the view and reloads the page.
        page.getWebViewClient().onReceivedError(web, -2, "", "");
        assertEquals(View.VISIBLE, child(2).getVisibility());
        child(2).performClick();
        assertEquals(View.GONE, child(2).getVisibility());
        assertEquals(1, page.getReloadInvocations());
    }

    @Test
    public void otherApps() {
        WebViewClient client = page.getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://x"));
        // A scheme that no app handles is still intercepted, but no dialog is shown.
        assertTrue(client.shouldOverrideUrlLoading(web, "none:x"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Registering a handler for the tel intent makes the URL resolvable, so a confirmation
        // dialog is shown instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:1")), new ResolveInfo());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:1"));
        // Nothing is started until the user confirms.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the started
        // intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:1", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
