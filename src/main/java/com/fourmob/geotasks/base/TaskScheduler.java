/*
 * One-method contract; BootReceiver calls refresh after registering for location updates at boot.
 */
package com.fourmob.geotasks.base;

public interface TaskScheduler
{

	void refresh();

}
