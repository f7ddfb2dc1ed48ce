package com.draretia.designutils.task;

/**
 * 
 * Callback receiving the account name and the auth token of an account
 *
 */
public interface IAccountListener {	
	
	/**
	 * @param accountName
	 * @param authToken
	 */
	void onAccountInfoReceived(String accountName, String authToken);
}
