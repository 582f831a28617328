// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): a small working replacement written for this project.
package com.tencent.sonic.sdk;

import android.util.Log;

/**
 * Process-wide engine: created once, then hands out one session per URL.
 */
public class SonicEngine {
    private static SonicEngine sInstance;
    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine(runtime);
        }
        return sInstance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called first");
        }
        return sInstance;
    }

    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        runtime.log("SonicEngine", Log.INFO, "createSession " + url);
        return new SonicSession(url, sessionConfig);
    }
}
