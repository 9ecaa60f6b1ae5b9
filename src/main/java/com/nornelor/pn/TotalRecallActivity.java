/*
 * Extends the Unity player activity with push acknowledgement, banner ads, reward SDK setup and
 * Facebook friend requests. When the activity is created or receives a new intent, a push payload
 * in that intent is parsed for a notification id. A background GET then reports that id to the
 * acknowledgement endpoint along with the device's Android ID, and the push is cleared from the
 * intent so it is not reported twice. The public ad, reward and Facebook methods post their work
 * to handlers built with the activity, so it runs on that thread in call order. The Tapjoy banner
 * and the AdMob view share the linearLayout container, and onPause/onResume hide and re-show the
 * AdMob ad using isAdMobAdShowing and positionTop.
 */
package com.nornelor.pn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.nornelor.TotalRecall.C2DMRegister;
import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import jp.co.CAReward_Ack.CARController;

public class TotalRecallActivity extends UnityPlayerActivity{

	
	/**
	 * Set in onCreate to the most recently created instance; getInstance returns it, and it is
	 * null until the first onCreate. It is also the Activity handed to the Facebook calls.
	 */
	public static TotalRecallActivity mainActivity;
	
	/**
	 * Ends in '?', so the query parameters imi, pid, flag and gid are appended directly without a
	 * separator.
	 */
	String ackURL="http://push.example/TotalRecall/enterNotifyPushAndroid.php?";
	
	/**
	 * onNewIntent parses a payload only while this is true and resets it to false; the push branch
	 * of onCreate also resets it.
	 */
	public static boolean isPushRecd;
	 /* Tapjoy Integration   */
	 View bannerView;
	 /**
	  * One container shared by the Tapjoy banner and the AdMob view. showAdMobAd creates it
	  * lazily, and each banner added by updateResultsInUi replaces the reference with a new one.
	  */
	 LinearLayout linearLayout 	= null;
	 
	 final Handler mHandler 		= new Handler();
	 /**
	  * Posted by the Tapjoy connect handler when it receives a null message, to add the banner.
	  */
	 final Runnable mUpdateResults 	= new Runnable() {
	             public void run() {
	            		 updateResultsInUi();
	             }
	         };
	  
	 /**
	  * Removes every child of the shared container, which includes the AdMob view if it is
	  * attached there.
	  */
	 final Runnable removeBannerAd = new Runnable() {
         public void run() {
            if(linearLayout!= null){
            	linearLayout.removeAllViews();
            }
         }
     };
      
