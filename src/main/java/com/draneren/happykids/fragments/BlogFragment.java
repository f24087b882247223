/*
 * Hosts a web view on a blog page with a progress bar, a banner ad, and an interstitial ad that is
 * shown on web view touches at timed intervals. onCreateView wires everything together: web
 * settings and cookies, a chrome client that sends new-window links to an external app, a page
 * client that toggles the progress bar, the banner request, and the interstitial with its
 * touch-based display rules. Static fields keep the callback manager, the banner view and the
 * first-show flag across fragment instances in the same process. performBack steps the web view
 * back through its history and reports whether it did.
 */
package com.draneren.happykids.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.draneren.happykids.R;

import im.delight.android.webview.AdvancedWebView;

import java.util.Calendar;

public class BlogFragment extends Fragment {

    AdvancedWebView webView,newWebView;
    /**
     * Created fresh in each onCreate; because it is static, the latest instance replaces any
     * earlier one.
     */
    public static com.facebook.CallbackManager mCallbackManager;
    public static AdView adView;
    /**
     * Static, so once the first interstitial is shown on a touch this stays true for every later
     * instance until the process ends.
     */
    public static boolean forum_ad_clicked = false;
    /**
     * Time in milliseconds of the last interstitial shown from a touch; it starts at 0, so the
     * first elapsed-time check sees a very large gap.
     */
    long last_click;


    public BlogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallbackManager = com.facebook.CallbackManager.Factory.create();

    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_blog, container, false);
        webView = (AdvancedWebView) root.findViewById(R.id.forum_webview);
        final ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        // With multiple windows enabled, links that ask for a new window go to onCreateWindow
        // below instead of loading in place.
        settings.setSupportMultipleWindows(true);


        CookieManager.getInstance().setAcceptCookie(true); // enable cookies
        webView.setThirdPartyCookiesEnabled(true);
        webView.setCookiesEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
                // The hit test gives the link under the last touch, and its extra is the target
                // URL that is checked next.
                WebView.HitTestResult result = view.getHitTestResult();
                int type = result.getType();
                String data = result.getExtra();
                // open links that request a new window in the external browser
                if ((data != null) && (URLUtil.isValidUrl(data))) {
                    try {
                        Intent sysIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                        view.getContext().startActivity(sysIntent);
                        // Returning false after handing the URL to another app means no new web
                        // view window is created.
                        return false;
                    } catch (Exception e) {
                        Log.d("WEBVIEW_URL", "ERROR opening external browser: type: " + type + " data: " + data);
                        // When no activity can take the intent, the error is logged and true is
                        // returned, as it is for touches with no valid URL.
                        return true;
                    }
                } else {
                    return true;

                }
            }
        });

        // Hardware layers are used from KITKAT onward, where universal access from file URLs is
        // also turned off; older versions fall back to software rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            settings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        webView.setWebViewClient(new WebViewClient() {

            // Last error code reported for the page; both error callbacks store it through
            // handleError.
            int errorCode = 0;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Either branch hides the bar; a nonzero code is only reset so that it does not
                // carry over to the next page.
                if(errorCode==0)
                    progressBar.setVisibility(View.GONE);
                else {
                    errorCode = 0;
                    progressBar.setVisibility(View.GONE);
                }

            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                handleError(errorCode);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                handleError(rerr.getErrorCode());
            }

            private void handleError(int errorCode) {
                this.errorCode = errorCode;
            }
        });


        webView.loadUrl("https://blog.babyapp.example");

        // The banner is made visible in onAdLoaded, so if no ad loads it keeps whatever visibility
        // the layout gives it.
        adView = (AdView) root.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.

                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the user is about to return
                    // to the app after tapping on an ad.
                }
            });
        adView.loadAd(adRequest);


            final InterstitialAd gecisreklami = new InterstitialAd(getContext());
            AdRequest adRequest2 = new AdRequest.Builder().build();
            gecisreklami.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // On load the interstitial is shown at once; a failed load is only logged.
            gecisreklami.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    Log.d("ADMOB", adError.toString());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("ADMOB", "Admob loaded");
                    try {
                        gecisreklami.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            gecisreklami.loadAd(adRequest2);

        // Runs for every touch event, not only taps, and returns false so the web view still
        // scrolls and follows links.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent motionEvent) {


                Log.d("WEBVIEW","web view clicked");
                // First show happens only once per process, and only if an ad has already loaded.
                if(gecisreklami.isLoaded()&&!forum_ad_clicked) {
                    forum_ad_clicked=true;
                    last_click =Calendar.getInstance().getTimeInMillis();
                    gecisreklami.show();

                    Log.d("WEBVIEW","CASE FIRST");
                }
                long current=Calendar.getInstance().getTimeInMillis();
                Log.d("WEBVIEW",""+(int)((current-last_click)/1000));
                // A gap over 300 seconds resets the clock to now; because current was read before
                // the reset, the check below then sees a zero gap and does not fire on this touch.
                if((int)((current-last_click)/1000)>300){
                    last_click=Calendar.getInstance().getTimeInMillis();
                }


                // Shows again when more than 180 seconds have passed and an ad is ready. For
                // example, a touch 200 s after the last show displays the ad, while one at 400 s
                // only resets the clock, so repeat shows happen in the 181 to 300 second window.
                if((int)((current-last_click)/1000)>180&&gecisreklami.isLoaded()) {
                    gecisreklami.show();
                    last_click=Calendar.getInstance().getTimeInMillis();
                    Log.d("WEBVIEW","CASE RETRY");

                }

                return false;
            }
        });


        // This call replaces the listener set above, so from now on closing an ad starts loading
        // the next one with the same request.
        gecisreklami.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // load a new ad once the current one is closed
                gecisreklami.loadAd(adRequest2);
            }
        });

        return root;
    }




    /**
     * Returns true after stepping the web view back when it has history, and false when there is
     * nothing to go back to, leaving back handling to the caller.
     */
    public boolean performBack(){

        boolean willReturn=false;
        if(webView.canGoBack()){
            willReturn=true;
            webView.goBack();
        }

        return willReturn;
    }


   }
