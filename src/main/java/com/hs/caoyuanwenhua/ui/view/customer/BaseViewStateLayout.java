/*
 * Wraps a content view in a FrameLayout that switches among loading, error, empty and content
 * screens. Construction adds the progress view and the subclass's view from obtionView, then
 * loadDataRefreshView calls obtionData on a new thread and maps the result to a BaseViewState. On
 * the UI side, setThreadOrState inflates the error or empty view the first time it is needed, and
 * stateView then shows only the view for mState. The error view's reload button starts the same
 * cycle again.
 */
package com.hs.caoyuanwenhua.ui.view.customer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.utils.QXCommonUtil;

import java.util.List;

/**
 * 网络视图状态
 */

public abstract class BaseViewStateLayout extends FrameLayout {

    /**
     * stateView switches on these numbers, so changing a value changes which view it shows.
     */
    public enum BaseViewState {
        STATE_PROGRESS(1),
        STATE_ERROE(2),
        STATE_EMPTY(3),
        STATE_SUCESS(4);

        private int value = 0;

        BaseViewState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * A String result equal to this marker keeps the progress view; any other String counts as
     * content.
     */
    public String DELFAUTSTATE = "delfautState";

    private View sucessView = null;
    private View progressView = null;
    private View erroeView = null;
    private View emptyView = null;
    /**
     * Starts as progress, so the first stateView call in initCreateView leaves only the spinner
     * visible.
     */
    private BaseViewState mState = BaseViewState.STATE_PROGRESS;
    private TextView empty_text, empty_img;

    FrameLayout.LayoutParams params = null;
    private int emptyStr;
    private int emptyDraw;
    /**
     * Set once emptyView has been added, so reaching the empty state again does not call addView
     * with it a second time.
     */
    private boolean isEmpty;// 是否空数据了显示了

    /**
     * The text and icon ids are stored before initCreateView and are applied only when the default
     * empty view is first inflated; 0 means use the defaults.
     */
    public BaseViewStateLayout(Context context, int emptyStr, int emptyDraw) {
        super(context);
        this.emptyStr = emptyStr;
        this.emptyDraw = emptyDraw;
        initCreateView();
    }

    /**
     * A view given here makes setThreadOrState skip inflating the default one, so empty_text stays
     * null and setEmptyTextOrDraw changes nothing.
     */
    public BaseViewStateLayout(Context context, View emptyView) {
        super(context);
        isEmpty = false;// 空数据显示过没有
        this.emptyView = emptyView;
        initCreateView();
    }

    public BaseViewStateLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCreateView();
    }