	@Override
    public void onCreate(Bundle savedInstanceState) {
       
		super.onCreate(savedInstanceState);
        System.out.println("here in  TotalRecallActivity for push notification.........");
		mainActivity = this;
       
        Intent intent=getIntent();
		System.out.println("here in oncreate................."+intent.getBooleanExtra("push", false));
		
		
		
		System.out.println("payload>>"+intent.getStringExtra("payload"));
		
		
		// The Android ID serves as the device identifier, both for Unity here and in the
		// acknowledgement URL.
		String device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
		
		System.out.println("device_id >>>> "+ device_id);
		
		
		// Delivers the ID to a set_UDID method on the game objects named "trailer" and "Main
		// Camera".
		UnityPlayer.UnitySendMessage("trailer", "set_UDID",device_id);
		UnityPlayer.UnitySendMessage("Main Camera", "set_UDID",device_id);

    
		// Only intents with push=true are handled. The extra is reset to false and the intent
		// stored back, so a later getIntent() does not see it as a push again, even when parsing
		// fails.
		if(intent.getBooleanExtra("push", false)){
		String payload=intent.getStringExtra("payload");
		intent.putExtra("push", false);
		setIntent(intent);
		
		
		// The payload is split on '*', and StringTokenizer skips empty fields, so "a**b" yields
		// two tokens, not three. Field 2 must be an int. Fields 3 to 5 are skipped. Field 6 is the
		// optional browser URL and field 7 the optional pnId, which defaults to 0. Example:
		// "x*1*a*b*c*u*42" gives appORborwser=1, browserURL="u", pnId=42. With fewer than five
		// tokens, or a non-numeric field 2 or 7, the push is consumed without an acknowledgement, as
		// one with no payload is.
		if(payload!=null){
		try{
		StringTokenizer stoken=new StringTokenizer(payload, "*");
		stoken.nextToken();
		int appORborwser=Integer.parseInt(stoken.nextToken());
		stoken.nextToken();
		stoken.nextToken();
		stoken.nextToken();
		String browserURL="";
		if(stoken.hasMoreTokens()){
		browserURL=stoken.nextToken();
		}
		
		int pnId=0;
		if(stoken.hasMoreTokens()){
		pnId=Integer.parseInt(stoken.nextToken());
		}
		System.out.println("Playload parsing>> appORborwser:"+appORborwser+" pnId:"+pnId+" browserURL:"+browserURL);
		
		
		String deviceID = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		System.out.println("sending from oncreate.....deviceID :: "+deviceID);
		
		// Example: deviceID "abc" and pnId 42 give ackURL + "imi=abc&pid=42&flag=1&gid=1".
		String ackURLTemp=ackURL+"imi="+deviceID+"&pid="+pnId+"&flag=1&gid=1";
		
		// For this one package name, compared case-insensitively, gid is 3 instead of 1.
		if(this.getPackageName().equalsIgnoreCase("com.ogentertainment.totalrecallfree")){
			ackURLTemp=ackURL+"imi="+deviceID+"&pid="+pnId+"&flag=1&gid=3";
		}
		
		// Once the payload parses, the intent is replaced with an empty one, so later getIntent()
		// calls, such as in notifyLaunchToCAReward, no longer carry the payload.
		setIntent(new Intent());
		connectAndSendDataData(ackURLTemp);
		}catch(NoSuchElementException | NumberFormatException e){
			Log.i("TotalRecallActivity", "Payload not understood "+e);
		}
		}
		
		isPushRecd=false;
		
		
		}
		
	               
		// Constructed on every creation, whether or not a push was handled.
		new C2DMRegister(this);
			
		
	   /* Tapjoy Integration     */
        
        /** 
         * Callback handler for connect notification 
         */
         Handler handler = new Handler() {
       @Override
       public void handleMessage(Message msg) {
               if (msg != null) {
                     // Post a runnable to remove current banner ad view from the application layout
                 post(removeBannerAd);
               }
               else {
              // Post a runnable to add the banner ad view to the application layout
              post(mUpdateResults);
               }
       }
      };
       TapjoyConnect.setHandler(handler);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		System.out.println("onNewIntent -- Pn clicked................."+isPushRecd);
		
		// Unlike onCreate, this path does not check the push extra and relies only on isPushRecd;
		// the parsing and URL building then match onCreate.
		if(isPushRecd){
	
		isPushRecd=false;
		
		String payload=intent.getStringExtra("payload");
		intent.putExtra("push", false);
		setIntent(intent);
		
		// A push intent with no payload, or with one that cannot be parsed (see onCreate), is
		// consumed without sending an acknowledgement.
		if(payload!=null){
		try{
		StringTokenizer stoken=new StringTokenizer(payload, "*");
		stoken.nextToken();
		int appORborwser=Integer.parseInt(stoken.nextToken());
		stoken.nextToken();
		stoken.nextToken();
		stoken.nextToken();
		String browserURL="";
		if(stoken.hasMoreTokens()){
		browserURL=stoken.nextToken();
		}
		
		int pnId=0;
		if(stoken.hasMoreTokens()){
		pnId=Integer.parseInt(stoken.nextToken());
		}
		System.out.println("Playload parsing>> appORborwser:"+appORborwser+" pnId:"+pnId+" browserURL:"+browserURL);
		
		
		String deviceID = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		System.out.println("sending from onNewIntent.....deviceID :: "+deviceID);
		
		String ackURLTemp=ackURL+"imi="+deviceID+"&pid="+pnId+"&flag=1&gid=1";
		
		if(this.getPackageName().equalsIgnoreCase("com.ogentertainment.totalrecallfree")){
			ackURLTemp=ackURL+"imi="+deviceID+"&pid="+pnId+"&flag=1&gid=3";
		}
		
		setIntent(new Intent());
		connectAndSendDataData(ackURLTemp);
		}catch(NoSuchElementException | NumberFormatException e){
			Log.i("TotalRecallActivity", "Payload not understood "+e);
		}
		
		}
		
		}
	}
	
	 /* Tapjoy Integration   */
	 
