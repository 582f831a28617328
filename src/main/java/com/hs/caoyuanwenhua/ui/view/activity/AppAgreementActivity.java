/*
 * Shows one of three agreement texts, chosen by a string extra in the launching intent. initData
 * sets the title from that type and adds a state layout. The layout's content view wraps an HTML
 * text view in a pull-to-refresh container. Both the layout's data load and each pull-to-refresh
 * call refreshData. refreshData fetches all agreements in one request, switches the layout to its
 * error or success state, and renders the HTML of the field that matches the type, with images
 * loaded over HTTP.
 */
package com.hs.caoyuanwenhua.ui.view.activity;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.context.QXApplication;
import com.hs.caoyuanwenhua.ui.model.Agreement;
import com.hs.caoyuanwenhua.ui.view.BaseClasses.BaseActivity;
import com.hs.caoyuanwenhua.ui.view.customer.BaseViewStateLayout;
import com.hs.caoyuanwenhua.utils.htmltextview.HtmlFormatter;
import com.hs.caoyuanwenhua.utils.htmltextview.HtmlFormatterBuilder;
import com.hs.caoyuanwenhua.utils.htmltextview.HtmlHttpImageGetter;
import com.hs.caoyuanwenhua.utils.htmltextview.HtmlTextView;
import com.hs.caoyuanwenhua.utils.network.JsonUtil;
import com.hs.caoyuanwenhua.utils.xnetwork.AppHtlmUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_agreement)
public class AppAgreementActivity extends BaseActivity {


	/**
	 * Intent extra key. Its value should be one of the three constants below, which pick both the
	 * title and the response field that is shown.
	 */
	public static final String KEY_AGREEMENT_TYPE = "key_agreement_type";

	public static final String REGISTER_AGREEMENT = "registerAgreement";//用户注册协议
	public static final String USER_AGREEMENT = "userAgreement";//用户协议
	public static final String PRIVACY_AGREEMENT = "privacyAgreement";//隐私政策

	@ViewInject(R.id.mTitleTextView)
	TextView mTitleTextView;

	@ViewInject(R.id.linear)
	LinearLayout linear;

	/**
	 * Both views are assigned only inside the state layout's obtionView. The request callback
	 * dereferences them, so that view must have been built before a response arrives.
	 */
	SmartRefreshLayout mSmartRefreshLayout;
	HtmlTextView mHtmlTextView;

	BaseViewStateLayout baseView;


	private String keyAgreementType;

	@Override
	protected void setEvent() {

	}

	@Event({R.id.v_view_left})
	private void viewOnClick(View v){
		onBackPressed();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {


	}

	@Override
	protected void initData() {

		// An unknown or missing type leaves the title as laid out, and later an empty string is
		// rendered as the content.
		keyAgreementType = getIntent().getStringExtra(KEY_AGREEMENT_TYPE);

		if (REGISTER_AGREEMENT.equals(keyAgreementType)) {
			mTitleTextView.setText("非遗用户注册协议");
		} else if (USER_AGREEMENT.equals(keyAgreementType)) {
			mTitleTextView.setText("用户协议");
		} else if (PRIVACY_AGREEMENT.equals(keyAgreementType)) {
			mTitleTextView.setText("隐私政策");
		}

		// 创建视图对象
		baseView = new BaseViewStateLayout(QXApplication.getContext(), R.string.empty_data_list, R.mipmap.empty_data) {

			@Override
			public View obtionView() {
				View mView = View.inflate(QXApplication.getContext(), R.layout.activity_agreement_content, null);

				mHtmlTextView = mView.findViewById(R.id.mHtmlTextView);

				mSmartRefreshLayout = mView.findViewById(R.id.mSmartRefreshLayout);
				// Only pull-down refresh is used; load-more is switched off because the whole
				// agreement arrives in one response.
				mSmartRefreshLayout.setEnableLoadMore(false);
				mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
					@Override
					public void onRefresh(@NonNull RefreshLayout refreshLayout) {
						refreshData();
					}
				});
				return mView;
			}

			@Override
			public Object obtionData() {
				// 首次加载和"重新加载"都从这里请求
				refreshData();
				return null;
			}
		};
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linear.addView(baseView, layoutParams1);
	}

	/**
	 * Each call issues a fresh request, whether it comes from the state layout's data load or from
	 * pull-to-refresh.
	 */
	private void refreshData() {

		AppHtlmUtils.Get(this, "personal/agreement", null, new AppHtlmUtils.OnAppHttpListener() {
			@Override
			public void onAppHttpState(boolean requestModel, String data) {

				// The refresh indicator is stopped before branching, so it ends on both failure
				// and success.
				mSmartRefreshLayout.finishRefresh();

				// Either a transport failure or a failed status check in the body leads to the
				// error view and a server-not-responding toast.
				if (!requestModel || !JsonUtil.isStatus(data)) {
					baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_ERROE);
					baseView.stateView();
					showShort(R.string.the_server_no_respond);
					return;
				}

				baseView.setThreadOrState(BaseViewStateLayout.BaseViewState.STATE_SUCESS);
				baseView.stateView();

				// Only the "data" object is parsed into Agreement. Its three fields match the
				// three type constants one to one.
				String mRquestJSON = JsonUtil.requestJSONfindName(data, "data");
				if (isRequestStr(mRquestJSON)) {
					Agreement agreement = JsonUtil.requestJSONClazz(mRquestJSON, Agreement.class);

					String content = "";
					if (REGISTER_AGREEMENT.equals(keyAgreementType)) {
						content = agreement.registerAgreement;
					} else if (USER_AGREEMENT.equals(keyAgreementType)) {
						content = agreement.userAgreement;
					} else if (PRIVACY_AGREEMENT.equals(keyAgreementType)) {
						content = agreement.privacyAgreement;
					}

					Spanned mResult = HtmlFormatter.formatHtml(new HtmlFormatterBuilder().setHtml(content).setImageGetter(new HtmlHttpImageGetter(mHtmlTextView)));
					mHtmlTextView.setText(mResult);
				}

			}
		});
	}
}
