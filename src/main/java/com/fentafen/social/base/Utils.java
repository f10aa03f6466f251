/*
 * Static helpers for the social layer: request codes and package names shared by login and share
 * handlers, install checks for messaging apps, parsing of URL query and fragment parameters into a
 * Bundle, the app's signing hash, and a Play Store plus Play services check. Every install check
 * goes through isAppInstalled. That method may overwrite the public PKG_NAME fields with the
 * installed package name it matched, so later reads of those fields see the matched name;
 * getClsNameOfLineShare reading PKG_NAME_LINE is one such read. isGoogleServiceAvailable calls the
 * private bytes helper twice, the second time with only the certificate matched the first time.
 */
package com.fentafen.social.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.internal.CallbackManagerImpl;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * Constants for a Google OAuth authorization-code flow: profile and token endpoints,
     * authorization URL, redirect URI and grant type.
     */
    public static final String URL_PROFILE = "https://www.googleapis.com/plus/v1/people/";
    public static final String URL_ACCESS_TOKEN = "https://www.googleapis.com/oauth2/v4/token";
    public static final String REDIRECT_URI = "http://localhost";
    public static final String OAUTH_URL = "https://accounts.google.com/o/oauth2/auth";
    public static final String GRANT_TYPE = "authorization_code";
    /**
     * The hand-chosen request codes from here down to RC_SHARE_DISCORD are all distinct from each
     * other.
     */
    public static final int RC_LOGIN_GOOGLE = 9876;
    public static final int RC_LOGIN_THROUGH_WEB = 9875;
    public static final int RC_LOGIN_LINE = 9874;
    public static final int RC_SHARE_LINE = 9873;
    public static final int RC_SHARE_VIBER = 9872;
    public static final int RC_SHARE_WHATSAPP = 9871;
    public static final int RC_SHARE_TWITTER = 9777;
    public static final int RC_SHARE_TELEGRAM = 9778;
    public static final int RC_SHARE_MESSENGER = 9779;
    public static final int RC_SHARE_REDDIT = 9780;
    public static final int RC_SHARE_DISCORD = 9781;
    /**
     * These three come from the Facebook SDK's request-code offsets; RC_LOGIN_FACEBOOK and
     * RC_LOGIN_TALK both use the Login offset and so hold the same value.
     */
    public static final int RC_LOGIN_FACEBOOK = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    public static final int RC_LOGIN_TALK = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    public static final int RC_SHARE_FACEBOOK = CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode();

    /**
     * Two activity class names in the PKG_NAME_LINE package; getClsNameOfLineShare accepts either
     * one.
     */
    private static final String CLS_NAME_LINE = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";
    private static final String CLS_NAME_OLD_LINE = "jp.naver.line.android.activity.selectchat.SelectChatActivity";


    /**
     * Certificate bytes decoded once when the class loads; bytes() accepts a package only if its
     * single signature equals one of these entries byte for byte.
     */
    private static final byte[][] BYTES = new byte[][]{
            Base64.decode("MIIEQzCCAyugAwIBAgIJAMLgh0ZkSjCNMA0GCSqGSIb3DQEBBAUAMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDAeFw0wODA4MjEyMzEzMzRaFw0zNjAxMDcyMzEzMzRaMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAKtWLgDYO6IIrgqWbxJOKdoR8qtW0I9Y4sypEwPpt1TTcvZApxsdyxMJZ2JORland2qSGT2y5b+3JKkedxiLDmpHpDsz2WCbdxgxRczfey5YZnTJ4VZbH0xqWVW/8lGmPav5xVwnIiJS6HXk+BVKZF+JcWjAsb/GEuq/eFdpuzSqeYTcfi6idkyugwfYwXFU1+5fZKUaRKYCwkkFQVfcAs1fXA5V+++FGfvjJ/CxURaSxaBvGdGDhfXE28LWuT9ozCl5xw4Yq5OGazvV24mZVSoOO0yZ31j7kYvtwYK6NeADwbSxDdJEqO4k//0zOHKrUiGYXtqw/A0LFFtqoZKFjnkCAQOjgdkwgdYwHQYDVR0OBBYEFMd9jMIhF1Ylmn/Tgt9r45jk14alMIGmBgNVHSMEgZ4wgZuAFMd9jMIhF1Ylmn/Tgt9r45jk14aloXikdjB0MQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEUMBIGA1UEChMLR29vZ2xlIEluYy4xEDAOBgNVBAsTB0FuZHJvaWQxEDAOBgNVBAMTB0FuZHJvaWSCCQDC4IdGZEowjTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBAUAA4IBAQBt0lLO74UwLDYKqs6Tm8/yzKkEu116FmH4rkaymUIE0P9KaMftGlMexFlaYjzmB2OxZyl6euNXEsQH8gjwyxCUKRJNexBiGcCEyj6z+a1fuHHvkiaai+KL8W1EyNmgjmyy8AW7P+LLlkR+ho5zEHatRbM/YAnqGcFh5iZBqpknHf1SKMXFh4dd239FJ1jWYfbMDMy3NS5CTMQ2XFI1MvcyUTdZPErjQfTbQe3aDQsQcafEQPD+nqActifKZ0Np0IS9L9kR/wbNvyz6ENwPiTrjV2KRkEjH78ZMcUQXg0L3BYHJ3lc69Vs5Ddf9uUGGMYldX3WfMBEmh/9iFBDAaTCK", Base64.DEFAULT),
            Base64.decode("MIIEqDCCA5CgAwIBAgIJANWFuGx90071MA0GCSqGSIb3DQEBBAUAMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTAeFw0wODA0MTUyMzM2NTZaFw0zNTA5MDEyMzM2NTZaMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBANbOLggKv+IxTdGNs8/TGFy0PTP6DHThvbbR24kT9ixcOd9W+EaBPWW+wPPKQmsHxajtWjmQwWfna8mZuSeJS48LIgAZlKkpFeVyxW0qMBujb8X8ETrWy550NaFtI6t9+u7hZeTfHwqNvacKhp1RbE6dBRGWynwMVX8XW8N1+UjFaq6GCJukT4qmpN2afb8sCjUigq0GuMwYXrFVee74bQgLHWGJwPmvmLHC69EH6kWr22ijx4OKXlSIx2xT1AsSHee70w5iDBiK4aph27yH3TxkXy9V89TDdexAcKk/cVHYNnDBapcavl7y0RiQ4biu8ymM8Ga/nmzhRKya6G0cGw8CAQOjgfwwgfkwHQYDVR0OBBYEFI0cxb6VTEM8YYY6FbBMvAPyT+CyMIHJBgNVHSMEgcEwgb6AFI0cxb6VTEM8YYY6FbBMvAPyT+CyoYGapIGXMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbYIJANWFuGx90071MAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEEBQADggEBABnTDPEF+3iSP0wNfdIjIz1AlnrPzgAIHVvXxunW7SBrDhEglQZBbKJEk5kT0mtKoOD1JMrSu1xuTKEBahWRbqHsXclaXjoBADb0kkjVEJu/Lh5hgYZnOjvlba8Ld7HCKePCVePoTJBdI4fvugnL8TsgK05aIskyY0hKI9L8KfqfGTl1lzOv2KoWD0KWwtAWPoGChZxmQ+nBli+gwYMzM1vAkP+aayLe0a1EQimlOalO762r0GXO0ks+UeXde2Z4e+8S/pf7pITEI/tP+MxJTALw9QUWEv9lKTk+jkbqxbsh8nfBUapfKqYn0eidpwq2AzVp3juYl7//fKnaPhJD9gs=", Base64.DEFAULT)
    };


    /**
     * Returns the entry of paramArrayOfByte that equals the package's only signature, or null. It
     * first requires exactly one signature, then that this signature parses as an X.509
     * certificate, then that the certificate is inside its validity dates right now; each failure
     * logs and returns null. The package info must have been fetched with GET_SIGNATURES, because
     * signatures is read without a null check.
     */
    private static byte[] bytes(PackageInfo paramPackageInfo, byte[][] paramArrayOfByte) {
        int i = 0;
        CertificateFactory certificateFactory;
        try {
            certificateFactory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            Log.d("GooglePlayServicesUtil", "Could not get certificate instance.");
            return null;
        }

        // A package with zero signatures also takes this branch.
        if (paramPackageInfo.signatures.length != 1) {
            Log.d("GooglePlayServicesUtil", "Package has more than one signature.");
            return null;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(paramPackageInfo.signatures[0].toByteArray());

        X509Certificate x509Certificate;
        try {
            x509Certificate = (X509Certificate) certificateFactory.generateCertificate(byteArrayInputStream);
        } catch (CertificateException e) {
            Log.d("GooglePlayServicesUtil", "Could not generate certificate.");
            return null;
        }

        try {
            // The check uses the current clock, so an expired certificate fails here even when its
            // bytes would match an entry.
            x509Certificate.checkValidity();
        } catch (CertificateExpiredException e) {
            Log.d("GooglePlayServicesUtil", "Certificate has expired.");
            return null;
        } catch (CertificateNotYetValidException e) {
            Log.d("GooglePlayServicesUtil", "Certificate is not yet valid.");
            return null;
        }


        // The comparison below uses the raw signature encoding; the parsed certificate served only
        // for the validity check.
        byte[] bytes = paramPackageInfo.signatures[0].toByteArray();
        // A linear scan with Arrays.equals. Returning the matched entry rather than true lets the
        // caller reuse it as the only accepted certificate for a second package.
        for (i = 0; i < paramArrayOfByte.length; i++) {
            byte[] arrayOfByte = paramArrayOfByte[i];
            if (Arrays.equals(arrayOfByte, bytes)) {
                return arrayOfByte;
            }
        }

        // Logs the Base64 form of the signature that failed to match.
        Log.d("GooglePlayServicesUtil", "Signature not valid.  Found: \n" + Base64.encodeToString(bytes, 0));
        return null;
    }

    /**
     * Splits on '&' and then '=', and URL-decodes each key and value into a Bundle; null input
     * gives an empty Bundle. A parameter without '=' maps to an empty string, and a repeated key
     * keeps its last value. Text after a second '=' is dropped, so 'a=b=c' gives a mapped to b.
     */
    public static Bundle decodeUrl(String encodeUrl) {
        Bundle params = new Bundle();
        if (encodeUrl != null) {
            String array[] = encodeUrl.split("&");
            for (String parameter : array) {
                String v[] = parameter.split("=");
                if (v.length >= 2 && v[1] != null) {
                    params.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
                } else {
                    params.putString(URLDecoder.decode(v[0]), "");
                }
            }
        }
        return params;
    }

    /**
     * Returns the activities declared by pkgName, or null when that package is not installed; the
     * lookup exception is printed, not rethrown.
     */
    public static ActivityInfo[] getActivityList(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        ActivityInfo[] activities = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            activities = packageInfo.activities;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return activities;
    }
    //get android application hash key

    public static String getApplicationHashKey(Context ctx) {
        // Returns the Base64 of the SHA-1 digest of the first signing certificate that gives a
        // non-empty string. The result is trimmed because Base64.DEFAULT appends a newline. An
        // empty string comes back if the package lookup or the digest algorithm fails.
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per signature, so one signature's bytes never carry over into the
                // next.
                MessageDigest mDigest = MessageDigest.getInstance("SHA");
                mDigest.update(signature.toByteArray());
                String id = Base64.encodeToString(mDigest.digest(), Base64.DEFAULT).trim();
                if (id.trim().length() > 0) {
                    return id;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (NoSuchAlgorithmException ignored) {
        }

        return "";
    }

    /**
     * Looks up the activities of PKG_NAME_LINE, which an earlier isLineInstalled call may have
     * rewritten. Returns the first activity whose name is one of the two known class names, or
     * null if the package is missing or declares neither.
     */
    public static String getClsNameOfLineShare(Context context) {
        ActivityInfo[] activityInfo = getActivityList(context, Utils.PKG_NAME_LINE);
        String clsName = null;
        if (activityInfo != null) {
            for (ActivityInfo activity : activityInfo) {
                String name = activity.name;
                if (CLS_NAME_LINE.equals(name) || CLS_NAME_OLD_LINE.equals(name)) {
                    clsName = name;
                    break;
                }
            }
        }

        return clsName;
    }
    //app package

    public static String PKG_NAME_CONTROL = "..control";
    public static String PKG_NAME_MORE = "..more";
    public static String PKG_NAME_DELETE_VIDEO = "..delete.video";
    public static String PKG_NAME_DOWNLOAD = "..download";
    public static String PKG_NAME_COPY_LINK = "..copy";
    public static String PKG_NAME_REPORT = "..report";
    public static String PKG_NAME_UNINTEREST = "..un.interest";

    /**
     * App package names read by the install checks. They are non-final: when a match is not exact,
     * isAppInstalled replaces the field with the installed package name, and that value lasts for
     * the rest of the process.
     */
    public static String PKG_NAME_VIBER = "com.viber.voip";
    public static String PKG_NAME_WHATSAPP = "com.whatsapp";
    public static String PKG_NAME_TWITTER = "com.twitter.android";
    public static String PKG_NAME_TELEGRAM = "org.telegram.messenger.web";
    public static String PKG_NAME_MESSENGER = "com.facebook.orca";
    public static String PKG_NAME_REDDIT = "com.reddit.frontpage";
    public static String PKG_NAME_DISCORD = "com.discord";
    public static String PKG_NAME_ZALO = "com.ralravel.zalo";
    public static String PKG_NAME_LINE = "jp.naver.line.android";

    /**
     * Scans the installed packages and returns true on the first whose name contains pkgNames or
     * is contained in it; pkgNames "com.whatsapp" matches an installed "com.whatsapp.w4b". On a
     * match that is not exact, the PKG_NAME field whose current value equals pkgNames is set to
     * the installed name, so the next call searches for that name instead. Which package wins
     * depends on the order getInstalledPackages returns. On Android 11 and later the list holds
     * only packages visible to this app, as the manifest's queries allow. Each scanned package is
     * logged with its label.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private static boolean isAppInstalled(Context context, String pkgNames) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);


        for (PackageInfo info : installedPackages) {
            String packageName = info.packageName;
            Log.e("boom", info.packageName + "------>" + info.applicationInfo.loadLabel(context.getPackageManager()));
            if (packageName.contains(pkgNames) || pkgNames.contains(packageName)) {

                // The chain compares against the fields' current values, so a field rewritten
                // earlier is only recognized under its new name.
                if (pkgNames.equals(PKG_NAME_VIBER)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_VIBER = packageName;
                    }
                } else if (pkgNames.equals(PKG_NAME_WHATSAPP)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_WHATSAPP = packageName;
                    }
                } else if (pkgNames.equals(PKG_NAME_TWITTER)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_TWITTER = packageName;
                    }
                } else if (pkgNames.equals(PKG_NAME_TELEGRAM)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_TELEGRAM = packageName;
                    }
                } else if (pkgNames.equals(PKG_NAME_MESSENGER)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_MESSENGER = packageName;
                    }
                } else if (pkgNames.equals(PKG_NAME_REDDIT)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_REDDIT = packageName;
                    }
                } else if (pkgNames.equals(PKG_NAME_DISCORD)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_DISCORD = packageName;
                    }
                } else if (pkgNames.equals(PKG_NAME_ZALO)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_ZALO = packageName;
                    }
                } else if (pkgNames.equals(PKG_NAME_LINE)) {
                    if (!packageName.equals(pkgNames)) {
                        PKG_NAME_LINE = packageName;
                    }
                }

                // Returns true whether or not a field was rewritten; a pkgNames that equals none
                // of the fields just returns true.
                return true;
            }

        }

        return false;
    }

    //checks that the Play Store and Play services are installed, properly signed, recent enough and enabled
    public static boolean isGoogleServiceAvailable(Activity activity) {
        // Each check logs and returns false at its first failure. The Play Store's signature must
        // equal one entry of BYTES, and Play services must then carry that very same certificate,
        // not merely any entry.
        PackageManager packageManager = activity.getApplication().getPackageManager();
        PackageInfo playStorePackageInfo = null;
        try {
            playStorePackageInfo = packageManager.getPackageInfo("com.android.vending", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("GooglePlayServicesUtil", "Google Play Store is missing.");
            return false;
        }
        byte[] bytes = bytes(playStorePackageInfo, BYTES);
        if (bytes == null) {
            Log.d("GooglePlayServicesUtil", "Google Play Store signature invalid.");
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("GooglePlayServicesUtil", "Google Play services is missing.");
            return false;
        }

        // Passing only the entry matched for the Play Store means both packages must be signed
        // with one certificate.
        if (bytes(packageInfo, new byte[][]{bytes}) == null) {
            Log.d("GooglePlayServicesUtil", "Google Play services signature invalid.");
            return false;
        }
        // A minimum versionCode; an equal value passes.
        if (packageInfo.versionCode < 3136100) {
            Log.d("GooglePlayServicesUtil", "Google Play services out of date.  Requires 3136100 but found " + packageInfo.versionCode);
            return false;
        }
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("GooglePlayServicesUtil", "Google Play services missing when getting application info.", e);
            return false;
        }

        // Play services that are installed, signed and current but disabled still yield false.
        return applicationInfo.enabled;
    }

    public static Bundle urlToBundle(String url) {
        int index = url.indexOf("://");

        StringBuilder builder = new StringBuilder();
        if (index >= 0) {
            builder.append("http://")
                    .append(url.substring(index + 1));
        } else {
            builder.append("http://")
                    .append(url);
        }
        try {
            URL targetUrl = new URL(builder.toString());
            // A URL without a query or fragment gives null here, which decodeUrl turns into an
            // empty Bundle.
            Bundle bundle = decodeUrl(targetUrl.getQuery());
            bundle.putAll(decodeUrl(targetUrl.getRef()));
            return bundle;
        } catch (Throwable t) {
            Log.d(TAG, "urlToBundle: ");
        }

        return new Bundle();

    }

    /**
     * OAuth scope strings for a Google sign-in request.
     */
    public static final String[] API_SCOPE = new String[]{
            "https://www.googleapis.com/auth/plus.me",
            "https://www.googleapis.com/auth/plus.login",
            "https://www.googleapis.com/auth/userinfo.email"
    };


    /**
     * Each install check delegates to isAppInstalled with its PKG_NAME field, so its result, and
     * any rewrite of that field, follow the substring rule there.
     */
    public static boolean isDiscordInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_DISCORD);
    }

    public static boolean isLineInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_LINE);
    }

    public static boolean isMessengerInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_MESSENGER);
    }

    public static boolean isRedditInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_REDDIT);
    }

    public static boolean isTelegramInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_TELEGRAM);
    }

    public static boolean isTwitterInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_TWITTER);
    }

    public static boolean isViberInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_VIBER);
    }

    public static boolean isWhatsappInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_WHATSAPP);
    }

    public static boolean isZaloInstalled(Context context) {
        return isAppInstalled(context, PKG_NAME_ZALO);
    }

}
