/*
 * Adapter callback that tells a whole-item click apart from a click on an inner view.
 */
package com.branevia.newipbroadcast.interfaces;

import android.view.View;

public interface IAdapterClickListener3 {
    void adapterItemClick(View view, int position);

    void adapterViewClick(View view, int position);
}
