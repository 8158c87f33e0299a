/*
 * Fans each application and activity lifecycle event out to five feature modules, skipping any
 * module whose Core flag is off. Every dispatcher calls the modules in the same order (Adskit,
 * Inapp, GameServices, Mmusia, Analytics), so an earlier module's work in a hook is done before a
 * later one runs. The flags are read on every call rather than cached. The class also holds build
 * constants and mutable global switches, and it is used only through static members.
 */
package up;

import android.content.Intent;
import android.content.res.Configuration;

final class Config
{
	/**
	 * The private constructor stops instantiation, so the class is reached only through its static
	 * members.
	 */
	private Config()
	{
	}

	/**
	 * Compile-time constants such as these are inlined into the classes that read them, so
	 * changing one needs those classes recompiled too.
	 */
	public static final int build_date=1468344733;
	public static final String lib_version="0.104";
	public static final String log_tag="--== Plugin Unity ==--";


	/**
	 * Receives the PluginApplication when the application is created; because each flag is checked
	 * again at terminate time, a flag changed in between lets a module see only one of the two
	 * calls.
	 */
	protected static final void Application_OnCreate(PluginApplication parent)
	{
		if (Core.useK) Adskit.Application_OnCreate(parent);
		if (Core.useP) Inapp.Application_OnCreate(parent);
		if (Core.useG) GameServices.Application_OnCreate(parent);
		if (Core.useM) Mmusia.Application_OnCreate(parent);
		if (Core.useA) Analytics.Application_OnCreate(parent);
	}

	protected static final void Application_OnTerminate()
	{
		if (Core.useK) Adskit.Application_OnTerminate();
		if (Core.useP) Inapp.Application_OnTerminate();
		if (Core.useG) GameServices.Application_OnTerminate();
		if (Core.useM) Mmusia.Application_OnTerminate();
		if (Core.useA) Analytics.Application_OnTerminate();
	}

	// ---------------------------------------------------------------------------------------------------------------

	protected static final void Activity_OnCreate(PluginActivity parent)
	{
		// Only this activity hook hands the PluginActivity to modules; the other activity hooks
		// pass no activity.
		if (Core.useK) Adskit.Activity_OnCreate(parent);
		if (Core.useP) Inapp.Activity_OnCreate(parent);
		if (Core.useG) GameServices.Activity_OnCreate(parent);
		if (Core.useM) Mmusia.Activity_OnCreate(parent);
		if (Core.useA) Analytics.Activity_OnCreate(parent);
	}
	protected static final void Activity_OnDestroy()
	{
		if (Core.useK) Adskit.Activity_OnDestroy();
		if (Core.useP) Inapp.Activity_OnDestroy();
		if (Core.useG) GameServices.Activity_OnDestroy();
		if (Core.useM) Mmusia.Activity_OnDestroy();
		if (Core.useA) Analytics.Activity_OnDestroy();
	}

	// ---------------------------------------------------------------------------------------------------------------

	protected static final void Activity_OnPause()
	{
		if (Core.useK) Adskit.Activity_OnPause();
		if (Core.useP) Inapp.Activity_OnPause();
		if (Core.useG) GameServices.Activity_OnPause();
		if (Core.useM) Mmusia.Activity_OnPause();
		if (Core.useA) Analytics.Activity_OnPause();
	}
	protected static final void Activity_OnResume()
	{
		if (Core.useK) Adskit.Activity_OnResume();
		if (Core.useP) Inapp.Activity_OnResume();
		if (Core.useG) GameServices.Activity_OnResume();
		if (Core.useM) Mmusia.Activity_OnResume();
		if (Core.useA) Analytics.Activity_OnResume();
	}

	// ---------------------------------------------------------------------------------------------------------------

	protected static final void Activity_OnStart()
	{
		if (Core.useK) Adskit.Activity_OnStart();
		if (Core.useP) Inapp.Activity_OnStart();
		if (Core.useG) GameServices.Activity_OnStart();
		if (Core.useM) Mmusia.Activity_OnStart();
		if (Core.useA) Analytics.Activity_OnStart();
	}
	protected static final void Activity_OnStop()
	{
		if (Core.useK) Adskit.Activity_OnStop();
		if (Core.useP) Inapp.Activity_OnStop();
		if (Core.useG) GameServices.Activity_OnStop();
		if (Core.useM) Mmusia.Activity_OnStop();
		if (Core.useA) Analytics.Activity_OnStop();
	}

	// ---------------------------------------------------------------------------------------------------------------

	protected static final void Activity_OnActivityResult(int requestCode,int resultCode,Intent data)
	{
		// Every enabled module gets every result regardless of request code, so each module must
		// ignore codes it did not start.
		if (Core.useK) Adskit.Activity_OnActivityResult(requestCode,resultCode,data);
		if (Core.useP) Inapp.Activity_OnActivityResult(requestCode,resultCode,data);
		if (Core.useG) GameServices.Activity_OnActivityResult(requestCode,resultCode,data);
		if (Core.useM) Mmusia.Activity_OnActivityResult(requestCode,resultCode,data);
		if (Core.useA) Analytics.Activity_OnActivityResult(requestCode,resultCode,data);
	}

	protected static final void Activity_OnConfigurationChanged(Configuration config)
	{
		if (Core.useK) Adskit.Activity_OnConfigurationChanged(config);
		if (Core.useP) Inapp.Activity_OnConfigurationChanged(config);
		if (Core.useG) GameServices.Activity_OnConfigurationChanged(config);
		if (Core.useM) Mmusia.Activity_OnConfigurationChanged(config);
		if (Core.useA) Analytics.Activity_OnConfigurationChanged(config);
	}

	/**
	 * Unlike the constants above, these switches can change at runtime; verbose gates the
	 * constructor log line in Inapp_Google.
	 */
	public static boolean verbose=false;
	public static boolean debug=false;
	public static boolean throwError=false;
}
