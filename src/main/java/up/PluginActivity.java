/*
 * Unity's activity, extended so that each lifecycle callback reaches Config after the superclass
 * has handled it. This holds in onDestroy too, where Config runs only after super.onDestroy. The
 * one extra step is in onCreate, which records the instance in Core before Config is told.
 */
package up;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: makes itself Core.activity and hands its lifecycle to Config.
 */
public class PluginActivity extends UnityPlayerActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before Config.Activity_OnCreate so modules started there can already reach the
		// activity. onDestroy never clears it, so it keeps the last activity.
		Core.activity=this;
		Config.Activity_OnCreate(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Config.Activity_OnDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Config.Activity_OnPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Config.Activity_OnResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Config.Activity_OnStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Config.Activity_OnStop();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		Config.Activity_OnActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
		Config.Activity_OnConfigurationChanged(config);
	}
}
