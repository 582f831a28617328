// Stand-in for the multi-type RecyclerView adapter kit (com.app.recycler): a small working replacement written for this project.
package com.app.recycler.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.caoyuanwenhua.utils.GlideBaseUtils;

import java.text.MessageFormat;

/**
 * Row holder that caches its child views by id; every setter returns the holder.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, int stringRes) {
        TextView tv = getView(viewId);
        tv.setText(stringRes);
        return this;
    }

    /** Same arguments as GlideBaseUtils.glideBase, which does the loading. */
    public ViewHolder setImage(int viewId, String url, boolean placeholder, boolean centerCrop, int radius) {
        ImageView iv = getView(viewId);
        GlideBaseUtils.glideBase(mContext, url, iv, placeholder, centerCrop, radius);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setTextColor(int viewId, String color) {
        TextView tv = getView(viewId);
        tv.setTextColor(Color.parseColor(color));
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        tv.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    /** Sets the stroke colour (1dp) of the view's shape background. */
    public ViewHolder setTextDrawStroke(int viewId, String color) {
        Drawable background = getView(viewId).getBackground();
        if (background instanceof GradientDrawable) {
            int width = Math.round(mContext.getResources().getDisplayMetrics().density);
            ((GradientDrawable) background.mutate()).setStroke(width, Color.parseColor(color));
        }
        return this;
    }

    public ViewHolder setTextDrawableTop(int viewId, int drawableRes) {
        TextView tv = getView(viewId);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        return this;
    }

    /** Fills the MessageFormat "{0}" of the template string, as BaseActivity.setTextReplace does. */
    public ViewHolder setTextReplace(int viewId, int templateRes, String value) {
        TextView tv = getView(viewId);
        String text = value == null || "null".equals(value) ? "" : value;
        tv.setText(MessageFormat.format(mContext.getString(templateRes), text));
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setWebView(int viewId, String html) {
        WebView webView = getView(viewId);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return this;
    }
}
