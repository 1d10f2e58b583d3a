/*
 * Shows one of six skins picked by the "position" extra: its thumbnail, name, description and
 * three sampled preview images, plus an apply button whose text and colour depend on the skin and
 * on the "isCurPlaySkin" extra. Tapping a preview hides the surrounding layout and shows the
 * skin's three previews full size in a ViewPager. Tapping a pager image restores the layout, and
 * isEnlarge tracks which of the two states is showing. Applying restores the default theme for
 * skin 0. For the other skins it places a .skin file in the skin directory and loads it through
 * SkinManager. On success it posts UpdateSkinSuccessEvent, sets RESULT_OK and finishes.
 */
package com.branevia.newipbroadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.event.UpdateSkinSuccessEvent;
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil;
import com.branevia.newipbroadcast.utils.BitmapUtil;
import com.branevia.newipbroadcast.utils.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import ren.solid.library.utils.FileUtils;
import ren.solid.skinloader.listener.ILoaderListener;
import ren.solid.skinloader.load.SkinManager;

public class SelectSkinDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Skin directory obtained from FileUtils, assigned in onCreate and used by sureChangeSkin to
     * build each skin file path; being static, it is shared by every instance of this activity.
     */
    private static String SKIN_DIR;

    private Context mContext;

    private RelativeLayout llCommonTopBarAll;
    private TextView tvCommonTopBarView01TitleText;

    private TextView tvSkinDetailNameText;
    private TextView tvSkinDetailPlayText;
    private TextView tvSkinDetailContextText;
    private LinearLayout llSkinDetailTopView;

    private ViewPager vpSkinDetail;
    private HorizontalScrollView hsvBottomView;
    private ImageView ivSkinDetailLeftImage;
    private ImageView ivPreviewImage01;
    private ImageView ivPreviewImage02;
    private ImageView ivPreviewImage03;

    /**
     * Skin positions 0-5 serve as switch cases for the "position" extra; indices 0-2 also pick the
     * three images out of each preview array.
     */
    private static final int SKIN_INDEX00 = 0;
    private static final int SKIN_INDEX01 = 1;
    private static final int SKIN_INDEX02 = 2;
    private static final int SKIN_INDEX03 = 3;
    private static final int SKIN_INDEX04 = 4;
    private static final int SKIN_INDEX05 = 5;

    /**
     * Indexed by skin position: the small thumbnail for each of the six skins, in the same order
     * as skin_describe and the previewImage arrays.
     */
    private int[] imageLefts = new int[]{
            R.mipmap.skin_default_small, R.mipmap.skin_blue_small, R.mipmap.skin_green_small,
            R.mipmap.skin_red_small, R.mipmap.skin_orange_small, R.mipmap.skin_purple_small};

    private int[] skin_describe = new int[]{
            R.string.skin_default_describe, R.string.skin_blue_describe, R.string.skin_green_describe,
            R.string.skin_red_describe, R.string.skin_orange_describe, R.string.skin_purple_describe
    };

    /**
     * Each previewImage array holds the three preview screens of one skin, shown in the three
     * preview ImageViews and later in the pager.
     */
    private int[] previewImageOnes = new int[]{
            R.mipmap.skin_default_01, R.mipmap.skin_default_02, R.mipmap.skin_default_03,
    };

    private int[] previewImageTwos = new int[]{
            R.mipmap.skin_blue_01, R.mipmap.skin_blue_02, R.mipmap.skin_blue_03,
    };

    private int[] previewImageThrees = new int[]{
            R.mipmap.skin_green_01, R.mipmap.skin_green_02, R.mipmap.skin_green_03,
    };

    private int[] previewImageFours = new int[]{
            R.mipmap.skin_red_01, R.mipmap.skin_red_02, R.mipmap.skin_red_03,
    };

    private int[] previewImageFives = new int[]{
            R.mipmap.skin_orange_01, R.mipmap.skin_orange_02, R.mipmap.skin_orange_03,
    };

    private int[] previewImageSixes = new int[]{
            R.mipmap.skin_purple_01, R.mipmap.skin_purple_02, R.mipmap.skin_purple_03,
    };

    /**
     * Target size passed to BitmapUtil when decoding the strip previews; the enlarged pager loads
     * the same resources without going through BitmapUtil.
     */
    private static final int ZOOM_WIDTH = 300;
    private static final int ZOOM_HEIGHT = 534;

    /**
     * True while the normal layout shows, so the next preview tap enlarges; false while the pager
     * shows, so the next tap restores.
     */
    private boolean isEnlarge = true;
    /**
     * Skin position from the intent; a value outside 0-5 matches no case, which leaves the layout
     * defaults in place and makes the apply button do nothing.
     */
    private int curSkinPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_skin_detail);
        ActivityCollectorUtil.getInstance().addActivity(this.getClass().getSimpleName(), this);

        mContext = this;
        // 初始化View
        initView();

        // Set after initView and before initData; sureChangeSkin needs it later, when the apply
        // button is tapped.
        SKIN_DIR = FileUtils.getSkinDirPath(mContext);
        // 初始化Data
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        llCommonTopBarAll = (RelativeLayout) findViewById(R.id.common_top_bar_all_rl);
        findViewById(R.id.common_top_bar_view03).setOnClickListener(this);
        tvCommonTopBarView01TitleText = (TextView) findViewById(R.id.common_top_bar_view01_title_text);

        ivSkinDetailLeftImage = (ImageView) findViewById(R.id.skin_detail_left_image);
        tvSkinDetailNameText = (TextView) findViewById(R.id.skin_detail_name_text);
        tvSkinDetailContextText = (TextView) findViewById(R.id.skin_detail_context_text);
        tvSkinDetailPlayText = (TextView) findViewById(R.id.skin_detail_play_text);
        llSkinDetailTopView = (LinearLayout) findViewById(R.id.skin_detail_ll_top_view);

        vpSkinDetail = (ViewPager) findViewById(R.id.skin_detail_viewPager);
        hsvBottomView = (HorizontalScrollView) findViewById(R.id.hsv_bottom_view);
        LinearLayout ll_skin_detail_images = (LinearLayout) findViewById(R.id.ll_skin_detail_images);
        // The previews are taken as the first three children of the container, so the layout must
        // keep three ImageViews in that order or these casts fail.
        ivPreviewImage01 = (ImageView) ll_skin_detail_images.getChildAt(0);
        ivPreviewImage02 = (ImageView) ll_skin_detail_images.getChildAt(1);
        ivPreviewImage03 = (ImageView) ll_skin_detail_images.getChildAt(2);

        tvSkinDetailPlayText.setOnClickListener(this);
        ivPreviewImage01.setOnClickListener(this);
        ivPreviewImage02.setOnClickListener(this);
        ivPreviewImage03.setOnClickListener(this);
    }

    /**
     * 初始化Data
     */
    private void initData() {
        tvCommonTopBarView01TitleText.setText(R.string.common_personality_change);

        tvSkinDetailPlayText.setText(R.string.common_application);

        Intent intent = getIntent();
        // The default false keeps the apply text; true replaces it with the in-use text, and
        // onClick later compares against that text to refuse reapplying.
        boolean isCurPlaySkin = intent.getBooleanExtra("isCurPlaySkin", false);
        if (isCurPlaySkin) {
            tvSkinDetailPlayText.setText(R.string.common_in_of_use);
        }

        curSkinPosition = intent.getIntExtra("position", 0);

        // Each case sets the name and a button background for the skin, then fills the thumbnail,
        // description and previews from the arrays at the same position; for example, position 2
        // uses imageLefts[2], skin_describe[2] and previewImageThrees.
        switch (curSkinPosition) {
            case SKIN_INDEX00:
                tvSkinDetailNameText.setText(R.string.skin_default);
                tvSkinDetailPlayText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_shape_dark_deep));
                skinPreViewChange(imageLefts[SKIN_INDEX00], skin_describe[SKIN_INDEX00], previewImageOnes);
                break;

            case SKIN_INDEX01:
                tvSkinDetailNameText.setText(R.string.skin_sea_blue);
                tvSkinDetailPlayText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_shape_blue_deep));
                skinPreViewChange(imageLefts[SKIN_INDEX01], skin_describe[SKIN_INDEX01], previewImageTwos);
                break;

            case SKIN_INDEX02:
                tvSkinDetailNameText.setText(R.string.skin_sea_green);
                tvSkinDetailPlayText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_shape_green_deep));
                skinPreViewChange(imageLefts[SKIN_INDEX02], skin_describe[SKIN_INDEX02], previewImageThrees);
                break;

            case SKIN_INDEX03:
                tvSkinDetailNameText.setText(R.string.skin_red);
                tvSkinDetailPlayText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_shape_red_deep));
                skinPreViewChange(imageLefts[SKIN_INDEX03], skin_describe[SKIN_INDEX03], previewImageFours);
                break;

            case SKIN_INDEX04:
                tvSkinDetailNameText.setText(R.string.skin_orange);
                tvSkinDetailPlayText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_shape_orange_deep));
                skinPreViewChange(imageLefts[SKIN_INDEX04], skin_describe[SKIN_INDEX04], previewImageFives);
                break;

            case SKIN_INDEX05:
                tvSkinDetailNameText.setText(R.string.skin_violet);
                tvSkinDetailPlayText.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_shape_purple_deep));
                skinPreViewChange(imageLefts[SKIN_INDEX05], skin_describe[SKIN_INDEX05], previewImageSixes);
                break;
        }
    }

    /**
     * 皮肤预览图切换
     *
     * @param imageLeft
     * @param skin_describe
     * @param previewImage
     */
    private void skinPreViewChange(int imageLeft, int skin_describe, int[] previewImage) {
        // The thumbnail and description are set straight from resource ids, while the three
        // previews are decoded through BitmapUtil with the ZOOM_WIDTH by ZOOM_HEIGHT target.
        ivSkinDetailLeftImage.setImageResource(imageLeft);
        tvSkinDetailContextText.setText(skin_describe);

        // Here SKIN_INDEX00-02 act only as array indices 0, 1 and 2, so previewImage needs at
        // least three entries.
        Bitmap bitmap01 = BitmapUtil.decodeSampledBitmapFromResource(mContext.getResources(), previewImage[SKIN_INDEX00], ZOOM_WIDTH, ZOOM_HEIGHT);
        Bitmap bitmap02 = BitmapUtil.decodeSampledBitmapFromResource(mContext.getResources(), previewImage[SKIN_INDEX01], ZOOM_WIDTH, ZOOM_HEIGHT);
        Bitmap bitmap03 = BitmapUtil.decodeSampledBitmapFromResource(mContext.getResources(), previewImage[SKIN_INDEX02], ZOOM_WIDTH, ZOOM_HEIGHT);

        ivPreviewImage01.setImageBitmap(bitmap01);
        ivPreviewImage02.setImageBitmap(bitmap02);
        ivPreviewImage03.setImageBitmap(bitmap03);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skin_detail_play_text:
                switch (curSkinPosition) {
                    case SKIN_INDEX00:
                        // The in-use state is read back from the button's text, so a skin that the
                        // intent marked as in use is not applied again; only a toast is shown.
                        if (tvSkinDetailPlayText.getText().equals(getResources().getString(R.string.common_in_of_use))) {
                            ToastUtil.show(mContext, getResources().getString(R.string.skin_in_of_use_show));
                            break;
                        }
                        // The default skin needs no file: the theme is restored at once and the
                        // screen finishes without waiting for a callback.
                        SkinManager.getInstance().restoreDefaultTheme();
                        EventBus.getDefault().post(new UpdateSkinSuccessEvent());
                        setResult(RESULT_OK);
                        ToastUtil.show(mContext, R.string.skin_change_success_show);
                        finish();
                        break;
                    case SKIN_INDEX01:
                        if (tvSkinDetailPlayText.getText().equals(getResources().getString(R.string.common_in_of_use))) {
                            ToastUtil.show(mContext, getResources().getString(R.string.skin_in_of_use_show));
                            break;
                        }
                        // skinName is declared in this case, but the whole switch body is one
                        // scope, so the later cases reuse it and assign their own file name before
                        // use.
                        String skinName = "skin_blue_release.skin";
                        sureChangeSkin(skinName);
                        break;
                    case SKIN_INDEX02:
                        if (tvSkinDetailPlayText.getText().equals(getResources().getString(R.string.common_in_of_use))) {
                            ToastUtil.show(mContext, getResources().getString(R.string.skin_in_of_use_show));
                            break;
                        }
                        skinName = "skin_green_release.skin";
                        sureChangeSkin(skinName);
                        break;
                    case SKIN_INDEX03:
                        if (tvSkinDetailPlayText.getText().equals(getResources().getString(R.string.common_in_of_use))) {
                            ToastUtil.show(mContext, getResources().getString(R.string.skin_in_of_use_show));
                            break;
                        }
                        skinName = "skin_red_release.skin";
                        sureChangeSkin(skinName);
                        break;
                    case SKIN_INDEX04:
                        if (tvSkinDetailPlayText.getText().equals(getResources().getString(R.string.common_in_of_use))) {
                            ToastUtil.show(mContext, getResources().getString(R.string.skin_in_of_use_show));
                            break;
                        }
                        skinName = "skin_orange_release.skin";
                        sureChangeSkin(skinName);
                        break;
                    case SKIN_INDEX05:
                        if (tvSkinDetailPlayText.getText().equals(getResources().getString(R.string.common_in_of_use))) {
                            ToastUtil.show(mContext, getResources().getString(R.string.skin_in_of_use_show));
                            break;
                        }
                        skinName = "skin_purple_release.skin";
                        sureChangeSkin(skinName);
                        break;
                }

                break;
            case R.id.skin_perView_image01:
                changeSkinEnlarge(SKIN_INDEX00);
                break;

            case R.id.skin_perView_image02:
                changeSkinEnlarge(SKIN_INDEX01);
                break;

            case R.id.skin_perView_image03:
                changeSkinEnlarge(SKIN_INDEX02);
                break;

            case R.id.common_top_bar_view03:
                finish();
                break;
        }
    }

    private void sureChangeSkin(String skinName) {
        // For example, the blue skin resolves to SKIN_DIR, then the separator, then
        // skin_blue_release.skin.
        String skinFullName = SKIN_DIR + File.separator + skinName;

        // Places the file named skinName at skinFullName through FileUtils so that SkinManager can
        // load it from a path.
        FileUtils.moveRawToDir(mContext, skinName, skinFullName);

        File skin = new File(skinFullName);
        // Loading is tried only when the file is present; otherwise nothing happens and the screen
        // stays open.
        if (skin.exists()) {
            SkinManager.getInstance().load(skin.getAbsolutePath(), new ILoaderListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    // Success mirrors the default-skin path: notify subscribers, set RESULT_OK for
                    // the caller, finish, then toast; a failure leaves the screen open with no
                    // message.
                    EventBus.getDefault().post(new UpdateSkinSuccessEvent());
                    setResult(RESULT_OK);
                    finish();
                    ToastUtil.show(mContext, R.string.skin_change_success_show);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * 放大或还原皮肤预览图
     *
     * @param index
     */
    private void changeSkinEnlarge(int index) {
        // Example: tapping the third preview calls this with index 2 while isEnlarge is true, so
        // the top bar, detail block and preview strip hide and the pager opens on page 2 of the
        // current skin's previews.
        if (isEnlarge) {
            llCommonTopBarAll.setVisibility(View.GONE);
            llSkinDetailTopView.setVisibility(View.GONE);
            hsvBottomView.setVisibility(View.GONE);
            vpSkinDetail.setVisibility(View.VISIBLE);

            // The images come from the current skin's preview array rather than from the tapped
            // view, so index only picks the starting page.
            switch (curSkinPosition) {
                case SKIN_INDEX00:
                    showViewPagerImages(index, previewImageOnes);
                    break;

                case SKIN_INDEX01:
                    showViewPagerImages(index, previewImageTwos);
                    break;

                case SKIN_INDEX02:
                    showViewPagerImages(index, previewImageThrees);
                    break;

                case SKIN_INDEX03:
                    showViewPagerImages(index, previewImageFours);
                    break;

                case SKIN_INDEX04:
                    showViewPagerImages(index, previewImageFives);
                    break;

                case SKIN_INDEX05:
                    showViewPagerImages(index, previewImageSixes);
                    break;
            }

            isEnlarge = false;
        } else {
            // Restoring only swaps visibility back; the pager keeps its adapter until the next
            // enlarge replaces it.
            llCommonTopBarAll.setVisibility(View.VISIBLE);
            llSkinDetailTopView.setVisibility(View.VISIBLE);
            hsvBottomView.setVisibility(View.VISIBLE);
            vpSkinDetail.setVisibility(View.GONE);

            isEnlarge = true;
        }
    }

    /**
     * 展示ViewPager对应的图片
     *
     * @param index
     * @param curImages
     */
    private void showViewPagerImages(int index, int[] curImages) {
        // Each enlarge builds new ImageViews and a new adapter, and these load the full resource
        // images through setImageResource instead of the BitmapUtil-decoded strip bitmaps.
        ImageView[] imageViews = new ImageView[curImages.length];
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(curImages[i]);
            imageViews[i] = imageView;
        }
        MySkinDetailViewPagerAdapter detailViewPagerAdapter = new MySkinDetailViewPagerAdapter(imageViews);
        vpSkinDetail.setAdapter(detailViewPagerAdapter);
        // Opens on the tapped preview's page; for example, index 1 shows the second image first.
        vpSkinDetail.setCurrentItem(index);
    }

    /**
     * ViewPager的适配器
     */
    private class MySkinDetailViewPagerAdapter extends PagerAdapter {
        private ImageView[] imageViews;

        private MySkinDetailViewPagerAdapter(ImageView[] imageViews) {
            this.imageViews = imageViews;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // 页面可能不按顺序创建，不能按位置下标插入
            container.addView(imageViews[position]);
            // A tap on any pager image calls changeSkinEnlarge, and because isEnlarge is false
            // while the pager is visible, this restores the normal layout; position is not used on
            // that path.
            imageViews[position].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSkinEnlarge(position);
                }
            });
            // Returning the view itself as the page key lets isViewFromObject match pages by
            // identity.
            return imageViews[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same ImageView instance that instantiateItem added, so the view has no
            // parent and can be added again when the pager returns to that page.
            container.removeView(imageViews[position]);
        }

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
