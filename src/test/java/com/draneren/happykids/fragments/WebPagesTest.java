/*
 * Tests the web-backed screens: the Forum and Blog tabs of MainActivity and the
 * TarifDunyasiFragment activity opened from a card on TakipFragment. Robolectric's web view loads
 * nothing, so page history is built with pushEntryToHistory and client callbacks are called
 * directly. tap() clicks a bottom-bar button and returns the fragment in fragmentContainer, and
 * openPortal builds the portal activity from the intent its card fires. Each test starts from a
 * MainActivity made in setUp after one child is stored.
 */
package com.draneren.happykids.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draneren.happykids.MainActivity;
import com.draneren.happykids.R;
import com.draneren.happykids.TestSupport;
import com.draneren.happykids.models.KidModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import im.delight.android.webview.AdvancedWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The tests append paths to this base, so it ends with a slash.
     */
    private static final String PORTAL = "https://portal.example/bebek-bakimi/";

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.storeKids(new KidModel("file:///no/ada.jpg", "Ada", TestSupport.birthday(40), "K"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** The Forum tab shows the forum's page. */
    @Test
    public void forumTabShowsForumPage() {
        ForumFragment forum = (ForumFragment) tap(R.id.alt_bar_button_1);
        // getLastLoadedUrl gives the last address passed to loadUrl on that web view.
        assertEquals("https://forum.babyapp.example", shadowOf(forum.webView).getLastLoadedUrl());
    }

    /** The Blog tab shows the blog's page with its progress bar; no ad loads, so the banner stays hidden. */
    @Test
    public void blogTabShowsBlogPageWithoutAds() {
        BlogFragment blog = (BlogFragment) tap(R.id.alt_bar_button_3);
        View root = blog.getView();
        assertEquals("https://blog.babyapp.example", shadowOf(blog.webView).getLastLoadedUrl());
        View progress = root.findViewById(R.id.progress_bar);
        WebViewClient client = shadowOf(blog.webView).getWebViewClient();
        // Started must show the progress bar and finished must hide it again.
        client.onPageStarted(blog.webView, "https://blog.babyapp.example", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(blog.webView, "https://blog.babyapp.example");
        assertEquals(View.GONE, progress.getVisibility());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5); the looper is drained afterwards so any work the touch
        // posts has run before the banner is checked.
        blog.webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, root.findViewById(R.id.adView).getVisibility());
    }

    /** On Forum and Blog, Back first goes back in the page's history, then to the previous tab. */
    @Test
    public void backGoesBackInPageBeforeTabs() {
        // The same steps run for Forum and then Blog; after the first pass MainFragment is shown,
        // and tap() switches to Blog.
        for (int tab : new int[]{R.id.alt_bar_button_1, R.id.alt_bar_button_3}) {
            Object page = tap(tab);
            // Each fragment type has its own webView field, so the fragment is cast to reach it.
            WebView webView = page instanceof ForumFragment ? ((ForumFragment) page).webView : ((BlogFragment) page).webView;
            String first = shadowOf(webView).getLastLoadedUrl();
            // History becomes the start page followed by one topic page, so the first Back has a
            // page to return to.
            visit(webView, first, first + "/konu/1");
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
            assertSame(page, shown());
            // The first Back must keep the same fragment and move the web view back to the start
            // page.
            assertEquals(first, webView.getUrl());
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
            // With no earlier page left, the second Back leaves the tab and MainFragment is shown.
            assertTrue(shown() instanceof MainFragment);
        }
    }

    /** The care portal, opened from its card, shows its page; Back walks the page history, then closes it. */
    @Test
    public void portalShowsPageAndBackWalksHistory() {
        TarifDunyasiFragment portal = openPortal();
        assertEquals(PORTAL, shadowOf(portal.webView).getLastLoadedUrl());
        visit(portal.webView, PORTAL, PORTAL + "tarifler");
        // onBackPressed is called on the activity directly; the first call returns the web view to
        // PORTAL and keeps the activity open, the second finishes it.
        portal.onBackPressed();
        assertEquals(PORTAL, portal.webView.getUrl());
        assertFalse(portal.isFinishing());
        portal.onBackPressed();
        assertTrue(portal.isFinishing());
    }

    /** A page's window request gets a child web view, which takes the Facebook login out of the page. */
    @Test
    public void portalOpensWindowAndTakesOutFacebookLogin() {
        TarifDunyasiFragment portal = openPortal();
        AdvancedWebView page = portal.webView;
        // An UNKNOWN_TYPE hit result with no extra, so the request carries no link address and a
        // child view must be made.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        boolean[] delivered = {false};
        // The handler sets delivered once resultMsg is sent, showing that the chrome client sends
        // the message after filling the transport.
        Message resultMsg = Message.obtain(new Handler(Looper.getMainLooper(), msg -> delivered[0] = true));
        // WebViewTransport is an inner class of WebView, hence page.new.
        WebView.WebViewTransport transport = page.new WebViewTransport();
        resultMsg.obj = transport;

        // Arguments mean: not a dialog, started by a user gesture; true means a window was made.
        assertTrue(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, resultMsg));
        ShadowLooper.idleMainLooper();
        WebView child = transport.getWebView();
        assertTrue(child instanceof AdvancedWebView);
        // The new view is taken from the transport and must be added as a child of the page
        // itself.
        assertSame(page, child.getParent());
        assertTrue(delivered[0]);

        WebViewClient childClient = shadowOf(child).getWebViewClient();
        // Each of these sign-in addresses is claimed by the child client (true) yet never loaded,
        // so the last loaded address stays null.
        for (String url : new String[]{PORTAL + "auth/facebook", PORTAL + "auth/facebook?code=1", "https://m.facebook.com/login"}) {
            assertTrue(childClient.shouldOverrideUrlLoading(child, url));
            assertNull(shadowOf(child).getLastLoadedUrl());
        }
        // Any other portal address is claimed too, but is loaded into the child.
        assertTrue(childClient.shouldOverrideUrlLoading(child, PORTAL + "tarif/1"));
        assertEquals(PORTAL + "tarif/1", shadowOf(child).getLastLoadedUrl());
    }

    /** A window request for a link with a valid URL opens that link outside the app instead. */
    @Test
    public void portalOpensValidLinkOutside() {
        TarifDunyasiFragment portal = openPortal();
        AdvancedWebView page = portal.webView;
        // A link hit result with a full URL.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.org/a"));
        Message resultMsg = Message.obtain(new Handler(Looper.getMainLooper()));
        resultMsg.obj = page.new WebViewTransport();

        // false means no window is made; an ACTION_VIEW intent for the link must start instead,
        // and the page gets no child view.
        assertFalse(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, resultMsg));
        Intent opened = shadowOf(portal).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/a", opened.getDataString());
        assertEquals(0, page.getChildCount());
    }

    /**
     * Adds each address to the shadow's history in order, so the last one becomes the current
     * entry.
     */
    private static void visit(WebView webView, String... pages) {
        for (String page : pages) {
            shadowOf(webView).pushEntryToHistory(page);
        }
    }

    /**
     * Drains the main looper after the click so the fragment transaction has run before the
     * container is read.
     */
    private Object tap(int tab) {
        main.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return shown();
    }

    private Object shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Clicks the portal card on TakipFragment, checks that the intent names TarifDunyasiFragment,
     * and builds that activity from the same intent so it gets whatever extras the card set.
     */
    private TarifDunyasiFragment openPortal() {
        ((TakipFragment) tap(R.id.alt_bar_button_2)).getView().findViewById(R.id.bebek_bakim_satir).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TarifDunyasiFragment.class.getName(), intent.getComponent().getClassName());
        TarifDunyasiFragment portal = Robolectric.buildActivity(TarifDunyasiFragment.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return portal;
    }
}
