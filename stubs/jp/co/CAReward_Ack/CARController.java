package jp.co.CAReward_Ack;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Stand-in for the CAReward SDK's controller. Ad services are not rebuilt: the launch is logged with the settings. */
public class CARController {

	public static String appkey;
	public static String cid;
	public static String pid;
	public static boolean mcwait;
	public static int nor;
	public static String cpi;
	public static boolean analytics;

	public static void notifyAppLaunch(Context context, Intent intent) {
		Log.i("CARController", "notifyAppLaunch " + context.getPackageName() + " " + intent
				+ " appkey=" + appkey + " cid=" + cid + " pid=" + pid + " mcwait=" + mcwait
				+ " nor=" + nor + " cpi=" + cpi + " analytics=" + analytics);
	}
}
