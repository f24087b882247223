package com.draneren.happykids.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * The Forum tab: the forum's web page in a WebView.
 */
public class ForumFragment extends Fragment {

    WebView webView;

    public ForumFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside the tab, so that Back can walk the page history.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://forum.babyapp.example");
        return webView;
    }

    /**
     * Returns true only when back was used to go back in WebView history; on false the caller
     * steps back through the tabs.
     */
    public boolean performBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
