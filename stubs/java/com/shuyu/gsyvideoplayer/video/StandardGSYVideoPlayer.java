// Plain stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), written for this project:
// a black frame with title, back, start and fullscreen controls; no decoding, the position is a clock that runs
// while "playing".
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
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
    private volatile long position;
    private volatile long playingSince;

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

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        return true;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /** Starts the clock from 0, reports onStartPrepared now and onPrepared on the main thread. */
    public void startPlayLogic() {
        GSYVideoManager.setCurrent(this);
        started = true;
        position = 0;
        playingSince = SystemClock.uptimeMillis();
        playing = true;
        updateStartButton();
        if (callBack != null) {
            callBack.onStartPrepared(url, titleView.getText(), this);
        }
        // Not View.post: a player built in code is never attached.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && playing) {
                    callBack.onPrepared(url, titleView.getText(), StandardGSYVideoPlayer.this);
                }
            }
        });
    }

    public void onVideoPause() {
        if (playing) {
            position = getCurrentPositionWhenPlaying();
            playing = false;
            updateStartButton();
        }
    }

    public void onVideoResume() {
        if (started && !playing) {
            playingSince = SystemClock.uptimeMillis();
            playing = true;
            updateStartButton();
        }
    }

    public void release() {
        started = false;
        playing = false;
        position = 0;
        updateStartButton();
    }

    public int getCurrentPositionWhenPlaying() {
        return (int) (playing ? position + SystemClock.uptimeMillis() - playingSince : position);
    }

    public void seekTo(long msec) {
        position = msec;
        playingSince = SystemClock.uptimeMillis();
    }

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
