/*
 * Second adapter click callback, given the clicked view and its position.
 */
package com.branevia.newipbroadcast.interfaces;

import android.view.View;

public interface IAdapterClickListener2 {
    void adapterClick2(View view, int position);
}
