/*
 * Shows a splash layout for three seconds, then routes by the saved child list: to
 * RegisterActivity when no list is stored or the list is empty, otherwise to MainActivity. A VIEW
 * intent whose host is forum or blog passes that word to MainActivity as the redirection extra.
 * Every branch finishes the splash, so Back does not return to it.
 */
package com.draneren.happykids;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draneren.happykids.models.KidModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The Handler binds to the main thread's looper, so the routing runs on the UI thread 3000
        // ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The same key RegisterActivity writes on submit; null means no submit has
                // happened yet.
                String kidListJson = preferences.getString("HappyKidsKidList", null);

                if (kidListJson == null) {
                    Intent intent = new Intent(SplashActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Type type = new TypeToken<ArrayList<KidModel>>() {}.getType();
                    Gson gson = new Gson();
                    // Gson rebuilds KidModel objects from the JSON array; a stored "[]" gives an
                    // empty list, which is handled like a missing one.
                    ArrayList<KidModel> kidList = gson.fromJson(kidListJson, type);

                    if (kidList.size() == 0) {
                        Intent intent = new Intent(SplashActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = getIntent();

                        // Only VIEW intents are treated as links; any other launch opens
                        // MainActivity without an extra.
                        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                            Uri data = intent.getData();
                            // A link URI without a host gives null here, which opens the main
                            // tab like any other host.
                            String redirection = data.getHost();

                            // Hosts are compared exactly, so "Forum" or a longer host falls
                            // through to the plain MainActivity start.
                            if ("forum".equals(redirection)) {
                                Intent rintent = new Intent(SplashActivity.this, MainActivity.class);
                                rintent.putExtra("redirection", "forum");
                                startActivity(rintent);
                                finish();
                            } else if ("blog".equals(redirection)) {
                                Intent rintent = new Intent(SplashActivity.this, MainActivity.class);
                                rintent.putExtra("redirection", "blog");
                                startActivity(rintent);
                                finish();
                            } else {
                                Intent rintent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(rintent);
                                finish();
                            }
                        } else {
                            Intent rintent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(rintent);
                            finish();
                        }
                    }
                }
            }
        }, 3000);
    }



}