    public BaseViewStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCreateView();
    }

    public BaseViewStateLayout(Context context) {
        super(context);
        initCreateView();
    }

    /**
     * Every constructor runs this, so obtionView and the start of obtionData happen inside the
     * superclass constructor, before the subclass's own field initializers run.
     */
    private void initCreateView() {
        // 各种视图的判断
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        if (progressView == null) {
            progressView = View.inflate(QXApplication.getContext(), R.layout.base_view_state_progress, null);
            progressView.setVisibility(View.VISIBLE);
            addView(progressView, params);
        }

        if (sucessView == null) {
            sucessView = obtionView();
        }
        // Rejecting a null content view lets stateView use sucessView without a null check.
        if (sucessView == null) {
            throw new IllegalArgumentException("The sucessView view null,add sucess view");
        }
        addView(sucessView, params);
        sucessView.setVisibility(View.VISIBLE);
        // mState is still STATE_PROGRESS here, so only the progress view stays visible.
        stateView();
        loadDataRefreshView();
    }

    /**
     * 加载数据刷新页面状态
     */
    private void loadDataRefreshView() {

        // obtionData runs off the calling thread; a null result returns without changing anything,
        // so the progress view stays visible.
        new Thread() {
            @Override
            public void run() {
                final Object reslutaObj = obtionData();
                if (reslutaObj == null) {
                    return;
                }
                mState = dataOrViewSate(reslutaObj);
                // The state change and visibility update are handed to QXCommonUtil.runOnUIThread
                // instead of touching views from the worker thread.
                QXCommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // 空数据时在这里创建空视图并加入布局
                        setThreadOrState(mState);
                        stateView();
                    }
                });
            }
        }.start();
    }

    /**
     * 空视图文本
     */
    public void setEmptyTextOrDraw(int emptyStr, int emptyDraw) {
        // The ids are stored even when the views are missing, so a later inflation in
        // setThreadOrState picks them up.
        this.emptyStr = emptyStr;
        this.emptyDraw = emptyDraw;

        if (empty_text == null || empty_img == null) {
            return;
        }
        // 0 falls back to R.string.data_empty; a 0 drawable leaves the layout's own icon in place.
        if (emptyStr == 0) {
            empty_text.setText(R.string.data_empty);
        } else {
            empty_text.setText(emptyStr);
        }
        if (this.emptyDraw != 0) {
            QXCommonUtil.setTextViewDrawableDirection(empty_img, 8, emptyDraw);
        }
    }

    /**
     * 数据或则视图状态
     */
    private BaseViewState dataOrViewSate(Object reslutaObj) {
        // 数据状态
        if (reslutaObj != null) {

            // 集合
            if (reslutaObj instanceof List) {
                // Maps a result to a state: an empty list gives STATE_EMPTY, a list of 3 items
                // gives STATE_SUCESS, DELFAUTSTATE gives STATE_PROGRESS, and any other object
                // gives STATE_SUCESS.
                List data = (List) reslutaObj;
                if (data.size() > 0) {
                    return BaseViewState.STATE_SUCESS;
                } else {
                    return BaseViewState.STATE_EMPTY;
                }

                // 自定义页面状态
            } else if (reslutaObj instanceof String) {
                String reslutaState = (String) reslutaObj;
                if (reslutaState.equals(DELFAUTSTATE)) {
                    return BaseViewState.STATE_PROGRESS;
                } else {
                    return BaseViewState.STATE_SUCESS;
                }
            } else {
                return BaseViewState.STATE_SUCESS;
            }
        } else {
            return BaseViewState.STATE_ERROE;
        }
    }

    /**
     * 视图的显示与隐藏
     */
    public void stateView() {
        // Hides everything first, so exactly one view ends up visible. The error and empty views
        // are null-checked because they exist only after their state has been reached once.
        sucessView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        if (erroeView != null) {
            erroeView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        switch (mState.getValue()) {
            case 1:
                progressView.setVisibility(View.VISIBLE);
                break;
            case 2:
                erroeView.setVisibility(View.VISIBLE);
                break;
            case 3:
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 4:
                sucessView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 控制视图的状态
     */
    public void setThreadOrState(BaseViewState mState) {
        this.mState = mState;
        // 错误视图
        if (mState == BaseViewState.STATE_ERROE) {
            // Inflated and added only once, then reused. Its reload button sets the state to
            // progress, shows the spinner at once, and starts a new load thread.
            if (erroeView == null) {
                erroeView = View.inflate(QXApplication.getContext(), R.layout.base_view_state_erroeview, null);
                erroeView.findViewById(R.id.btn_reload).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseViewStateLayout.this.mState = BaseViewState.STATE_PROGRESS;// 加载中
                        stateView();
                        loadDataRefreshView();
                    }
                });
                erroeView.setVisibility(View.VISIBLE);
                addView(erroeView, params);
            }
        }
        // 空视图
        if (mState == BaseViewState.STATE_EMPTY) {
            if (emptyView == null) {
                emptyView = View.inflate(QXApplication.getContext(), R.layout.base_view_state_empty, null);
                empty_text = (TextView) emptyView.findViewById(R.id.center_text_view);
                empty_img = (TextView) emptyView.findViewById(R.id.empty_img);
                setEmptyTextOrDraw(emptyStr, emptyDraw);
                emptyView.setVisibility(View.VISIBLE);
            }
            // Adding the same child twice would fail because it already has a parent, so isEmpty
            // limits this to the first time.
            if (emptyView != null && !isEmpty) {
                isEmpty = true;
                addView(emptyView, params);
            }
        }
    }

    /**
     * 获取请求的数据
     */
    public abstract Object obtionData();

    /**
     * 获取成功加载成功的视图
     */
    public abstract View obtionView();

}
