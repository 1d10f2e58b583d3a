/*
 * An empty marker event: its arrival alone tells subscribers to reapply the current skin colors.
 */
package com.branevia.newipbroadcast.event;

public class UpdateSkinSuccessEvent {
}
