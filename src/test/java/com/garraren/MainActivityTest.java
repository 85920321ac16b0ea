package com.garraren;

import static org.junit.Assert.assertEquals;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void coldStartRegistersTheFourChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartMessenger dart = activity.getFlutterEngine().getDartExecutor().messenger;
        // An unknown method answers "not implemented" ([]); a channel without a handler answers null.
        for (String name : new String[] {"files", "bank_sms", "region", "notifications"}) {
            assertEquals(name, List.of(), dart.invokeFromDart("com.garraren/" + name, "none", null).decode());
        }
    }
}
