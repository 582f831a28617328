// Plain stand-in for GSYVideoPlayer's ijk manager (com.shuyu.gsyvideoplayer.player), written for this project: no decoder.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {

    public static void setLogLevel(int level) {
    }
}
