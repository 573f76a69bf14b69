/*
 * Shows four channel tiles, each with an image, a title and an optional bubble label, and opens a
 * web page for the tapped tile. init inflates the layout and resolves the pid from the cached user
 * info. It then binds the tiles, but only when channels were passed to the two-argument
 * constructor. bindViews sizes each tile from the screen width and loads its picture with Glide.
 * onClick uses the same channels list and the resolved pid to open the page, then reports an
 * analytics event through MobclickAgent.
 */
package com.galdarel.android.view;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.activity.webview.WebviewActivity;
import com.galdarel.android.model.ChannelModel;
import com.galdarel.android.model.UserInfoModel;
import com.galdarel.android.utils.CacheManager;
import com.galdarel.android.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class TopBlockView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set only by the constructor that takes a list. bindViews and onClick read entries 0 to 3 by
     * index, so the list must hold at least four channels.
     */
    private List<ChannelModel> channels;
    private ImageView oneImage;
    private TextView oneTitle;
    private TextView oneLabel;
    private ImageView twoImage;
    private TextView twoTitle;
    private TextView twoLabel;
    private ImageView threeImage;
    private TextView threeTitle;
    private TextView threeLabel;
    private ImageView fourImage;
    private TextView fourTitle;
    private TextView fourLabel;
    private ImageView activityImage;
    private Context context;
    /**
     * Added as the cms_pid query value to every page opened in onClick; it is non-empty once init
     * has run.
     */
    private String pid;

    /**
     * Only this constructor supplies channels. They are assigned before init so that init's null
     * check sees them and binds the tiles.
     */
    public TopBlockView(Context context, List<ChannelModel> channels) {
        super(context);
        this.channels = channels;
        init(context);
    }

    public TopBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // The lookups below find this layout's children, so the inflate must come first.
        inflate(context, R.layout.layout_top_block, this);
        oneImage = findViewById(R.id.one_image);
        twoImage = findViewById(R.id.two_image);
        threeImage = findViewById(R.id.three_image);
        fourImage = findViewById(R.id.four_image);

        oneTitle = findViewById(R.id.one_title_tv);
        twoTitle = findViewById(R.id.two_title_tv);
        threeTitle = findViewById(R.id.three_title_tv);
        fourTitle = findViewById(R.id.four_title_tv);


        oneLabel = findViewById(R.id.one_label_tv);
        twoLabel = findViewById(R.id.two_label_tv);
        threeLabel = findViewById(R.id.three_label_tv);
        fourLabel = findViewById(R.id.four_label_tv);

        activityImage = findViewById(R.id.activity_iv);
        //读取缓存中用户信息以取出pid
        UserInfoModel userInfoModel = CacheManager.getInstance().getUserInfo();
        // A non-empty parent agent pid overrides the user's own pid. If both are empty, the
        // default pid is used.
        if (userInfoModel != null) {
            if (!TextUtils.isEmpty(userInfoModel.getPid())) {
                pid = userInfoModel.getPid();
            }
            if (userInfoModel.getParent_agent() != null && !TextUtils.isEmpty(userInfoModel.getParent_agent().getPid())) {
                pid = userInfoModel.getParent_agent().getPid();
            }
        }
        if (TextUtils.isEmpty(pid)) {
            // Used when no user info is cached or it holds no pid.
            pid = "YOUR_DEFAULT_PID";//默认pid
        }
        // Declared in a layout, the view has no channels: the tiles stay unbound.
        if (channels != null) {
            bindViews();
        }
    }

    private void bindViews(){
        // When no screen size is available, the whole block is hidden instead of being bound.
        Point point = CommonUtils.getScreenSize(getContext());
        if (point != null) {
            // Each tile is a quarter of the screen width minus 34 dp. For example, on a 1080 px
            // wide screen where 34 dp comes to 102 px, a tile is 270 - 102 = 168 px square.
            int tileSize = point.x / 4 - CommonUtils.dp2px(getContext().getApplicationContext(), 34.0F);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) threeImage.getLayoutParams();
            params1.width = tileSize;
            params1.height = tileSize;

            oneImage.setLayoutParams(params1);
            Glide.with(getContext())
                    .load(channels.get(0).getPic_url())
                    .into(oneImage);

            oneTitle.setText(channels.get(0).getTitle());

            // The bubble label is shown only for a non-empty bubble; otherwise it keeps the
            // visibility the layout gives it.
            if (!TextUtils.isEmpty(channels.get(0).getBubble())) {
                oneLabel.setVisibility(VISIBLE);
                oneLabel.setText(channels.get(0).getBubble());
            }

            // The tile image, not the title, receives the tap, so onClick switches on the image
            // ids.
            oneImage.setOnClickListener(this);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) threeImage.getLayoutParams();
            params2.width = tileSize;
            params2.height = tileSize;
            twoImage.setLayoutParams(params2);
            Glide.with(getContext())
                    .load(channels.get(1).getPic_url())
                    .into(twoImage);

            twoTitle.setText(channels.get(1).getTitle());

            // The second tile is bound the same way, from channel index 1.
            if (!TextUtils.isEmpty(channels.get(1).getBubble())) {
                twoLabel.setVisibility(VISIBLE);
                twoLabel.setText(channels.get(1).getBubble());
            }

            twoImage.setOnClickListener(this);

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) threeImage.getLayoutParams();
            params3.width = tileSize;
            params3.height = tileSize;
            threeImage.setLayoutParams(params3);
            Glide.with(getContext())
                    .load(channels.get(2).getPic_url())
                    .into(threeImage);

            threeTitle.setText(channels.get(2).getTitle());

            // The third tile is bound from channel index 2.
            if (!TextUtils.isEmpty(channels.get(2).getBubble())) {
                threeLabel.setVisibility(VISIBLE);
                threeLabel.setText(channels.get(2).getBubble());
            }

            threeImage.setOnClickListener(this);

            RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) threeImage.getLayoutParams();
            params4.width = tileSize;
            params4.height = tileSize;
            fourImage.setLayoutParams(params4);
            Glide.with(getContext())
                    .load(channels.get(3).getPic_url())
                    .into(fourImage);

            fourTitle.setText(channels.get(3).getTitle());

            // The fourth tile is bound from channel index 3.
            if (!TextUtils.isEmpty(channels.get(3).getBubble())) {
                fourLabel.setVisibility(VISIBLE);
                fourLabel.setText(channels.get(3).getBubble());
            }

            fourImage.setOnClickListener(this);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The map carries the tapped channel's title under "type" and is sent with the analytics
        // event after the switch.
        HashMap<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.one_image:
                map.put("type", channels.get(0).getTitle());
                // Each case opens a web page with a fixed title and a fixed address. The address
                // ends with the pid resolved in init as its cms_pid parameter.
                WebviewActivity.start(context, "9块9 - 便宜买好货", "http://cms.shop-portal.example/searchGoods.html?tag=990&name=9块9&platform=android&cms_pid=" + pid);
                break;

            case R.id.two_image:
                map.put("type", channels.get(1).getTitle());
                WebviewActivity.start(context, "聚划算 - 无所不能聚", "http://cms.shop-portal.example/searchGoods.html?tag=ju&name=聚划算&platform=android&cms_pid=" + pid);
                break;

            case R.id.three_image:
                map.put("type", channels.get(2).getTitle());
                WebviewActivity.start(context, "海抢购 - 抢到就是赚到", "http://cms.shop-portal.example/searchGoods.html?tag=tqg&name=淘抢购&platform=android&cms_pid=" + pid);
                break;

            case R.id.four_image:
                map.put("type", channels.get(3).getTitle());
                WebviewActivity.start(context, "极有家 - 造有品的家", "http://cms.shop-portal.example/searchGoods.html?tag=jyj&name=极有家&platform=android&cms_pid=" + pid);
                break;

            default:
                break;
        }

        // Sent for every click. For an id the switch does not match, the map is empty.
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.channel_enter), map);
    }
}
