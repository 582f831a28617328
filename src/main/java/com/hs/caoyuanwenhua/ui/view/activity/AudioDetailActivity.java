/*
 * Plays one track from a music list fetched from the server and drives the playback screen. A
 * sticky MessageEvent carries a detail id and a 1-based track index. getAudioList fetches the
 * list, and playAudio starts the chosen track on a GSY player. It also shows the track's title and
 * total time and starts the rotating cover and a one-second Timer. Each tick turns the player
 * position into a 0–100 seek bar value and a mm:ss label, using audioAllTime parsed from the
 * track's "mm:ss" text; dragging the bar maps back to milliseconds. The previous, next and play
 * buttons move itemPosition or toggle isPlay.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.Museum;
import com.hs.caoyuanwenhua.ui.model.Music;
import com.hs.caoyuanwenhua.ui.model.transmit.MessageEvent;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;
import com.hs.caoyuanwenhua.utils.network.AppHttpKey;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_audio_detail)
public class AudioDetailActivity extends BaseActivity {
    /**
     * Created in initView rather than injected from the layout. setEvent, the timer task and the
     * seek listener all read it, and onDestroy sets it to null after releasing it.
     */
    StandardGSYVideoPlayer player;
    @ViewInject(R.id.back)
    TextView back;
    @ViewInject(R.id.audio_img)
    ImageView audio_img;
    @ViewInject(R.id.end_time)
    TextView end_time;
    @ViewInject(R.id.start_time)
    TextView start_time;
    @ViewInject(R.id.seekbar_progress)
    SeekBar seekbar_progress;
    @ViewInject(R.id.act_audio_play)
    TextView act_audio_play;
    String detailId;
    /**
     * 1-based track number as text, taken from the event and parsed with Integer.valueOf in
     * getAudioList.
     */
    String index;
    List<Music> models;
    /**
     * Decides what the play button does: true means the next tap pauses. onPrepared and a resume
     * set it; a pause tap and onPause clear it.
     */
    boolean isPlay;
    int lastAudioIndex;
    /**
     * 0-based index of the current track in models; a 1-based index of 3 gives 2.
     */
    int itemPosition;
    /**
     * Total length of the current track in milliseconds, filled by timeChangeLong. While it is 0,
     * timer ticks skip their update and a drag on the seek bar seeks to 0.
     */
    long audioAllTime;

    @Override
    protected void setEvent() {
        seekbar_progress.setOnSeekBarChangeListener(seekBarChangeListener);
        player.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // Marks playback as running once the source is prepared, so the first tap on play
                // pauses rather than resumes.
                isPlay = true;
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }

            @Override
            public void onStartPrepared(String url, Object... objects) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Subscribe(sticky = true)
    public void Event(MessageEvent event) {
        Museum museum = JsonUtil.requestJSONClazz(event.msg, Museum.class);
        index = museum.audioIndex;
        detailId = museum.detailId;
        getAudioList();
    }

    private void getAudioList() {
        // mapKeys comes from the base activity and may hold other keys; put replaces any earlier
        // DETAIL_ID.
        mapKeys.put(AppHttpKey.DETAIL_ID, detailId);
        AppHtlmUtils.Get(this, "inheritorsClassic/getMusicList", mapKeys, new AppHtlmUtils.OnAppHttpListener() {
            @Override
            public void onAppHttpState(boolean responseState, String msg) {
                if (responseState) {
                    if (JsonUtil.isStatus(msg)) {
                        // The list is parsed only when the request succeeded and the status check
                        // passes; any other reply leaves models and the screen as they were.
                        models = JsonUtil.jsonDefaluTranClazzs(msg, "musicList", Music.class);
                        if (isRequestList(models)) {
                            // lastAudioIndex holds the last valid index, not the count. For example, 5
                            // tracks give 4. The next button compares against it.
                            lastAudioIndex = models.size() - 1;
                            int position = Integer.valueOf(index);
                            // An index of 0 or less plays nothing, but models and lastAudioIndex
                            // are already set, so the previous and next buttons work from the
                            // current itemPosition.
                            if (position <= 0) {
                                return;
                            }
                            itemPosition = position - 1;
                            playAudio(models.get(itemPosition));
                        }
                    }
                }
            }
        });
    }

    private void playAudio(final Music model) {
        // Posted to the UI thread because it touches views and the player, and the HTTP callback's
        // thread is not fixed here.
        QXCommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // An exception in any step skips the rest; for example, a non-numeric audioTime
                // stops before the end time, player setup and timer. The finally block still
                // starts the cover animation.
                try {
                    //音频标题
                    back.setText(setAttributeText(model.audioName));
                    //格式化长度
                    timeChangeLong(model.audioTime);
                    //拿到音频总时长,结束
                    end_time.setText(setAttributeText(model.audioTime));
                    //开始播放
                    player.setUp(model.audioUrl, true, model.audioName);
                    player.startPlayLogic();
                    // Restarts the timer for the new track; startTimer discards any earlier task
                    // first.
                    startTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    setImageAnimation();
                }
            }
        });
    }


    private void setImageAnimation() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.audio_rotate);
        // A linear interpolator keeps the rotation at a constant rate instead of easing in and
        // out.
        operatingAnim.setInterpolator(new LinearInterpolator());
        audio_img.startAnimation(operatingAnim);
    }

    private void clearAnimation() {
        audio_img.clearAnimation();
    }


    @Event({R.id.back, R.id.act_audio_up, R.id.act_audio_play, R.id.act_audio_down})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.act_audio_up:
                // At the first track only a toast is shown and playback is left alone; the next
                // button does the same at lastAudioIndex.
                if (itemPosition == 0) {
                    showShort(R.string.audio_list_start);
                    return;
                }
                // The animation is cleared before switching track, and playAudio's finally block
                // starts it again from the beginning.
                clearAnimation();
                itemPosition = itemPosition - 1;
                playAudio(models.get(itemPosition));
                break;
            case R.id.act_audio_play:
                // Pauses or resumes through the shared GSYVideoManager, swaps the icon, and stops
                // or restarts the timer, so the bar and the start time freeze while paused.
                if (isPlay) {
                    GSYVideoManager.onPause();
                    QXCommonUtil.setTextViewDrawableDirection(act_audio_play, 4, R.mipmap.audio_play);
                    clearAnimation();
                    isPlay = false;
                    stopTimer();
                } else {
                    GSYVideoManager.onResume();
                    QXCommonUtil.setTextViewDrawableDirection(act_audio_play, 4, R.mipmap.audio_stop);
                    setImageAnimation();
                    isPlay = true;
                    startTimer();
                }
                break;
            case R.id.act_audio_down:
                // lastAudioIndex is the last index, not the size.
                if (itemPosition == lastAudioIndex) {
                    showShort(R.string.audio_list_end);
                    return;
                }
                clearAnimation();
                itemPosition = itemPosition + 1;
                playAudio(models.get(itemPosition));
                break;

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration is what triggers delivery of a pending sticky event to Event.
        EventBus.getDefault().register(this);
        player = new StandardGSYVideoPlayer(this);
    }

    /**
     * Both are null whenever no timer runs; stopTimer cancels and clears them together.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * The first tick comes after 1 s, then one every 1 s. Ticks run on the Timer thread, so view
     * updates are posted to the UI thread. A timer already running is stopped first, because a
     * scheduled task cannot be scheduled again.
     */
    private void startTimer() {
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // onDestroy nulls the field on the UI thread, so it is read once.
                    StandardGSYVideoPlayer player = AudioDetailActivity.this.player;
                    if (player == null) {
                        return;
                    }
                    final int currentPosition = player.getCurrentPositionWhenPlaying();
                    // A position of 0 or less means nothing is playing yet, so the tick is
                    // skipped.
                    if (currentPosition <= 0) {
                        return;
                    }
                    if (audioAllTime == 0) {
                        return;
                    }
                    // Percent of the track played: 61500 ms into a 205000 ms track gives 6150000 /
                    // 205000 = 30.
                    final int progress = (int) (currentPosition * 100 / audioAllTime);
                    QXCommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            seekbar_progress.setProgress(progress);
                            timeChangeStart(currentPosition);
                        }
                    });

                }
            };
        }
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 停止计时
     */
    private void stopTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are set to null and
        // startTimer builds new ones. With nothing running, this does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    private void timeChangeLong(String time) {
        if (!QXCommonUtil.isRequestStr(time)) {
            return;
        }
        // Only fields 0 and 1 are read, so "03:25" gives (3 * 60 + 25) * 1000 = 205000 ms; the
        // loop repeats that assignment once per field. Text that isRequestStr rejects keeps the
        // previous value.
        String[] playtime = time.split(":");
        int fieldCount = playtime.length;
        for (int i = 0; i < fieldCount; i++) {
            String min = playtime[0];
            String sec = playtime[1];
            int minutes = Integer.valueOf(min);
            int seconds = Integer.valueOf(sec);
            audioAllTime = (minutes * 60 + seconds) * 1000;
        }
    }

    private void timeChangeStart(long time) {
        // Elapsed milliseconds shown as minutes and seconds: 61500 becomes "01:01".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // 时长不是时刻，按 UTC 格式化，不受时区偏移影响
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        start_time.setText(formatter.format(time));
    }


    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek; the timer's setProgress calls arrive with fromUser
            // false, so ticks never trigger a seek.
            if (fromUser && player != null) {
                // Maps 0–100 back to milliseconds: progress 30 on a 205000 ms track seeks to
                // 61500. The product is computed as a long because audioAllTime is a long.
                int currentTime = (int) (progress * audioAllTime / 100);
                player.seekTo(currentTime);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the player instance rather than the shared manager.
        player.onVideoPause();
        // The icon and isPlay are switched here, so the next tap on play resumes. The timer is
        // left unchanged.
        QXCommonUtil.setTextViewDrawableDirection(act_audio_play, 4, R.mipmap.audio_play);
        isPlay = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // Drops EventBus's reference to this activity once it is destroyed.
            EventBus.getDefault().unregister(this);
        }
        //停止计时
        stopTimer();
        // The timer is stopped before release, and player is set to null so any tick already
        // running sees null and returns.
        if (player != null) {
            player.release();
            player.setVideoAllCallBack(null);
            player = null;
        }
    }
}
