package com.quavera.futbol;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the football app outside the test suite (its name does not end in Test, so `mvn test` skips it):
 * the launcher activity (or -Dactivity=...), with the Firestore stand-in reading data/firebase.json (or
 * -Dfirebase.data.file=...); prints the texts it shows and saves a PNG of its window where NATIVE graphics
 * exist (on Arm it says there is none). -Dintro=seen starts as a returning user (no intro).
 * Run: mvn -f futbol/pom.xml -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (System.getProperty("firebase.data.file") == null) {
            File data = new File("data/firebase.json").isFile() ? new File("data/firebase.json") : new File("futbol/data/firebase.json");
            System.setProperty("firebase.data.file", data.getAbsolutePath());
        }
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64").replace("arm64", "aarch64");
        if (AppLauncher.class.getClassLoader().getResource("native/linux/" + arch + "/librobolectric-nativeruntime.so") != null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        } else {
            // NATIVE graphics need Robolectric's native runtime, which has no linux/aarch64 build: no PNG here.
            System.out.println("No Robolectric native runtime for linux/" + arch + ": legacy graphics, no screenshot");
        }
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.out.println(result.wasSuccessful() ? "LAUNCH OK" : "LAUNCH FAILED");
        // Robolectric leaves its non-daemon main thread running: exit, or exec:java waits forever.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Activity activity = start();
        View root = activity.getWindow().getDecorView();
        dump(root);
        Intent next = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("Opens: " + next.getComponent().getClassName());
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("screenshot", "target/screenshots/futbol.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }
    }

    /**
     * What Android does when it starts the app's process and Robolectric leaves out: it creates the manifest's
     * content providers (FirebaseInitProvider starts FirebaseApp). A new process holds no FirebaseApp yet.
     */
    @SuppressWarnings("unchecked")
    static void startProviders() throws Exception {
        FirebaseApp.clearInstancesForTest();
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    private static Activity start() throws Exception {
        startProviders();
        Application app = RuntimeEnvironment.getApplication();
        if ("seen".equals(System.getProperty("intro"))) {
            app.getSharedPreferences("PREFERENCE", Application.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = System.getProperty("activity");
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        System.out.println("Activity: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Firestore's answers (the channel document, the alerts) arrive on the main thread.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void dump(View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": \"" + ((TextView) v).getText() + "\"");
        } else if (v.getContentDescription() != null && v.getVisibility() == View.VISIBLE) {
            System.out.println("  " + v.getClass().getSimpleName() + " [" + v.getContentDescription() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
        }
    }
}
