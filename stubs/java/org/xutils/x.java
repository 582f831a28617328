// Stand-in for xUtils3 (org.xutils): a small working replacement written for this project.
package org.xutils;

import android.app.Application;

public final class x {
    private static Application app;
    private static final ViewInjector VIEW = new ViewInjector();
    private static final ImageManager IMAGE = new ImageManager();
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static Application app() {
        // Until Ext.init runs, this stub returns null, unlike xUtils3, whose x.app() throws a
        // RuntimeException asking for Ext.init.
        return app;
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static ImageManager image() {
        return IMAGE;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean debug) {
            // no logging in this stand-in
        }
    }
}
