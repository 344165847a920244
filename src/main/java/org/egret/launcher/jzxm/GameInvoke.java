/*
 * Passes a role's extra data unchanged to the SDK's SLGameUser singleton, for the game side to
 * call.
 */
package org.egret.launcher.jzxm;

import com.silanggame.SLGameUser;
import com.silanggame.sdk.SLUserExtraData;

public class GameInvoke {
	/*
	 * 提交角色信息给SDK的用户模块
	 */
	public static void submitExtraData(SLUserExtraData extraData) {
		SLGameUser.getInstance().submitExtraData(extraData);
	}
}
