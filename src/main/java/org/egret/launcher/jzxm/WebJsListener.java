/*
 * Every call takes a callback argument first; openCharge and submitExtraData also take a param
 * string.
 */
package org.egret.launcher.jzxm;

/**
 * The calls that the H5 game makes through PhoneManLing.
 */
public interface WebJsListener {
	void openLogin(String callback);

	void logout(String callback);

	void openCharge(String callback, String param);

	void userCenter(String callback);

	void submitExtraData(String callback, String param);
}
