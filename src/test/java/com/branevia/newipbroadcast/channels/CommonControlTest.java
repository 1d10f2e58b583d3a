/*
 * Checks CommonControl's date picker from a logged-in main screen. The test sets a date on the
 * dialog that opens and presses OK. It then checks that the listener passed in gets exactly one
 * formatted string.
 */
package com.branevia.newipbroadcast.channels;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommonControlTest extends AppTestBase {

    /** The date picker opens on today, and the picked day reaches the listener as "yyyy-MM-dd HH:mm". */
    @Test
    public void datePickerHandsOnPickedDay() throws Exception {
        MainActivity main = login();
        List<String> picked = new ArrayList<>();
        CommonControl.getInstance(main).initCustomDatePicker(picked::add);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Months are zero-based, so 0 is January and the result reads 2020-01-15.
        dialog.updateDate(2020, 0, 15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the listener's list is read.
        idle();
        assertEquals(1, picked.size());
        // Only the date is fixed, because the hour and minute come from the current clock.
        assertTrue(picked.get(0), picked.get(0).matches("2020-01-15 \\d\\d:\\d\\d"));
    }
}
