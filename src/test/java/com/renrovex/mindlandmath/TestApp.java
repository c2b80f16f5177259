package com.renrovex.mindlandmath;

import android.app.Application;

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
}
