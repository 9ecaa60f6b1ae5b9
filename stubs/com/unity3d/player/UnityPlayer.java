package com.unity3d.player;

import android.util.Log;

/** Stand-in for the Unity engine's player: a message to a game object is logged as the player would receive it. */
public class UnityPlayer {

	/**
	 * Only logs here, while Unity calls the named method on the game object.
	 */
	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + argument + ")");
	}
}
