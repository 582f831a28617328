// Plain stand-in for ijkplayer (tv.danmaku.ijk.media.player), written for this project: only the log level constant.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public static final int IJK_LOG_SILENT = 8;
}