	 private  void updateResultsInUi() {
         // Fetches the Tapjoy banner and, when it is wider than the screen, shrinks it to screen
         // width while keeping its aspect ratio. It then wraps the banner in a new screen-sized
         // container, offset by the banner X/Y padding, and adds it over the content. The previous
         // container's children are removed first. Any exception, for example missing layout
         // params, is logged and no banner is added.
         try {
                   WindowManager mW = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                   int ad_width;
                   int ad_height;  
                   int screenWidth = mW.getDefaultDisplay().getWidth();
                   int screenHeight = mW.getDefaultDisplay().getHeight();
                   bannerView = TapjoyConnect.getTapjoyConnectInstance().getBannerAdView();                
                   if (bannerView != null) {
                         ad_width = bannerView.getLayoutParams().width;
                         ad_height = bannerView.getLayoutParams().height;
                        if (screenWidth < ad_width) {
                              int desired_width = screenWidth;
                                                   
                              // Multiplying before dividing keeps integer precision. Example:
                              // screen 320 and banner 480x75 give 320 x (320*75/480) = 320x50.
                              ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(desired_width, (desired_width * ad_height) / ad_width );
                              bannerView.setLayoutParams(layout);
                        
                         }
                        
                        if(linearLayout != null){
                              linearLayout.removeAllViews();
                        }
                        
                        linearLayout = new LinearLayout(this);
                        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenHeight));
                        // The left and top padding place the banner at Tapjoy's reported X/Y
                        // offset from the top-left corner.
                        linearLayout.setPadding(TapjoyConnect.getTapjoyConnectInstance().getBannerX(), TapjoyConnect.getTapjoyConnectInstance().getBannerY(), 0, 0);
                        linearLayout.addView(bannerView);                        
                        this.getWindow().addContentView(linearLayout, new ViewGroup.LayoutParams(screenWidth,screenHeight));
                   }       
            }
              catch (Exception e) {
            Log.e("TapjoyPluginActivity","exception adding banner: " + e.toString());
          }
   } 
	 public static TotalRecallActivity getInstance(){
		 return mainActivity;
	 }
/**
 * Sends a fire-and-forget GET on a new thread with 30-second connect and read timeouts. The
 * response code and body are only logged, the caller gets no result, and failures are logged
 * without a retry.
 */
public static void connectAndSendDataData(final String path){
		
		Log.i("connectAndSendDataData", "PATH : "+path);
		Thread t = new Thread(new Runnable() {
			public void run() {

				try {
					URL url = new URL(path);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setConnectTimeout(30000);
					urlConnection.setReadTimeout(30000);
					urlConnection.setRequestMethod("GET");

					urlConnection.setDoOutput(true);
					urlConnection.connect(); 
					int responseCode = urlConnection.getResponseCode();
					Log.i("connectAndSendDataData ", " Response code of Connection "+responseCode );
					 // The body is read once into a 3072-byte buffer, so at most that many bytes
					 // are logged.
					 InputStream inputStream = urlConnection.getInputStream();
					 byte[] res = new byte[3072];
					 inputStream.read(res);
					 
					// Unfilled buffer bytes are zero, and trim() strips them because it removes
					// all characters up to and including a space; the bytes decode with the
					// platform default charset.
					String s = new String(res).trim();
					Log.i("connectAndSendDataData Response ", ""+s);
					
					inputStream.close();					
				}

				catch (MalformedURLException e) {
					Log.i("connectAndSendDataData", "MalformedURLException"+e);
					e.printStackTrace();

				}
				catch (IOException e) {
					Log.i("connectAndSendDataData", "IOException"+e);
					e.printStackTrace();
				} 			
			}

		});
		t.start();

	}

/**
 * Null until initAdMob's runnable runs and again after destroyAdMob; the show and hide methods do
 * nothing while it is null.
 */
private AdView admobAdView;
private final int ADMOB_VIEW_ID = 1;
/**
 * Written in onPause and read in onResume to decide whether to re-show the ad.
 */
private boolean isAdMobAdShowing = false;
/**
 * Tracks the container's current gravity, so gravity changes only when the requested position
 * flips.
 */
