/*
 * Runs the app under Robolectric with native graphics, so drawing the decor view yields real
 * pixels; nothing is asserted. After each activity is built, the main looper runs for a while so
 * background loads can land. The started-activity queue is then followed until it empties or holds
 * an intent with no component.
 */
package com.dalbeto.daily;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbeto.stub.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host (run only when asked: mvn -q test -Dtest=StartApp [-Dactivity=HomeActivity2]).
 * Starts the stub server, launches the launcher activity (or the one named), follows the activities it starts,
 * prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        NewsServer.start();
        // the native graphics set up their JNI class references on first use: do it here, before the image threads
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // The name is resolved inside com.dalbeto.daily.ui; a class that is not an Activity fails
        // asSubclass with a ClassCastException.
        String name = System.getProperty("activity", "CoverPageActivity");
        Class<? extends Activity> cls = Class.forName("com.dalbeto.daily.ui." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        settle(40);
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each pass looks at a newer
        // start.
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The started intent is passed on, so the next activity sees its extras.
            activity = Robolectric.buildActivity(nextCls, next).setup().get();
            settle(40);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's size after setup has laid it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Each round runs 200 ms of main-looper time and then sleeps 50 ms of real time so background
     * threads can post their results. Forty rounds give 8 s of looper time in about 2 s.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
