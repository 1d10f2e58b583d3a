/*
 * Checks two things through the UI: a song found and ticked on the search screen carries its tick
 * back to the song screen when confirmed, and the search matches letter case and a cancelled
 * search ticks nothing. openSongs logs in and waits for the song screen to list three songs.
 * search then opens the search screen from it and types the words. Each test hands the search
 * screen's result back with returnResult before it reads the song screen's count label, because
 * the song screen only changes once that result arrives.
 */
package com.branevia.newipbroadcast.activity.musicroom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MusicSearchActivityTest extends AppTestBase {

    /** A song found and ticked in the search screen comes back ticked on the song screen. */
    @Test
    public void foundSongIsTicked() throws Exception {
        WebPlayConfigurationActivity songs = openSongs();
        MusicSearchActivity search = search(songs, "Notice");
        RecyclerView results = search.findViewById(R.id.mMusicSearchRV);
        // Results fill in later, so the test waits for exactly one row; "Notice" must match one
        // song for getChildAt(0) to be the right one.
        waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        click(search, R.id.mSureBtn);
        returnResult(songs, search);

        RecyclerView folders = songs.findViewById(R.id.rv_song_list);
        // The ticked song belongs to the "Notices" folder, so that folder is opened to load its
        // songs into rv_song before the checkbox is read.
        row(folders, R.id.item_song_unit_name_text, "Notices").performClick();
        idle();
        // The count label reads "1" after a single pick; the cancel test expects "0" from the same
        // label.
        assertEquals("1", ((TextView) songs.findViewById(R.id.tv_choose_num2)).getText().toString());
        RecyclerView list = songs.findViewById(R.id.rv_song);
        assertTrue(((CheckBox) row(list, R.id.item_song_name_text, "Fire Drill Notice").findViewById(R.id.item_song_cb)).isChecked());
    }

    /** The search matches case; a ticked song is not added when the search is cancelled. */
    @Test
    public void caseMattersAndCancelAddsNothing() throws Exception {
        WebPlayConfigurationActivity songs = openSongs();
        MusicSearchActivity search = search(songs, "light");
        RecyclerView results = search.findViewById(R.id.mMusicSearchRV);
        // Lowercase "light" finds nothing while "Light" below finds one row, which shows that the
        // match depends on case.
        assertEquals(0, results.getAdapter().getItemCount());
        type(search, R.id.common_top_bar_view02_edit, "Light");
        waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        // The top bar's more text serves as cancel here, so the row ticked just before must not
        // reach the song screen.
        click(search, R.id.common_top_bar_more_text);
        returnResult(songs, search);
        assertEquals("0", ((TextView) songs.findViewById(R.id.tv_choose_num2)).getText().toString());
    }

    /** Logs in and opens the song screen as the create screen does, waiting for the first folder's songs. */
    private WebPlayConfigurationActivity openSongs() throws Exception {
        login();
        WebPlayConfigurationActivity songs = launch(WebPlayConfigurationActivity.class);
        RecyclerView list = songs.findViewById(R.id.rv_song);
        // Waiting for the three rows of the first folder keeps later clicks from running while
        // that list is still loading.
        waitFor(() -> list.getChildCount() == 3);
        return songs;
    }

    private MusicSearchActivity search(WebPlayConfigurationActivity songs, String words) {
        click(songs, R.id.mSearchTv);
        MusicSearchActivity search = next(songs, MusicSearchActivity.class);
        type(search, R.id.common_top_bar_view02_edit, words);
        // Lets the search on the typed words run before callers read or wait on the result list.
        idle();
        return search;
    }
}
