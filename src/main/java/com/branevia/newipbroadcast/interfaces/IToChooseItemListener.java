/*
 * Callback that reports the chosen item's position only.
 */
package com.branevia.newipbroadcast.interfaces;

public interface IToChooseItemListener {
    void toChooseListener(int position);
}
