/*
 * Same pressed and released backgrounds as RegistSuccessTouchListener, only bound to a
 * GeneralRegist page.
 */
package com.syvador.account;

/*
 * 普通注册成功对话框的确定按钮被按下和松开时改变背景
 */
final class GeneralRegistSuccessTouchListener extends RegistSuccessTouchListener {
	GeneralRegistSuccessTouchListener(GeneralRegist activity) {
		super(activity);
	}
}
