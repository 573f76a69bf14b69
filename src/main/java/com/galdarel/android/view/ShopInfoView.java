/*
 * Fills a shop summary block with the shop's name and three score lines for item, service and
 * delivery. setData needs all three score strings to be non-empty; otherwise it hides the whole
 * view. Each score line is a formatted label, optionally followed by the text ShopScoreEnum gives
 * for the matching bottom value. When that text is added, the line's final character is coloured
 * by a ScoreLevelSpan built from ShopScoreUtils.getScoreColor.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.auth.third.core.util.StringUtil;
import com.galdarel.android.R;
import com.galdarel.android.common.enums.ShopScoreEnum;
import com.galdarel.android.model.ShopInfoModel;
import com.galdarel.android.utils.ShopScoreUtils;

/**
 * 自定义店铺服务
 */

public class ShopInfoView extends LinearLayout {

    private TextView shopNameView = null;

    private TextView itemScoreView = null;

    private TextView serviceScoreView = null;

    private TextView deliveryScoreView = null;

    private Context context = null;

    public ShopInfoView(Context context) {
        super(context);
        init(context);
    }

    public ShopInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The four findViewById lookups below depend on this layout being inflated into this view
        // first.
        inflate(context, R.layout.layout_detail_shop_info, this);
        shopNameView = findViewById(R.id.shop_name);
        itemScoreView = findViewById(R.id.item_score);
        serviceScoreView = findViewById(R.id.service_score);
        deliveryScoreView = findViewById(R.id.delivery_score);
    }

    public void setData(ShopInfoModel data) {
        // When the check fails, the view is set to GONE. Nothing in this method sets it back to
        // visible, so a later valid call updates the texts while the view stays hidden.
        if (data != null && !StringUtil.isEmpty(data.getItemScore())
                && !StringUtil.isEmpty(data.getServiceScore())
                && !StringUtil.isEmpty(data.getDeliveryScore())){
            shopNameView.setText(data.getShop_title());

            SpannableStringBuilder itemScoreText = new SpannableStringBuilder();
            itemScoreText.append(context.getString(R.string.label_item_score, data.getItemScore()));
            // The level text and its colour are added only when the bottom value is non-null;
            // otherwise the line shows the formatted score alone.
            if (data.getItem_bottom() != null) {
                itemScoreText.append(ShopScoreEnum.getScoreText(data.getItem_bottom()));
                // The span covers only the last character of the whole built text. For a text of
                // length 9 it runs from 8 to 9. SPAN_INCLUSIVE_EXCLUSIVE makes it grow when text
                // is inserted at its start but not at its end.
                itemScoreText.setSpan(
                        new ScoreLevelSpan(context,  ShopScoreUtils.getScoreColor(context,data.getItem_bottom())),
                        itemScoreText.toString().length() - 1,
                        itemScoreText.toString().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
            itemScoreView.setText(itemScoreText);

            SpannableStringBuilder serviceScoreText = new SpannableStringBuilder();
            serviceScoreText.append(context.getString(R.string.label_service_score, data.getServiceScore()));
            // Built the same way as the item line, using the service score and the service bottom
            // value.
            if (data.getService_bottom() != null) {
                serviceScoreText.append(ShopScoreEnum.getScoreText(data.getService_bottom()));
                serviceScoreText.setSpan(
                        new ScoreLevelSpan(context, ShopScoreUtils.getScoreColor(context, data.getService_bottom())),
                        serviceScoreText.toString().length() - 1,
                        serviceScoreText.toString().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
            serviceScoreView.setText(serviceScoreText);

            SpannableStringBuilder deliveryScoreText = new SpannableStringBuilder();
            deliveryScoreText.append(context.getString(R.string.label_delivery_score, data.getDeliveryScore()));
            // Built the same way again, using the delivery score and the delivery bottom value.
            if (data.getDelivery_bottom() != null) {
                deliveryScoreText.append(ShopScoreEnum.getScoreText(data.getDelivery_bottom()));
                deliveryScoreText.setSpan(
                        new ScoreLevelSpan(context, ShopScoreUtils.getScoreColor(context, data.getDelivery_bottom())),
                        deliveryScoreText.toString().length() - 1,
                        deliveryScoreText.toString().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
            deliveryScoreView.setText(deliveryScoreText);
        }else {
            setVisibility(GONE);
        }
    }
}
