/*
 * Loads the live_url intent extra into a full-screen WebView with JavaScript, DOM storage and
 * autoplay enabled. The WebView follows the activity lifecycle: it pauses and resumes with the
 * screen and is destroyed with it. Each pause also shows a StartApp ad.
 */
package com.quavera.futbol;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.quavera.futbol.databinding.WebviewBinding;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * A channel whose stream is a web page (its live_url ends in html or php): the page fills the screen.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets the page start its video without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening
        // another app.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.loadUrl(getIntent().getStringExtra("live_url"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.webView.onPause();
        StartAppAd.showAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so that the WebView's resources are released while the
        // activity still exists.
        binding.webView.destroy();
        super.onDestroy();
    }
}
