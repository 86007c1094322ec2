// Stand-in for comScore's analytics SDK: counts how often the app came to the foreground.
package com.comscore.analytics;

public class comScore {
    static int foregroundCount;

    public static synchronized void onEnterForeground() {
        foregroundCount++;
    }

    public static synchronized void onExitForeground() {
        foregroundCount--;
    }
}
