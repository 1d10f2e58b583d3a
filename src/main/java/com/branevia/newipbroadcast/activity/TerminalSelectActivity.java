/*
 * Hosts the tabs and pager for choosing terminals. CommonControl builds their contents, while this
 * activity only supplies the views, a single-select flag and itself as the page listener. The
 * title depends on whether the intent carries an "isSingle" extra. The search field works as a
 * button that opens SearchTerminalActivity. onDestroy tells CommonControl to drop the fragment
 * reference it holds for this screen.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.widget.PagerSlidingTabStrip;

/**
 * 终端选择
 */

public class TerminalSelectActivity extends BaseActivity implements View.OnClickListener,
        CommonControl.OnPageSelectedListener {

    private Context mContext;
    private TextView tvCommonTopBarView01TitleText;
    private View vCommonTopBarView02;
    private EditText etCommonTopBar02;//搜索框
    private PagerSlidingTabStrip pstTerminalSelectTabs;
    private ViewPager vpTerminalSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_select);
        mContext = this;
        initView();
        initData();
        // Unlike SettingActivity, this activity registers with the collector only after its views
        // and data are set up.
        ActivityCollectorUtil.getInstance().addActivity(getClass().getSimpleName(), this);
    }


    private void initView() {
        findViewById(R.id.common_top_bar_view01_backImage).setOnClickListener(this);
        //title
        tvCommonTopBarView01TitleText = (TextView) findViewById(R.id.common_top_bar_view01_titleText);
        //取消按钮
        vCommonTopBarView02 = findViewById(R.id.common_top_bar_view02);
        //搜索
        etCommonTopBar02 = (EditText) findViewById(R.id.common_top_bar_view02_editText);
        //终端
        pstTerminalSelectTabs = (PagerSlidingTabStrip) findViewById(R.id.terminal_select_tabs);
        vpTerminalSelect = (ViewPager) findViewById(R.id.terminal_select_viewPager);

        etCommonTopBar02.setOnClickListener(this);

    }

    private void initData() {
        // Only whether the extra is present matters, not its value. An intent carrying "isSingle"
        // set to false still counts as single selection.
        boolean isSingle = getIntent().hasExtra("isSingle");
        tvCommonTopBarView01TitleText.setText(isSingle ? R.string.broadcast_select_terminal : R.string.music_create_task_hint3);
        vCommonTopBarView02.setVisibility(View.GONE);
        // The field can be clicked but not focused, so a tap reaches onClick and does not start
        // text entry.
        etCommonTopBar02.setClickable(true);//可被点击
        etCommonTopBar02.setFocusable(false);//不可聚焦
        // CommonControl fills the tabs and the pager and reports page changes back to this
        // activity through onPageSelected.
        CommonControl.getInstance(mContext).initTerminalTabs(pstTerminalSelectTabs, isSingle, 1,
                vpTerminalSelect, this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_top_bar_view01_backImage:
                finish();
                break;
            case R.id.common_top_bar_view02_editText:
                Intent it = new Intent(mContext, SearchTerminalActivity.class);
                // The search screen always receives false here, whatever the "isSingle" extra of
                // this screen was.
                it.putExtra("isSingleSelect", false);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    /**
     * This method is required by CommonControl.OnPageSelectedListener, and a page change needs no
     * action on this screen.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CommonControl is obtained through getInstance, so the terminal-select fragment it tracks
        // for this screen is cleared when this screen is destroyed.
        CommonControl.getInstance(mContext).terminalSelectFragmentSetNull();
    }
}
