/*
 * Starts C2DM registration when constructed and, once C2DMReceiver has stored the registration ID,
 * reports that ID with device details to a server. updateServerWithDeviceData fills C2DMReceiver's
 * static fields, builds a GET query on IP_URL plus baseUrl and logs the response. It must run
 * after REGID is set, or reg is sent empty.
 */
package com.nornelor.TotalRecall;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.c2dm.C2DMessaging;
import com.nornelor.pn.TotalRecallActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class C2DMRegister {

	/**
	 * Set by the constructor; updateServerWithDeviceData uses its own parameter instead.
	 */
	private static Context context;
	
	public static  String IP_URL="http://global.example/TotalRecall/";
	
	public final static String baseUrl = "enterDetailsAndroid.php?"; 
	

		public C2DMRegister(Context ctx)
		{
			// The registration result arrives asynchronously in C2DMReceiver.onRegistered.
			context = ctx;
			//------Start reg proc
				C2DMessaging.register(context, "YOUR_SENDER_ID");
		}
		
		public static void updateServerWithDeviceData(Context context)
		{
			// IMEI receives the Settings.Secure.ANDROID_ID value.
			C2DMReceiver.IMEI = Settings.Secure.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID); 
			C2DMReceiver.MANUF=Build.MANUFACTURER;
			C2DMReceiver.MODEL=Build.MODEL;
			C2DMReceiver.OSVER = Build.VERSION.RELEASE;
			C2DMReceiver.SDKVER = Build.VERSION.SDK;
						
			// Spaces become underscores, e.g. "Nexus One" becomes "Nexus_One". Only these two
			// fields are also URL-encoded; the rest go into the query as they are.
			C2DMReceiver.MANUF = C2DMReceiver.MANUF.replace(' ', '_');
			C2DMReceiver.MODEL = C2DMReceiver.MODEL.replace(' ', '_');
			
			// A failed lookup gives null, which appears as "null" in the query.
			C2DMReceiver.APPVER = getVersionName(context, TotalRecallActivity.class);
			
			Log.i("C2DMRegister", "Device IMEI / MEID NO  :"+ C2DMReceiver.IMEI);
			Log.i("C2DMRegister", "Device Manufacturer    :"+ C2DMReceiver.MANUF);
			Log.i("C2DMRegister", "Device Model\t\t\t :"+ C2DMReceiver.MODEL);
			Log.i("C2DMRegister", "Device AND OS Ver    :"+ C2DMReceiver.OSVER);
			Log.i("C2DMRegister", "Device SDK Ver\t\t\t :"+ C2DMReceiver.SDKVER);
			Log.i("C2DMRegister", "Device APK Ver\t\t\t :"+ C2DMReceiver.APPVER);
			Log.i("C2DMRegister", "Device Reg ID\t\t\t :"+ C2DMReceiver.REGID);
			Log.i("C2DMRegister", " Locale "+ Locale.getDefault() );
			
			//Send all data to 3rd party server
			
			/*
			app >appversion
			dev >device name
			os >osversion
			reg >regid
			imi >imieno
			manf >manufacturer
			sdk >sdkversion
			lan >language
			gid >gameid
			
			*/
			String 	path =IP_URL+baseUrl+"app="+C2DMReceiver.APPVER+"&dev="+URLEncoder.encode(C2DMReceiver.MODEL)+"&os="+C2DMReceiver.OSVER+"&reg="+C2DMReceiver.REGID+"&imi="+C2DMReceiver.IMEI+"&manf="+URLEncoder.encode(C2DMReceiver.MANUF)+"&sdk="+C2DMReceiver.SDKVER+"&lan="+Locale.getDefault()+"&gid="+1;
			 // lan is the default Locale's text form, such as en_US, and gid is fixed at 1.
			 Log.i("C2DMRegister", "PATH : " + path );
			try {
				URL url = new URL(path);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestMethod("GET");
				connection.setDoOutput(true);
				connection.connect();
				// Sends the request; for a status of 400 or above, getInputStream throws
				// IOException, which is handled below.
				int statusCode = connection.getResponseCode();
				Log.i("C2DMRegister ", " Response code of Connection "+statusCode);
				InputStream is = connection.getInputStream();
				// A single read of at most 3072 bytes; trim drops the unused zero bytes, since it
				// strips every character up to U+0020.
				byte buffer[] = new byte[3 * 1024];
				is.read(buffer);
				String strBuffer = new String(buffer);
				strBuffer = (strBuffer.trim());
				Log.i("Buffer ", strBuffer+"");
				is.close();
				
			} catch (MalformedURLException e) {
				Log.i("C2DMRegister", "MalformedURLException"+e);
				e.printStackTrace();
			} catch (IOException e) {
				Log.i("C2DMRegister", "IOException"+e);
				e.printStackTrace();
			}
			
		}
		
		/**
		 * The ComponentName only supplies the package name; any exception yields null.
		 */
		private static String getVersionName(Context context,Class cls)
		{
			  try {
		        ComponentName comp = new ComponentName(context, cls);
		        PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
		        return pinfo.versionName;
			  } catch (Exception e) {
				   return null;
			    }
		}
}
