/*
 * Shows either the about page with the app version or, when started with the isInstruct extra, an
 * instructions page, all in this one activity. onCreate inflates the layout and binds the views,
 * then initData picks the mode. Tapping the instructions entry starts a second instance of this
 * activity with that extra, and the back view finishes the current instance.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.AppUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCommonTopBarView01TitleText;
    private Context mContext;
    private RelativeLayout rlAboutTop;
    private TextView tvAboutVersionText;
    private LinearLayout llAboutInstruct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.tv_common_top_bar_view01_back_image).setOnClickListener(this);
        tvCommonTopBarView01TitleText = (TextView) findViewById(R.id.tv_common_top_bar_view01_title_text);
        rlAboutTop = (RelativeLayout) findViewById(R.id.about_top_rl);
        tvAboutVersionText = (TextView) findViewById(R.id.about_version_text);
        findViewById(R.id.about_instruct_text).setOnClickListener(this);
        llAboutInstruct = (LinearLayout) findViewById(R.id.about_instruct_ll);
    }

    private void initData() {
        ActivityCollectorUtil.getInstance().addActivity(this.getClass().getSimpleName(), this);
        // Only the extra's presence is tested, not its boolean value, so any isInstruct extra
        // selects the instructions mode.
        if (getIntent().hasExtra("isInstruct")) {
            tvCommonTopBarView01TitleText.setText(R.string.about_instruct);
            rlAboutTop.setVisibility(View.GONE);
            llAboutInstruct.setVisibility(View.VISIBLE);
        } else {
            tvCommonTopBarView01TitleText.setText(R.string.set_about);
            rlAboutTop.setVisibility(View.VISIBLE);
            llAboutInstruct.setVisibility(View.GONE);
            // The version text is set only in about mode; instructions mode leaves it untouched.
            tvAboutVersionText.setText(AppUtil.getAppInfo(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_common_top_bar_view01_back_image:
                finish();
                break;
            case R.id.about_instruct_text:
                // The same class is reused for the instructions page, and the new instance
                // registers itself with ActivityCollectorUtil again under the same simple class
                // name.
                Intent nIntent = new Intent(mContext, AboutActivity.class);
                nIntent.putExtra("isInstruct", true);
                startActivity(nIntent);
                break;
        }
    }
}
