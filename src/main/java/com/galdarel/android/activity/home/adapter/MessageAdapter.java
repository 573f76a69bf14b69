/*
 * Binds message models to item_message_list rows showing the title, the text and the creation
 * time. Rows whose action_type is "h5" get a trailing icon on the text view. MessageActivity owns
 * the list data and handles taps; this adapter only builds and fills rows.
 */
package com.galdarel.android.activity.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.model.MessageModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 消息适配器
 *
 */

public class MessageAdapter extends RecyclerArrayAdapter<MessageModel> {
    /**
     * Used to load the trailing drawables in bind.
     */
    private Context context = null;


    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MessageAdapter(final Context context) {
        super(context);

        this.context = context;
    }



    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new MessageViewHolder(parent);
    }

    /**
     * 消息Holder
     */
    class MessageViewHolder extends BaseViewHolder<MessageModel> {

        private TextView titleText;
        private TextView contentText;
        private TextView dateText;


        private LinearLayout rootLayout;


        /**
         * 构造函数
         *
         * @param parent 父视图组
         */
        public MessageViewHolder(final ViewGroup parent) {
            super(parent, R.layout.item_message_list);

            // Views are looked up once per holder and reused on each bind.
            titleText = $(R.id.item_title_Tv);
            contentText = $(R.id.item_content_Tv);
            dateText = $(R.id.item_date_Tv);
        }

        @Override
        public void setData(MessageModel data) {
            bind(data);
        }

        /**
         * 绑定项目
         *
         */
        public void bind(final MessageModel item) {
            titleText.setText(item.getTitle());
            contentText.setText(item.getText());
            dateText.setText(item.getCreate_time());

            // The comparison is case sensitive, so "H5" takes the else branch. That branch puts
            // the empty drawable in the same slot, so a recycled row that showed ic_next_step does
            // not keep it.
            if (item.getAction_type().equals("h5")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_next_step);
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                contentText.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.empty);
                contentText.setCompoundDrawables(null, null, drawable, null);
            }

        }
    }

}
