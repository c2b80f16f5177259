package com.renrovex.mindlandmath;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The tests' Application (robolectric.properties). Retrofit delivers its callbacks on the main
 * looper, as on a device, only where it finds the "Dalvik" VM while its Platform class loads.
 */
public class TestApp extends Application {
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Robolectric plays no sound files: give the game's sounds a length so they can be made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }
}
