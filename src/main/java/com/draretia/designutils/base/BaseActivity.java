package com.draretia.designutils.base;

import android.support.v4.app.FragmentActivity;

/**
 * 
 * The base activity which can be extended by the application's activities
 * @see android.support.v4.app.FragmentActivity
 *
 */
public class BaseActivity extends FragmentActivity {
    
}
