/*
 * Same confirm-click behaviour as RegistSuccessClickListener, only bound to a GeneralRegist page.
 */
package com.syvador.account;

/*
 * 普通注册成功对话框的确定按钮
 */
final class GeneralRegistSuccessClickListener extends RegistSuccessClickListener {
	GeneralRegistSuccessClickListener(GeneralRegist activity) {
		super(activity);
	}
}
