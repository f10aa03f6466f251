/*
 * Fetches a typed web address with one shared OkHttp client (10 s connect and read timeouts) and
 * turns the page into a link card: a title, a picture URL and a cached copy of that picture.
 * parseLink blocks on two requests in turn, first the page and then the picture. It reports
 * through the AbstractLinkParser notify methods: invalid input, failed content, or success.
 */
package com.fentafen.publish.pub.data.link;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.publish.pub.data.ILinkParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Makes the parser that turns a typed web address into a link card (title and icon). Parsing runs
 * on the calling thread.
 */
public class LinkParserFactory {

    private static final LinkParserFactory INSTANCE = new LinkParserFactory();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static LinkParserFactory shared() {
        return INSTANCE;
    }

    /**
     * Each call returns a new web page parser whatever the type, and all of them share this
     * factory's client.
     */
    public ILinkParser createLinkParser(int type) {
        return new WebPageLinkParser();
    }

    /**
     * Reads the page: its title (og:title or &lt;title&gt;) and its picture. A page picture
     * (og:image) makes a large cover (type 1); otherwise the site icon is shown small (type 2).
     */
    private class WebPageLinkParser extends AbstractLinkParser {

        private final Pattern OG = Pattern.compile("<meta[^>]+property=[\"']og:(title|image)[\"'][^>]*content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
        private final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
        private final Pattern ICON = Pattern.compile("<link[^>]+rel=[\"'][^\"']*icon[^\"']*[\"'][^>]*href=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

        @Override
        public void parseLink(Context context, String inputString, ILinkParserCallback call) {
            String url = inputString == null ? "" : inputString.trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            HttpUrl httpUrl = HttpUrl.parse(url);
            // The host must contain a dot, be localhost, or be only digits and dots, so a single
            // word counts as invalid. This case reports the raw input, not the normalised URL.
            if (TextUtils.isEmpty(inputString) || httpUrl == null || httpUrl.host().indexOf('.') < 0 && !"localhost".equals(httpUrl.host()) && !httpUrl.host().matches("[0-9.]+")) {
                notifyUrlInvalidate(call, inputString);
                return;
            }
            String html;
            try (Response response = client.newCall(new Request.Builder().url(httpUrl).build()).execute()) {
                ResponseBody body = response.body();
                // A non-success status or a missing body is a content failure and is reported with
                // the normalised URL.
                if (!response.isSuccessful() || body == null) {
                    notifyContentFailed(call, url);
                    return;
                }
                html = body.string();
            } catch (Exception e) {
                notifyContentFailed(call, url);
                return;
            }
            String title = null;
            String image = null;
            Matcher og = OG.matcher(html);
            // The first og:title and the first og:image found are kept. The pattern matches only
            // when property comes before content in the meta tag.
            while (og.find()) {
                if ("title".equalsIgnoreCase(og.group(1)) && title == null) title = og.group(2);
                if ("image".equalsIgnoreCase(og.group(1)) && image == null) image = og.group(2);
            }
            if (title == null) {
                Matcher t = TITLE.matcher(html);
                if (t.find()) title = t.group(1).trim();
            }
            // Without an og:image the card uses the small cover and takes the first icon link, or
            // else /favicon.ico.
            int coverType = Link.LINK_COVER_TYPE_1;
            if (TextUtils.isEmpty(image)) {
                coverType = Link.LINK_COVER_TYPE_2;
                Matcher icon = ICON.matcher(html);
                image = icon.find() ? icon.group(1) : "/favicon.ico";
            }
            // Relative paths resolve against the page URL, so /favicon.ico points at the site
            // root. If the path can't be resolved, both picture fields are sent as null.
            HttpUrl imageUrl = httpUrl.resolve(image);
            String iconPath = null;
            if (imageUrl != null) {
                iconPath = download(context, imageUrl.toString());
            }
            notifySuccess(call, url, title, imageUrl == null ? null : imageUrl.toString(), iconPath, coverType);
        }

        /**
         * Saves the picture to the cache folder; null when it can't be fetched.
         */
        private String download(Context context, String imageUrl) {
            // getLinkIconFilePath chooses the target file from the picture URL.
            String path = getLinkIconFilePath(context, imageUrl);
            try (Response response = client.newCall(new Request.Builder().url(imageUrl).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(path))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Copies in 8 KB chunks until read signals the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                return path;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
