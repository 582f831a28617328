// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): a small working replacement written for this project.
package com.tencent.sonic.sdk;

import android.content.Context;

/**
 * Host services for the engine; this stand-in only needs the context and a log.
 */
public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void log(String tag, int level, String message);
}
