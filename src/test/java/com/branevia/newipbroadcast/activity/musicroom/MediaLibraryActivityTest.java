/*
 * Checks the media library screen opened from the drawer and the media library main tab. Each test
 * logs in and waits for the first folder's three songs, then taps folders and songs or posts
 * library replies straight onto the EventBus through reply. It then checks the lists, the
 * song-count label and the MultiStateView. reply idles after posting, so assertions made right
 * after it see the views already updated. total builds the expected count label from the total and
 * a_song strings.
 */
package com.branevia.newipbroadcast.activity.musicroom;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.MainActivity;
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest;
import com.branevia.newipbroadcast.event.GetAudioInformationEvent;
import com.branevia.newipbroadcast.fragment.MediaLibraryFragment;
import com.kennyc.view.MultiStateView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MediaLibraryActivityTest extends AppTestBase {

    /** The media library opened from the drawer lists the server's folders and the chosen folder's songs. */
    @Test
    public void libraryShowsFoldersAndSongs() throws Exception {
        MediaLibraryActivity library = openLibrary();
        RecyclerView songs = library.findViewById(R.id.mSongRv);
        // The screen opens on the first folder, so its three songs set the label to total(3).
        assertEquals(total(3), ((TextView) library.findViewById(R.id.tv_all)).getText().toString());

        // Choosing Notices switches the song list to that folder's two songs and the label to
        // total(2).
        row(library.findViewById(R.id.mSongFolderRv), R.id.item_song_unit_name_text, "Notices").performClick();
        idle();
        assertEquals(2, songs.getChildCount());
        row(songs, R.id.item_song_name_text, "Fire Drill Notice");
        assertEquals(total(2), ((TextView) library.findViewById(R.id.tv_all)).getText().toString());
    }

    /** A reply with fewer folders than the chosen folder's place shows the first folder; one with none shows no song; a refused one shows the error view. */
    @Test
    public void fewerFoldersShowFirstOrNone() throws Exception {
        MediaLibraryActivity library = openLibrary();
        RecyclerView songs = library.findViewById(R.id.mSongRv);
        row(library.findViewById(R.id.mSongFolderRv), R.id.item_song_unit_name_text, "Notices").performClick();
        idle();
        // With Notices open, a reply that holds only Music falls back to the first folder, so one
        // song is counted.
        reply(200, "{\"MusicInfo\":{\"DirArray\":[{\"DirID\":1,"
                + "\"DirName\":\"Music\"}],\"MusicArray\":[{\"AudioId\":1,\"AudioName\":\"Morning Light\",\"DirID\":1}]}}");
        assertEquals(total(1), text(library, R.id.tv_all));
        // A reply with no folders and no songs brings the count to 0.
        reply(200, "{\"MusicInfo\":{\"DirArray\":[],\"MusicArray\":[]}}");
        assertEquals(total(0), text(library, R.id.tv_all));

        // Requests the library again and waits for three songs, so the refused reply below starts
        // from a full list.
        WebSocketRequest.getInstance().getAllMediaLibraryInfo();
        waitFor(() -> songs.getChildCount() == 3);
        // Result 500 with an empty body empties the folder list and switches the view to its error
        // state.
        reply(500, "");
        assertEquals(0, ((RecyclerView) library.findViewById(R.id.mSongFolderRv)).getChildCount());
        assertEquals(MultiStateView.VIEW_STATE_ERROR, ((MultiStateView) library.findViewById(R.id.mMultiStateView)).getViewState());
    }

    /** In main tab 3 the select-all box is ticked only while every song of the folder is ticked. */
    @Test
    public void selectAllFollowsTicks() throws Exception {
        View tab = openTab();
        RecyclerView songs = tab.findViewById(R.id.mSongRv);
        CheckBox all = tab.findViewById(R.id.mAllCheckCb);
        waitFor(() -> songs.getChildCount() == 3);
        // Before each tap at least one song is still unticked, so the select-all box must stay
        // off.
        for (String name : new String[]{"Morning Light", "Quiet Harbour", "Open Fields"}) {
            assertFalse(all.isChecked());
            row(songs, R.id.item_song_name_text, name).performClick();
        }
        // Once all three songs are ticked the box turns on; unticking any one turns it off again.
        assertTrue(all.isChecked());
        row(songs, R.id.item_song_name_text, "Quiet Harbour").performClick();
        assertFalse(all.isChecked());
    }

    /** Tab 3 follows a reloaded library: a refused reply, fewer folders than the open one's place, none at all. */
    @Test
    public void tabFollowsReloadedLibrary() throws Exception {
        View tab = openTab();
        RecyclerView folders = tab.findViewById(R.id.mSongFolderRv);
        RecyclerView songs = tab.findViewById(R.id.mSongRv);
        MultiStateView songState = tab.findViewById(R.id.mMultiStateView);
        waitFor(() -> songs.getChildCount() == 3);

        reply(500, "");
        assertEquals(0, folders.getChildCount());
        assertEquals(MultiStateView.VIEW_STATE_ERROR, songState.getViewState());
        // The refused reply also resets the count label to 0.
        assertEquals(total(0), ((TextView) tab.findViewById(R.id.tv_all)).getText().toString());

        WebSocketRequest.getInstance().getAllMediaLibraryInfo();
        waitFor(() -> folders.getChildCount() == 2);
        row(folders, R.id.item_song_unit_name_text, "Notices").performClick();
        idle();
        // This reply carries EventID 21 and still updates the tab, leaving one folder holding one
        // song.
        reply(200, "{\"EventID\":21,\"MusicInfo\":{\"DirArray\":[{\"DirID\":1,\"DirName\":\"Music\"}],"
                + "\"MusicArray\":[{\"AudioId\":1,\"AudioName\":\"Morning Light\",\"DirID\":1,\"Duration\":185}]}}");
        assertEquals(1, folders.getChildCount());
        assertEquals(1, songs.getChildCount());
        row(songs, R.id.item_song_name_text, "Morning Light");

        // An empty reply clears the folders and shows the empty state.
        reply(200, "{\"EventID\":21,\"MusicInfo\":{\"DirArray\":[],\"MusicArray\":[]}}");
        assertEquals(0, folders.getChildCount());
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, songState.getViewState());
    }

    /** Logs in and opens the media library from the drawer, once it shows the first folder's three songs. */
    private MediaLibraryActivity openLibrary() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.barView_media_library_text).performClick();
        MediaLibraryActivity library = next(main, MediaLibraryActivity.class);
        RecyclerView songs = library.findViewById(R.id.mSongRv);
        waitFor(() -> songs.getChildCount() == 3);
        return library;
    }

    /** Logs in and opens main tab 3 (the media library); returns its view. */
    private View openTab() throws Exception {
        MainActivity main = login();
        // Clicks main_tab_tv_timeTask, then searches the attached support fragments for
        // MediaLibraryFragment and fails the test if none is found.
        click(main, R.id.main_tab_tv_timeTask);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MediaLibraryFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no media library tab");
    }

    /** The library reply (4058, or push 21) as the app dispatches it. */
    private static void reply(int result, String para) {
        // Posts on the default EventBus and then idles, so views are updated before the caller
        // asserts.
        EventBus.getDefault().post(new GetAudioInformationEvent(result, para));
        idle();
    }

    /**
     * For example, total(3) gives the total string, then "(3)", then the a_song string.
     */
    private static String total(int songs) {
        return string(R.string.total) + "(" + songs + ")" + string(R.string.a_song);
    }
}
