package up;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Stand-in: the lifecycle calls that Config makes on the modules that are not part of this source
 * (Adskit, GameServices, Mmusia, Analytics), each with nothing to do. Those modules inherit them.
 */
class Module_Stub
{
	protected static final void Application_OnCreate(PluginApplication parent)
	{
	}

	protected static final void Application_OnTerminate()
	{
	}

	protected static final void Activity_OnCreate(PluginActivity parent)
	{
	}

	protected static final void Activity_OnDestroy()
	{
	}

	protected static final void Activity_OnPause()
	{
	}

	protected static final void Activity_OnResume()
	{
	}

	protected static final void Activity_OnStart()
	{
	}

	protected static final void Activity_OnStop()
	{
	}

	protected static final void Activity_OnActivityResult(int requestCode,int resultCode,Intent data)
	{
	}

	protected static final void Activity_OnConfigurationChanged(Configuration config)
	{
	}
}
