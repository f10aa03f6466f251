package com.fentafen.testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The video app's start runner (not a test: its name does not end in Test). It boots the real Application
 * from the manifest, starts the API server replacement and points the app at it, starts the launcher
 * activity and follows the activities it opens, then prints the texts on screen and saves a PNG of it.
 * -Droute=&lt;activity class&gt; opens that activity instead (extras as -Dextra.NAME=VALUE, strings);
 * -Droute=&lt;uri&gt; (e.g. osea://host/v?vid=1) opens the deep link as a user's tap would.
 * Run: mvn -q test-compile exec:java [-Droute=...]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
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
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        TestServer.pointApp();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", API server: " + TestServer.server().baseUrl());
        Activity activity = Robolectric.buildActivity(activityClass(firstIntent(app)), firstIntent(app)).setup().get();
        for (int step = 0; step < 4; step++) {
            settle();
            // the started intents come newest first: the newest activity is the one on top (the screens
            // started before it stay under it); a request to the system (the permission dialog) is passed over
            Intent next = null;
            for (Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next == null && i.getComponent() != null) next = i;
            }
            if (next == null) break;
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        settle();
        System.out.println("Activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        dump(root);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            // the first frame starts the animations that views run once drawn (a list sliding its rows in),
            // a frame after they ran ends them, the next one is the screen the user sees
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            drawFrame(root, bitmap);
            settle();
            drawFrame(root, bitmap);
            bitmap.eraseColor(0);
            drawFrame(root, bitmap);
            File png = new File(System.getProperty("screenshot", "target/screenshots/screen.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        }
    }

    /** Draws the window as a frame: a frame's time is what the views' animations run by (no screen sets it here). */
    private static void drawFrame(View root, Bitmap bitmap) throws ReflectiveOperationException {
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(root);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        drawingTime.setLong(info, SystemClock.uptimeMillis());
        root.draw(new Canvas(bitmap));
    }

    private static Intent firstIntent(Application app) {
        String route = System.getProperty("route");
        if (route == null) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            return intent.setClassName(app, info.activityInfo.name);
        }
        if (route.contains("://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route)).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            return intent.setClassName(app, info.activityInfo.name);
        }
        Intent intent = new Intent().setClassName(app, route);
        System.getProperties().stringPropertyNames().stream().filter(k -> k.startsWith("extra."))
                .forEach(k -> intent.putExtra(k.substring(6), System.getProperty(k)));
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Lets the app's background calls to the server finish and their results reach the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            // the app's clock moves with the wall clock, so its delayed posts run too
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void dump(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
        }
    }
}
