/*
 * Runs the plugin under Robolectric against InAppBillingService and checks what the game is sent.
 * Results are read back from the log that UnityPlayer writes under the tag Unity. store fills a
 * catalogue and installs it as the billing service, before start(), so the Inapp_Google made in
 * onCreate finds it. buy drives one purchase: the call, the screen's answer, then decoding of the
 * newest onPurchase record.
 */
package up;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static up.UnityExample.fields;
import static up.UnityExample.sent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest
{
	private final Application app=RuntimeEnvironment.getApplication();

	private InAppBillingService store(boolean paid) throws Exception
	{
		// With paid=true, paid() is overridden so answer() completes a purchase instead of
		// returning response code 1.
		InAppBillingService store=!paid ? new InAppBillingService(app) : new InAppBillingService(app)
		{
			@Override
			protected boolean paid()
			{
				return true;
			}
		};
		// Prices are in micros: 990000 is 0.99, which productDetails expects as "0.99 EUR".
		store.addProduct("gold","Gold","A bag of gold",990000,"EUR");
		store.addProduct("sword","Sword","A sharp sword",4490000,"USD");
		store.addProduct("shield","Shield","A round shield",1000000,"USD");
		UnityExample.install(store);
		return store;
	}

	private PluginActivity start()
	{
		return Robolectric.buildActivity(PluginActivity.class).setup().get();
	}

	private List<String> buy(Activity a,InAppBillingService store,String sku) throws Exception
	{
		Inapp.purchaseItem(sku,"payload "+sku);
		UnityExample.answer(a,store);
		List<String> l=sent("Inapp_onPurchase");
		// Only the newest onPurchase is decoded, so earlier purchases in the same test don't shift
		// the fields.
		return fields("Inapp_onPurchase",l.get(l.size()-1));
	}

	@Test
	public void startsFromTheManifest()
	{
		Intent launch=app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		PluginActivity a=Robolectric.buildActivity(PluginActivity.class,launch).setup().get();

		assertTrue(app instanceof PluginApplication);
		assertEquals(PluginActivity.class.getName(),launch.getComponent().getClassName());
		assertSame(a,Core.activity);
		assertTrue(Inapp.store instanceof Inapp_Google);
	}

	@Test
	public void billingSupported() throws Exception
	{
		store(false);
		start();
		// The first start got 0 for inapp at API 3 and reported "yes". This replacement answers 3,
		// so the second activity's store reports "no".
		UnityExample.install(new InAppBillingService(app)
		{
			@Override
			public int isBillingSupported(int apiVersion,String packageName,String type)
			{
				return 3;
			}
		});
		start();
		assertEquals(asList("yes","no"),sent("Inapp_onBillingSupported"));
	}

	@Test
	public void withoutStoreNothingIsSent()
	{
		start();
		Inapp.loadProductDetails();
		Inapp.loadPurchaseDetails();
		Inapp.purchaseItem("gold","");
		Inapp.consumePurchase("token");
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
	}

	@Test
	public void productDetails() throws Exception
	{
		store(false);
		start();
		Inapp.addProduct("gold");
		Inapp.addProduct("shield");
		// gold is added twice but appears once, and InAppBillingService itself would return
		// duplicates, so they are dropped before the query. Each product has 7 fields: sku, type,
		// price, micros, currency, title, description.
		Inapp.addProduct("gold");
		Inapp.loadProductDetails();
		assertEquals(asList("gold","inapp","0.99 EUR","990000","EUR","Gold","A bag of gold","shield","inapp","1.00 USD","1000000","USD","Shield","A round shield"),fields("Inapp_onProductDetails",sent("Inapp_onProductDetails").get(0)));
	}

	@Test
	public void purchase() throws Exception
	{
		InAppBillingService unpaid=store(false);
		buy(start(),unpaid,"sword");
		assertEquals(asList(""),sent("Inapp_onPurchase"));

		InAppBillingService store=store(true);
		PluginActivity a=start();
		// The earlier unpaid attempt already sent one onPurchase, so a size of 1 shows that this
		// result, with no purchase data, sends nothing.
		shadowOf(a).callOnActivityResult(1,Activity.RESULT_OK,new Intent());
		assertEquals(1,sent("Inapp_onPurchase").size());

		List<String> f=buy(a,store,"sword");
		// Field 4 varies between runs and is skipped; 7 is the token that consume reuses; 8 is the
		// boolean read after each record's eight strings.
		assertEquals(asList("false","order.1","up.plugin","sword"),f.subList(0,4));
		assertEquals(asList("0","payload sword"),f.subList(5,7));
		assertEquals("false",f.get(8));
	}

	@Test
	public void purchaseDetailsOverTwoPages() throws Exception
	{
		InAppBillingService store=store(true);
		PluginActivity a=start();

		// Three purchases exceed the page of two that getPurchases returns. One onPurchaseDetails
		// holding all three therefore shows the continuation token was followed. At 9 fields a
		// record, the skus sit at 3, 12 and 21.
		for (String sku:asList("gold","sword","shield")) buy(a,store,sku);
		Inapp.loadPurchaseDetails();

		List<String> f=fields("Inapp_onPurchaseDetails",sent("Inapp_onPurchaseDetails").get(0));
		assertEquals(asList("gold","sword","shield"),asList(f.get(3),f.get(12),f.get(21)));
	}

	@Test
	public void consume() throws Exception
	{
		InAppBillingService store=store(true);
		String token=buy(start(),store,"gold").get(7);

		// The second consume of the same token gets 8, since the token is no longer owned, and is
		// reported as false.
		Inapp.consumePurchase(token);
		Inapp.consumePurchase(token);
		assertEquals(asList("true","false"),sent("Inapp_onConsumePurchase"));
	}

	@Test
	public void destroyUnbinds() throws Exception
	{
		store(false);
		Robolectric.buildActivity(PluginActivity.class).setup().destroy();
		assertEquals(1,shadowOf(app).getUnboundServiceConnections().size());
		assertNull(Inapp.store);
	}
}
