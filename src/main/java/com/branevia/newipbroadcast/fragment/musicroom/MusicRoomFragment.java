/*
 * Shows the remote play tasks in a three-column grid and lets the user create new ones or delete
 * selected ones. Requests go out through WebSocketRequest, and the results arrive as EventBus
 * events handled on the main thread, which refill or trim musicList and refresh the adapter. The
 * isDelete flag switches between browse mode and delete mode, and updateStatus brings the top bar,
 * the select-all box, the item flags and pull-to-refresh in line with it. A delete keeps the
 * chosen IDs in remoteID from confirmation until the response event, so the same entries can then
 * be removed locally.
 */
package com.branevia.newipbroadcast.fragment.musicroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.musicroom.CreateMusicTaskActivity;
import com.branevia.newipbroadcast.adapter.broadcast.MusicRoomAdapter;
import com.branevia.newipbroadcast.bean.GetPlayTaskBean;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.bean.dao.RemotePlayStatus;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.ConnectionStatusEvent;
import com.branevia.newipbroadcast.event.DeleteRemotePlayTaskEvent;
import com.branevia.newipbroadcast.event.GetPlayTaskListEvent;
import com.branevia.newipbroadcast.event.UpdateDataEvent;
import com.branevia.newipbroadcast.event.UpdateSkinSuccessEvent;
import com.branevia.newipbroadcast.fragment.BaseFragment;
import com.branevia.newipbroadcast.greendaoUtil.RemoteTaskStateGreenDaoUtil;
import com.branevia.newipbroadcast.utils.ButtonUtils;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.NetWorkUtil;
import com.branevia.newipbroadcast.utils.SongSortUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.branevia.newipbroadcast.widget.CommonDialog;
import com.branevia.newipbroadcast.widget.PartitionDialog;
import com.kennyc.view.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐室
 */

public class MusicRoomFragment extends BaseFragment implements View.OnClickListener, MusicRoomAdapter.IOnItemCheckClick {

