/*
 * Supplies the pages and tab titles of a fragment ViewPager for one module. The constructor picks
 * the title array from the single-terminal flag or the module type, and that array's length sets
 * how many pages the pager shows. Each page fragment comes from the CommonControl singleton, keyed
 * by the same module type, so titles and fragments stay paired by position.
 */
package com.branevia.newipbroadcast.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.channels.CommonControl;

/**
 * @funcAction:公用ViewPagerAdapter
 */
public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept so that getItem can pass it to CommonControl.getInstance when it builds each page.
     */
    private Context context;

    //标题
    private String[] titles;
    private int fragmentType;//判断模块

    /**
     * @parms fragmentType  模块类型，决定标题和页面
     * @funcAction:构造函数
     */
    public CommonViewPagerAdapter(Context context,boolean isSingleTerminal,FragmentManager fm,int fragmentType) {
        super(fm);
        this.fragmentType = fragmentType;
        this.context = context;
        Resources res = context.getResources();
        // The single-terminal flag takes priority: when it is set, there is one terminal page
        // whatever the module type is.
        if (isSingleTerminal) {
            //单终端
            titles = new String[]{
                    res.getString(R.string.terminal_terminal),
            };
        } else {
            // Type 1 gives terminal and group pages, type 2 gives play-content and execution-area
            // pages, and type 3 gives one broadcast-room page; for example, type 2 without the
            // single-terminal flag gives a two-page pager.
            if (fragmentType == 1) {
                //区分部分模块fragment
                titles = new String[]{
                        res.getString(R.string.terminal_terminal),
                        res.getString(R.string.terminal_group),
                };
            } else if (fragmentType == 2) {
                titles = new String[]{
                        res.getString(R.string.music_select_play_content),
                        res.getString(R.string.music_execution_area),
                };
            } else if (fragmentType == 3) {
                titles = new String[]{
                        res.getString(R.string.broadcast_broadcast_room),
                };
            }

        }
    }

    @Override
    public int getCount() {
        // The page count comes only from the titles chosen in the constructor, so at most two
        // pages are ever requested from getItem.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 maps to the module's first fragment and position 1 to its second; any other
        // position returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                //第一页
                fragment = CommonControl.getInstance(context).getViewPagerFirstFragment(fragmentType);
                break;
            case 1:
                //第二页
                fragment = CommonControl.getInstance(context).getViewPagerSecondFragment(fragmentType);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

}
