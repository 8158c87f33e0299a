/*
 * Helpers for playing the game's side. install makes the package manager resolve the billing bind
 * intent to a given InAppBillingService. answer completes the purchase screen that the plugin
 * started. sent and fields read back and decode what UnityPlayer logged. PluginTest reuses these
 * helpers; run prints every message with its decoded fields.
 */
package up;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.InAppBillingService;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: starts PluginActivity with the store stand-in installed, makes each of the
 * game's calls once and prints what the game was sent. Run by mvn -q test -Dtest=UnityExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample
{
	/** Makes the store the billing service on this device. */
	static void install(InAppBillingService store)
	{
		Application app=RuntimeEnvironment.getApplication();
		ComponentName cn=new ComponentName(InAppBillingService.PACKAGE,InAppBillingService.class.getName());

		// The service is registered with an intent filter for BIND. Binding that intent, limited
		// to the store package, returns this store as the binder.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
		shadowOf(app.getPackageManager()).addIntentFilterForService(cn,new IntentFilter(InAppBillingService.BIND));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(InAppBillingService.BIND).setPackage(InAppBillingService.PACKAGE),cn,store);
	}

	static void answer(Activity a,InAppBillingService store) throws Exception
	{
		ShadowActivity sa=shadowOf(a);
		// The next activity started for result is the purchase screen. Its answer is delivered as
		// RESULT_OK, so the activity's onActivityResult runs.
		Intent screen=sa.getNextStartedActivityForResult().intent;
		sa.receiveResult(screen,Activity.RESULT_OK,store.answer(screen));
	}

	/** The values that the game was sent for method, oldest first. */
	static ArrayList<String> sent(String method)
	{
		ArrayList<String> l=new ArrayList<>();
		// The trailing space in the prefix keeps Inapp_onPurchase from also matching
		// Inapp_onPurchaseDetails.
		String p=Core.receiver+"."+method+" ";

		for (ShadowLog.LogItem it:ShadowLog.getLogsForTag("Unity")) if (it.msg.startsWith(p)) l.add(it.msg.substring(p.length()));
		return l;
	}

	/** A record's fields, as the game reads them. */
	static ArrayList<String> fields(String method,String value) throws Exception
	{
		ArrayList<String> l=new ArrayList<>();
		// Empty values, such as a failed purchase, and methods that send no records give no
		// fields.
		if ((value.isEmpty())||(!method.matches("Inapp_on(ProductDetails|PurchaseDetails|Purchase)"))) return l;

		DataInputStream in=new DataInputStream(new ByteArrayInputStream(Base64.decode(value)));
		// A purchase is one record with no count; both details methods start with a record count.
		// Products have 7 strings per record, purchases 8 plus a boolean. Two purchases therefore
		// give 16 strings and 2 booleans, 18 fields.
		int n=method.equals("Inapp_onPurchase") ? 1 : in.readInt();
		int strings=method.equals("Inapp_onProductDetails") ? 7 : 8;

		for (int i=0;i<n*strings;i++)
		{
			byte[] b=new byte[in.readInt()];
			in.readFully(b);
			l.add(new String(b,StandardCharsets.UTF_8));
			// The boolean follows each record's eighth string, at i of 7, 15 and so on.
			if ((strings==8)&&(i%8==7)) l.add(String.valueOf(in.readBoolean()));
		}
		return l;
	}

	@Test
	public void run() throws Exception
	{
		Config.verbose=true;
		InAppBillingService store=new InAppBillingService(RuntimeEnvironment.getApplication());
		store.addProduct("gold","Gold","A bag of gold",990000,"EUR");
		store.addProduct("sword","Sword","A sharp sword",4490000,"USD");
		install(store);

		ActivityController<PluginActivity> ac=Robolectric.buildActivity(PluginActivity.class).setup();
		Inapp.addProduct("gold");
		Inapp.addProduct("sword");
		Inapp.loadProductDetails();
		Inapp.loadPurchaseDetails();
		Inapp.purchaseItem("sword","player 7");
		answer(ac.get(),store);
		// The literal "token" is not owned, so this consume reports false.
		Inapp.consumePurchase("token");
		ac.destroy();

		for (ShadowLog.LogItem it:ShadowLog.getLogsForTag("Unity"))
		{
			int sp=it.msg.indexOf(' ');
			// Only the first space splits the line, so a value containing spaces stays whole.
			ArrayList<String> f=fields(it.msg.substring(Core.receiver.length()+1,sp),it.msg.substring(sp+1));
			System.out.println(it.msg+(f.isEmpty() ? "" : "\n\t"+f));
		}
	}
}
