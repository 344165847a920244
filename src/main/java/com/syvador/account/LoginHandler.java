/*
 * Handles the integer codes sent by the login worker threads on the thread that owns this
 * Handler's looper. Codes 10 to 13 map to toast, show dialog, dismiss dialog and the login result,
 * and any other code is ignored.
 */
package com.syvador.account;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syvador.utils.LoadingDialog;
import com.syvador.utils.ResourceHelper;

final class LoginHandler extends Handler
{
	final Login login;
	
	LoginHandler(final Login login)
	{ this.login = login; }
	
	@Override
	public final void handleMessage(final Message message)
	{
		switch (message.what) 
		{
			case 11: // show loading dialog
			{
				// Dismissing the old dialog first means a repeated 11 never leaves two dialogs
				// stacked.
				if (null != login.loadingDialog)
					login.loadingDialog.dismiss();

				login.loadingDialog = LoadingDialog.createLoadingDialog(login, login.getString(ResourceHelper.getIdentifier(login, "R.string.ml_tt_login_1")), null, null);
	            login.loadingDialog.show();
				break;
			}	
			case 12: // dismiss loading dialog
			{
				if (null != login.loadingDialog && login.loadingDialog.isShowing())
					login.loadingDialog.dismiss();
				
				break;
			}
			case 10: // toast message
			{
				// message.obj must be non-null for codes 10 and 13, since toString() is called on
				// it.
				Toast.makeText(login, message.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
			case 13: // login response
			{
				login.handleLoginResult(message.obj.toString());
				break;
			}
		}
	}
}