    /**
     * common_top_bar_back_image is a TextView that serves as the cancel control in delete mode and
     * is hidden in browse mode.
     */
    private TextView common_top_bar_back_image, topBarView01Title, common_top_bar_vew01_edit_text, common_top_bar_vew01_sure_text;
    private MultiStateView mMultiStateView;
    private RecyclerView music_room_recyclerView;
    private ImageView iv_task;
    private CheckBox cb_all_task;
    private Activity mActivity;
    private SmartRefreshLayout music_room_smartRefreshLayout;//智能刷新
    /**
     * Only cleared when a non-empty list arrives, so after a pull-to-refresh that returns an empty
     * list, later loads also skip the loading dialog.
     */
    private boolean isRefresh = false;//表示是否是下拉刷新，若为true则不显示加载框
    private boolean isDelete = false;//判断是否是删除状态
    private List<RemoteTaskInfoBean> musicList;//音乐列表
    /**
     * Comma-separated IDs built by getDelRemoteID, kept until onDeleteRemotePlayTaskEvent splits
     * them to remove the matching rows.
     */
    private String remoteID;//要删除的任务ID
    private MusicRoomAdapter musicRoomAdapter;
    /**
     * Set by getDelRemoteID when a selected task appears in the local play-state store, and used
     * to choose which toast text is shown.
     */
    private boolean isHasPlayRemoteSong = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_room, container, false);
        mActivity = getActivity();
        NetWorkUtil.registerReceiverNetwork(mActivity);
        initView(view);
        // initView must run first, because initData configures the views that initView looks up.
        initData();
        return view;
    }

    private void initView(View rootView) {
        common_top_bar_back_image = (TextView) rootView.findViewById(R.id.common_top_bar_back_image);
        topBarView01Title = (TextView) rootView.findViewById(R.id.common_top_bar_vew01_center_text);
        common_top_bar_vew01_edit_text = (TextView) rootView.findViewById(R.id.common_top_bar_vew01_edit_text);
        common_top_bar_vew01_sure_text = (TextView) rootView.findViewById(R.id.common_top_bar_vew01_sure_text);
        music_room_smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.music_room_smartRefreshLayout);
        //多种状态布局
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.common_top_layout_multi_state_view);
        music_room_recyclerView = (RecyclerView) rootView.findViewById(R.id.music_room_recyclerView);
        iv_task = (ImageView) rootView.findViewById(R.id.iv_task);
        cb_all_task = (CheckBox) rootView.findViewById(R.id.cb_all_task);
        rootView.findViewById(R.id.mEmptyIv).setOnClickListener(this);
        common_top_bar_vew01_edit_text.setOnClickListener(this);
        common_top_bar_vew01_sure_text.setOnClickListener(this);
        common_top_bar_back_image.setOnClickListener(this);
        cb_all_task.setOnClickListener(this);
    }

    private void initData() {
        // Registered here and unregistered in onDestroyView, so events are only handled while the
        // view exists.
        EventBus.getDefault().register(this);
        //设置多种状态布局的当前状态
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        common_top_bar_back_image.setVisibility(View.GONE);
        CommonControl.getInstance(mActivity).setCommonTitleText(1, topBarView01Title);
        common_top_bar_vew01_edit_text.setVisibility(View.VISIBLE);
        common_top_bar_vew01_sure_text.setVisibility(View.VISIBLE);
        UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_vew01_edit_text, R.mipmap.icon_edit_n);
        UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_vew01_sure_text, R.mipmap.ico_tj_n);
        music_room_recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        musicList = new ArrayList<>();//音乐列表
        musicRoomAdapter = new MusicRoomAdapter(getActivity());
        musicRoomAdapter.setOnItemCheckClick(this);
        // The handlers later clear, refill or remove from this same musicList instance in place
        // and then call notifyDataSetChanged, rather than passing a new list.
        musicRoomAdapter.setData(musicList);
        music_room_recyclerView.setAdapter(musicRoomAdapter);
        pullToRefreshListener();//加载下拉刷新的监听
        loadData();//加载内容
    }

    /**
     * 加载下拉刷新的监听
     */
    private void pullToRefreshListener() {
        //设置 Header 为 经典 样式
        music_room_smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        //设置 Footer 为 经典 样式
        music_room_smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        //关闭“上拉加载”功能
        music_room_smartRefreshLayout.setEnableLoadMore(false);
        //设置下拉刷新监听器
        music_room_smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh header already shows progress, so loadData is told to skip the
                // loading dialog.
                isRefresh = true;
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In delete mode this text acts as cancel: it leaves delete mode, clears the
            // selections and turns pull-to-refresh back on.
            case R.id.common_top_bar_back_image:
                isDelete = false;
                //隐藏删除状态的控件并刷新界面
                updateStatus(View.VISIBLE, View.INVISIBLE, R.mipmap.ico_tj_n, true);
                //设置编辑状态的文本显示编辑图标
                UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_vew01_edit_text, R.mipmap.icon_edit_n);
                break;
            case R.id.common_top_bar_vew01_edit_text:
                // ButtonUtils.isFastDoubleClick filters repeated taps, so delete mode is not
                // toggled twice.
                if (!ButtonUtils.isFastDoubleClick()) {
                    isDelete = true;
                    //显示删除状态的控件并刷新界面
                    updateStatus(View.INVISIBLE, View.VISIBLE, R.mipmap.ico_del_n, false);
                }
                break;
            // The same button has two uses: in delete mode it confirms deletion, otherwise it
            // opens the create-task screen.
            case R.id.common_top_bar_vew01_sure_text:
                if (!ButtonUtils.isFastDoubleClick()) {
                    if (isDelete) {
                        // An empty result means either nothing is selected or every selected task
                        // is currently playing, and the two cases are told apart by
                        // isHasPlayRemoteSong.
                        remoteID = getDelRemoteID();
                        if (!remoteID.isEmpty()) {
                            CommonDialog commonDialog = new CommonDialog(mActivity, false, new CommonDialog.OnOkClickListener() {
                                @Override
                                public void onClick() {
                                    showLoadingDialog(mActivity, getString(R.string.loading_dialog_login3));
                                    // The loading dialog stays up until
                                    // onDeleteRemotePlayTaskEvent or onConnectionSuccessEvent
                                    // closes it.
                                    WebSocketRequest.getInstance().setDeleteRemotePlayTask(remoteID);
                                }
                            });
                            commonDialog.show();
                            commonDialog.setTitles(R.string.common_reminder);
                            commonDialog.setContentText(R.string.common_del_music);
                        } else if (isHasPlayRemoteSong) {
                            ToastUtil.show(mActivity, R.string.delete_remote_play_task2);
                        } else {
                            ToastUtil.show(mActivity, R.string.delete_remote_play_task);
                        }
                    } else {
                        // Additional endpoint properties are cleared before the create screen
                        // opens, so values from an earlier creation are not carried over.
                        PartitionDialog.deleteEndPointAdditionalPropInfo();//创建设备前清空设备附加属性信息
                        startActivity(new Intent(mActivity, CreateMusicTaskActivity.class));
                    }
                }
                break;
            case R.id.cb_all_task:
                // Copies the select-all box state onto every row, then redraws the grid once after
                // the loop.
                for (RemoteTaskInfoBean remoteTaskInfoBean : musicList) {
                    //根据点击的选择按钮的选中状态进行对音乐列表数据选中状态的更新
                    remoteTaskInfoBean.setSelect(cb_all_task.isChecked());
                }
                musicRoomAdapter.notifyDataSetChanged();
                break;
            case R.id.mEmptyIv:
                // Reached from the empty-state image, so a task can be created when the list has
                // no entries.
                if (!ButtonUtils.isFastDoubleClick()) {
                    startActivity(new Intent(mActivity, CreateMusicTaskActivity.class));
                }
                break;
        }
    }

    /**
     * 返回获取播放任务的结果
     * @param getPlayTaskListEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPlayTaskListEvent(GetPlayTaskListEvent getPlayTaskListEvent) {
        // The dialog is closed whatever the result code is, so a failed request does not leave it
        // showing.
        closeLoadingDialog();
        //判断返回的结果码是否是200
        if (getPlayTaskListEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // The old entries are cleared before the parsed list is added, so a reload replaces
            // the contents instead of appending to them.
            musicList.clear();
            //关闭刷新状态
            closeRefreshLayout();
            //获得了数据，封装为bean对象并存入列表中
            GetPlayTaskBean getPlayTask = new Gson().fromJson(getPlayTaskListEvent.getPara(), GetPlayTaskBean.class);
            musicList.addAll(getPlayTask.getRemoteTaskInfo());
            //判断列表中是否有数据(即判断服务器是否返回有数据)
            if (musicList.size() == 0) {
                // With no tasks the edit button is hidden, so delete mode cannot be entered on an
                // empty list.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                common_top_bar_vew01_edit_text.setVisibility(View.INVISIBLE);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                common_top_bar_vew01_edit_text.setVisibility(View.VISIBLE);
                musicRoomAdapter.notifyDataSetChanged();
                isRefresh = false;
            }
        } else {
            // Any result code other than REQUEST_SUCCESS_CODE shows the error state but leaves
            // musicList unchanged.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            //关闭刷新状态
            closeRefreshLayout();
        }
    }

    /**
     * 删除远程播放任务事件
     * @param deleteRemotePlayTaskEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRemotePlayTaskEvent(DeleteRemotePlayTaskEvent deleteRemotePlayTaskEvent) {
        closeLoadingDialog();
        if (deleteRemotePlayTaskEvent.getMResult() == ConfigUtil.REQUEST_SUCCESS_CODE) {
            // isDelete is cleared before updateStatus runs at the end of the handler, so that call
            // resets the selections and restores browse mode.
            isDelete = false;
            //拆分出被删除的任务ID
            List<String> list = SongSortUtil.getList(remoteID);
            for (String remoteId : list) {
                for (int i = 0; i < musicList.size(); i++) {
                    // Appending "" turns the task's ID into text, so it can be compared with the
                    // split string tokens.
                    if (remoteId.equals(musicList.get(i).getRemoteID() + "")) {
                        musicList.remove(i);
                    }
                }
            }
            // When the last row is removed the empty state is shown; updateStatus below also hides
            // the edit button, because the list is now empty.
            if (musicList.size() == 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                musicRoomAdapter.notifyDataSetChanged();
            }
            // When isHasPlayRemoteSong is set, playing tasks were left out of remoteID, and this
            // toast reports that they were not deleted.
            if(isHasPlayRemoteSong){
                ToastUtil.show(mActivity, R.string.common_no_del_playing_success);
            }else {
                ToastUtil.show(mActivity, R.string.common_del_success);
            }
            //隐藏删除状态的控件并刷新界面
            updateStatus(View.VISIBLE, View.INVISIBLE, R.mipmap.ico_tj_n, true);
        } else {
            // On failure the rows and the selections stay as they were, so the user can try again.
            ToastUtil.show(mActivity, R.string.common_del_fail);
        }
    }

    /**
     * 更新列表数据事件
     * @param updateDataEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDataEvent(UpdateDataEvent updateDataEvent) {
        // Reloads the whole list; the loading dialog appears unless a pull-to-refresh is in
        // progress.
        loadData();
    }

    /**
     * 加载内容
     */
    private void loadData() {
        if (!isRefresh) {
            //显示请求加载框
            showLoadingDialog(getActivity(), getString(R.string.loading_dialog_login2));
        }
        // Only sends the request; musicList is filled later in onGetPlayTaskListEvent when the
        // GetPlayTaskListEvent is posted.
        WebSocketRequest.getInstance().getAllRemoteTaskInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateSkinSuccessEvent event) {
        // Skin changes replace the drawables, so the browse-mode icons are set again on both
        // top-bar texts.
        UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_vew01_edit_text, R.mipmap.icon_edit_n);
        UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_vew01_sure_text, R.mipmap.ico_tj_n);
    }

    /**
     * 连接状态变化时执行
     * @param connectionStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionSuccessEvent(ConnectionStatusEvent connectionStatusEvent) {
        closeLoadingDialog();
        // Status 0 restores the content view; any other status shows the error view, leaves delete
        // mode and stops a running refresh.
        if (connectionStatusEvent.getMStatus() == 0) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            if (isDelete) {
                isDelete = false;
                //隐藏删除状态的控件并刷新界面
                updateStatus(View.VISIBLE, View.INVISIBLE, R.mipmap.ico_tj_n, true);
            }
            //关闭刷新状态
            closeRefreshLayout();
        }
    }

    /**
     * 关闭刷新状态
     */
    private void closeRefreshLayout() {
        // finishRefresh is only called while the layout is actually refreshing, and the null check
        // covers calls made before initView.
        if (music_room_smartRefreshLayout != null && music_room_smartRefreshLayout.getState() == RefreshState.Refreshing) {
            music_room_smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 设置删除状态下的控件显示
     *
     * @param backVisibility
     * @param visibility
     * @param mipmap         右边的文本使用的图标
     * @param isRefresh      是否启用刷新功能
     */
    public void updateStatus(int backVisibility, int visibility, int mipmap, boolean isRefresh) {
        for (RemoteTaskInfoBean remoteTaskInfoBean : musicList) {
            // Selections are cleared only when leaving delete mode; entering it keeps them, and
            // each row only gets the delete flag.
            if (!isDelete) {
                //取消选中
                remoteTaskInfoBean.setSelect(false);
            }
            //设置删除状态
            remoteTaskInfoBean.setDeleteStatus(isDelete);
        }
        if (!isDelete) {
            cb_all_task.setChecked(false);
        }
        musicRoomAdapter.notifyDataSetChanged();
        // An empty list keeps the edit button hidden whatever backVisibility asks for.
        if (musicList.size() == 0) {
            common_top_bar_vew01_edit_text.setVisibility(View.INVISIBLE);
        } else {
            common_top_bar_vew01_edit_text.setVisibility(backVisibility);
        }
        iv_task.setVisibility(backVisibility);
        if (visibility == View.VISIBLE) {
            // The cancel text has its compound drawables removed before it is shown in delete
            // mode.
            common_top_bar_back_image.setCompoundDrawables(null, null, null, null);
        }
        common_top_bar_back_image.setVisibility(visibility);
        cb_all_task.setVisibility(visibility);
        UiUtil.setTextViewDrawable(mActivity, 2, common_top_bar_vew01_sure_text, mipmap);
        // Pull-to-refresh is turned off in delete mode, so a reload cannot clear musicList while
        // rows are selected.
        music_room_smartRefreshLayout.setEnableRefresh(isRefresh);
    }

    /**
     * 根据列表中的每项数据是否被选中设置全选按钮的选中状态
     *
     * @param isAllCheck
     */
    @Override
    public void onItemCheckClick(boolean isAllCheck) {
        // The adapter calls this after a row is toggled, so the select-all box shows whether every
        // row is selected.
        cb_all_task.setChecked(isAllCheck);
    }


    /**
     * 根据选中的要删除的数据进行拼接该列表中所需的要删除的ID
     * @return
     */
    private String getDelRemoteID() {
        // remoteIDAllStr collects every selected ID, and remoteIDStr collects only the selected
        // IDs not found in the play-state store.
        StringBuilder remoteIDAllStr = new StringBuilder();
        StringBuilder remoteIDStr = new StringBuilder();
        boolean isSelectAll = false;
        isHasPlayRemoteSong =false;
        //判断列表每条数据是否被选中
        for (RemoteTaskInfoBean remoteTaskInfoBean : musicList) {
            boolean isPlaying=false;
            if (remoteTaskInfoBean.isSelect()) {
                remoteIDAllStr.append(remoteTaskInfoBean.getRemoteID()).append(",");
                // The play-state store is queried again for each selected row, and a store that is
                // null or empty means nothing is treated as playing.
                List<RemotePlayStatus> remotePlayStateList = RemoteTaskStateGreenDaoUtil.getInstance().queryAllRemoteTaskState();
                if (remotePlayStateList !=null&&remotePlayStateList.size()>0){
                    for (int i = 0; i < remotePlayStateList.size(); i++) {
                        //判断正在播放列表中是否存在正在播放的音乐
                        if (remoteTaskInfoBean.getRemoteID() == remotePlayStateList.get(i).getRemoteID()){
                            isHasPlayRemoteSong=true;
                            isSelectAll=true;
                            isPlaying=true;
                            break;
                        }else {
                            isPlaying=false;
                        }
                    }
                    if (!isPlaying){
                        remoteIDStr.append(remoteTaskInfoBean.getRemoteID()).append(",");
                    }
                } else {
                    isSelectAll=false;
                }
            }
        }
        // Example: rows 3 and 5 are selected and 5 is playing, so remoteIDAllStr is "3,5,",
        // remoteIDStr is "3,", and "3," is returned. If only 5 were selected, the result would be
        // the empty remoteIDStr; with nothing selected the result is "".
        return (remoteIDAllStr.toString().isEmpty()&&remoteIDStr.toString().isEmpty())?"":isSelectAll?remoteIDStr.toString():remoteIDAllStr.toString();
    }

    /**
     * 设置删除状态
     *
     * @param isDelete
     */
    public void setIsDelete(boolean isDelete) {
        // Only sets the flag; the views and item flags are not updated until updateStatus runs.
        this.isDelete = isDelete;
    }


    /**
     * 获取删除状态
     *
     * @return
     */
    public boolean getIsDelete() {
        return isDelete;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, delete mode is left and the selections are cleared, so
        // returning to it shows the normal browse state.
        if (hidden) {
            if (isDelete) {
                isDelete = false;
                //隐藏删除状态的控件并刷新界面
                updateStatus(View.VISIBLE, View.INVISIBLE, R.mipmap.ico_tj_n, true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initData, so no events reach the fragment after its view is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
