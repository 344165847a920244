/*
 * Connects a game page running in a WebView to the SLSDK game SDK. Page scripts call the
 * PhoneManLing bridge to store a callback id and start one of these actions: login, account
 * switch, payment, account center or role-data submission. Replies reach the page later by running
 * window.MLSdk.nativeCallback(id, status, data), either from the SDK listener registered in
 * onCreate or directly from the bridge handlers. mCallbackId is the only state shared between
 * requests and replies. initWebView must have stored the page's WebView before any reply is
 * delivered, because every reply is loaded into that field.
 */
package org.egret.launcher.jzxm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.silanggame.SLGamePay;
import com.silanggame.SLGameUser;
import com.silanggame.sdk.SLGameListener;
import com.silanggame.sdk.SLInitResult;
import com.silanggame.sdk.SLPayParams;
import com.silanggame.sdk.SLPayResult;
import com.silanggame.sdk.SLSDK;
import com.silanggame.sdk.SLUserExtraData;
import com.silanggame.sdk.plugin.SLAnalytics;
import com.silanggame.sdk.verify.SLGameToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class MLJsActivity extends Activity {

	/**
	 * Set only by initWebView. Every nativeCallback reply, from both the SDK listener and the
	 * bridge handlers, is loaded into this view.
	 */
	private WebView webView;
	/**
	 * Callback id of the most recent JS request. Each request overwrites it, so if a second
	 * request arrives before the first one's SDK reply, that reply is sent to the second id.
	 */
	private String mCallbackId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSDK();
	}

	/**
	 * The listener is registered before init(this) and onCreate(), so it is already in place for
	 * anything those calls report. Any exception during setup is printed and swallowed, and the
	 * activity keeps running.
	 */
	private void initSDK() {
		try {
			SLSDK.getInstance().setSDKListener(new SLGameListener() {

						@Override
						public void onResult(final int code,
								final String message) {
							// Toasts and analytics calls are posted to the main thread through the
							// SDK rather than run on the calling thread.
							SLSDK.getInstance().runOnMainThread(
									new Runnable() {

										@Override
										public void run() {
											Log.d("SLSDK", "onResult:"
													+ message);
											// Codes are matched by value: 1 and 2 show the init
											// success and failure toasts, 5 shows a login-failure
											// toast, and 8 logs out of SLAnalytics. Any other code
											// is only logged.
											switch (code) {
											case 2:
												Toast.makeText(
														MLJsActivity.this,
														"初始化失败", Toast.LENGTH_SHORT)
														.show();
												break;
											case 1:
												Toast.makeText(
														MLJsActivity.this,
														"初始化成功", Toast.LENGTH_SHORT)
														.show();
												break;
											case 5:
												Toast.makeText(
														MLJsActivity.this,
														"登录失败",
														Toast.LENGTH_SHORT)
														.show();
												break;
											case 8:
												SLAnalytics
														.getInstance()
														.logout();
												break;
											default:
												Log.d("SLSDK",
														"message:"
																+ message);
												break;
											}
										}
									});
						}

						@Override
						public void onInitResult(SLInitResult initResult) {

						}

						@Override
						public void onPayResult(SLPayResult payResult) {

						}

						@Override
						public void onLoginResult(final Map infoMap) {
						}

						@Override
						public void onCustomData(String customData) {

						}

						// After login, this is the callback that sends the page its result. A
						// failed token shows a toast, and the page gets no reply.
						@Override
						public void onAuthResult(final SLGameToken authResult) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (authResult.isSuc()) {
										// For token abc and user 42 this builds {"token":
										// "abc","userID": "42"}. It is embedded inside single
										// quotes, so the page receives it as a plain string
										// argument.
										String userStr = "{\"token\": \"" + authResult.getToken()
												+ "\",\"userID\": \""
												+ authResult.getUserID() + "\"}";
										String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
												mCallbackId + "','success', '" +
												userStr + "'); })()";
										
										// Loading a javascript: URL runs the snippet inside the
										// current page instead of navigating away.
										webView.loadUrl(urlString);
									} else {
										Toast.makeText(MLJsActivity.this,
												"获取Token失败",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

						}

						@Override
						public void onSwitchAccount() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(
											MLJsActivity.this,
											"切换帐号成功",
											Toast.LENGTH_SHORT).show();
									String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
											mCallbackId + "','success', '" +
											"" + "'); })()";

									webView.loadUrl(urlString);
								}
							});
						}

						@Override
						public void onSwitchAccount(Map infoMap) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(
											MLJsActivity.this,
											"切换帐号并登录成功", Toast.LENGTH_SHORT)
											.show();
									String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
											mCallbackId + "','success', '" +
											"" + "'); })()";

									webView.loadUrl(urlString);
								}
							});
						}

						// The data value logout marks this reply apart from the other success
						// replies, which carry an empty string.
						@Override
						public void onLogout() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(
											MLJsActivity.this,
											"个人中心退出帐号成功", Toast.LENGTH_SHORT)
											.show();
									String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
											mCallbackId + "','success', '" +
											"logout'); })()";

									webView.loadUrl(urlString);
								}
							});
						}
					});

			SLSDK.getInstance()
					.init(this);
			SLSDK.getInstance().onCreate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the view for later replies and configures it. JavaScript and DOM storage are enabled,
	 * zoom and caching are turned off, and the bridge is exposed to page scripts as
	 * window.PhoneManLing.
	 */
	@SuppressLint("JavascriptInterface")
	public void initWebView(WebView webView) {
		this.webView = webView;
		WebSettings settings = this.webView.getSettings();
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		// 支持 js
		settings.setJavaScriptEnabled(true);
		// 设置 dom 存储 API 是否可用
		settings.setDomStorageEnabled(true);
		// Appending to the existing user agent keeps the default value and adds a token that page
		// scripts can detect.
		settings.setUserAgentString(settings.getUserAgentString() + " SLandroidapp");
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// WebView calls bridge methods on a background thread rather than the UI thread. That is
		// why every direct reply below is posted through runOnMainThread before loadUrl.
		webView.addJavascriptInterface(new PhoneManLing(new WebJsListener() {
			@Override
			public void openLogin(String callback) {
				// Login sends no reply from here. The page hears back through onAuthResult, or
				// through a toast if onResult reports a login failure.
				mCallbackId = callback;
				SLGameUser.getInstance().login();
			}

			@Override
			public void logout(String callback) {
				mCallbackId = callback;

				// A logout request is served by switchLogin. Its reply therefore comes from the
				// onSwitchAccount or onLogout listener callbacks, not from this method.
				SLGameUser.getInstance().switchLogin();
			}

			@Override
			public void openCharge(String callback, String param) {
				mCallbackId = callback;
				// Only a rejected or failed request gets a reply here, with status fail. A pay()
				// call that returns true sends nothing from this method.
				if (!pay(param)) {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						public void run() {
							String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
									mCallbackId + "','fail', '" +
									"参数不正确" + "'); })()";

							MLJsActivity.this.webView.loadUrl(urlString);
						}
					});
				}
			}

			@Override
			public void userCenter(String callback) {
				mCallbackId = callback;

				// Success is replied as soon as showAccountCenter returns, not when the account
				// center closes. If the SDK lacks that feature, the reply is fail.
				if(SLGameUser.getInstance().isSupport("showAccountCenter")) {
					SLGameUser.getInstance().showAccountCenter();

					SLSDK.getInstance().runOnMainThread(new Runnable() {
						public void run() {
							String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
									mCallbackId + "','success', '" +
									"" + "'); })()";

							MLJsActivity.this.webView.loadUrl(urlString);
						}
					});
				}
				else {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						public void run() {
							String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
									mCallbackId + "','fail', '" +
									"不支持打开用户中心" + "'); })()";

							MLJsActivity.this.webView.loadUrl(urlString);
						}
					});
				}
			}

			@Override
			public void submitExtraData(String callback, String param) {
				mCallbackId = callback;
				// The reply reflects only whether the parameters parsed and the submission call
				// returned without throwing.
				if (MLJsActivity.this.submitExtraData(param)) {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						public void run() {
							String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
									mCallbackId + "','success', '" +
									"" + "'); })()";

							MLJsActivity.this.webView.loadUrl(urlString);
						}
					});
				} else {
					SLSDK.getInstance().runOnMainThread(new Runnable() {
						public void run() {
							String urlString = "javascript:(function(){ window.MLSdk.nativeCallback( '" +
									mCallbackId + "','fail', '" +
									"参数不正确" + "'); })()";

							MLJsActivity.this.webView.loadUrl(urlString);
						}
					});
				}
			}
		}), "PhoneManLing");
	}


	/**
	 * The SDK's own exit flow is used when supported. Otherwise a dialog appears: the positive
	 * button only dismisses it, and the neutral button finishes the activity and ends the process.
	 */
	public void exit() {
		if(SLGameUser.getInstance().isSupport("exit")) {
			SLSDK.getInstance().runOnMainThread(
					new Runnable() {
						public void run() {
							SLGameUser.getInstance().exit();
						}
					});
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出确认");
			builder.setMessage("主公，现在还早，要不要再玩一会？");
			builder.setCancelable(true);
			builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MLJsActivity.this.finish();

					System.exit(0);
				}
			});
			builder.show();
		}
	}

	/**
	 * Each lifecycle hook below notifies SLSDK first and then calls the framework's own handler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 SLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onStart() {
		 SLSDK.getInstance().onStart();
		super.onStart();
	}

	public void onPause() {
		 SLSDK.getInstance().onPause();
		super.onPause();

	}

	public void onResume() {
		 SLSDK.getInstance().onResume();
		super.onResume();
	}

	public void onNewIntent(Intent intent) {
		 SLSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	public void onStop() {
		SLSDK.getInstance().onStop();
		super.onStop();
	}

	public void onDestroy() {
		 SLSDK.getInstance().onDestroy();
		super.onDestroy();
	}

	public void onRestart() {
		SLSDK.getInstance().onRestart();
		super.onRestart();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		 SLSDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Unlike exit(), this path shows no confirmation dialog when the SDK lacks an exit flow; the
	 * process ends at once.
	 */
	public void onBackPressed() {
		Log.d("SLSDK", "OnBackPressed.");
		SLSDK.getInstance().onBackPressed();

		if(SLGameUser.getInstance().isSupport("exit")) {
			SLGameUser.getInstance().exit();
		}
		else {
			this.finish();

			System.exit(0);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		Log.d("SLSDK", "OnKeyDown:"+keyCode);

		// The back key-down is consumed and routed to exit(). Returning true stops the default
		// handling for this key event.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.exit();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 提交角色信息
	 */
	private boolean submitExtraData(String param) {
		// 通过?来判断是否包含参数
		if (!param.contains("?")) {
			// 如果不包含，则代表参数是错误的，SDK不知道是什么参数
			return false;
		}

		// 有参数，则获取参数
		Map<String, String> paramsMap = URLRequest(param);
		// URLRequest returns null when nothing follows the first '?'. That case is reported to the
		// caller as bad parameters.
		if (paramsMap == null) {
			return false;
		}
		try {

			SLUserExtraData userExtraData = new SLUserExtraData();
			// dataType and moneyNum must be integer strings. A missing key yields null, parseInt
			// then throws, and the catch turns that into false. All other fields are passed
			// through as strings, or null when absent.
			userExtraData.setDataType(Integer.parseInt(paramsMap
					.get("dataType")));
			userExtraData.setServerID(paramsMap.get("serverID"));
			userExtraData.setServerName(paramsMap.get("serverName"));
			userExtraData.setRoleID(paramsMap.get("roleID"));
			userExtraData.setRoleName(paramsMap.get("roleName"));
			userExtraData.setRoleCTime(paramsMap.get("roleCTime"));
			userExtraData.setRoleLevel(paramsMap.get("roleLevel"));

			userExtraData.setMoneyNum(Integer.parseInt(paramsMap
					.get("moneyNum")));

			// 提交角色信息接口
			GameInvoke.submitExtraData(userExtraData);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Takes the same query format as submitExtraData. For example,
	 * 'x?productId=p1&buyNum=1&coinNum=60&price=600&roleLevel=3' parses. A missing or non-numeric
	 * buyNum, coinNum, price or roleLevel makes parseInt throw, and pay returns false.
	 */
	public boolean pay(String param) {
		// 通过?来判断是否包含参数
		if (!param.contains("?")) {
			// 如果不包含，则代表参数是错误的，SDK不知道是什么参数
			return false;
		}
		Map<String, String> paramsMap = URLRequest(param);
		if (paramsMap == null) {
			return false;
		}
		try {
			SLPayParams payParams = new SLPayParams();
			payParams.setProductId(paramsMap.get("productId"));
			payParams.setProductName(paramsMap.get("productName"));
			payParams.setProductDesc(paramsMap.get("productDesc"));
			payParams.setBuyNum(Integer.parseInt(paramsMap.get("buyNum")));
			payParams.setCoinNum(Integer.parseInt(paramsMap.get("coinNum")));
			payParams.setExtension(paramsMap.get("extension"));
			payParams.setPrice(Integer.parseInt(paramsMap.get("price")));
			payParams.setRoleId(paramsMap.get("roleID"));
			payParams.setRoleLevel(Integer.parseInt(paramsMap.get("roleLevel")));
			payParams.setRoleName(paramsMap.get("roleName"));
			payParams.setServerId(paramsMap.get("serverID"));
			payParams.setServerName(paramsMap.get("serverName"));
			payParams.setVip(paramsMap.get("vip"));
			// 支付接口
			SLGamePay.getInstance().pay(this, payParams);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns the text between the first and second '?' of the trimmed input, so 'pay?a=1&b=2'
	 * gives 'a=1&b=2' and 'a?b?c' gives 'b'. Returns null when there is no '?', when nothing
	 * follows it ('pay?' splits to one element), or when the trimmed input is at most one
	 * character.
	 */
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;

		strURL = strURL.trim();

		String[] arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];
				}
			}
		}

		return strAllParam;
	}

	/**
	 * Splits the query on '&', splits each pair on '=', and URI-decodes the value. For example,
	 * 'x?a=1&b=x%20y&c&&d=1=2' gives {a=1, b=x y, c="", d=1}. A repeated key keeps its last value.
	 */
	public static Map<String, String> URLRequest(String URL) {
		Map<String, String> mapRequest = new HashMap<String, String>();

		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam == null) {
			return null;
		}

		String[] arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit) {
			String[] arrSplitEqual = strSplit.split("[=]");

			if (arrSplitEqual.length > 1) {
				mapRequest.put(arrSplitEqual[0],
						Uri.decode(arrSplitEqual[1]));
			} else {
				// A bare key with no '=' is kept with an empty value. Empty segments produced by
				// '&&' are skipped.
				if (!"".equals(arrSplitEqual[0])) {
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}

		return mapRequest;
	}

	/**
	 * Reads an asset as UTF-8 and concatenates its lines with the line breaks dropped. If the
	 * asset cannot be opened or read, it prints the error and returns the empty string.
	 */
	public static String getJson(String fileName, Context context) {
		String result = "";
		try {
			InputStreamReader isr = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String str = "";
			StringBuilder builder = new StringBuilder();
			while((str = br.readLine()) != null) {
				builder.append(str);
			}
			br.close();
			isr.close();

			result = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
