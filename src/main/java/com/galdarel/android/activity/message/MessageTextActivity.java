/*
 * Shows a plain text message whose title and body come from the BUNDLE_URL_TITLE and BUNDLE_DATA
 * extras; a missing extra leaves that text empty, since TextView treats null as empty.
 */
package com.galdarel.android.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import com.galdarel.android.R;
import com.galdarel.android.base.BaseActivity;

/**
 * 文本消息页面
 */
public class MessageTextActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_text);
        showBackButton();
        setTitleText(getIntent().getStringExtra("BUNDLE_URL_TITLE"));
        TextView contentView = findViewById(R.id.message_content);
        contentView.setText(getIntent().getStringExtra("BUNDLE_DATA"));
    }

}
