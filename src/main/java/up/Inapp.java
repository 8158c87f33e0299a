/*
 * Routes the game's billing calls and the activity's lifecycle to one store held in a static
 * field. Activity_OnCreate reads the billing key from the manifest meta-data and builds an
 * Inapp_Google. Activity_OnDestroy releases that store and clears the field. Every public call
 * does nothing while store is null: before onCreate, after onDestroy, or when building the store
 * failed. In those cases the game gets no callback at all.
 */
package up;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * The in-app billing module: the game's calls go to the store made with the activity, if any.
 */
public final class Inapp
{
	private Inapp()
	{
	}

	/** The meta-data entry that holds the app's billing public key. */
	static final String key_name="up.inapp_key";

	static Inapp_Base store;

	protected static final void Application_OnCreate(PluginApplication parent)
	{
	}

	protected static final void Application_OnTerminate()
	{
	}

	protected static final void Activity_OnCreate(PluginActivity parent)
	{
		try
		{
			// With no meta-data in the manifest, metaData is null and the NullPointerException
			// goes to Core.ex, leaving store null. A missing entry alone only makes key null.
			String key=parent.getPackageManager().getApplicationInfo(parent.getPackageName(),PackageManager.GET_META_DATA).metaData.getString(key_name);

			store=new Inapp_Google(parent,key);
		}
		catch (Exception e)
		{
			Core.ex(e);
		}
	}

	protected static final void Activity_OnDestroy()
	{
		if (store!=null) store.onDestroy();
		// Cleared so that calls arriving after the activity is destroyed are dropped by the null
		// checks.
		store=null;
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
		if (store!=null) store.onActivityResult(requestCode,resultCode,data);
	}

	protected static final void Activity_OnConfigurationChanged(Configuration config)
	{
	}

	// ---------------------------------------------------------------------------------------------------------------

	public static void addProduct(String sku)
	{
		if (store!=null) store.addProduct(sku);
	}

	public static void loadProductDetails()
	{
		if (store!=null) store.loadProductDetails();
	}

	public static void loadPurchaseDetails()
	{
		if (store!=null) store.loadPurchaseDetails();
	}

	public static void purchaseItem(String sku,String userData)
	{
		if (store!=null) store.purchaseItem(sku,userData);
	}

	public static void consumePurchase(String token)
	{
		if (store!=null) store.consumePurchase(token);
	}
}
