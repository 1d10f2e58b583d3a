/*
 * Shows the available skins in a two-column grid built from the parallel images and strSkins
 * arrays. Tapping a skin opens SelectSkinDetailActivity with its position and whether it is the
 * skin in use. An OK result from that screen makes the adapter recompute which skin is selected
 * and redraw.
 */
package com.branevia.newipbroadcast.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.SelectSkinAdapter;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.RecycleViewSpacesUtil;

/**
 * 个性换肤
 */
public class PersonalitySkinActivity extends BaseActivity implements View.OnClickListener, IAdapterClickListener {
    private Context mContext;
    private TextView tvCommonTopBarView01TitleText;    //title

    private SelectSkinAdapter mAdapter;
    //主题放的主要集合(可扩展)
    private int[] images = {R.mipmap.skin_default, R.mipmap.skin_blue, R.mipmap.skin_green, R.mipmap.skin_red,
            R.mipmap.skin_orange, R.mipmap.skin_purple};
    private int[] strSkins = {R.string.skin_default, R.string.skin_sea_blue, R.string.skin_sea_green, R.string.skin_red,
            R.string.skin_orange, R.string.skin_violet};

    /**
     * Sent with startActivityForResult in adapterClick and checked in onActivityResult.
     */
    private final static int SKIN_CHANGE_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_skin);

        mContext = this;
        //将Activity存储到集合管理类
        ActivityCollectorUtil.getInstance().addActivity(getClass().getSimpleName(), this);

        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.common_top_bar_view_01_iv_back).setOnClickListener(this);
        tvCommonTopBarView01TitleText = (TextView) findViewById(R.id.common_top_bar_view_01_title_text);
    }

    private void initData() {
        tvCommonTopBarView01TitleText.setText(R.string.common_personality_change);

        RecyclerView rvskin = (RecyclerView) this.findViewById(R.id.skin_recyclerView);
        //第二个参数为列数【网格管理器】
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        //设置方向（垂直）
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置管理器
        rvskin.setLayoutManager(gridLayoutManager);
        //设置动画
        rvskin.setItemAnimator(new DefaultItemAnimator());
        //设置装饰（主要是设置边距）
        rvskin.addItemDecoration(new RecycleViewSpacesUtil(20));
        //初始化适配器
        mAdapter = new SelectSkinAdapter(mContext, images, strSkins);
        //设置适配器
        rvskin.setAdapter(mAdapter);
        mAdapter.setIAdapterClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_bar_view_01_iv_back:
                //返回
                finish();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and the result must match. A cancelled detail screen leaves the grid as it
        // was. initSelectTheme recomputes the selection before notifyDataSetChanged redraws the
        // items.
        if (resultCode == Activity.RESULT_OK && requestCode == SKIN_CHANGE_CODE) {
            mAdapter.initSelectTheme();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击Adapter
     *
     * @param view
     * @param position
     */
    @Override
    public void adapterClick(View view, int position) {
        Intent intent = new Intent(mContext, SelectSkinDetailActivity.class);
        intent.putExtra("position", position);
        // The adapter's booleanHashMap, keyed by position, says whether this skin is the current
        // one.
        intent.putExtra("isCurPlaySkin", mAdapter.booleanHashMap.get(position));
        startActivityForResult(intent, SKIN_CHANGE_CODE);
    }

}
