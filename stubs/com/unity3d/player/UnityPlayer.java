package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player, which is not rebuilt here. UnitySendMessage writes each message
 * meant for the game to the log, under the tag "Unity", as "GameObject.method message".
 */
public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject,String methodName,String message)
	{
		// Only logs, unlike Unity, which calls the named method on the GameObject.
		Log.i("Unity",gameObject+"."+methodName+" "+message);
	}
}
