/*
 * Callback for a click on an adapter item, given its view and position.
 */
package com.branevia.newipbroadcast.interfaces;

import android.view.View;

public interface IAdapterClickListener {
    void adapterClick(View view,int position);
}
