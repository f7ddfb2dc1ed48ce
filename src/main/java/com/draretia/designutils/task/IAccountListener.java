package com.draretia.designutils.task;

/**
 * 
 * Callback receiving the account name and the auth token of an account
 *
 */
public interface IAccountListener {	
	
	/**
	 * @param mAccountName
	 * @param mAuthToken
	 */
	void onAccountInfoReceived(String mAccountName, String mAuthToken);
}
