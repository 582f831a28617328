/*
 * Makes a RelativeLayout whose height is set from its width when a ratio is given, through the
 * rela_bl attribute or setRatio; a ratio of 0 keeps normal measuring.
 */
package com.hs.caoyuanwenhua.ui.view.customer.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RatioRelaLayoutView extends RelativeLayout {

	private float ratio = 0;
	
	public RatioRelaLayoutView(Context context) {
		super(context);
	}
	
	public RatioRelaLayoutView(Context context, AttributeSet attrs){
		super(context, attrs);
		// Reads a float from the app's res-auto namespace, giving 0 when the attribute is absent.
		ratio = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res-auto", "rela_bl", 0);
	}
	

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	
	public float getRatio() {
		return this.ratio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Height is width divided by ratio, truncated, with no padding taken out: 1000 / 3 gives
		// 333.
		if (this.ratio != 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(widthSize / ratio), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
	
	
}
