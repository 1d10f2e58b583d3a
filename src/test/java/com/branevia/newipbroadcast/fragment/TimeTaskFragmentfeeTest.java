/*
 * Hosts the time task fragment in a bare activity and checks the state its view is in just after
 * creation: title, visible top-bar texts, filter hint and list adapter. No server or login is
 * involved.
 */
package com.branevia.newipbroadcast.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.adapter.TimeTaskAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeTaskFragmentfeeTest extends AppTestBase {

    /** The time task list comes up set: its title, the top bar's edit and add texts, the filter box, the list's adapter. */
    @Test
    public void viewIsSetUp() {
        FragmentActivity host = launch(FragmentActivity.class);
        TimeTaskFragmentfee fragment = new TimeTaskFragmentfee();
        // commitNow runs the transaction at once, so the fragment's view exists when getView is
        // called on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        assertEquals(string(R.string.terminal_timed_task),
                ((TextView) view.findViewById(R.id.common_top_bar_vew01_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.common_top_bar_vew01_edit_text).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.common_top_bar_vew01_sure_text).getVisibility());
        assertEquals(string(R.string.time_task_all_tasks),
                ((EditText) view.findViewById(R.id.common_top_bar_view02_search)).getHint().toString());
        // Checking the adapter's type shows the list was wired up during creation, before any data
        // has arrived.
        assertTrue(((RecyclerView) view.findViewById(R.id.time_task_recyclerView)).getAdapter() instanceof TimeTaskAdapter);
    }
}
