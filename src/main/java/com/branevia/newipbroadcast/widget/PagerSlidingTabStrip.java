/*
 * Builds one TextView tab per adapter page inside a LinearLayout that is the scroll view's only
 * child. It keeps that row scrolled so the active tab stays in view, and draws the indicator and
 * dividers itself in onDraw. setViewPager must be called after the pager has an adapter; it
 * attaches the PageListener, which keeps two kinds of state: currentPosition with
 * currentPositionOffset move the indicator during a swipe, and selectedPosition picks the
 * highlighted text colour. Each style setter stores a value, then either restyles every tab or
 * just redraws.
 */
package com.branevia.newipbroadcast.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.channels.SkinControl;

/**
 * ViewPager 的标签栏：每页一个文字标签（取自适配器的 getPageTitle），点击标签切换页面，
 * 选中标签用选中文字颜色，选中标签下方画指示条。
 * All styling is set in code (CommonControl.setTabsValue); the colour setters that take a Context
 * resolve the colour through SkinControl, so an external skin's colour is used when one is loaded.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    /**
     * One listener instance, so setViewPager can remove it before adding it and a repeat call
     * never attaches it twice.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * Optional listener that gets every page callback after the strip has handled it.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;

    private int tabCount;
    // 指示条当前所在的标签及滑动偏移
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    // 选中的标签
    private int selectedPosition = 0;

    private final Paint rectPaint;
    private final Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int dividerColor = 0x1A000000;
    private final int dividerWidth;
    private final int dividerPadding;
    private final int tabPadding;
    /**
     * The row is scrolled so the active tab sits this many pixels from the left edge.
     */
    private final int scrollOffset;
    /**
     * Last value passed to scrollTo, used to skip repeated calls with the same value.
     */
    private int lastScrollX = 0;

    /**
     * In pixels; updateTabStyles applies it with COMPLEX_UNIT_PX.
     */
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.BOLD;
    private boolean textAllCaps = true;
    private boolean shouldExpand = false;
    /**
     * 0 clears any background, since setBackgroundResource(0) removes it.
     */
    private int tabBackgroundResId = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to at least the strip's width, which the weighted
        // layout of shouldExpand relies on.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator and dividers would never
        // be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dip(2);
        dividerWidth = dip(1);
        dividerPadding = dip(12);
        tabPadding = dip(16);
        scrollOffset = dip(52);
        // 15 sp is converted once to pixels; setTextSize later replaces it with a pixel value.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /**
     * 绑定 ViewPager（适配器须已设置），按适配器的页面标题生成标签
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // notifyDataSetChanged reads the adapter right away, so a pager without one is rejected.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * 页面切换监听，标签栏收到的回调原样转发
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void notifyDataSetChanged() {
        // Rebuilds all tabs from scratch, then syncs both positions to the pager's current page
        // and clears any half-swipe offset.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab.
            addTextTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // Posted because tab positions are known only after the new tabs have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each tab jumps to its own page; the pager's
                // callbacks then update the strip.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tabsContainer.addView(tab, position, tabLayoutParams());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Width 0 with weight 1 splits the row evenly among the tabs; otherwise each tab is as
        // wide as its text plus padding.
        return shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundResId);
            // Layout params are rebuilt so a change to shouldExpand reaches tabs that already
            // exist.
            v.setLayoutParams(tabLayoutParams());
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setAllCaps(textAllCaps);
                // Only the tab at selectedPosition gets the selected colour, even while a swipe is
                // still under way.
                tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        // Nothing to scroll before tabs exist or when the position is past the last tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest scrolls to 0; any other target is shifted left by scrollOffset.
        // Example at density 2: a tab whose left edge is 300 px gives scrollX 300 - 104 = 196.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor, with no tabs, or when currentPosition points past the tabs
        // after a rebuild.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();

        // 选中标签下方的指示条，滑动时在两个标签之间过渡
        if (indicatorHeight > 0) {
            rectPaint.setColor(indicatorColor);
            View currentTab = tabsContainer.getChildAt(currentPosition);
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();
            // During a swipe the edges are blended toward the next tab by the offset: left edges 0
            // and 200 with right edges 200 and 360 at offset 0.25 give a bar from 50 to 240.
            if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
                View nextTab = tabsContainer.getChildAt(currentPosition + 1);
                lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
                lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
            }
            // The bar sits on the bottom edge and is indicatorHeight pixels tall.
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
        }

        // 标签之间的分隔线
        if (Color.alpha(dividerColor) != 0) {
            dividerPaint.setColor(dividerColor);
            // A divider sits on the right edge of every tab but the last, inset by dividerPadding
            // at top and bottom; a fully transparent colour skips them all.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // These two fields feed onDraw, which is why invalidate follows.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The scroll offset is that fraction of the current tab's width, so the row moves
                // along with the swipe.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When a swipe settles, the row snaps to the final page with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The text colour follows the selection at once, while the indicator keeps following
            // the scroll offset until it reaches the new page.
            selectedPosition = position;
            if (currentPositionOffset == 0f) {
                // 点击标签切换时不一定有滑动回调，直接移动指示条
                currentPosition = position;
            }
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Each text setter restyles existing tabs at once, so it works before or after setViewPager.
     */
    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        updateTabStyles();
    }

    /**
     * true：标签平分宽度；false：标签按文字宽度从左排列
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        // Settings used only by onDraw need a redraw, not a restyle.
        invalidate();
    }

    /**
     * 指示条高度（像素），0 不显示
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /**
     * 标签文字大小（像素）
     */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * 标签背景资源，0 为无背景
     */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * 未选中标签的文字颜色（颜色资源，按皮肤取色）
     */
    public void setTextColorResource(Context context, int resId) {
        // The value returned by getRealColorId is stored as the colour and applied by
        // updateTabStyles.
        this.tabTextColor = SkinControl.getInstance().getRealColorId(context, resId);
        updateTabStyles();
    }

    /**
     * 指示条颜色（颜色资源，按皮肤取色）
     */
    public void setIndicatorColorResource(Context context, int resId) {
        this.indicatorColor = SkinControl.getInstance().getRealColorId(context, resId);
        invalidate();
    }

    /**
     * 选中标签的文字颜色（颜色资源，按皮肤取色）
     */
    public void setSelectedTextColorResource(Context context, int resId) {
        this.selectedTabTextColor = SkinControl.getInstance().getRealColorId(context, resId);
        updateTabStyles();
    }

    /**
     * Truncates to whole pixels, e.g. 1 dp at density 1.5 becomes 1 px.
     */
    private int dip(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
