/*
 * A horizontal row of personal-centre menu entries, each an icon above a label, sharing the width
 * equally. setMenuList rebuilds the row from a list and stores the activity. Each entry carries
 * its PersonalMenuModel as a tag, and onClick reads it back to choose a screen by the menu's
 * index, or to open the AlibcTrade cart page. setMenuList has to run before any click, because the
 * click handlers use the stored activity.
 */
package com.galdarel.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.galdarel.android.activity.personal.BrowserHistoryActivity;
import com.galdarel.android.activity.personal.OrderActivity;
import com.galdarel.android.activity.personal.TotalActivity;
import com.galdarel.android.activity.personal.WithdrawActivity;
import com.galdarel.android.common.enums.MenuIndexEnum;
import com.galdarel.android.model.PersonalMenuModel;
import com.galdarel.android.utils.CommonUtils;
import com.galdarel.android.utils.ToastUtils;

import java.util.List;

/**
 * 个人中心菜单（图标+文字，平分一行）
 */
public class VariableModelView extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setMenuList is called; every screen launch and the cart call rely on it.
     */
    private Activity activity = null;

    public VariableModelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public VariableModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public VariableModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setMenuList(List<PersonalMenuModel> list, Activity activity) {
        this.activity = activity;
        // Clears the old entries so a repeated call replaces the row instead of adding to it.
        removeAllViews();

        for (PersonalMenuModel menu : list) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            // 12dp above and below each entry, converted to pixels.
            int padding = CommonUtils.dp2px(getContext(), 12f);
            item.setPadding(0, padding, 0, padding);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(menu.getIconId());
            int size = CommonUtils.dp2px(getContext(), 28f);
            item.addView(icon, new LayoutParams(size, size));

            TextView text = new TextView(getContext());
            text.setText(menu.getText());
            text.setTextColor(Color.parseColor("#333333"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setPadding(0, CommonUtils.dp2px(getContext(), 6f), 0, 0);
            item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // The tag is how onClick finds which menu was tapped.
            item.setTag(menu);
            item.setOnClickListener(this);
            // A width of 0 with weight 1 splits the row evenly; four entries on a 1080px row get
            // 270px each.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * Positions follow the list order given to setMenuList; getChildAt returns null for a position
     * out of range.
     */
    public View getItemView(int position) {
        return getChildAt(position);
    }

    @Override
    public void onClick(View v) {
        PersonalMenuModel menu = (PersonalMenuModel) v.getTag();
        // The index is compared with the MenuIndexEnum types. SPREAD and ORDER both open
        // OrderActivity with the menu's text, and an index matching none of them does nothing.
        int index = menu.getIndex();

        if (index == MenuIndexEnum.SPREAD.getType() || index == MenuIndexEnum.ORDER.getType()) {
            OrderActivity.start(activity, menu.getText());
        } else if (index == MenuIndexEnum.TOTAL.getType()) {
            TotalActivity.start(activity);
        } else if (index == MenuIndexEnum.BALANCE.getType()) {
            WithdrawActivity.start(activity);
        } else if (index == MenuIndexEnum.SHOP_CART.getType()) {
            openShopCart();
        } else if (index == MenuIndexEnum.HISTORY.getType()) {
            BrowserHistoryActivity.start(activity);
        }
    }

    // 淘宝购物车
    private void openShopCart() {
        // The cart page opens in native mode. A success does nothing; a failure shows its code and
        // message in a toast.
        AlibcTrade.show(activity, new AlibcMyCartsPage(), new AlibcShowParams(OpenType.Native, false), null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(activity, "code:" + code + ",msg:" + msg);
            }
        });
    }
}
