/*
 * Shows a splash logo and then either a four-page first-run guide or the login screen. onCreate
 * switches to fullscreen, picks the logo from the cached "service_theme" value, and schedules a
 * one-shot Timer. After one second the Timer hides the splash on the UI thread. On a launch where
 * the cached "isFirstEnter" flag is false it reveals the guide and sets the flag; otherwise it
 * opens LoginActivity and finishes. The guide is a ViewPager that shows the views built by
 * createGuideViews. Its page listener moves the highlighted dot, and on the last page it swaps the
 * dots and the skip button for the open button. Either button leads to LoginActivity, and
 * onDestroy cancels a timer that is still pending.
 */
package com.branevia.newipbroadcast.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.channels.SkinControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ren.solid.skinloader.base.SkinBaseActivity;

/**
 * 启动页
 */

public class StartUpActivity extends SkinBaseActivity implements View.OnClickListener {

    private ConstraintLayout clStartUp;
    private ImageView ivLogo;
    private RelativeLayout rlAllViewWelcome;
    private Context mContext;
    /**
     * This field is set to null by the task after it runs, and by onDestroy.
     */
    private Timer timer;

    /**
     * The page listener shows this button only on the last page, position 3, and hides it on every
     * other page.
     */
    private Button btnOpen;//开屏
    private Button btnSkip;//跳过
    private ViewPager vpStartUp;
    private ImageView ivDotOne, ivDotTwo, ivDotThree, ivDotFour;
    /**
     * Holds the inflated guide pages in page order. createGuideViews fills the list, and the
     * adapter shares the same list.
     */
    private List<View> imagesIdList = new ArrayList<>();
    private LinearLayout llDots;

