package com.bralarex.superdist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bralarex.superdist.activity.login.FirstActivity;
import com.bralarex.superdist.activity.login.WelcomeAvtivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunOpensWelcome() {
        FirstActivity first = start(FirstActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(first::isFinishing);
        Intent next = nextStarted();
        assertEquals(WelcomeAvtivity.class.getName(), next.getComponent().getClassName());
    }
}
