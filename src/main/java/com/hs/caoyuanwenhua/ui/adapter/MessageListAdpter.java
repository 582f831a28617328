/*
 * Lists the user's messages through a MultiItemTypeAdapter with one delegate. Each row binds the
 * title and creation time, plus a state label whose text and color come from statusBool.
 */
package com.hs.caoyuanwenhua.ui.adapter;

import android.content.Context;

import com.app.recycler.MultiItemTypeAdapter;
import com.app.recycler.base.ItemViewDelegate;
import com.app.recycler.base.ViewHolder;
import com.hs.caoyuanwenhua.R;
import com.hs.caoyuanwenhua.ui.model.Message;

import java.util.List;

/**
 * 我的留言列表：标题、时间、是否已回复
 */
public class MessageListAdpter extends MultiItemTypeAdapter<Message> {
    public MessageListAdpter(Context context, List<Message> datas) {
        super(context, datas);
        // The only delegate registered, so every row uses it.
        this.addItemViewDelegate(new MessageAdapter());
    }

    public class MessageAdapter implements ItemViewDelegate<Message> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_message_list;
        }

        @Override
        public boolean isForViewType(Message item, int position) {
            // Accepts every item, so all rows use the item_message_list layout.
            return true;
        }

        @Override
        public void convert(ViewHolder holder, Message model, int position) {
            holder.setText(R.id.item_title, model.title);
            holder.setText(R.id.item_time, model.createTime);
            // statusBool drives both the text and the color. true shows the replied string in
            // app_orange, and false shows the not-replied string in text_gray.
            holder.setText(R.id.item_state, model.statusBool ? R.string.message_replied : R.string.message_not_replied);
            holder.setTextColorRes(R.id.item_state, model.statusBool ? R.color.app_orange : R.color.text_gray);
        }
    }
}