    //ViewPage中，图片的名字和内容
    private int[] guideImagesId = {
            R.drawable.boot_page01,
            R.drawable.boot_page02,
            R.drawable.boot_page03,
            R.drawable.boot_page04
    };
    /**
     * The three arrays run in parallel: index i of each gives the background, title and content of
     * page i. createGuideViews loops over the length of guideImagesId and uses the same index for
     * the other two arrays.
     */
    private int[] guideNamesId = {
            R.string.common_anytime_play,
            R.string.common_call_in_time,
            R.string.common_audio_product,
            R.string.common_task_manage
    };
    private int[] guideContentsId = {
            R.string.common_anytime_play_content,
            R.string.common_call_in_time_content,
            R.string.common_audio_product_content,
            R.string.common_task_manage_content
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added only when the SDK level is 19 or higher.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_startup);
        initView();
        // initView does not use mContext, but initData does, since createGuideViews inflates the
        // pages with it, so mContext must be set before initData runs.
        mContext = this;
        initData();
    }

    private void initView() {
        clStartUp = (ConstraintLayout) findViewById(R.id.startUp_cl);
        ivLogo = (ImageView) findViewById(R.id.logo_iv);
        rlAllViewWelcome = (RelativeLayout) findViewById(R.id.allView_welcome);
        vpStartUp = (ViewPager) findViewById(R.id.startup_viewPager);
        llDots = (LinearLayout) findViewById(R.id.layout_dots);
        btnOpen = (Button) findViewById(R.id.btn_open);
        btnSkip = (Button) findViewById(R.id.skip_btn);
        ivDotOne = (ImageView) findViewById(R.id.dot_01);
        ivDotTwo = (ImageView) findViewById(R.id.dot_02);
        ivDotThree = (ImageView) findViewById(R.id.dot_03);
        ivDotFour = (ImageView) findViewById(R.id.dot_04);

        btnOpen.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
    }

    private void initData() {
        // Values 0 through 5 each pick a logo. Any other value leaves the image that the layout
        // sets.
        int service_theme = AppDataCache.getInstance().getInt("service_theme");

        switch (service_theme) {
            case 0:
                ivLogo.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mContext, 0, R.mipmap.icon_start_ip));
                break;
            case 1:
                ivLogo.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mContext, 0, R.mipmap.icon_start_crx));
                break;
            case 2:
                ivLogo.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mContext, 0, R.mipmap.icon_start_sl));
                break;
            case 3:
                ivLogo.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mContext, 0, R.mipmap.icon_start_3a));
                break;
            case 4:
                ivLogo.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mContext, 0, R.mipmap.icon_start_ls));
                break;
            case 5:
                ivLogo.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mContext, 0, R.mipmap.icon_start_itc));
                break;
            default:
                break;
        }

        // The task is scheduled with a delay of 1000 ms and no period, so it runs once.
        timer = new Timer();
        final Timer startUpTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own background thread, so all view changes are
                // posted to the UI thread.
                StartUpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //设置为不可见
                        clStartUp.setVisibility(View.GONE);
                        boolean isFirst = AppDataCache.getInstance().getBoolean("isFirstEnter");
                        // The first launch shows the guide and stores true. Later launches then
                        // read true and go straight to login.
                        if (!isFirst) {
                            rlAllViewWelcome.setVisibility(View.VISIBLE);
                            AppDataCache.getInstance().putBoolean("isFirstEnter", true);
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            finish();
                        }
                    }
                });
                // The timer discards itself after its single run, through its own reference, since
                // onDestroy may null the field meanwhile; the null check there skips a second cancel.
                startUpTimer.cancel();
                timer = null;
            }
        }, 1000);// 1秒后开始调度

        // The pages must exist before the adapter is built, because the adapter reads its count
        // from this list.
        createGuideViews();
        //创建ViewPagerAdapter
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(imagesIdList);
        vpStartUp.setAdapter(pagerAdapter);
        //设置第一个小圆点为默认点
        changSelectDot(ivDotOne);

        vpStartUp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 2 also restore the dots and the skip button, which matters when the
                // user swipes back from page 3.
                if (position == 0) {
                    changSelectDot(ivDotOne);
                    llDots.setVisibility(View.VISIBLE);
                    btnOpen.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    changSelectDot(ivDotTwo);
                    llDots.setVisibility(View.VISIBLE);
                    btnOpen.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    changSelectDot(ivDotThree);
                    llDots.setVisibility(View.VISIBLE);
                    btnOpen.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    llDots.setVisibility(View.GONE);
                    btnOpen.setVisibility(View.VISIBLE);
                    btnSkip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @SuppressLint("InflateParams")
    public void createGuideViews() {
        // Each page is inflated with no parent, and it receives its layout parameters when the
        // adapter adds it to the pager.
        for (int i = 0; i < guideImagesId.length; i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_startup_viewpager_item, null);
            TextView guide_name_tv = (TextView) inflate.findViewById(R.id.guide_name_tv);
            TextView guide_content_tv = (TextView) inflate.findViewById(R.id.guide_content_tv);
            inflate.setBackground(ContextCompat.getDrawable(mContext, guideImagesId[i]));
            guide_name_tv.setText(guideNamesId[i]);
            guide_content_tv.setText(guideContentsId[i]);
            // The list starts empty, so inserting at index i appends the pages in order.
            imagesIdList.add(i, inflate);
        }
    }

    /**
     * 描述：ViewPager适配器
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        /**
         * The adapter keeps its page views. instantiateItem adds the stored view and destroyItem
         * removes it, so pages are reused and never inflated again.
         */
        private List<View> imagesId;

        MyViewPagerAdapter(List<View> imagesId) {
            this.imagesId = imagesId;
        }

        @Override
        public int getCount() {
            return imagesId.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the key, so matching the two objects by
            // identity is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = imagesId.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(imagesId.get(position));
        }
    }

    /**
     * 描述：小圆点选择状态
     */
    private void changSelectDot(ImageView iv) {
        // All four dots are reset to the unselected image first, so only the dot passed in ends up
        // highlighted.
        ivDotOne.setImageResource(R.mipmap.weixuan_startup_itc);
        ivDotTwo.setImageResource(R.mipmap.weixuan_startup_itc);
        ivDotThree.setImageResource(R.mipmap.weixuan_startup_itc);
        ivDotFour.setImageResource(R.mipmap.weixuan_startup_itc);
        iv.setImageResource(R.mipmap.weixuan_startup);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons open LoginActivity, and finish() removes this screen from the back
            // stack.
            case R.id.btn_open:
            case R.id.skip_btn:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling a timer that has not yet run stops it from showing the guide or starting
        // login after this activity has been destroyed.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
