// Small working replacement of the skin loader's ren.solid.skinloader.base.SkinBaseActivity, written from its
// callers. The app applies skins itself (theme from SkinControl, resources from SkinManager), so this is the
// AppCompat activity its screens extend.
package ren.solid.skinloader.base;

import android.support.v7.app.AppCompatActivity;

public class SkinBaseActivity extends AppCompatActivity {
}
