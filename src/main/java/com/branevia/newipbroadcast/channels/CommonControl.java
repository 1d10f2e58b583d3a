/*
 * Runs the main screen's four-tab navigation from one shared instance: it styles the tab text
 * views, creates each top-level fragment lazily and shows one at a time in R.id.home_content, and
 * saves and restores those fragments across instance state. It also sets up a second-level
 * PagerSlidingTabStrip and ViewPager, supplies the first and second pager fragment for each
 * fragment type, and opens a date picker whose result goes to a callback. All resource and view
 * work uses the context from the most recent getInstance call. initMainTabTextView must run before
 * setTabSelection, clearSelection or the save and restore methods, because they use the
 * FragmentManager and the tab views it stores.
 */
package com.branevia.newipbroadcast.channels;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.CommonViewPagerAdapter;
import com.branevia.newipbroadcast.event.UpdateSkinSuccessEvent;
import com.branevia.newipbroadcast.fragment.BroadcastFragment;
import com.branevia.newipbroadcast.fragment.BroadcastRoomFragment;
import com.branevia.newipbroadcast.fragment.BroadcastStudioFragment;
import com.branevia.newipbroadcast.fragment.MediaLibraryFragment;
import com.branevia.newipbroadcast.fragment.TerminalFragment;
import com.branevia.newipbroadcast.fragment.TerminalGroupFragment;
import com.branevia.newipbroadcast.fragment.TerminalSelectFragment;
import com.branevia.newipbroadcast.fragment.musicroom.MusicRoomFragment;
import com.branevia.newipbroadcast.fragment.musicroom.MusicRoomSongFragment;
import com.branevia.newipbroadcast.fragment.musicroom.MusicRoomTerminalFragment;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.SkinUtil;
import com.branevia.newipbroadcast.utils.UiUtil;
import com.branevia.newipbroadcast.widget.CustomDatePicker;
import com.branevia.newipbroadcast.widget.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CommonControl {
    @SuppressLint("StaticFieldLeak")
    private static CommonControl controlUtil;
    /**
     * Static and replaced on every getInstance call, so resource lookups, the FragmentActivity
     * cast and the date picker all use the context passed last.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Set only by initMainTabTextView and used for every main-fragment transaction and for
     * putFragment/getFragment.
     */
    private FragmentManager fragmentManager;

    /**
     * One of the ConfigUtil tab index constants; it is saved in the bundle, and setTabsValue reads
     * it to choose the broadcast styling.
     */
    private int curMainFragmentIndex = 0;
    /**
     * Null until setTabSelection first shows the tab or restoreMainFragmentInstanceState brings
     * the fragment back from a bundle.
     */
    private TerminalFragment terminalFragment;
    private MusicRoomFragment musicRoomFragment;
    private BroadcastFragment broadcastFragment;
    /**
     * Holds a MediaLibraryFragment but is bound to TIMETASK_FRAGMENT_INDEX and to the
     * "TimeTask_Fragment_page" bundle key.
     */
    private MediaLibraryFragment timeTaskFragment;

    /**
     * Cached pager pages returned by getViewPagerFirstFragment and getViewPagerSecondFragment; the
     * two terminal ones are cleared on each first-page request.
     */
    private TerminalSelectFragment terminalSelectFragment;
    private TerminalGroupFragment terminalGroupFragment;
    private MusicRoomSongFragment musicRoomSongFragment;
    private MusicRoomTerminalFragment musicRoomTerminalFragment;
    private BroadcastRoomFragment broadcastRoomFragment;
    private BroadcastStudioFragment broadcastStudioFragment;

    /**
     * Every main fragment added to the container or recovered from a bundle; addOrShowFragment
     * hides every entry except the target.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private boolean isCreateMusicSelectTerminal;
    private boolean isMusicTaskAddTerminal;
    /**
     * Derived in initTerminalTabs; true only for a single-page type-1 pager.
     */
    private boolean IsIntoBroadcastRoomSelectTerminal;

    private CustomDatePickerListener datePickerListener;
    public interface CustomDatePickerListener{
        void onCustomDatePickerResult(String time);
    }

    private TextView terminalTab;
    private TextView musicRoomTab;
    private TextView broadcastTab;
    private TextView timeTaskTab;

    private OnPageSelectedListener onPageSelectedListener;
    /**
     * Indicator color resource last applied by setTabsValue.
     */
    private int curIndicatorColorId;

    /**
     * Filled from mContext on first use in setCommonTitleText and kept after that, even when a
     * later getInstance call passes another context.
     */
    private Resources resources;

    /**
     * Stores the context on every call, but builds the shared instance only when none exists yet,
     * so every caller gets the same object.
     */
    public static CommonControl getInstance(Context context) {
        mContext = context;
        if (controlUtil == null) {
            synchronized (CommonControl.class) {
                controlUtil = new CommonControl();
            }
        }
        return controlUtil;
    }

    public void initMainTabTextView(FragmentManager fragmentManager, TextView terminalTab,
                                    TextView musicRoomTab, TextView broadcastTab, TextView timeTaskTab){
        this.fragmentManager = fragmentManager;
        this.terminalTab = terminalTab;
        this.musicRoomTab = musicRoomTab;
        this.broadcastTab = broadcastTab;
        this.timeTaskTab = timeTaskTab;
    }

    //保存实例状态
    public void saveMainFragmentInstanceState(Bundle outState){
        // Saved under the same key that restoreMainFragmentInstanceState reads back.
        outState.putInt("curMainFragmentIndex", curMainFragmentIndex);

        // Only fragments that were created get saved, because putFragment needs a fragment that is
        // attached to this manager.
        if (terminalFragment != null){
            fragmentManager.putFragment(outState, "Terminal_Fragment_Page", terminalFragment);
        }
        if (musicRoomFragment != null){
            fragmentManager.putFragment(outState, "MusicRoom_Fragment_Page", musicRoomFragment);
        }
        if (broadcastFragment != null){
            fragmentManager.putFragment(outState, "Broadcast_Fragment_Page", broadcastFragment);
        }
        if (timeTaskFragment != null){
            fragmentManager.putFragment(outState, "TimeTask_Fragment_page", timeTaskFragment);
        }
    }

    //恢复实例状态
    public void restoreMainFragmentInstanceState(Bundle savedInstanceState){
        // With a null bundle nothing is restored and no tab is selected here.
        if (savedInstanceState != null){
            // A key that was never saved returns null, and addFragmentList then skips that
            // fragment.
            terminalFragment = (TerminalFragment) fragmentManager.getFragment(savedInstanceState, "Terminal_Fragment_Page");
            musicRoomFragment = (MusicRoomFragment) fragmentManager.getFragment(savedInstanceState, "MusicRoom_Fragment_Page");
            broadcastFragment = (BroadcastFragment) fragmentManager.getFragment(savedInstanceState, "Broadcast_Fragment_Page");
            timeTaskFragment = (MediaLibraryFragment) fragmentManager.getFragment(savedInstanceState, "TimeTask_Fragment_page");

            // Rebuilds fragmentList so that addOrShowFragment can hide the restored fragments;
            // they are already added, so they are not attached again.
            addFragmentList(terminalFragment);
            addFragmentList(musicRoomFragment);
            addFragmentList(broadcastFragment);
            addFragmentList(timeTaskFragment);

            //直接恢复到当前tab
            curMainFragmentIndex = savedInstanceState.getInt("curMainFragmentIndex");
            // Reapplies the tab styling and shows the restored fragment; if the key is missing,
            // getInt returns 0.
            setTabSelection(curMainFragmentIndex);

            // 延时 1s 后通知刷新皮肤
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);

                        //这里通过 Eventbus 发送消息
                        EventBus.getDefault().post(new UpdateSkinSuccessEvent());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Resets all four tabs, then gives the chosen one its highlighted icon and the skin-resolved
     * blue, creates its fragment if needed and shows it. With an unknown index every tab is
     * cleared and no fragment changes, but the index is still recorded.
     */
    public void setTabSelection(int index) {
        // 记录当前的 Fragment 索引
        curMainFragmentIndex = index;

        clearSelection();
        switch (index) {
            case ConfigUtil.TERMINAL_FRAGMENT_INDEX:
                UiUtil.setTextViewDrawable(mContext,1, terminalTab, R.mipmap.ico_zd_h);
                // The highlight color comes through SkinControl so the active skin applies, while
                // clearSelection uses the plain ContextCompat colors.
                terminalTab.setTextColor(SkinControl.getInstance().getRealColorId(mContext, R.color.button_frame_blue));
                if (terminalFragment == null) {
                    terminalFragment = new TerminalFragment();
                }
                addOrShowFragment(terminalFragment);
                break;
            case ConfigUtil.MUSICROOM_FRAGMENT_INDEX:
                UiUtil.setTextViewDrawable(mContext,1, musicRoomTab, R.mipmap.ico_bys_h);
                musicRoomTab.setTextColor(SkinControl.getInstance().getRealColorId(mContext, R.color.button_frame_blue));
                if (musicRoomFragment == null) {
                    musicRoomFragment = new MusicRoomFragment();
                }
                addOrShowFragment(musicRoomFragment);
                break;
            case ConfigUtil.BROADCAST_FRAGMENT_INDEX:
                UiUtil.setTextViewDrawable(mContext,1, broadcastTab, R.mipmap.ico_gb_h);
                broadcastTab.setTextColor(SkinControl.getInstance().getRealColorId(mContext, R.color.button_frame_blue));
                if (broadcastFragment == null) {
                    broadcastFragment = new BroadcastFragment();
                }
                addOrShowFragment(broadcastFragment);
                break;
            case ConfigUtil.TIMETASK_FRAGMENT_INDEX:
                // The media library tab gets its icon from SkinUtil rather than from
                // UiUtil.setTextViewDrawable.
                SkinUtil.setMediaLibraryTab(mContext, timeTaskTab);
                timeTaskTab.setTextColor(SkinControl.getInstance().getRealColorId(mContext, R.color.button_frame_blue));
                if (timeTaskFragment == null) {
                    timeTaskFragment = new MediaLibraryFragment();
                }
                addOrShowFragment(timeTaskFragment);
                break;

            default:
                break;
        }
    }

    private void addFragmentList(Fragment fragment){
        if (null != fragment){
            fragmentList.add(fragment);
        }
    }

    /**
     * The target is added only when it is not attached yet, then every other listed fragment is
     * hidden and the target is shown. Each step is its own transaction; commitNowAllowingStateLoss
     * applies it at once and does not throw when the activity state is already saved.
     */
    private void addOrShowFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.home_content, fragment).commitNowAllowingStateLoss();
            fragmentList.add(fragment);
        }

        //隐藏Fragment
        for (Fragment fm : fragmentList){
            // Compared by reference, so only the exact target instance stays visible.
            if (fm != fragment){
                fragmentManager.beginTransaction().hide(fm).commitNowAllowingStateLoss();
            }
        }

        //显示所需要的 Fragment
        fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
    }

    /**
     * Puts the four tabs into their normal look: normal icons and gray_light_xx text.
     */
    private void clearSelection() {
        UiUtil.setTextViewDrawable(mContext, 1, terminalTab, R.mipmap.ico_zd_n);
        terminalTab.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light_xx));
        UiUtil.setTextViewDrawable(mContext, 1, musicRoomTab, R.mipmap.ico_bys_n);
        musicRoomTab.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light_xx));
        UiUtil.setTextViewDrawable(mContext, 1, broadcastTab, R.mipmap.ico_gb_n);
        broadcastTab.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light_xx));
        // The fourth tab's drawable is built by hand instead of through UiUtil.
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.gray_dsrw_h);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Places the drawable above the text; the other three sides stay empty.
        timeTaskTab.setCompoundDrawables(null, drawable, null, null);
        timeTaskTab.setTextColor(ContextCompat.getColor(mContext, R.color.gray_light_xx));
    }

    /**
     * Adds hide operations for each existing main fragment to the caller's transaction and does
     * not commit it.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (terminalFragment != null) {
            transaction.hide(terminalFragment);
        }
        if (musicRoomFragment != null) {
            transaction.hide(musicRoomFragment);
        }
        if (broadcastFragment != null) {
            transaction.hide(broadcastFragment);
        }
        if (timeTaskFragment != null) {
            transaction.hide(timeTaskFragment);
        }
    }

    /**
     * Drops only these references; the next setTabSelection for a tab constructs a new fragment
     * instance.
     */
    public void fragmentSetNull(){
        terminalFragment = null;
        musicRoomFragment = null;
        broadcastFragment = null;
        timeTaskFragment = null;
    }

    /**
     * Forces the next type-1 page requests to build a new TerminalSelectFragment and
     * TerminalGroupFragment.
     */
    public void terminalSelectFragmentSetNull() {
        terminalSelectFragment = null;
        terminalGroupFragment = null;
    }

    public int getCurMainFragmentIndex() {
        return curMainFragmentIndex;
    }

    //设置标题文本 setCommonTitle
    public void setCommonTitleText(int index, TextView textView) {
        if (resources == null) {
            resources = mContext.getResources();
        }
        switch (index) {
            case ConfigUtil.TERMINAL_FRAGMENT_INDEX:
                String terminal = resources.getString(R.string.terminal_terminal);
                textView.setText(terminal);
                break;
            case ConfigUtil.MUSICROOM_FRAGMENT_INDEX:
                String studio = resources.getString(R.string.terminal_studio);
                textView.setText(studio);
                break;
            case ConfigUtil.BROADCAST_FRAGMENT_INDEX:
                String broadcast = resources.getString(R.string.terminal_broadcast);
                textView.setText(broadcast);
                break;
            case ConfigUtil.TIMETASK_FRAGMENT_INDEX:
                String timedTask = resources.getString(R.string.terminal_timed_task);
                textView.setText(timedTask);
                break;
            default:
                break;
        }
    }

    //初始化二级页面的标签和 ViewPager
    public void initTerminalTabs(PagerSlidingTabStrip terminal_select_tabs, boolean isSingle, int fragmentType,
                                 ViewPager terminal_select_viewPager, OnPageSelectedListener onPageSelectedListener){
        this.onPageSelectedListener = onPageSelectedListener;
        // For example, isSingle=true with fragmentType=1 sets the flag to true; fragmentType=2
        // leaves it false.
        IsIntoBroadcastRoomSelectTerminal = isSingle && fragmentType == 1;
        // Throws ClassCastException unless the last context passed to getInstance is a
        // FragmentActivity; the adapter uses that activity's support manager, not the stored
        // fragmentManager.
        FragmentActivity fragmentActivity = (FragmentActivity) mContext;
        CommonViewPagerAdapter musicListViewPagerAdapter = new CommonViewPagerAdapter(mContext, isSingle,
                fragmentActivity.getSupportFragmentManager(), fragmentType);

        // A single-page pager hides the tab strip completely.
        terminal_select_tabs.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        terminal_select_tabs.setAllCaps(false);
        terminal_select_viewPager.setAdapter(musicListViewPagerAdapter);
        terminal_select_tabs.setViewPager(terminal_select_viewPager);
        terminal_select_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //设置选择页面监听
                if (CommonControl.this.onPageSelectedListener != null){
                    // Reads the field when the page changes, so pagers set up earlier report to
                    // the listener given in the latest initTerminalTabs call.
                    CommonControl.this.onPageSelectedListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Types 1 and 2 show the selected tab in black and other types in white; normal text is
        // gray and the indicator blue in every case.
        if (fragmentType == 2 || fragmentType == 1){
            setTabsValue(terminal_select_tabs,R.color.gray_light_xx,
                    R.color.button_frame_blue, R.color.common_black);
        }else {
            setTabsValue(terminal_select_tabs, R.color.gray_light_xx,
                    R.color.button_frame_blue, R.color.white);
        }

    }

    /**
     * Returns the field as it is, which is null until the terminal tab has been shown or restored.
     */
    public TerminalFragment getTerminalFragment() {
        return terminalFragment == null ? null : terminalFragment;
    }

    public MusicRoomFragment getMusicRoomFragment(){
        return musicRoomFragment == null ? null : musicRoomFragment;
    }

    public boolean getIsCreateMusicSelectTerminal(){
        return isCreateMusicSelectTerminal;
    }

    public void setIsCreateMusicSelectTerminal(boolean isCreateMusicSelectTerminal) {
        this.isCreateMusicSelectTerminal = isCreateMusicSelectTerminal;
    }

    public boolean getIsIntoBroadcastRoomSelectTerminal() {
        return IsIntoBroadcastRoomSelectTerminal;
    }

    public void setIsMusicTaskAddTerminal(boolean isMusicTaskAddTerminal) {
        this.isMusicTaskAddTerminal = isMusicTaskAddTerminal;
    }

    public boolean getIsMusicTaskAddTerminal() {
        return isMusicTaskAddTerminal;
    }

    public interface OnPageSelectedListener{
        void onPageSelected(int position);
    }

    /*
     * 设置二级页面标签样式
     */
    private void setTabsValue(PagerSlidingTabStrip terminal_select_tabs,
                              int normalColorId,
                              int indicatorColorId,
                              int selectedTextColorId) {
        //记录当前指示器颜色
        curIndicatorColorId = indicatorColorId;

        // 为了避免后面多次使用，直接定义
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        terminal_select_tabs.setShouldExpand(false);
        terminal_select_tabs.setDividerColor(Color.TRANSPARENT);

        // On the broadcast main tab the indicator is 0 dp high, so it is not drawn, and the text
        // is 19 sp; elsewhere the indicator is 2 dp and the text 15 sp.
        if (curMainFragmentIndex == ConfigUtil.BROADCAST_FRAGMENT_INDEX) { //广播直播的页面也需要调整
            terminal_select_tabs.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
            terminal_select_tabs.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, dm));
            terminal_select_tabs.setTypeface(null, Typeface.NORMAL);
        }else {
            // Converted to pixels and truncated: at density 3.0, 2 dp becomes 6 px, and 15 sp at
            // scaledDensity 3.0 becomes 45.
            terminal_select_tabs.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
            terminal_select_tabs.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));

        }

        terminal_select_tabs.setTextColorResource(mContext, normalColorId);
        terminal_select_tabs.setIndicatorColorResource(mContext, indicatorColorId);
        terminal_select_tabs.setSelectedTextColorResource(mContext, selectedTextColorId);
        terminal_select_tabs.setTabBackground(0);
    }


    public int getCurIndicatorColorId(){
        return curIndicatorColorId;
    }

    /**
     * Clears the terminal pages first, so type 1 always gets a new TerminalSelectFragment. Types 2
     * and 3 reuse their cached page, and any other type returns null.
     */
    public Fragment getViewPagerFirstFragment(int fragmentType){
        terminalSelectFragmentSetNull();
        Fragment fragment = null;
        if (fragmentType == 1){
            if (this.terminalSelectFragment == null){
                this.terminalSelectFragment = new TerminalSelectFragment();
            }
            fragment = this.terminalSelectFragment;
        }else if (fragmentType == 2){
            if (musicRoomSongFragment == null){
                musicRoomSongFragment = new MusicRoomSongFragment();
            }
            fragment = musicRoomSongFragment;
        }else if (fragmentType == 3){
            if (broadcastRoomFragment == null){
                broadcastRoomFragment = new BroadcastRoomFragment();
            }
            fragment = broadcastRoomFragment;
        }
        return fragment;
    }

    /**
     * Type 1 builds a new TerminalGroupFragment after a first-page request, because that request
     * cleared it. Types 2 and 3 reuse their cached page, and any other type returns null.
     */
    public Fragment getViewPagerSecondFragment(int fragmentType) {
        Fragment fragment = null;
        if (fragmentType == 1){
            if (this.terminalGroupFragment == null){
                this.terminalGroupFragment = new TerminalGroupFragment();
            }
            fragment = this.terminalGroupFragment;
        }else if (fragmentType == 2){
            if (musicRoomTerminalFragment == null){
                musicRoomTerminalFragment = new MusicRoomTerminalFragment();
            }
            fragment = musicRoomTerminalFragment;
        }else if (fragmentType == 3){
            if (broadcastStudioFragment == null){
                broadcastStudioFragment = new BroadcastStudioFragment();
            }
            fragment = broadcastStudioFragment;
        }
        return fragment;
    }

    /**
     * 自定义DatePicker
     * @param datePickerListener
     */
    public void initCustomDatePicker(CustomDatePickerListener datePickerListener) {
        this.datePickerListener = datePickerListener;
        // Formats the current time, for example a moment at 14:05 becomes "yyyy-MM-dd 14:05" with
        // the day filled in; Locale.CHINA fixes the digits and formatting.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String sendTime = sdf.format(new Date());
        // The picker's range runs from the fixed start string to the current time, and each chosen
        // time string goes to the listener passed to this call.
        CustomDatePicker mDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { //回调接口，获得选中的时间
                datePickerListener.onCustomDatePickerResult(time);
            }
        }, "2007-01-01 00:00", sendTime);
        mDatePicker.showSpecificTime(false); //不显示时和分
        mDatePicker.setIsLoop(false); //不允许循环滚动
        mDatePicker.setDayIsLoop(true);
        mDatePicker.setMonIsLoop(true);
        // Opens the picker positioned at the current time.
        mDatePicker.show(sendTime);
    }

}
