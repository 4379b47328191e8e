/*
 * Connects a JavaScript game layer, hosted by AppActivity, to the ZSwanCore SDK. Static entry
 * points post Message codes to one SdkHandler, which makes the SDK call (login, pay, account
 * change, logout, game reports) and sends results back to JS through AppActivity.CallJs. SDK
 * callbacks registered in SdkInit also post messages for login and pay results instead of calling
 * JS themselves. The constructor must run before any static method, because those methods use the
 * static instance and mHandler that it sets. Startup finishes only after both SDK init and
 * initCallBack have happened, and whichever of the two comes second triggers finishAllInit.
 */
package com.cyvoro.qmzg2h5jsb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.mayisdk.msdk.ZSwanCore;
import com.mayisdk.msdk.api.ZsConfig;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;
import com.mayisdk.msdk.api.listener.ZSResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager {

	/**
	 * Set by the constructor; every static entry point below either reads it or posts to mHandler,
	 * so both need a constructed manager.
	 */
	public static SdkManager instance;
	/**
	 * Taken from the "isexit" extra of a successful SDK init and exposed through hasSdkExit.
	 */
	private  boolean isexit =false;
	 public static final int MSG_Login = 1;
	 public static final int MSG_LoginCallback = 2;
	 public static final int MSG_Pay = 3;
	 public static final int MSG_PayCallback = 4;
	 public static final int MSG_ChangeAccount = 5;
	 public static final int MSG_Logout = 6;
	 /**
	  * Codes 11 to 15 are game-event reports; handleMessage maps each one to an event name passed
	  * to callReport.
	  */
	 public final static int MSG_ReportLoginServerBefore = 11;
	 public final static int MSG_ReportLoginServer = 12;
	 public final static int MSG_ReportCreateRole = 13;
	 public final static int MSG_ReportRoleLevel = 14;
	 public final static int MSG_ReportEnterGameview = 15;
	 public static final String TAG = "ptsg";
	 /**
	  * Static and replaced on each construction, so messages always go to the handler of the most
	  * recently built manager.
	  */
	 private static SdkHandler mHandler;
	 private AppActivity mActivity;
	 /**
	  * Stays "0" until the ZsConfig success callback in the constructor overwrites it.
	  */
	 private String mPid = "0";  //平台id
	 private String mKpid = "0";
	 private String mCpid = "0";
	 private String mAid = ""; //游戏的aid
	 private String mSite="";//游戏的site
	 /**
	  * Construction time, used by finishAllInit to keep the startup view up for about 3 seconds in
	  * total.
	  */
	 private Long mInitTime = null;
	 /**
	  * These two flags let finishAllInit run once both the SDK and the JS-side initialisation are
	  * done, in either order.
	  */
	 private boolean initedJsbUpdate = false;
	 private boolean initedSdk = false;
	 
	 /**
	  * Holds the manager through a weak reference, so a pending message does not keep the manager
	  * reachable.
	  */
	 static class SdkHandler extends Handler {		
		 WeakReference<SdkManager> outerClass;
		 
		 SdkHandler(SdkManager manager) {
			 outerClass = new WeakReference<SdkManager>(manager);
		 }
		 
		    @Override
		    public void handleMessage(Message msg) {
		    	SdkManager manager = outerClass.get();
		        switch (msg.what) {
		  		case MSG_Login:
		  			ZSwanCore.getInstance().login(manager.mActivity);
		  			break;
		  		case MSG_LoginCallback:
		  			{
		  				String callinfo = null;
		  				LoginData logindata = (LoginData)msg.obj;
		  	            // On a failed login, uid and token are never set and keep LoginData's empty
		  	            // defaults, e.g. { "result":false,"uid":"","token":""}.
		  	            callinfo="{ \"result\":"+logindata.mResult+",\"uid\":\""+ logindata.mUid +"\",\"token\":\"" + logindata.mToken +"\"}";
		  	            manager.mActivity.CallJs("window.MayiLoginCallback('" + callinfo +  "')");
		  			}
		  			break;
		  		case MSG_Pay:		  			
		  			try {
		  				String payjson = (String)msg.obj;
						JSONObject payinfo = new JSONObject(payjson);

						HashMap<String, String> params = new HashMap<String, String>();
						// Renames the game's JSON keys to the SDK's pay keys; optString yields ""
						// for any key missing from the JSON.
						params.put("gameOrder", payinfo.optString("orderId"));// 游戏订单号
						params.put("server", payinfo.optString("serverId"));// 区服id
						params.put("money", payinfo.optString("money"));// 支付金额
						params.put("goodsId", payinfo.optString("goodsId"));// 商品id
						params.put("goodName", payinfo.optString("goods"));// 商品名称
						params.put("gooddescribe", payinfo.optString("goodsDecs"));// 商品描述
						params.put("goodsNum", "1");// 商品数量

						params.put("roleLevel", payinfo.optString("level"));			
						params.put("rolename", payinfo.optString("roleName"));
						params.put("roleid", payinfo.optString("roleId"));
						params.put("serverName", payinfo.optString("serverName"));
						params.put("pext", "");
						params.put("vipLevel", payinfo.optString("vip"));			
						ZSwanCore.getInstance().pay(manager.mActivity, params);
					} catch (JSONException e) {
						Log.i(TAG, "支付参数异常: " + e.getMessage());						
					}  			  
		  			break;
		  		case MSG_PayCallback:		  			
		  		{
		  			JSONObject result = new JSONObject();

		  			// arg1 carries the SDK's raw pay resultCode, and only 1 counts as success; any
		  			// other code adds the error text from msg.obj as "info".
		  			if(msg.arg1 == 1)
		  			{
		  				try {
							result.put("status", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
		  			}else
		  			{
		  				try {
							result.put("status", false);
							result.put("info", msg.obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
		  			}

		  			// 转义反斜杠和单引号，使其能放入js的单引号字符串
		  			String resultJs = result.toString().replace("\\", "\\\\").replace("'", "\\'");
		  			// Example: info a'b gives {"status":false,"info":"a'b"}, which is sent as a\'b
		  			// so the single-quoted JS string is not cut short.
		  			manager.mActivity.CallJs("window.MayiPayCallback('" + resultJs + "')");
		  		}
		  			break;
		  		case MSG_ChangeAccount:
		  			ZSwanCore.getInstance().changeAccount(manager.mActivity);
		  			break;
		  		case MSG_Logout:
		  			ZSwanCore.getInstance().zhuxiao(manager.mActivity);
		  			
		  			manager.mActivity.addViewLauch();
		  			
		  			break;
		  		case MSG_ReportLoginServerBefore:
		  			callReport("loginServerBefore", (String)msg.obj);
		  			break;
		  		case MSG_ReportLoginServer:
		  			callReport("loginServer", (String)msg.obj);
		  			break;
		  		case MSG_ReportCreateRole:
		  			callReport("createRoleInfo", (String)msg.obj);
		  			break;
		  		case MSG_ReportRoleLevel:
		  			callReport("postRoleLevel", (String)msg.obj);
		  			break;
		  		case MSG_ReportEnterGameview:
		  			callReport("enterGameView", (String)msg.obj);
		  			break;
		        }
		    }

			/**
			 * Flattens each top-level key of the report JSON to a string (getString turns 10 into
			 * "10") and passes the map to sendInfoAboutGame; if the JSON does not parse, nothing
			 * is sent.
			 */
			protected void callReport(String infoType, String json) {
				HashMap<String, String> jsoninfo = new HashMap<String, String>();
	  			JSONObject roleinfo;
	  			try {
					roleinfo = new JSONObject(json);

					Iterator<String> iter = roleinfo.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						jsoninfo.put(key, roleinfo.getString(key));
					}
					ZSwanCore.getInstance().sendInfoAboutGame(infoType, jsoninfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}      
		}
	 
	public SdkManager( AppActivity activity)
	{
		instance = this;
		mInitTime = System.currentTimeMillis();
		mActivity = activity;
		// The handler must exist before SdkInit, because the SDK callbacks registered there post
		// to mHandler.
		mHandler = new SdkHandler(this);		
		SdkInit();
		init800Data();
		// Reads the platform ids asynchronously; on failure mPid, mCpid and mKpid keep "0".
		// Bundle.getString returns null for a missing key, so a success without a key sets that
		// field to null.
		new ZsConfig(activity, new ZSResultListener() {
			
			@Override
			public void onSuccess(Bundle extra) {
				mPid = extra.getString("platform");
				mCpid = extra.getString("cpid");
				mKpid = extra.getString("kpid");
				Log.i(TAG, "platform="+mPid + ",cpid="+mCpid + ",kpid="+ mKpid);
			}
			
			@Override
			public void onFailture(String message) {
			}
		});
	}

	
	/**
	 * Reads "key=value" lines from the wxsdk.ini asset and keeps only "site" and "play800_aid".
	 * Splitting on "=" keeps just the second piece, so "site=a=b" gives "a". If the asset is
	 * missing, the exception is caught and both fields stay "".
	 */
	private void init800Data() {
		Log.i(TAG, "init800Data : begin");
		try{
			InputStream is = mActivity.getAssets().open("wxsdk.ini");
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isr);
			String line = null;
			Log.i(TAG, "init800Data wxsdk.ini 文件存在");
			while((line = reader.readLine()) != null)
			{
				line = line.trim();
				Log.i(TAG, "init800Data line " + line);
				String[] lineSplits = line.split("=");
				if(lineSplits.length > 1)
				{
					Log.i(TAG, "init800Data line " + lineSplits[0] + " " + lineSplits[1]);
					if(lineSplits[0].equals("site"))
					{
						mSite = lineSplits[1];
					}
					if(lineSplits[0].equals("play800_aid"))
					{
						mAid = lineSplits[1];
					}
				}
			}
			reader.close();
			isr.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
   
    public void finishAllInit() {
    	Long nowTime = System.currentTimeMillis();
    	// Remaining time out of 3000 ms: 1200 ms elapsed gives 1800. After 5000 ms the result is
    	// -2000, which is raised to the 100 ms floor below.
    	nowTime = 3000 - (nowTime - mInitTime);
    	int itime = nowTime.intValue();
    	if(itime < 100)
    		itime = 100;
    	mActivity.SendInitView(itime);
    }

    public void SdkInit()
    {
    	ZSwanCore.getInstance().init(mActivity,"", new TgPlatFormListener() {
			
    		/**
    		 * 初始化回调方法 InitCallback 1 成功，否则失败；
    		 */
			public void InitCallback(int resultCode, Bundle extra) {
				if (resultCode == 1) {
					isexit = extra.getBoolean("isexit");
					Log.i(TAG,"初始化成功  isexit=" + isexit);
					initedSdk = true;
					// Finishes startup here only if initCallBack already ran; otherwise
					// initCallBack finishes it later.
					if(initedJsbUpdate == true)
					{
						finishAllInit();
					}
				} else {					
					Log.i(TAG,"初始化失败");
				}

			}

			/**
			 * 登陆回调方法 LoginCallback 1 是登陆成功，否则登陆失败
			 * resultMap包含uid和token两个参数
			 */
			public void LoginCallback(int resultCode, Bundle resultMap) {
				Log.i(TAG, "LoginCallback...");
				LoginData logindata = new LoginData();

				if (resultCode == 1) {
					logindata.mResult = true;
					logindata.mUid = resultMap.getString("uid");
					logindata.mToken = resultMap.getString("token");
					Log.i(TAG,"登陆成功" + resultMap.getString("uid"));
				} else {					
					Log.i(TAG,"登陆失败");
					logindata.mResult = false;
				}
				// Login results go through the handler rather than calling JS here, so CallJs runs
				// on the handler's thread.
				Message msg = new Message();
				msg.what = MSG_LoginCallback;
				msg.obj = logindata;
				mHandler.sendMessage(msg);
			}
			
			/**
			 * 切换账户回调 ChangeAccountCallback
			 */
			public void ChangeAccountCallback(int resultCode, Bundle resultMap) {
				if (resultCode == 1) {
					// 切换账号成功
					ZSwanCore.getInstance().showFolatcent();
					Log.i(TAG,"切换账号成功");
				} else {
					Log.i(TAG,"切换账号失败");
				}

			}

			/**
			 * 支付回调方法 payCallback
			 */
			public void payCallback(int resultCode, Bundle extra) {
				if (resultCode == 1) {
					Log.i(TAG,"支付成功");
				} else {
					Log.i(TAG,"支付失败");
				}

				// Falls back to the default text when the SDK gives no errorMessage. A message is
				// sent on success too, but the handler ignores obj when arg1 is 1.
				String errorMessage = extra.getString("errorMessage", "支付失败");
				Message msg = new Message();
				msg.what = MSG_PayCallback;
				msg.arg1 = resultCode;
				msg.obj = errorMessage;
				mHandler.sendMessage(msg);
			}
			
			/**
			 * 退出游戏 ExitCallback，成功时结束进程
			 */
			public void ExitCallback(int resultCode, Bundle extra) {
				if (resultCode == 1) {
					Log.i(TAG,"退出成功");
					// A successful SDK exit ends the whole app process at once.
					Process.killProcess(Process.myPid());
				} else {
					Log.i(TAG,"退出失败");
				}

			}

			/**
			 * 注销登陆 LoginOutCallback
			 */
			public void LoginOutCallback(int resultCode, Bundle extra) {
				if (resultCode == 1) {
					Log.i(TAG,"注销成功");
				} else {
					Log.i(TAG,"注销失败");
				}
				
				
				//通知js层重新启动
				mActivity.CallJs("window.MayiRestartCallback()");
				
			}
		});

    }
    
    public void initCallBack()
    {
    	// Marks the JS-side initialisation as done; this is the counterpart of initedSdk in
    	// InitCallback.
    	initedJsbUpdate = true;
		if(initedSdk == true)
    	{
			finishAllInit();
    	}
    }

	public static void init() {
		// Reports SDK readiness to the activity with the fixed value 1, regardless of whether the
		// SDK init has finished.
		instance.mActivity.SendInitSdk(1);
	}

	//登陆
	public static void login()
	{
		Log.i(TAG, "start login!!");
		// Login runs on the handler; its result comes back later via LoginCallback and
		// MSG_LoginCallback.
		mHandler.sendEmptyMessage(MSG_Login);
	}
    
	
	//支付
	public static void pay(String json)
	{
		Log.i(TAG, "pay " + json);
		Message msg = new Message();
		msg.what = MSG_Pay;
		msg.obj = json;
		mHandler.sendMessage(msg);
	}
	
	//登出
	public static void logout()
	{
		Log.i(TAG, "start logout");
		mHandler.sendEmptyMessage(MSG_Logout);
	}
	
	//切换账号	
	public static void changeAccount()
	{
		Log.i(TAG, "start changeAccount");
		mHandler.sendEmptyMessage(MSG_ChangeAccount);
	}

	//登录游戏服务器之前的上报
	public static void ReportLoginServerBefore(String json)
	{
		Log.i(TAG, "ReportLoginServerBefore " + json);
		// Each report method forwards the raw JSON to the handler, and the handler's callReport
		// parses it.
		instance.sendMessageJson(MSG_ReportLoginServerBefore, json);
	}
	

	//登录游戏服务器之后的上报
	public static void ReportLoginServer(String json)
	{
		Log.i(TAG, "ReportLoginServer " + json);
		instance.sendMessageJson(MSG_ReportLoginServer, json);
	}

	//创建角色信息
	public static void ReportCreateRole(String json)
	{
		Log.i(TAG, "ReportCreateRole " + json);
		instance.sendMessageJson(MSG_ReportCreateRole, json);	
	}
	
	
	//角色信息
	public static void ReportRoleLevel(String json)
	{
		Log.i(TAG, "ReportRoleLevel " + json);
		instance.sendMessageJson(MSG_ReportRoleLevel, json);	
	}
	

	//进入游戏
	public static void ReportEnterGameview(String json)
	{
		Log.i(TAG, "ReportEnterGameview " + json);
		instance.sendMessageJson(MSG_ReportEnterGameview, json);	
	}
	

	//退出游戏
	public static void SDKExit()
	{
		instance.Exit();
	}

	/**
	 * These getters return the values held at call time, so ids read before ZsConfig succeeds are
	 * still "0".
	 */
	public static String GetKpid() {
		return instance.mKpid;
	}
	public static String GetCpid() {
		return instance.mCpid;
	}

	public static String GetPid() {
		return instance.mPid;
	}

	public static String GetSite() {
		return instance.mSite;
	}

	public static String GetAid() {
		return instance.mAid;
	}
	/**
	 * Runs cat on the wlan0 address file and returns its first line, trimmed. It returns "" when
	 * there is no output or an IOException occurs.
	 */
	public static String GetDevice() {
		String str = "";
		String line = "";
		java.lang.Process process = null;
		try
		{	
			process = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
	  
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Stops at the first line read, or at end of stream when there is no output.
			while (line != null) {
				line = input.readLine();
				if (line != null) {
					str = line.trim();
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// Destroying the process also closes its streams.
			if (process != null) process.destroy();
		}
		return str;
	}
	
	/**
	 * Wraps a report code and its JSON in a Message; the handler casts obj back to String.
	 */
	protected void sendMessageJson(int type, String json)
	{
		Message msg = new Message();
		msg.what = type;
		msg.obj = json;
		mHandler.sendMessage(msg);
	}
	
	 /**
	  * Reflects the flag from the last successful SDK init; it is false before that.
	  */
	 public boolean hasSdkExit(){
	    	return isexit;
	    }
	    public void Exit(){
	    	ZSwanCore.getInstance().exitGame(mActivity);
	    }
	 
	    public void ReleaseResource()
	    {
	    	// Passes the activity to the SDK so it can release what it holds.
	    	ZSwanCore.getInstance().tgreleaseResource(mActivity);
	    }

}
