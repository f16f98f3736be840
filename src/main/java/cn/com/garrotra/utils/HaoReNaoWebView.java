package cn.com.garrotra.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.garrotra.app.MyApp;
import cn.com.garrotra.ui.HaoReNaoPayActivity;
import cn.com.garrotra.ui.WebActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HaoReNaoWebView extends WebView implements PlatformActionListener{

	/**
	 * Null until SetupView runs, and read by AddUsernameAndPasswordToUrl and by the logout,
	 * login_succeed, set_value and get_value commands.
	 */
	private UserMessage userMessage;
	/**
	 * Each SetupView call creates a new timer and task; loadcomplete cancels them, and the task
	 * also cancels the timer after it fires.
	 */
	private TimerTask timerTask;
	private Timer timer;
	private ShareDialog shareDialog;   
	/**
	 * The SMSSDK event handler currently registered; send_verification replaces it, so at most one
	 * handler from this view is registered at a time.
	 */
	private EventHandler eh;
	/**
	 * Maps message codes to toasts: 1 to 4 are success on Weibo, WeChat friends, Moments and
	 * QZone, 5 is cancel, and 6 is failure with msg.obj appended as the error text.
	 */
	Handler handler = new Handler(){   
        public void handleMessage(Message msg){   
            switch(msg.what){
            case 1:
            	 Toast.makeText(getContext().getApplicationContext(), "微博分享成功", Toast.LENGTH_LONG).show();
            	 break;
            case 2:
            	 Toast.makeText(getContext().getApplicationContext(), "微信分享成功", Toast.LENGTH_LONG).show();
            	 break;
            case 3:
            	 Toast.makeText(getContext().getApplicationContext(), "朋友圈分享成功", Toast.LENGTH_LONG).show();
            	 break;
            case 4:
           	 	 Toast.makeText(getContext().getApplicationContext(), "QQ空间分享成功", Toast.LENGTH_LONG).show();
           	 	 break;
            case 5:
              	 Toast.makeText(getContext().getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
              	 break;
            case 6:
              	 Toast.makeText(getContext().getApplicationContext(), "分享失败啊"+msg.obj, Toast.LENGTH_LONG).show();
              	 break;
            } 

        }   		
	};
	
	public HaoReNaoWebView(Context context) {
		super(context);
		
	}

	public HaoReNaoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HaoReNaoWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Settings and the load apply to the webView argument, while the timer, timeout and
	 * UserMessage belong to this instance, so callers normally pass the view itself.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void SetupView(String url, HaoReNaoWebView webView){
		timer = new Timer();
		userMessage = new UserMessage(getContext());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// Replaces the whole user agent string with this fixed value instead of appending to the
		// default one.
		webSettings.setUserAgentString("aichashuo");
		// Resets the shared completion flag before each new load.
		MyApp.isLoadComplete = false;
		// This local handler shadows the field and shows only the network failure toast, whatever
		// the message code.
		Handler handler = new Handler(){
			public void handleMessage(Message msg){   
				Toast.makeText(HaoReNaoWebView.this.getContext(), "网络连接失败，请检查网络连接是否正常", Toast.LENGTH_LONG).show();   
				super.handleMessage(msg);
            } 
		};
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				Intent broadcastIntent = new Intent("NETWORK_FAIL");
				getContext().sendBroadcast(broadcastIntent);   
		        //定义消息   
		        Message msg = handler.obtainMessage();   
		        //往消息对象中添加数据   
		        msg.what = 1; 
		        //将消息发出   
		        handler.sendMessage(msg);
		        // A cancelled Timer cannot schedule again, which is why SetupView builds a new one
		        // on every call.
		        timer.cancel();
		        System.gc();
			}
		};
		//10秒后到时
		timer.schedule(timerTask, 10000);
		//不记录带密码的链接
		if(!url.contains("password")){
			Log.d("url",url);
		}
		webView.clearHistory();
		webView.loadUrl(url);		
		webView.clearHistory();
		//处理页面内链接的打开方式
		webView.setWebViewClient(new WebViewClient(){
			// Order of checks: the custom scheme comes first; an unhandled link off the app host
			// goes to ACTION_VIEW; an app-host link opens a new WebActivity unless it contains
			// opennewwindow=false. Returning true stops this WebView from loading the link itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String openUrl) {
				if(!openUrl.contains("password")){
					Log.d("openurl",openUrl);
				}
				boolean status = true;
				if(!ProcessAiChaShuo(openUrl, view)){
					if(!openUrl.startsWith("http://www.app-host.example/")){
						Uri uri = Uri.parse(openUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						getContext().startActivity(intent);
					}else{
						if(!openUrl.contains("opennewwindow=false")){
							Intent intent = new Intent(HaoReNaoWebView.this.getContext(), WebActivity.class);
							intent.putExtra("opennewwindow", openUrl);
							getContext().startActivity(intent);
							// The reload broadcast is sent only after the new window has been
							// started, and only for links that also opened one.
							if(openUrl.contains("reloadonappear=true")){
								Intent broadcastIntent = new Intent("RELOAD_ONAPPEAR");
								getContext().sendBroadcast(broadcastIntent);
							}
						}else{
							// The default WebViewClient returns false here, so a link with
							// opennewwindow=false loads in place in this view.
							status = super.shouldOverrideUrlLoading(view, openUrl);
						}
					}
				}
				
				return status;
			}
		});
	}
	
	/**
	 * Appends the stored credentials, starting with & if the URL already has a '?' and with '?' if
	 * not. Nothing is added when either stored value is null. Example: "a.html?x=1" with username
	 * "bob" and password "ab c" gives "a.html?x=1&username=bob&password=ab%20c".
	 */
	public String AddUsernameAndPasswordToUrl(String openUrl){
		Map<String, String> perferences = userMessage.getPerferences();
		String username = perferences.get("username");
		String password = perferences.get("password");
		if(openUrl.contains("?")){
			if(username != null && password != null){
				// Both parameters are appended when either word is missing, so a URL that contains
				// only "username" still gets both pairs added.
				if(!openUrl.contains("username") || !openUrl.contains("password")){
					openUrl += "&username=" + Uri.encode(perferences.get("username")) +
							"&password=" + Uri.encode(perferences.get("password"));
				}
			}
		}else{
			if(username != null && password != null){  
				if(!openUrl.contains("username") || !openUrl.contains("password")){					
					openUrl += "?username=" + Uri.encode(perferences.get("username")) + 
							"&password=" + Uri.encode(perferences.get("password"));
				}
			}
		}
		return openUrl;
	}
	
	public boolean ProcessAiChaShuo(String openUrl, WebView view){
		boolean status = false;
		
		//触发URL|aichashuo://login|后显示登陆页面
        if(openUrl.startsWith("aichashuo://")) //触发协议为aichashuo，则进行相应处理
        {
        	
        	status = true;
        	
        	// openUrl is reassigned here, so the later checks in this call test the login page
        	// address, which matches none of them.
        	if(openUrl.equals("aichashuo://login")){
        		openUrl = "http://www.app-host.example/static/newweb/app/login/login.html";
        		Intent intent = new Intent(getContext(), WebActivity.class);
				intent.putExtra("opennewwindow", openUrl);
				getContext().startActivity(intent);
        	}
        	
        	//const|aichashuo://uploadimage|
            if(openUrl.equals("aichashuo://uploadimage")){
            	// Launched with startActivity, so this class receives no selected image back.
            	Intent iconIntent = new Intent();
            	iconIntent.setAction("android.intent.action.PICK");
            	iconIntent.setType("image/*");//设置类型
            	getContext().startActivity(iconIntent);
            	iconIntent.getData();  
            }

            //const|aichashuo://send_verification/?number=|
        	if(openUrl.contains("aichashuo://send_verification/?number=")){
        		UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(openUrl);
    			sanitizer.setAllowUnregisteredParamaters(true);
    			String number = sanitizer.getValue("number");
        		SMSSDK.unregisterEventHandler(eh);
        		eh = new EventHandler(){
        			@Override
        			public void afterEvent(int event, int result, Object data) {
        				// Any result other than RESULT_COMPLETE treats data as a Throwable and
        				// shows the wrong-code toast, for either event type.
        				if (result == SMSSDK.RESULT_COMPLETE) {  
        					//如果是验证成功
        					if(event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
        						Toast.makeText(HaoReNaoWebView.this.getContext(), "验证成功", Toast.LENGTH_SHORT).show();
        					}
        					//如果是获取验证码
        					if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
        						Toast.makeText(HaoReNaoWebView.this.getContext(), "获取验证码成功", Toast.LENGTH_SHORT).show();
        					}
        				}
        				else{
        					((Throwable)data).printStackTrace();
        					Toast.makeText(HaoReNaoWebView.this.getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
        				}
        			}   
        		};
        		SMSSDK.registerEventHandler(eh);
        		//获取支持的国家列表   
        		SMSSDK.getSupportedCountries();  
        		//获取验证码
        		SMSSDK.getVerificationCode("86", number);

        	}
        	
            //触发协议|aichashuo://sms_verify/
            if(openUrl.contains("aichashuo://sms_verify/")){
            	// Submits the code without registering a handler, so feedback depends on the eh
            	// left by an earlier send_verification.
            	UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(openUrl);
    			sanitizer.setAllowUnregisteredParamaters(true);
    			String number = sanitizer.getValue("number");
    			String code = sanitizer.getValue("code");
    			//提交验证码   
    			SMSSDK.submitVerificationCode("86", number, code);             	
            }

        	
            //const|aichashuo://send_verification_voice/?number=|
        	if(openUrl.contains("aichashuo://send_verification_voice/?number=")){
        		// Like send_verification, but it leaves the registered handler as it is, so
        		// voice-code results reach whichever eh is already registered.
        		UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(openUrl);
    			sanitizer.setAllowUnregisteredParamaters(true);
    			String number = sanitizer.getValue("number");
        		//获取支持的国家列表   
        		SMSSDK.getSupportedCountries();
        		//获取语音验证码   
        		SMSSDK.getVoiceVerifyCode("86", number);
        	}
            
            //触发协议|aichashuo://logout|，则退出登录
            if(openUrl.equals("aichashuo://logout")){
            	// Clears stored user data before broadcasting, so receivers see the logged-out
            	// state.
            	userMessage.clear();
            	Intent intent = new Intent("LOGIN_LOGOUT");  
            	getContext().sendBroadcast(intent);    
            	
            }
            
            //触发协议|aichashuo://loadcomplete/|,隐藏加载动画
            if(openUrl.equals("aichashuo://loadcomplete/")){
            	// Stops the pending timeout so that NETWORK_FAIL is not broadcast; timerTask is
            	// null if SetupView has not run.
            	timerTask.cancel();
            	timer.cancel();
            	Intent intent = new Intent("LOGIN_COMPLETE");  
            	getContext().sendBroadcast(intent);
            }
            
        
            //触发协议|aichashuo://login_succeed/?username=...&password=...|，保存用户名和密码到本地
            if(openUrl.contains("aichashuo://login_succeed/")){
            	//存储用户名和密码
    			UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(openUrl);
    			// Query values are decoded by the sanitizer and then stored, and
    			// AddUsernameAndPasswordToUrl later reads them back from the preferences as
    			// "username" and "password".
    			sanitizer.setAllowUnregisteredParamaters(true);
    			String username = sanitizer.getValue("username");
    			String password = sanitizer.getValue("password");
    			userMessage.SaveUser(username, password);
            	Intent intent = new Intent("LOGIN_SUCCEED");
            	getContext().sendBroadcast(intent);
            }
            
            //触发协议|aichashuo://set_value/?key=key&value=value|，保存用户数据       
            if(openUrl.contains("aichashuo://set_value/")){
    			// Passes the key and value from the query to UserMessage.SaveData.
    			UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(openUrl);
    			sanitizer.setAllowUnregisteredParamaters(true);
    			String user_key = sanitizer.getValue("key");
    			String user_value = sanitizer.getValue("value");
    			userMessage.SaveData(user_key,user_value);           	
            }
            
            //触发协议|aichashuo://get_value/|，取出用户数据并传给页面       
            if(openUrl.contains("aichashuo://get_value/")){
    			// Reads the preference entries stored under the literal names "key" and "value",
    			// not under a key taken from the request URL.
    			Map<String, String> user_data = userMessage.getPerferences();
    			String user_key = user_data.get("key");
    			String user_value = user_data.get("value");
    			//转义后再放入JavaScript字符串
    			if(user_key != null){
    				// Backslashes are escaped before quotes, so the backslash added for a quote is
    				// not doubled again; for example, it's becomes it\'s inside the single-quoted
    				// JavaScript argument.
    				user_key = user_key.replace("\\", "\\\\").replace("'", "\\'");
    			}
    			if(user_value != null){
    				user_value = user_value.replace("\\", "\\\\").replace("'", "\\'");
    			}
    			// Each empty part is passed as '' to get_value_db, and a non-empty part is passed
    			// quoted.
    			if(!user_key.equals("") && !user_value.equals("")){
    				view.loadUrl("javascript:get_value_db('"+user_key+"','"+user_value+"')");
    			}else if(!user_key.equals("") && user_value.equals("")){
    				view.loadUrl("javascript:get_value_db('"+user_key+"','')");
    			}else if(user_key.equals("") && !user_value.equals("")){
    				view.loadUrl("javascript:get_value_db('','"+user_value+"')");
    			}else{
    				view.loadUrl("javascript:get_value_db('','')");
    			}
            }
            //触发协议|aichashuo://put_charge?charge=?|，打开支付界面
        	if(openUrl.contains("aichashuo://put_charge")){
        		// Uri.getQueryParameter returns the decoded charge, or null when it is absent, and
        		// the payment screen receives it as a String extra.
        		Uri uri = Uri.parse(openUrl);
        		String charge = uri.getQueryParameter("charge");
        		Intent intent = new Intent(this.getContext(),HaoReNaoPayActivity.class);
        		intent.putExtra("charge", charge);
        		getContext().startActivity(intent);
        	}
        	
        	//aichashuo://share/
        	if(openUrl.equals("aichashuo://share/")){
        		showShare();
        	}
        }
		return status;
	}
	
	/**
	 * Creates a new ShareDialog on each call. Each item picks a platform by comparing its ItemText
	 * label, sets this view as the result listener and starts sharing; the dialog is then
	 * dismissed for any item.
	 */
	private void showShare() {
		shareDialog = new ShareDialog(getContext());
		shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				shareDialog.dismiss();
			}
		});
		shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String,Object>item = (HashMap<String,Object>) parent.getItemAtPosition(position);
				if(item.get("ItemText").equals("微博")){
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();  
					sp.setText("每个人，都才华横溢");
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);  
					weibo.setPlatformActionListener(HaoReNaoWebView.this);
					weibo.share(sp);
				}else if(item.get("ItemText").equals("微信好友")){
					Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.setShareType(Wechat.SHARE_WEBPAGE);
					sp.setTitle("好热闹");
					sp.setText("每个人，都才华横溢");
					sp.setUrl("http://sharesdk.cn");
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(HaoReNaoWebView.this);
					wechat.share(sp);
				}else if(item.get("ItemText").equals("朋友圈")){
					WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.setShareType(Wechat.SHARE_WEBPAGE);
					sp.setTitle("好热闹");
					sp.setText("每个人，都才华横溢");
					sp.setUrl("http://sharesdk.cn");
					Platform timeline = ShareSDK.getPlatform(WechatMoments.NAME);
					timeline.setPlatformActionListener(HaoReNaoWebView.this);
					timeline.share(sp);
				}else if(item.get("ItemText").equals("QQ空间")){
					QZone.ShareParams sp = new QZone.ShareParams();  
					sp.setTitle("好热闹");  
					sp.setText("每个人，都才华横溢");  
					sp.setTitleUrl("http://www.baidu.com");//网友点进链接后，可以看到分享的详情
					Platform qzone = ShareSDK.getPlatform(QZone.NAME);  
					qzone.setPlatformActionListener(HaoReNaoWebView.this);
					qzone.share(sp);
				}
				shareDialog.dismiss();
			}
		});
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Message code 5 gives the cancel toast.
		handler.sendEmptyMessage(5);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// Matches the platform by name to codes 1 to 4; a platform other than these four gets no
		// toast.
		if(platform.getName().equals(SinaWeibo.NAME)){
			handler.sendEmptyMessage(1);
		}else if(platform.getName().equals(Wechat.NAME)){
			handler.sendEmptyMessage(2);
		}else if(platform.getName().equals(WechatMoments.NAME)){
			handler.sendEmptyMessage(3);
		}else if(platform.getName().equals(QZone.NAME)){
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		error.printStackTrace();
		// Code 6 carries error.getMessage() in obj, which the handler appends to the failure
		// toast; that text may be null.
		Message msg=new Message();   
        //添加数据
        msg.what=6;
        msg.obj=error.getMessage();
        //将消息发出   
        handler.sendMessage(msg);
	}
	
}
