/*
 * Shared state: the current activity, set by PluginActivity.onCreate, and the GameObject name that
 * Callback passes to UnitySendMessage. ex is the common handler for caught exceptions.
 */
package up;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

final class Core
{
	private Core()
	{
	}

	public static final boolean useK=true;
	public static final boolean useP=true;
	public static final boolean useG=true;
	public static final boolean useM=true;
	public static final boolean useA=true;

	/** The GameObject that receives every callback. */
	public static final String receiver="Plugin";

	public static PluginActivity activity;

	public static final void Callback(String name,String value)
	{
		UnityPlayer.UnitySendMessage(receiver,name,value);
	}

	public static final void ex(Exception e)
	{
		if (Config.debug) Log.e(Config.log_tag,"Exception",e);
		// With Config.throwError set, the exception is rethrown wrapped, so the caller's catch no
		// longer stops it.
		if (Config.throwError) throw new RuntimeException(e);
	}
}