private boolean positionTop = false;	
private Handler admobHandler = new Handler();
 
	/**
	 * Creates a SMART_BANNER view but does not attach it. A later show call on this same handler
	 * runs after this post, so the view exists by then.
	 */
	public void initAdMob(final String adUnitId) {
		admobHandler.post(new Runnable() {
			@Override
			public void run() {
				admobAdView = new AdView(TotalRecallActivity.this, AdSize.SMART_BANNER, adUnitId);
				admobAdView.setId(ADMOB_VIEW_ID);
				Log.d("TotalRecallActivity", "AdMob SDK initialized");
			}
		});
	}
 
	public void destroyAdMob() {
		admobHandler.post(new Runnable() {
			@Override
			public void run() {
				if (admobAdView != null) {
					if (linearLayout != null) {
						linearLayout.removeView(admobAdView);
					}
					admobAdView.destroy();
					admobAdView = null;
					Log.d("TotalRecallActivity", "AdMob Ad destroyed");
				}
			}
		});
	}
 
	/**
	 * Creates a full-screen container with bottom-centre gravity if none exists. The view is
	 * removed first if already a child, since adding a view that has a parent throws. Null, "" or
	 * "bottom" (any case) means bottom; any other string means top. Every call loads a fresh ad
	 * request.
	 */
	public void showAdMobAd(final String adPosition) {
		admobHandler.post(new Runnable() {
			@Override
			public void run() {
				if (admobAdView != null) {
					if (linearLayout == null) {
						LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						linearLayout = new LinearLayout(TotalRecallActivity.this);
						linearLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
						addContentView(linearLayout, layoutParams);
					}
					if (linearLayout.indexOfChild(admobAdView) != -1) {
						linearLayout.removeView(admobAdView);
					}
					if (adPosition == null || adPosition.equals("") || adPosition.equalsIgnoreCase("bottom")) {
						if (positionTop == true) {
							linearLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
							positionTop = false;
						}
					} else {
						if (positionTop == false) {
							linearLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
							positionTop = true;
						}
					}
					linearLayout.addView(admobAdView);
					AdRequest adRequest = new AdRequest();
					admobAdView.loadAd(adRequest);
					Log.d("TotalRecallActivity", "AdMob Ad showing");
				}
			}
		});
	}
	
	/**
	 * Behaves as showAdMobAd but registers the given device as a test device on the request.
	 */
	public void showAdMobTestAd(final String device, final String adPosition) {
		admobHandler.post(new Runnable() {
			@Override
			public void run() {
				if (admobAdView != null) {
					if (linearLayout == null) {
						Log.d("TotalRecallActivity","linearlayout is null");
						LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						linearLayout = new LinearLayout(TotalRecallActivity.this);
						linearLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
						addContentView(linearLayout, layoutParams);
					}
					if (linearLayout.indexOfChild(admobAdView) != -1) {
						linearLayout.removeView(admobAdView);
					}
					if (adPosition == null || adPosition.equals("") || adPosition.equalsIgnoreCase("bottom")) {
						Log.d("##1 TotalRecallActivity","postionTop : " + positionTop + " newPosition : " + adPosition);
						if (positionTop == true) {
							Log.d("##2 TotalRecallActivity","postionTop : " + positionTop + " newPosition : " + adPosition);
							linearLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
							positionTop = false;
						}
					} else {
						Log.d("##3 TotalRecallActivity","postionTop : " + positionTop + " newPosition : " + adPosition);
						if (positionTop == false) {
							Log.d("##4 TotalRecallActivity","postionTop : " + positionTop + " newPosition : " + adPosition);
							linearLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
							positionTop = true;
						}
					}
					linearLayout.addView(admobAdView);
					AdRequest adRequest = new AdRequest();
					adRequest.addTestDevice(device);
					admobAdView.loadAd(adRequest);
					Log.d("TotalRecallActivity", "AdMob Test Ad showing");
				}
			}
		});
	}
 
	/**
	 * Detaches the view but keeps it, so a show call can reattach it; the log line is written even
	 * when nothing was removed.
	 */
	public void hideAdMobAd() {
		admobHandler.post(new Runnable() {
			@Override
			public void run() {
				if (linearLayout != null && admobAdView != null) {
					linearLayout.removeView(admobAdView);
				}
				Log.d("TotalRecallActivity", "AdMob Ad hidden");
			}
		});
	}
 
	@Override
	protected void onPause() {
		super.onPause();
		// Records whether the ad is attached now. The removal itself is posted and runs after
		// onPause returns.
		if (linearLayout != null && admobAdView != null && linearLayout.indexOfChild(admobAdView) != -1) {
			isAdMobAdShowing = true;
			hideAdMobAd();
		} else {
			isAdMobAdShowing = false;
		}
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		// Re-shows at the saved position, which loads a new ad rather than restoring the old one.
		if (isAdMobAdShowing) {
			if (positionTop) {
				showAdMobAd("top");
			} else {
				showAdMobAd("bottom");
			}
		}
	}
	/**
	 * Used as the request code for the Facebook login, so its result can be routed back in
	 * onActivityResult.
	 */
	private final static int FB_LOGINREQUESTACTIVITY_CODE = 8888;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	        case FB_LOGINREQUESTACTIVITY_CODE:
	        	// Only Facebook login results go to the session; every other request code takes
	        	// the default handling.
	        	onFBActivityResult(mainActivity, requestCode, resultCode, data);
	            break;
	        default:
	            super.onActivityResult(requestCode, resultCode, data);
	            break;
	    }
	}

