/*
 * Checks that NumPickDialog.getInstance gives a dialog tied to the activity it is passed. A first
 * activity shows and dismisses its dialog and is then destroyed; a second activity's dialog must
 * be owned by that second activity and be showing, and its finish button must call the listener
 * set with setOnFinishClickListener once.
 */
package com.branevia.newipbroadcast.widget;

import android.app.Activity;
import android.app.Dialog;

import com.branevia.newipbroadcast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NumPickDialogTest {

    /**
     * The number dialog builds from its own layout, whose finish button reports the number; a screen opened after the
     * first one gets a dialog of its own.
     */
    @Test
    public void eachScreenGetsItsOwnDialog() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        NumPickDialog.getInstance(first.get()).showNumPickDialog();
        NumPickDialog.getInstance(first.get()).dismissNumPickDialog();
        // The first activity is destroyed before the second asks for a dialog, so a dialog still
        // bound to it would fail the owner check below.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        NumPickDialog numPick = NumPickDialog.getInstance(second);
        List<Integer> picked = new ArrayList<>();
        numPick.setOnFinishClickListener(picked::add);
        numPick.showNumPickDialog();
        // Robolectric keeps the most recently shown dialog, which here is the one
        // showNumPickDialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(second, dialog.getOwnerActivity());
        assertTrue(dialog.isShowing());
        // performClick runs the click listener at once, so the picked list can be checked on the
        // next line.
        dialog.findViewById(R.id.num_pick_dialog_finish).performClick();
        assertEquals(1, picked.size());
    }
}
