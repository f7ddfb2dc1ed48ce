package com.draretia.designutils.data;

/**
 * Class holding application wide constants
 *
 */
public class Constants {
    /**
     * The flag to be set to supress album splash behavior. 
     */
    public static final boolean TEST_SUPRESS_ALBUM_SPLASH = false;
    /**
     * To set the timeout and display the splash screen for the configured time
     */
    public static final int SPLASH_TIMEOUT = 2000;
    
}
