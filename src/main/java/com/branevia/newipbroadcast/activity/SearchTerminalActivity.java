/*
 * Lets the user type a key, looks up matching terminals on a background executor and lists them.
 * In single-select mode a row tap opens that terminal's detail screen and closes the search. In
 * multi-select mode a confirm button posts the adapter's chosen terminals as a
 * SearchTerminalSureEvent and closes. Text changes reported by EditTextTextWatcherUtil reach
 * onIEditTextResult, which queries off the UI thread and then swaps the result into
 * mTerminalBeanList and the adapter on the UI thread. A FormatGroupDataEvent repeats the query for
 * the last key, and onDestroy closes the search executor.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.SearchTerminalAdapter;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.event.FormatGroupDataEvent;
import com.branevia.newipbroadcast.event.SearchTerminalSureEvent;
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.EditTextTextWatcherUtil;
import com.branevia.newipbroadcast.utils.ExecutorServiceUtil;
import com.branevia.newipbroadcast.utils.KeyboardUtil;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTerminalActivity extends BaseActivity implements View.OnClickListener, EditTextTextWatcherUtil.IEditTextListener {

    private Context mContext;

    /**
     * The list the adapter was last given; myIAdapterClickListener reads it by row position, so
     * its order must match the rows on screen.
     */
    private List<TerminalBean> mTerminalBeanList = new ArrayList<>();

    private TextView tvCommonTopBarMoreText;
    private EditText etCommonTopBar02;
    private RecyclerView rlvSearch;
    private RelativeLayout rlSearchAdd;

    private SearchTerminalAdapter mSearchTerminalAdapter;
    /**
     * Read from the intent in switchIntentInfo and passed to the adapter when it is created; true
     * means tap-to-open, false means multi-select with a confirm button.
     */
    private boolean mIsSingleSelect;
    /**
     * Last key sent to the query; it stays null until the first query, and while it is null a
     * FormatGroupDataEvent skips re-querying.
     */
    private String mCurKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mContext = this;

        // 将当前Activity添加到堆栈集合中
        ActivityCollectorUtil.getInstance().addActivity(getClass().getSimpleName(), this);

        // 初始化View
        initView();
        // 初始化Data
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tvCommonTopBarMoreText = (TextView) findViewById(R.id.common_top_bar_more_text);
        etCommonTopBar02 = (EditText) findViewById(R.id.et_common_top_bar02);
        rlvSearch = (RecyclerView) findViewById(R.id.rlv_search);
        rlSearchAdd = (RelativeLayout) findViewById(R.id.search_rl_add);
        findViewById(R.id.search_sign_in_button).setOnClickListener(this);

        tvCommonTopBarMoreText.setOnClickListener(this);
    }

    /**
     * 初始化Data
     */
    private void initData() {
        tvCommonTopBarMoreText.setVisibility(View.VISIBLE);
        tvCommonTopBarMoreText.setText(R.string.common_cancel);

        // 创建存放View的列表视图
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvSearch.setLayoutManager(layoutManager);
        rlvSearch.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        // 设置输入框的输入监听
        EditTextTextWatcherUtil.getInstance(mContext).setTextEditTextWatcher(etCommonTopBar02, this);

        // 切换Intent信息
        switchIntentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_bar_more_text:
                finish();
                break;

            case R.id.search_sign_in_button:
                // Before the first search there is no adapter, so the button just closes the
                // screen.
                if (mSearchTerminalAdapter != null ) {
                    int selectNum = mSearchTerminalAdapter.getSelectNum();
                    // With zero terminals selected the screen stays open with a toast, because the
                    // break skips finish().
                    if (selectNum != 0) {
                        List<TerminalBean> searchSelectTerminalList = mSearchTerminalAdapter.getSearchSelectTerminalList();
                        EventBus.getDefault().post(new SearchTerminalSureEvent(searchSelectTerminalList));
                    } else {
                        // 提示请选择终端
                        ToastUtil.show(mContext, R.string.terminal_request_select_terminal);
                        break;
                    }
                }
                finish();
                break;
        }
    }


    /**
     * 切换Intent信息
     */
    public void switchIntentInfo() {
        Intent intent = getIntent();
        // Defaults to false, so an intent without this extra opens multi-select mode.
        mIsSingleSelect = intent.getBooleanExtra("isSingleSelect", false);
        rlSearchAdd.setVisibility(mIsSingleSelect ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onIEditTextResult(View view, String afterTextChangedStr) {
        // Empty text clears the list only once an adapter exists; before that, even empty text
        // falls through to the query branch, which is the branch that creates the adapter.
        if (mSearchTerminalAdapter != null && StringUtil.isEmpty(afterTextChangedStr)) {
            mTerminalBeanList.clear();
            mSearchTerminalAdapter.updateDataToAdapter(mTerminalBeanList);
        } else {
            // 根据查询内容获取对应的列表
            mCurKey = afterTextChangedStr;
            // The worker reads mCurKey when it runs, not when it is queued, so a queued task
            // searches the latest key typed.
            ExecutorServiceUtil.getSearchTerminalExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    // 获取模糊查询内容的列表
                    final List<TerminalBean> terminalBeanList = TerminalGreenDaoUtil.getInstance().queryTerminalLikeByQueryBuilder(mCurKey);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is taken on the UI thread together with the adapter, so a
                            // row tap never indexes a list that the rows don't show yet.
                            mTerminalBeanList = terminalBeanList;
                            // The first result creates and attaches the adapter and its row-tap
                            // listener; later results only replace its data.
                            if (mSearchTerminalAdapter == null) {
                                mSearchTerminalAdapter = new SearchTerminalAdapter(mContext, mTerminalBeanList, mIsSingleSelect);
                                rlvSearch.setAdapter(mSearchTerminalAdapter);
                                mSearchTerminalAdapter.setIAdapterClickListener(new myIAdapterClickListener());
                            } else {
                                mSearchTerminalAdapter.updateDataToAdapter(mTerminalBeanList);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * ThreadMode.ASYNC runs this on an EventBus background thread, so the database query does not
     * block the UI; only the adapter update is posted back to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventMainThread(FormatGroupDataEvent formatGroupDataEvent) {
        // 再次查询终端的列表
        if (mCurKey != null) {
            mTerminalBeanList = TerminalGreenDaoUtil.getInstance().queryTerminalLikeByQueryBuilder(mCurKey);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSearchTerminalAdapter != null) {
                    mSearchTerminalAdapter.updateDataToAdapter(mTerminalBeanList);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the search executor that onIEditTextResult submits its queries to, tying it to
        // this screen's lifetime.
        ExecutorServiceUtil.closeSearchTerminalExecutorService();
    }

    /**
     * 内部的Item单击事件接口实现类
     */
    private class myIAdapterClickListener implements IAdapterClickListener {
        @Override
        public void adapterClick(View view, int position) {
            // position is the adapter row index, which is valid because mTerminalBeanList holds
            // the rows the adapter shows.
            TerminalBean terminalBean = mTerminalBeanList.get(position);
            // Single-select opens the detail screen for this terminal and closes the search.
            if (mIsSingleSelect) {
                Intent intent = new Intent(mContext, TerminalDetailActivity.class);
                intent.putExtra("terminalBean", terminalBean);
                startActivity(intent);
                finish();
            }
            // In multi-select mode the adapter keeps the tick; the bean's isSelected is the
            // broadcast room's selection and is left as it is.
        }
    }
}
