/*
 * Receives C2DM callbacks. A new registration ID is stored in the static REGID and then reported
 * by C2DMRegister.updateServerWithDeviceData, which reads it and fills the other static device
 * fields. For a message, NotifySys splits the "payload" extra on '*' into a number, a type, ticker
 * text, a heading, a message and, for type 1, a URL. It shows these as a notification whose tap
 * opens TotalRecallActivity, opens the URL, or does nothing.
 */
package com.nornelor.TotalRecall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.nornelor.pn.TotalRecallActivity;

import java.io.IOException;
import java.util.StringTokenizer;

public class C2DMReceiver extends C2DMBaseReceiver {

	public C2DMReceiver() {
		super("dummy@google.com");
	
	}
	
	static String IMEI = "";
	static String MANUF = "";
	static String MODEL = "";
	static String OSVER = "";
	static String SDKVER = "";
	static String REGID = "";
	static String APPVER = "";
	/**
	 * Next notification id. Each notify first cancels HELLO_ID-1 and then increments it, so only
	 * the newest push stays shown. For the first message this gives cancel(0), notify(1), and
	 * HELLO_ID becomes 2; the second gives cancel(1), notify(2). Being static, it restarts at 1
	 * with the process.
	 */
	private static int HELLO_ID = 1;
	
	@Override
	public void onRegistered(Context context, String registrationId)
			throws IOException {
		Log.e("C2DM", "Registration ID arrived: Fantastic!!!");
		// Must be set before the update call, which reads REGID into the reg query parameter.
		REGID = registrationId;
		Log.e("C2DM", registrationId);
		C2DMRegister.updateServerWithDeviceData(context);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.e("C2DM", "Message: Fantastic!!!");
		Bundle extras =intent.getExtras();
		// Extras that are present but have no payload pass null on to NotifySys.
		if(extras!= null)
		{
			Log.e("C2DM", "payload>>");
			System.out.println(extras.get("payload"));
			NotifySys((String) extras.get("payload"));
		}
		else
		{
			Log.e("C2DM", "Message: is null");
		}
		}

	@Override
	public void onError(Context context, String errorId) {
		Log.e("C2DM", "Error occured!!!");
	}
	
	public void NotifySys(String payload){
		// Get a reference to the NotificationManager:
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		// Instantiate the Notification:
		int icon = R.drawable.icon;

		//-------------------------------------------------------------
		// Acquire data communicated by PN server / receiver
		StringTokenizer stoken = new StringTokenizer(payload,"*");
		// The first five '*'-separated tokens are required: with fewer, nextToken throws
		// NoSuchElementException, and a non-numeric first or second token throws
		// NumberFormatException. For example, "7*0*New*Title*Body" gives pToken 7 and pValue 0.
		int pToken=Integer.parseInt(stoken.nextToken());
		int pValue=Integer.parseInt(stoken.nextToken());
		String pTickerText = stoken.nextToken();
		String pHeading = stoken.nextToken();
		String pMessage = stoken.nextToken();
		String pUrl="";
		// Only type 1 reads a sixth token; without one, pUrl stays empty.
		if(pValue==1)
		{
			if(stoken.hasMoreTokens())
			{
				System.out.println("gettting url to open in browser");
				pUrl=stoken.nextToken();
			}
			
		}
		
		Log.i("C2DMReceiver ", "ON NEWInetent Data PUSHED TOKEN "+pToken +" Value "+pValue);
		
		//-------------------------------------------------------------
		
		//Data needs to be shown in notification
		long when = System.currentTimeMillis();
		CharSequence tickerText = pTickerText;
		Notification notification = new Notification(icon, tickerText, when);
		// The notification is removed when tapped, plays the default sound and flashes the LED
		// green, 300 ms on and 1000 ms off.
		notification.flags|=Notification.FLAG_AUTO_CANCEL;
		notification.defaults|=Notification.DEFAULT_SOUND;
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300;
		notification.ledOffMS = 1000;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.custom_notification_layout);
		contentView.setImageViewResource(R.id.image, R.drawable.icon);
	    contentView.setTextViewText(R.id.text, pHeading);
	    contentView.setTextViewText(R.id.text1, pMessage);
	    contentView.setTextColor(R.id.text1, Color.WHITE);
		   notification.contentView = contentView;

		   mNotificationManager.cancel(HELLO_ID-1);
		   System.out.println("pValue>>>>>>>>>>>>>>>>>>"+pValue);

		   PendingIntent contentIntent;
		
	   if(pValue==0)
	   {
		   // Push that opens the application
		   //-------------------------------------------------------------
		   
		   TotalRecallActivity.isPushRecd=true;
	   
			Intent notificationIntent = new Intent(getBaseContext(), TotalRecallActivity.class);
		   
		   notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationIntent.putExtra("push", true);
			notificationIntent.putExtra("payload", payload);
		   // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
		   // overwrites its extras with the latest payload.
		   contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	   }
	   else if(pValue==1){
		   // Push that opens a URL in the browser
		   //-------------------------------------------------------------
		   
		   System.out.println("pUrl>>"+pUrl);
		   String url = pUrl;
		   Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		   notificationIntent.setData(Uri.parse(url));
		   contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	   }
	   else
	   {
		   contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		   }
		   notification.contentIntent = contentIntent;

		   mNotificationManager.notify(HELLO_ID, notification);
		   HELLO_ID++; 
	}
	


}
