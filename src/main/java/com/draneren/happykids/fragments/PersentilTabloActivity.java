/*
 * Shows a percentile table as a local HTML page in a WebView and switches between two asset pages
 * with a segmented button group. onCreate wires the close label and the group, then loads the page
 * for position 0. Each later tap on the group passes its position to PersWebBas, which builds the
 * asset URL and reloads the WebView.
 */
package com.draneren.happykids.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.ceryle.segmentedbutton.SegmentedButton;
import co.ceryle.segmentedbutton.SegmentedButtonGroup;

import com.draneren.happykids.R;

public class PersentilTabloActivity extends AppCompatActivity {

    private SegmentedButtonGroup group;

    private SegmentedButton ErkekBtn , KizBtn;
    private TextView TabloKapat;
    WebView persWeb;
    int sancak = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persentil_tablo);

        group = findViewById(R.id.segmentedButtonGroup);
        ErkekBtn = findViewById(R.id.erkek_btn);
        KizBtn = findViewById(R.id.kiz_btn);
        persWeb = findViewById(R.id.persentil_webview);

        TabloKapat = findViewById(R.id.tablo_kapat);
        TabloKapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                sancak = sancak + 1;
            }
        });


        group.setOnClickedButtonListener(new SegmentedButtonGroup.OnClickedButtonListener(){
            @Override
            public void onClickedButton(int position) {
                PersWebBas(position);
            }
        });
        // sancak is still 0 in a fresh instance, so the position-0 page loads before any tap.
        if (sancak == 0) PersWebBas(sancak);

    }


    public void PersWebBas(int position){
        String url = "file:///android_asset/percentile_";
        String erkek_kiz="";
        if (position==1) erkek_kiz = "girl";
        else if (position==0) erkek_kiz="boy";
        url += erkek_kiz + ".html";
        persWeb.loadUrl(url);
    }
}
