/*
 * Hosts a bottom tab bar of five buttons that swap fragments into one container, and keeps its own
 * stack of tab names so the back key can return to earlier tabs. fragmentLoader is the single path
 * for showing a tab: callers set fragmentClassName first, then it pushes that name, replaces the
 * container and records the fragment, while clearTints and the per-button tint code keep the bar's
 * highlight in step. onCreate reads the saved kid list, starts on the main tab, applies a
 * "redirection" extra, starts a banner ad and an in-app update check, and schedules a daily alarm.
 * onStart, onResume and the pause and destroy hooks drive interstitial ads, a storage-permission
 * overlay and a recurring prompt to turn on notifications.
 */
package com.draneren.happykids;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draneren.happykids.fragments.BlogFragment;
import com.draneren.happykids.fragments.ForumFragment;
import com.draneren.happykids.fragments.MainFragment;
import com.draneren.happykids.fragments.MoreFragment;
import com.draneren.happykids.fragments.TakipFragment;
import com.draneren.happykids.models.KidModel;
import com.draneren.happykids.services.NotificationService;
import com.draneren.happykids.utils.SharedPref;
import com.draneren.happykids.utils.TipManager;
import com.ironsource.mediationsdk.IronSource;
import com.mobfox.android.MobfoxSDK;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AppCompatActivity {
    /**
     * Wraps app preferences; here it is used only for the new-feature flag.
     */
    SharedPref sharedPref;
    /**
     * Tappable overlay shown while storage write permission is missing; tapping it opens this
     * app's system details page.
     */
    FrameLayout permission_frame = null;
    /**
     * Kid list shared through the class itself, replaced on each onCreate by the saved JSON.
     */
    public static ArrayList<KidModel> kids = new ArrayList<>();
    /**
     * Static so the static fragmentLoader can use it; it is set in onCreate, so fragmentLoader
     * must not run before an activity has been created.
     */
    static FragmentManager fragmentManager;
    /**
     * Last fragment handed to fragmentLoader; onBackPressed casts it according to the top of
     * backStack, so the two must stay in step.
     */
    static Fragment currentFragment = null;
    /**
     * Name of the tab being shown. The click handlers compare against it to ignore taps on the
     * current tab, and it must be set before fragmentLoader because that call pushes it.
     */
    static String fragmentClassName;
    /**
     * Tab names in the order they were opened, with the tab on screen as the last entry; the same
     * name may appear more than once, e.g. [MainFragment, ForumFragment, MainFragment].
     */
    static ArrayList<String> backStack = new ArrayList<>();
    private AdView mAdView;
    MainFragment mainFragment;
    TextView newFeatures;
    /**
     * Replaced by a new instance on every callInterstitialAd call.
     */
    InterstitialAd interstitialAd = null;
    /**
     * Set when an interstitial is shown and cleared by the next delayed task in onStart, which
     * then skips exactly one request.
     */
    boolean adShown = false;


    /**
     * Replaces the container content with loadFragment and pushes fragmentClassName onto
     * backStack. Because the name comes from the field and not from the fragment, callers must
     * assign the new tab's name first, or the stack records the previous tab. The transaction is
     * not added to the FragmentManager back stack, so back handling depends entirely on backStack.
     */
    public static void fragmentLoader(Fragment loadFragment){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, loadFragment);
        backStack.add(fragmentClassName);
        transaction.commit();
        // Kept so onBackPressed can hand the back key to the fragment on screen.
        currentFragment = loadFragment;
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Tips are cleared each time the activity becomes visible.
        TipManager.getInstance(this).clearTips();

        // setChild is called only while the main tab is showing; on other tabs mainFragment is not
        // the fragment on screen.
        if (fragmentClassName.equals("MainFragment"))
            mainFragment.setChild();


        // Runs on every onStart, so each return to the foreground requests a new interstitial half
        // a second later, except the return from closing a shown one.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adShown)
                    callInterstitialAd();
                adShown = false;
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Asks for storage write permission with request code 10 when it is not granted; the
        // answer arrives in onRequestPermissionsResult, and onResume keeps the overlay visible
        // while it stays missing.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions( this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 10 );
        }

        sharedPref = new SharedPref(this);

        permission_frame = (FrameLayout)findViewById(R.id.permission_frame);
        // The overlay opens the app details settings page, where the user can grant the permission
        // by hand.
        permission_frame.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        String json = settings.getString("HappyKidsKidList", null);
        Type type = new TypeToken<ArrayList<KidModel>>() {}.getType();
        // Reads the kid list stored as JSON under "HappyKidsKidList". When the key is absent, json
        // is null and Gson returns null, so kids is null and not an empty list until a list has
        // been saved.
        kids = gson.fromJson(json, type);

        fragmentManager = getSupportFragmentManager();
        // The update check runs only above API 21; below that appUpdateManager stays null, and
        // onDestroy checks for that.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            inAppUpdate();
        }

        // Always loaded first, so the back stack starts with "MainFragment" even when a
        // redirection then opens another tab. Entries of an earlier MainActivity are dropped.
        backStack.clear();
        fragmentClassName = "MainFragment";
        fragmentLoader(mainFragment = new MainFragment());

        // Each of the four LinearLayout buttons gets the same handler, which switches on the
        // clicked view's id, so only the case for that button runs. A tap on the tab already shown
        // returns before anything is loaded or tinted, so repeated taps push nothing onto
        // backStack.
        findViewById(R.id.alt_bar_button_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.alt_bar_button_0:
                        if(fragmentClassName.equals("MainFragment"))
                            return;
                        fragmentClassName = "MainFragment";
                        mainFragment = new MainFragment();
                        fragmentLoader(mainFragment);
                        break;
                    case R.id.alt_bar_button_1:
                        if(fragmentClassName.equals("ForumFragment"))
                            return;
                        fragmentClassName = "ForumFragment";
                        fragmentLoader(new ForumFragment());
                        break;
                    case R.id.alt_bar_button_2:
                        if(fragmentClassName.equals("TakipFragment"))
                            return;
                        fragmentClassName = "TakipFragment";
                        fragmentLoader(new TakipFragment());
                        break;
                    case R.id.alt_bar_button_3:
                        if(fragmentClassName.equals("BlogFragment"))
                            return;
                        fragmentClassName = "BlogFragment";
                        fragmentLoader(new BlogFragment());
                        break;
                }
                // Every button is first set to the passive color and then the tapped one to the
                // active color; child 0 of the button must be the ImageView and child 1 the
                // TextView.
                clearTints();
                LinearLayout chosen = (LinearLayout) v;
                ImageView imageView = (ImageView) chosen.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
                TextView textView = (TextView) chosen.getChildAt(1);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
            }
        });
        // Same handler as above; here only the alt_bar_button_1 case can match.
        findViewById(R.id.alt_bar_button_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.alt_bar_button_0:
                        if(fragmentClassName.equals("MainFragment"))
                            return;
                        fragmentClassName = "MainFragment";
                        mainFragment = new MainFragment();
                        fragmentLoader(mainFragment);
                        break;
                    case R.id.alt_bar_button_1:
                        if(fragmentClassName.equals("ForumFragment"))
                            return;
                        fragmentClassName = "ForumFragment";
                        fragmentLoader(new ForumFragment());
                        break;
                    case R.id.alt_bar_button_2:
                        if(fragmentClassName.equals("TakipFragment"))
                            return;
                        fragmentClassName = "TakipFragment";
                        fragmentLoader(new TakipFragment());
                        break;
                    case R.id.alt_bar_button_3:
                        if(fragmentClassName.equals("BlogFragment"))
                            return;
                        fragmentClassName = "BlogFragment";
                        fragmentLoader(new BlogFragment());
                        break;
                }
                clearTints();
                LinearLayout chosen = (LinearLayout) v;
                ImageView imageView = (ImageView) chosen.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
                TextView textView = (TextView) chosen.getChildAt(1);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
            }
        });
        // Same handler again; only the alt_bar_button_2 case matches.
        findViewById(R.id.alt_bar_button_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.alt_bar_button_0:
                        if(fragmentClassName.equals("MainFragment"))
                            return;
                        fragmentClassName = "MainFragment";
                        mainFragment = new MainFragment();
                        fragmentLoader(mainFragment);
                        break;
                    case R.id.alt_bar_button_1:
                        if(fragmentClassName.equals("ForumFragment"))
                            return;
                        fragmentClassName = "ForumFragment";
                        fragmentLoader(new ForumFragment());
                        break;
                    case R.id.alt_bar_button_2:
                        if(fragmentClassName.equals("TakipFragment"))
                            return;
                        fragmentClassName = "TakipFragment";
                        fragmentLoader(new TakipFragment());
                        break;
                    case R.id.alt_bar_button_3:
                        if(fragmentClassName.equals("BlogFragment"))
                            return;
                        fragmentClassName = "BlogFragment";
                        fragmentLoader(new BlogFragment());
                        break;
                }
                clearTints();
                LinearLayout chosen = (LinearLayout) v;
                ImageView imageView = (ImageView) chosen.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
                TextView textView = (TextView) chosen.getChildAt(1);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
            }
        });
        // Same handler again; only the alt_bar_button_3 case matches.
        findViewById(R.id.alt_bar_button_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.alt_bar_button_0:
                        if(fragmentClassName.equals("MainFragment"))
                            return;
                        fragmentClassName = "MainFragment";
                        mainFragment = new MainFragment();
                        fragmentLoader(mainFragment);
                        break;
                    case R.id.alt_bar_button_1:
                        if(fragmentClassName.equals("ForumFragment"))
                            return;
                        fragmentClassName = "ForumFragment";
                        fragmentLoader(new ForumFragment());
                        break;
                    case R.id.alt_bar_button_2:
                        if(fragmentClassName.equals("TakipFragment"))
                            return;
                        fragmentClassName = "TakipFragment";
                        fragmentLoader(new TakipFragment());
                        break;
                    case R.id.alt_bar_button_3:
                        if(fragmentClassName.equals("BlogFragment"))
                            return;
                        fragmentClassName = "BlogFragment";
                        fragmentLoader(new BlogFragment());
                        break;
                }
                clearTints();
                LinearLayout chosen = (LinearLayout) v;
                ImageView imageView = (ImageView) chosen.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
                TextView textView = (TextView) chosen.getChildAt(1);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
            }
        });
        // The fifth button is a RelativeLayout, so it has its own handler and cast. Opening this
        // tab also clears the stored new-feature flag and hides the badge, so the badge stays
        // hidden on later launches.
        findViewById(R.id.alt_bar_button_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragmentClassName.equals("MoreFragment"))
                    return;
                fragmentClassName = "MoreFragment";
                fragmentLoader(new MoreFragment());
                sharedPref.setNewFeature(false);
                newFeatures.setVisibility(View.GONE);
                clearTints();
                RelativeLayout chosen = (RelativeLayout) v;
                ImageView imageView = (ImageView) chosen.getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
                TextView textView = (TextView) chosen.getChildAt(1);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
            }
        });

        // getExtras returns null when the intent carries no extras; the NullPointerException that
        // follows is caught and redirection stays "". If extras exist without the key, redirection
        // becomes null and the block below is skipped.
        Bundle extras = getIntent().getExtras();
        String redirection = "";
        try{
            redirection = extras.getString("redirection");

        } catch (NullPointerException e){
            Log.e("BUNDLE", e.toString());
        }

        // Only "forum" and "blog" switch tabs; any other value leaves the main tab. Because the
        // main tab was already loaded, a "forum" redirection leaves backStack as [MainFragment,
        // ForumFragment], so back returns to the main tab.
        if (redirection != null){
            if(redirection.equals("forum")){
                clearTints();
                fragmentClassName = "ForumFragment";
                fragmentLoader(new ForumFragment());
                ImageView imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_1)).getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
                TextView textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_1)).getChildAt(1);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
            } else if(redirection.equals("blog")){
                clearTints();
                fragmentClassName = "BlogFragment";
                fragmentLoader(new BlogFragment());
                ImageView imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_3)).getChildAt(0);
                imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
                TextView textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_3)).getChildAt(1);
                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
            }

        }

        // The banner request is sent before the listener is attached; the only handler that acts
        // makes the view visible once an ad has loaded.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // The badge follows the saved flag; the fifth button clears it.
        newFeatures = findViewById(R.id.new_features);
        if(sharedPref.getNewFeature()){
            newFeatures.setVisibility(View.VISIBLE);
        } else {
            newFeatures.setVisibility(View.GONE);
        }

        // Called on every create, so each launch schedules the next 11:03 alarm again.
        createAlarmScheduler(getApplicationContext());
    }

    /**
     * Builds a new interstitial, requests an ad and shows it as soon as it loads, without waiting
     * for any user action. A failed load is only logged, so adShown stays false and the next
     * onStart tries again.
     */
    protected void callInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.d("ADMOB", adError.toString());
            }

            // Loading and showing happen in the same callback, so there is no preloaded ad kept
            // between onStart calls.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("ADMOB", "Admob loaded");

                try {
                    // If show throws, the exception is printed and adShown stays false, so the
                    // next onStart requests another ad.
                    interstitialAd.show();
                    adShown = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        interstitialAd.loadAd(interstitialAdRequest);
    }

        /**
         * Sets every bar button's icon and label to the passive color. Buttons 0 to 3 are cast to
         * LinearLayout and button 4 to RelativeLayout, so these casts must match the layout's view
         * types.
         */
        protected void clearTints(){
        ImageView imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_0)).getChildAt(0);
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive), android.graphics.PorterDuff.Mode.SRC_IN);
        imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_1)).getChildAt(0);
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive), android.graphics.PorterDuff.Mode.SRC_IN);
        imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_2)).getChildAt(0);
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive), android.graphics.PorterDuff.Mode.SRC_IN);
        imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_3)).getChildAt(0);
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive), android.graphics.PorterDuff.Mode.SRC_IN);
        imageView = (ImageView) ((RelativeLayout)findViewById(R.id.alt_bar_button_4)).getChildAt(0);
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive), android.graphics.PorterDuff.Mode.SRC_IN);
        TextView textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_0)).getChildAt(1);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive));
        textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_1)).getChildAt(1);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive));
        textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_2)).getChildAt(1);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive));
        textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_3)).getChildAt(1);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive));
        textView = (TextView)((RelativeLayout)findViewById(R.id.alt_bar_button_4)).getChildAt(1);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_passive));
    }

    /**
     * Back first lets the tab on screen consume the key, then steps to the previous tab. Example:
     * backStack [MainFragment, ForumFragment, BlogFragment] with BlogFragment's performBack
     * returning false removes BlogFragment and ForumFragment, then loads ForumFragment, which
     * pushes it again and leaves [MainFragment, ForumFragment].
     */
    @Override
    public void onBackPressed() {
        // An empty stack means there is nothing to return to, so the key is ignored.
        if(backStack.size() < 1)
            return;
        String current = backStack.get(backStack.size()-1);
        boolean handled = false;
        // ForumFragment and BlogFragment can consume back themselves; true from performBack ends
        // handling here. The casts depend on currentFragment matching the top of backStack.
        if(current.equals("ForumFragment")){
            ForumFragment forum = (ForumFragment)currentFragment;
            handled = forum.performBack();
        } else if (current.equals("BlogFragment")){
            BlogFragment blog = (BlogFragment)currentFragment;
            handled = blog.performBack();
        } else if (current.equals("MainFragment") && backStack.size() < 2){
            // handled stays false for the main tab. The exit prompt comes only when there is no
            // earlier entry; otherwise the code below steps back.
            doExitApp();
        }

        if(handled)
            return;

        // With a single entry there is no earlier tab; for the main tab this is where a press
        // stops after doExitApp.
        if(backStack.size() < 2)
            return;
        // Both the current name and the previous one are removed, because fragmentLoader below
        // pushes the previous name back.
        backStack.remove(backStack.size()-1);
        String previous = backStack.remove(backStack.size()-1);
        clearTints();
        // The previous tab is built as a new fragment, so its earlier state is not kept, and its
        // button is highlighted. A name matching none of the five leaves the stack shortened, the
        // container unchanged and the whole bar passive.
        if(previous.equals("MainFragment")){
            fragmentClassName = "MainFragment";
            fragmentLoader(mainFragment = new MainFragment());
            ImageView imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_0)).getChildAt(0);
            imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
            TextView textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_0)).getChildAt(1);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
        } else if(previous.equals("ForumFragment")){
            fragmentClassName = "ForumFragment";
            fragmentLoader(new ForumFragment());
            ImageView imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_1)).getChildAt(0);
            imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
            TextView textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_1)).getChildAt(1);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
        } else if(previous.equals("TakipFragment")){
            fragmentClassName = "TakipFragment";
            fragmentLoader(new TakipFragment());
            ImageView imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_2)).getChildAt(0);
            imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
            TextView textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_2)).getChildAt(1);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
        } else if(previous.equals("BlogFragment")){
            fragmentClassName = "BlogFragment";
            fragmentLoader(new BlogFragment());
            ImageView imageView = (ImageView) ((LinearLayout)findViewById(R.id.alt_bar_button_3)).getChildAt(0);
            imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
            TextView textView = (TextView)((LinearLayout)findViewById(R.id.alt_bar_button_3)).getChildAt(1);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
        } else if(previous.equals("MoreFragment")){
            fragmentClassName = "MoreFragment";
            fragmentLoader(new MoreFragment());
            ImageView imageView = (ImageView) ((RelativeLayout)findViewById(R.id.alt_bar_button_4)).getChildAt(0);
            imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active), android.graphics.PorterDuff.Mode.SRC_IN);
            TextView textView = (TextView)((RelativeLayout)findViewById(R.id.alt_bar_button_4)).getChildAt(1);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bottom_bar_active));
        }
    }

    /**
     * Time of the last exit press that showed the toast, in milliseconds; starting at 0 makes the
     * first press always show it.
     */
    private long exitTime = 0;
    /**
     * Finishes the activity on a second press within two seconds. Example: a press at t shows the
     * toast and stores t; a press at t+1500 calls finish, while one at t+2500 shows the toast
     * again and starts a new window.
     */
    public void doExitApp() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "Çıkmak için tekrar basın", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // App's closing code
            finish();
        }
    }

    /**
     * Also receives the update flow's result, which was started with request code 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CON:", "MAIN Act " +  requestCode + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach mainFragment only while the main tab is showing; otherwise they end here
        // after the super call.
        if (fragmentClassName.equals("MainFragment"))
            mainFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume hooks for the IronSource and Mobfox SDKs, matched by the pause calls in onPause.
        IronSource.onResume(this);
        MobfoxSDK.onResume(this);

        // Checked on each resume so the overlay hides once the user has granted permission in
        // settings.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permission_frame.setVisibility(View.VISIBLE);
        } else {
            permission_frame.setVisibility(View.GONE);
        }

        // The prompt below is considered only while notifications are turned off for the app.
        boolean notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!notificationsEnabled) {
            Log.d("PUSH", "off");
            // Seconds, not milliseconds, to match the stored check time it is compared with.
            Long tsLong = System.currentTimeMillis()/1000;
            HappyKidsApplication happyKids = HappyKidsApplication.getInstance();
            Long elapsed = tsLong - happyKids.getLastCheckTimeForPushNotification();
            // Example: with notifications off and a last check 1,300,000 seconds ago the prompt
            // shows; at 1,000,000 seconds it does not. Saving the check time right after showing
            // is what spaces the prompts apart.
            if (elapsed > 1296000) {
                //1296000 = 15 gün => 60 * 60 * 24 * 15

                new CFAlertDialog.Builder(this)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
                        .setHeaderView(R.layout.popup_notification)
                        .addButton("Bildirim Ayarlarını Aç", -1, -1, CFAlertDialog.CFAlertActionStyle.DEFAULT,
                                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                                (dialog,which) -> {
                                    // Opens the settings page and then closes the dialog.
                                    goToNotificationSettings(getApplicationContext());
                                    dialog.dismiss();})
                        .show();
                happyKids.saveLastCheckTimeForPushNotification();
            }
        }
    }

    /**
     * Opens the system notification settings for this app, choosing the intent by API level; below
     * KITKAT it returns without opening anything.
     */
    public void goToNotificationSettings(Context context) {
        String pkg = context.getPackageName();
        try {
            Intent intent = new Intent();
            // Above API 26 the package goes in EXTRA_APP_PACKAGE and the activity is started in a
            // new task.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (Build.VERSION.SDK_INT==Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
            } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid",context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:"+pkg));
            } else {
                return;
            }
            // Any failure to start, such as no activity matching the intent, is swallowed, and the
            // user stays in the app.
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Pause hooks for both ad SDKs, paired with onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        MobfoxSDK.onPause(this);
    }

    /**
     * Drops the install-state listener that inAppUpdate registered; skipped when no update manager
     * was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }

    /**
     * The request code is not checked, so any permission result updates the overlay, and only the
     * first permission's result counts.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant hides the overlay at once, without waiting for the next onResume.
        if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("LOG::", " "+ permissions [0]+"was " + grantResults[0]);
            permission_frame.setVisibility(View.GONE);
        } else{
            // An interrupted request delivers empty arrays
            if (permissions.length > 0 && grantResults.length > 0)
                Log.d("LOG::", " "+ permissions [0]+"was not " + grantResults[0]);
            permission_frame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created in inAppUpdate; null on API 21 and below.
     */
    AppUpdateManager appUpdateManager;

    /**
     * Registers a listener that persists after this method returns, until onDestroy drops it.
     * appUpdateManager must stay assigned for the snackbar action to call completeUpdate.
     */
    private void inAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                Log.e("AVAILABLE_VERSION_CODE", appUpdateInfo.availableVersionCode() + "");
                // Starts an immediate update only when one is available and that type is allowed.
                // The result comes back to onActivityResult with request code 3, and a failure to
                // send the intent is ignored.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 3);
                    } catch (IntentSender.SendIntentException e) {
                    }
                }
            }
        });

        appUpdateManager.registerListener(installStateUpdatedListener);

    }

    /**
     * Tracks install progress reported by the update manager while it is registered.
     */
    InstallStateUpdatedListener installStateUpdatedListener = new
            InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState state) {
                    // Once the update is downloaded, a snackbar is shown; every other state is
                    // only logged.
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        popupSnackbarForCompleteUpdate();
                    } else {
                        Log.e("UPDATE", "Not downloaded yet");
                    }

                }
            };


    /**
     * Shows an indefinite snackbar that stays until its action is tapped.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content),
                        "Güncelleme yüklendi!",
                        Snackbar.LENGTH_INDEFINITE);

        // The action calls completeUpdate to install the downloaded update; this needs
        // appUpdateManager to still be set.
        snackbar.setAction("YENIDEN BAŞLAT", view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * Schedules one alarm for NotificationService at the next 11:03:00 local time.
     */
    private void createAlarmScheduler(Context context) {
        //for 11:03 AM
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 3);
        calendar.set(Calendar.SECOND, 0);
        // If that time has already passed today, the alarm moves one day ahead. Example: called at
        // 14:00 it is set for tomorrow at 11:03; called at 09:00 it is set for today at 11:03.
        if (calendar.getTime().compareTo(new Date()) < 0) {
            calendar.add(Calendar.HOUR, 24);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, NotificationService.class);
        notificationIntent.putExtra("title", "local_notification");
        notificationIntent.putExtra("id", 99998);
        notificationIntent.setPackage(context.getPackageName());
        // The fixed request code 99998 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so
        // each call replaces the pending alarm instead of adding another, and the extras are
        // refreshed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 99998, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager != null) {
            // From API 23 setExactAndAllowWhileIdle fires at the exact time even when the device
            // is idle; older levels use set. The alarm fires once, and this method sets no repeat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }
}
