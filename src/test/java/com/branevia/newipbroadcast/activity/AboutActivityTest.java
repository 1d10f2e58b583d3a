/*
 * Checks the about screen and its instructions view. It opens the about screen and expects the
 * version label to be the package's versionName with a "V" prefix and the instruction block
 * hidden. It then follows the instructions link into a second about screen, where that block is
 * shown with its text and the top area is hidden.
 */
package com.branevia.newipbroadcast.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AboutActivityTest extends AppTestBase {

    /** The about screen shows the app's version, and its link opens the usage instructions, which show their text. */
    @Test
    public void showsVersionAndInstructions() throws Exception {
        AboutActivity about = launch(AboutActivity.class);
        // The expected label comes from the installed package rather than a fixed string, so a
        // versionName of 2.1 expects "V2.1".
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, text(about, R.id.about_version_text));
        assertEquals(View.GONE, about.findViewById(R.id.about_instruct_ll).getVisibility());

        click(about, R.id.about_instruct_text);
        // The link starts the same activity class again, so the instructions are read from a
        // second AboutActivity instance.
        AboutActivity instructions = next(about, AboutActivity.class);
        assertEquals(string(R.string.about_instruct), text(instructions, R.id.tv_common_top_bar_view01_title_text));
        ViewGroup block = instructions.findViewById(R.id.about_instruct_ll);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals(string(R.string.about_instruct_content), ((TextView) block.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, instructions.findViewById(R.id.about_top_rl).getVisibility());
    }
}
