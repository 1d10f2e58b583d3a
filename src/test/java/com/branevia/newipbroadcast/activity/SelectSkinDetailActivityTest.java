package com.branevia.newipbroadcast.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.channels.SkinControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ren.solid.library.utils.FileUtils;
import ren.solid.skinloader.load.SkinManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SelectSkinDetailActivityTest extends AppTestBase {

    /** A skin picked in the grid and applied from its detail screen is loaded and ticked in the grid. */
    @Test
    public void pickedSkinIsApplied() throws Exception {
        PersonalitySkinActivity skins = launch(PersonalitySkinActivity.class);
        SelectSkinDetailActivity detail = openDetail(skins, 2);
        assertEquals(string(R.string.skin_sea_green), ((TextView) detail.findViewById(R.id.skin_detail_name_text)).getText().toString());
        apply(skins, detail);
        assertTrue(SkinManager.getInstance().getSkinPath().endsWith("skin_green_release.skin"));
        assertTicked(skins, 2);
    }

    /** The skin in use is refused, and the default skin is restored without a skin package. */
    @Test
    public void skinInUseIsRefusedAndDefaultRestored() throws Exception {
        PersonalitySkinActivity skins = launch(PersonalitySkinActivity.class);
        SelectSkinDetailActivity detail = openDetail(skins, 0);
        click(detail, R.id.skin_detail_play_text);
        waitForToast(string(R.string.skin_in_of_use_show));
        assertFalse(detail.isFinishing());
        detail.finish();
        returnResult(skins, detail);

        apply(skins, openDetail(skins, 4));
        assertTicked(skins, 4);
        apply(skins, openDetail(skins, 0));
        assertFalse(SkinManager.getInstance().isExternalSkin());
        assertTicked(skins, 0);
    }

    /** A skin's colours reach the main screen's selected tab, another skin gives its own, a restart keeps it, "default" restores blue. */
    @Test
    public void skinColoursReachScreensAndSurviveRestart() throws Exception {
        MainActivity main = login();
        TextView tab = main.findViewById(R.id.main_tab_terminal);
        assertEquals(0xFF1E88E5, tab.getCurrentTextColor());
        PersonalitySkinActivity skins = launch(PersonalitySkinActivity.class);
        apply(skins, openDetail(skins, 2));
        assertEquals(0xFF1F7A51, tab.getCurrentTextColor());
        apply(skins, openDetail(skins, 3));
        assertEquals(0xFFB71C1C, tab.getCurrentTextColor());

        Field instance = SkinManager.class.getDeclaredField("instance"); // a new process: the start reads the saved skin
        instance.setAccessible(true);
        instance.set(null, null);
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals(0xFFB71C1C, SkinControl.getInstance().getRealColorId(main, R.color.button_frame_blue));

        apply(skins, openDetail(skins, 0));
        assertEquals(0xFF1E88E5, tab.getCurrentTextColor());
    }

    /** A skin package in use whose name is none of the five opens the grid with no tick. */
    @Test
    public void unknownSkinPackageShowsNoTick() {
        String path = FileUtils.getSkinDirPath(RuntimeEnvironment.getApplication()) + "/skin_teal.skin";
        FileUtils.moveRawToDir(RuntimeEnvironment.getApplication(), "skin_green_release.skin", path);
        SkinManager.getInstance().load(path, null);
        assertTrue(SkinManager.getInstance().isExternalSkin());
        assertTicked(launch(PersonalitySkinActivity.class), -1);
    }

    private SelectSkinDetailActivity openDetail(PersonalitySkinActivity skins, int position) {
        row(skins, position).performClick();
        idle();
        return next(skins, SelectSkinDetailActivity.class);
    }

    /** Presses "use" and hands the detail screen's result back to the grid. */
    private void apply(PersonalitySkinActivity skins, SelectSkinDetailActivity detail) throws Exception {
        click(detail, R.id.skin_detail_play_text);
        waitForToast(string(R.string.skin_change_success_show));
        assertTrue(detail.isFinishing());
        returnResult(skins, detail);
    }

    private void assertTicked(PersonalitySkinActivity skins, int position) {
        for (int i = 0; i < 6; i++) {
            assertEquals("row " + i, i == position ? View.VISIBLE : View.GONE,
                    row(skins, i).findViewById(R.id.skin_text_check).getVisibility());
        }
    }

    private View row(PersonalitySkinActivity skins, int position) {
        RecyclerView grid = skins.findViewById(R.id.skin_recyclerView);
        grid.scrollToPosition(position);
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
