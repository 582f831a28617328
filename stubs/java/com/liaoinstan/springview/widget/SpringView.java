// Stand-in for SpringView (com.liaoinstan.springview): a small working replacement written for this project.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container around one content child (from XML). Pulling down while the content
 * is at its top calls onRefresh; pulling up while it is at its bottom calls onLoadmore. The
 * header or footer stays shown until onFinishFreshAndLoad.
 */
public class SpringView extends FrameLayout {
    private final int touchSlop;
    private final int threshold;
    private OnFreshListener listener;
    private View content;
    private View header;
    private View footer;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;
    private boolean busy;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull needed to trigger is a fixed 80 dp, turned into px here, whatever header or
        // footer is set; SpringView itself takes this limit from its header and footer.
        threshold = Math.round(80 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = replace(this.header, header, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public void setFooter(View footer) {
        this.footer = replace(this.footer, footer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** Ends a refresh or load-more: hides the header and footer and accepts pulls again. */
    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) {
            header.setVisibility(View.GONE);
        }
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
    }

    private boolean detect(float dy) {
        if (pull == 0 && !busy && content != null) {
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                pull = 1;
            } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                pull = -1;
            }
        }
        return pull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && detect(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (detect(dy)) {
                    content.setTranslationY(pull > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    // The content springs back on every release, and the header or footer only
                    // appears afterwards, unlike SpringView, which drags the header or footer into
                    // view and holds the content open while refreshing.
                    content.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pull != 0 && Math.abs(dy) >= threshold
                        && pull * dy > 0) {
                    start(pull > 0);
                }
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void start(boolean refresh) {
        busy = true;
        View shown = refresh ? header : footer;
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            if (refresh) {
                listener.onRefresh();
            } else {
                listener.onLoadmore();
            }
        }
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }
}
