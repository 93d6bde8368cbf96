/*
 * Follows the chain of activity launches from the manifest's launcher intent, building each
 * activity with Robolectric and polling for the next intent it starts. When no new intent arrives,
 * the last activity built is drawn into a bitmap and written as a PNG. The server's base URL is
 * published as a system property before the first activity is built.
 */
package com.bralarex.superdist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app the way Android would, with Robolectric as its host: the stub server, the
 * manifest's launch intent, then each activity the app starts; saves the last screen as PNG.
 * Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("superdist.url", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity last = null;
        while (intent != null) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started: " + cls.getName());
            // setup() takes the activity through create, start and resume, so its first screen is
            // in place.
            last = Robolectric.buildActivity(cls, intent).setup().get();
            intent = null;
            // Up to 50 rounds each advance the main looper by 100 ms and sleep 20 ms of real time
            // for work on other threads; about 5 simulated seconds without a new start ends the
            // chain.
            for (int i = 0; i < 50 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View root = last.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and the output path is relative to
        // the working directory.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/start.png");
        server.stop();
    }
}
