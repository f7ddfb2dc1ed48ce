package com.draretia.designutils.handler;

/**
 * 
 * Listener notified when the drawer panel data changes
 *
 */
public interface IDrawerPanelDataChangeListener {

	/**
	 * @param albumId
	 */
	void onDataUpdate(int albumId);
}
