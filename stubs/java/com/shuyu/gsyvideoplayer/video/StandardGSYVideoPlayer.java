// Plain stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), written for this project:
// a black frame with title, back, start and fullscreen controls; the URL plays through Android's MediaPlayer (sound
// only, no picture).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final ImageView startButton;

    private String url;
    private VideoAllCallBack callBack;
    private volatile boolean started;
    private volatile boolean playing;
    private volatile boolean prepared;
    private MediaPlayer mediaPlayer;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!started) {
                    startPlayLogic();
                } else if (playing) {
                    onVideoPause();
                } else {
                    onVideoResume();
                }
            }
        });
    }

    /**
     * cacheWithPlay is ignored here, while GSYVideoPlayer caches the stream as it plays when the
     * flag is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /** Reports onStartPrepared now, then prepares the URL; onPrepared (or onPlayError) comes on the main thread. */
    public void startPlayLogic() {
        release();
        GSYVideoManager.setCurrent(this);
        started = true;
        playing = true;
        updateStartButton();
        if (callBack != null) {
            callBack.onStartPrepared(url, titleView.getText(), this);
        }
        // The MediaPlayer has no surface attached, so only the sound plays; the library's player
        // also renders the picture.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playing) {
                    mp.start();
                    if (callBack != null) {
                        callBack.onPrepared(url, titleView.getText(), StandardGSYVideoPlayer.this);
                    }
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onPlayError(url, titleView.getText(), this);
            }
        }
    }

    public void onVideoPause() {
        if (playing) {
            playing = false;
            if (prepared) {
                mediaPlayer.pause();
            }
            updateStartButton();
        }
    }

    public void onVideoResume() {
        if (started && !playing) {
            playing = true;
            if (prepared) {
                mediaPlayer.start();
            }
            updateStartButton();
        }
    }

    public void release() {
        started = false;
        playing = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        updateStartButton();
    }

    public int getCurrentPositionWhenPlaying() {
        MediaPlayer mp = mediaPlayer;
        return prepared && mp != null ? mp.getCurrentPosition() : 0;
    }

    public void seekTo(long msec) {
        if (prepared) {
            mediaPlayer.seekTo((int) msec);
        }
    }

    /**
     * The flag is ignored here; in GSYVideoPlayer it turns the swipe gestures for volume,
     * brightness and seeking on or off.
     */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getStartButton() {
        return startButton;
    }

    private void updateStartButton() {
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