private Handler caRewardHandler = new Handler();
private Handler fbHandler = new Handler();
	
	/**
	 * Copies the parameters into CARController's static fields on the handler's thread.
	 * notifyLaunchToCAReward posts to the same handler, so calling this first makes the values set
	 * before the launch notice.
	 */
	public void initCAReward(final String appKey, final String cid, final String pid, final boolean mcwait, final int nor, final String cpi, final boolean analytics) {
		caRewardHandler.post(new Runnable() {
			@Override
			public void run() {
				CARController.appkey = appKey;
				CARController.cid = cid;
				CARController.pid = pid;
				CARController.mcwait = mcwait;
				CARController.nor = nor;
				CARController.cpi = cpi;
				CARController.analytics = analytics;
			}
		});
	}
	 
	public void notifyLaunchToCAReward() {                
		caRewardHandler.post(new Runnable() {
			@Override
			public void run() {
				// Passes whatever intent is current when the runnable runs, which after a parsed
				// push is the empty intent set in onCreate.
				CARController.notifyAppLaunch(getApplicationContext(), 
						getIntent());
			}
		});
	}
	
	/**
	 * Reuses the active session unless there is none or its login failed. A new session gets a
	 * callback that shows the request dialog once it opens. A session that is neither opened nor
	 * closed is opened with the login request code; otherwise the dialog is shown at once. Any
	 * exception is only logged.
	 */
	public void sendChallengeToFacebookFriends(final String message) {
		fbHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Session session = Session.getActiveSession();
					if (session == null || session.getState() == SessionState.CLOSED_LOGIN_FAILED) {
						session = new Session(getApplicationContext());
						session.addCallback(new Session.StatusCallback(){
							public void call(Session session, SessionState state, Exception exception) {
								if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
									showRequestDialog(mainActivity,session,message);
								}
							}
						});
						Session.setActiveSession(session);
					}
					if (!session.isOpened() && !session.isClosed()) {
						openSession(mainActivity, session, FB_LOGINREQUESTACTIVITY_CODE);
					} else {
						showRequestDialog(mainActivity, session, message);
					}
				} catch (Exception e) {
					if (e.getMessage() != null) {
						Log.e(getClass().getName(),e.getMessage());
					}
					if (e.getStackTrace() != null) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Requests read access with the email permission and friends as the default audience, with SSO
	 * suppressed. The request code makes the login result arrive through onActivityResult.
	 */
	private void openSession(Activity activity, Session session, int requestCode) {
		Session.OpenRequest openRequest = new Session.OpenRequest(activity);
		openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
		openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
		ArrayList<String> permissions = new ArrayList<String>();
		permissions.add("email");
		openRequest.setPermissions(permissions);
		openRequest.setRequestCode(requestCode);
		session.openForRead(openRequest);
	}
	
	/**
	 * Builds a requests dialog with the message as its "message" parameter. On completion only
	 * errors are logged, and the returned values are ignored.
	 */
	private void showRequestDialog(Activity activity, Session session, String message)
	{
		Bundle params = new Bundle();
		params.putString("message", message);
		WebDialog.RequestsDialogBuilder requestsDialogBuilder = 
				new WebDialog.RequestsDialogBuilder(activity, session, params);
		requestsDialogBuilder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error != null) {
					if (error.getMessage() != null) {
						Log.e(getClass().getName(), error.getMessage());
					}
					if (error.getStackTrace() != null) {
						error.printStackTrace();
					}
				}
			}
		});
		WebDialog requestsDialog = requestsDialogBuilder.build();
		requestsDialog.show();
	}

	protected void onFBActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		try {
			// Completes the login on the active session, which in turn fires the status callback
			// set in sendChallengeToFacebookFriends. Exceptions, including when there is no active
			// session, are logged.
			Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(getClass().getName(), e.getMessage());
			}
			if (e.getStackTrace() != null) {
				e.printStackTrace();
			}
		}
	}
	
}
