/*
 * Writes a verbose log line under Config.log_tag, whatever Config.debug is.
 */
package up;

import android.util.Log;

final class Debug
{
	private Debug()
	{
	}

	public static final void v(String msg)
	{
		Log.v(Config.log_tag,msg);
	}
}
