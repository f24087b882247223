/*
 * Shows a web portal in an AdvancedWebView, with a progress bar, a banner ad and an interstitial
 * ad tied to touches on the page. onCreate sets up the main WebView. It installs a chrome client
 * that sends popup links to an external app or into a child WebView, and a page client that
 * toggles the progress bar. The interstitial is loaded once at the start; the touch listener
 * decides when to show it from the static bakim_ad_clicked flag and the last_click timestamp, and
 * the closing listener reloads it. The back button walks the WebView history before leaving the
 * activity.
 */
package com.draneren.happykids.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.draneren.happykids.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.Arrays;
import java.util.Calendar;

public class TarifDunyasiFragment extends AppCompatActivity {

    AdvancedWebView webView;
    AdvancedWebView newWebView;

    public static CallbackManager mCallbackManager;
    public static AdView adView;

    /**
     * Epoch milliseconds of the last interstitial show or window reset. It starts at 0, so a touch
     * before any show gives a huge elapsed time and takes the over-300-second branch.
     */
    long last_click;

    /**
     * Static, so it lasts across instances of this activity in the same process: once set, the
     * first-touch branch never shows the ad again and only the timed branch can.
     */
    public static boolean bakim_ad_clicked = false;

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bakim);

        // Replaced with a fresh manager on every onCreate and kept in a static field for use
        // outside this method.
        mCallbackManager = CallbackManager.Factory.create();

        webView = findViewById(R.id.bakim_webview);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false);
        // Multiple-window support makes window.open and target=_blank requests reach
        // onCreateWindow below instead of loading in place.
        webSettings.setSupportMultipleWindows(true);

        CookieManager.getInstance().setAcceptCookie(true);
        webView.setThirdPartyCookiesEnabled(true);
        webView.setCookiesEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {


             @Override
             public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                 // The hit test describes what was last touched. Its extra holds the link URL for
                 // anchor taps, and may be null or not a URL for script-opened windows, which then
                 // fall through to the child WebView.
                 WebView.HitTestResult result = view.getHitTestResult();
                 int type = result.getType();
                 String data = result.getExtra();

                 Log.d("WEBVIEW_URL", "type: "+type + "data: "+ data);

               if(data != null && URLUtil.isValidUrl(data)){
                   // URL'yi tarayıcıda aç
                   try
                   {
                       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                       view.getContext().startActivity(intent);
                       // Returning false tells WebView that no window was created, so the popup is
                       // dropped after the URL goes to another app. If no activity can take the
                       // intent, the exception is logged and the child WebView path runs instead.
                       return false;
                   }
                   catch (Exception e)
                   {
                       Log.d("WEBVIEW_URL", "ERROR opening external browser" + ": type: "+type + " data: "+ data);
                   }

               }

                 // The child WebView is kept in a field that each new popup replaces. It is
                 // attached to the parent view and handed over through the transport message,
                 // which must be sent for the popup's content to load into it.
                 newWebView = new AdvancedWebView(TarifDunyasiFragment.this);
                 newWebView.getSettings().setJavaScriptEnabled(true);
                 newWebView.getSettings().setAppCacheEnabled(true);
                 newWebView.getSettings().setDomStorageEnabled(true);
                 newWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                 newWebView.getSettings().setAllowFileAccess(false);
                 newWebView.getSettings().setBuiltInZoomControls(true);
                 newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

                 view.addView(newWebView);
                 WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                 transport.setWebView(newWebView);
                 resultMsg.sendToTarget();
                 newWebView.setWebViewClient(new WebViewClient(){
                     @Override
                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                         // Every branch returns true, so WebView never loads the URL by itself.
                         // The portal's Facebook auth path without a query starts the native
                         // Facebook login asking for public_profile and email. Other facebook.com
                         // URLs and the auth path with a query are dropped, and anything else is
                         // loaded explicitly in the popup.
                         if( url.contains("https://portal.example/bebek-bakimi/auth/facebook") && !url.contains("https://portal.example/bebek-bakimi/auth/facebook?"))
                         {
                             Log.d("WEBVIEW_URL", "FACEBOOK LOGIN REQUEST INTERCEPTED");
                             Log.d("WEBVIEW_URL", "REJECTED");
                             LoginManager.getInstance().logInWithReadPermissions(TarifDunyasiFragment.this, Arrays.asList("public_profile", "email"));
                         }
                         else
                         if(url.contains("facebook.com"))
                         {
                             Log.d("WEBVIEW_URL", "REJECTED");
                         }
                         else
                         if(url.contains("https://portal.example/bebek-bakimi/auth/facebook?"))
                         {
                             Log.d("WEBVIEW_URL", "REJECTED");
                             return true;
                         }
                         else
                         {
                             view.loadUrl(url);
                         }

                         return true;
                     }
                 });
                return true;
            }


            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends page console output to logcat with its source and line; returning true
                // marks the message as handled.
                Log.d("ON_CONSOLE_MESSAGE", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return true;
            }


        });

        // From API 19 the view uses a hardware layer and file URLs may not read other origins;
        // older devices get a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }


        });
        webView.loadUrl("https://portal.example/bebek-bakimi/");

        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        final InterstitialAd interstitialAd = new InterstitialAd(this);
        final AdRequest request = new AdRequest.Builder().build();

        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // This listener only calls the defaults; the listener set after the touch listener
        // replaces it.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        interstitialAd.loadAd(request);


        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d("WEBVIEW", "web view clicked");
                // The first touch that finds the ad loaded shows it and starts the timing window
                // from that moment.
                if(interstitialAd.isLoaded() && !bakim_ad_clicked){
                    bakim_ad_clicked = true;
                    last_click = Calendar.getInstance().getTimeInMillis();
                    interstitialAd.show();
                    Log.d("WEBVIEW", "CASE FIRST");
                }

                long current_time = Calendar.getInstance().getTimeInMillis();

                Log.d("WEBVIEW", "" + (int) ((current_time - last_click) / 1000));

                // Example: a touch 200 s after last_click passes the 180 s check and shows the ad
                // again if it has reloaded. A touch 400 s later first resets last_click;
                // current_time was read before the reset, so the elapsed time is about 0, nothing
                // shows, and a new 180 s window starts.
                if ((int) ((current_time - last_click) / 1000) > 300) // 300 saniye
                {
                    last_click = Calendar.getInstance().getTimeInMillis();
                }
                if ((int) ((current_time - last_click) / 1000) > 180) // 180 saniye
                {
                    if(interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        last_click = Calendar.getInstance().getTimeInMillis();
                        Log.d("WEBVIEW", "CASE RETRY");
                    }
                }
                // Returning false lets the WebView still receive the touch for scrolling and
                // clicks.
                return false;
            }
        });
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading on close is what lets isLoaded become true again for the timed re-show
                // in the touch listener.
                interstitialAd.loadAd(request);

            }

        });

    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when there is no
        // history left.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }
}
