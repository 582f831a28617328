// Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): a small working replacement written for this project.
package com.tencent.sonic.sdk;

/**
 * Engine settings; this stand-in has none.
 */
public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
