/*
 * Wraps the live_url extra in a small HTML page whose iframe covers the whole screen on black.
 * That page is loaded with loadDataWithBaseURL. Settings, pausing with a StartApp ad on each
 * pause, and teardown follow the activity lifecycle the same way as a plain web stream.
 */
package com.quavera.futbol;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.quavera.futbol.databinding.Webview2Binding;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * A channel whose stream is an embed (its live_url is an iframe tag or holds src=): the embed is shown
 * full screen in a page of its own.
 */
public class WebViewActivity2 extends AppCompatActivity {

    private Webview2Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Webview2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WebSettings settings = binding.webView2.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        binding.webView2.setWebViewClient(new WebViewClient());
        binding.webView2.setWebChromeClient(new WebChromeClient());

        String embed = getIntent().getStringExtra("live_url");
        // A bare src="..." attribute gets its iframe tag around it.
        if (!embed.contains("<iframe")) {
            // The extra is placed inside the tag unchanged, so it must be valid attribute text.
            // Example: src="p" becomes <iframe src="p" allowfullscreen></iframe>.
            embed = "<iframe " + embed + " allowfullscreen></iframe>";
        }
        // The viewport meta sizes the page to the device width. The fixed, borderless, 100% iframe
        // fills the screen with no margin.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:0;background:#000}iframe{position:fixed;top:0;left:0;width:100%;height:100%;border:0}</style>"
                + "</head><body>" + embed + "</body></html>";
        // With a null base URL the page loads as about:blank, so the embed's src needs an absolute
        // address to resolve.
        binding.webView2.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.webView2.onPause();
        StartAppAd.showAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.webView2.onResume();
    }

    @Override
    protected void onDestroy() {
        binding.webView2.destroy();
        super.onDestroy();
    }
}
