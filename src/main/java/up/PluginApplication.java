/*
 * Forwards the application's creation and termination to Config, after super.onCreate and before
 * super.onTerminate.
 */
package up;

import android.app.Application;

/**
 * The application class named in the manifest: hands its lifecycle to Config.
 */
public class PluginApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		Config.Application_OnCreate(this);
	}

	@Override
	public void onTerminate()
	{
		Config.Application_OnTerminate();
		super.onTerminate();
	}
}
