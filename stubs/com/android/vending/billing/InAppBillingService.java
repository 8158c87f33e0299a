package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Store's billing service, which is not rebuilt here. It sells "inapp" items
 * from a catalogue that the host fills and keeps what is owned in memory. Its purchase screen is
 * answered by answer(): unpaid, as outside the tests it always is. It signs nothing.
 */
public class InAppBillingService extends IInAppBillingService.Stub
{
	public static final String BIND="com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE="com.android.vending";

	private final Context mCtx;
	private final LinkedHashMap<String,String> mCatalogue=new LinkedHashMap<>();
	/** What is owned, by purchase token. */
	private final LinkedHashMap<String,JSONObject> mOwned=new LinkedHashMap<>();
	private int mOrders=0;

	public InAppBillingService(Context ctx)
	{
		mCtx=ctx;
	}

	public void addProduct(String sku,String title,String description,long priceMicros,String currency) throws JSONException
	{
		JSONObject ob=new JSONObject().put("productId",sku).put("type","inapp").put("title",title).put("description",description);
		ob.put("price",String.format(Locale.US,"%.2f %s",priceMicros/1e6,currency)).put("price_amount_micros",priceMicros).put("price_currency_code",currency);
		mCatalogue.put(sku,ob.toString());
	}

	protected boolean paid()
	{
		return false;
	}

	/** The purchase screen's result, for the Intent that a BUY_INTENT started. */
	public Intent answer(Intent screen) throws JSONException
	{
		if (!paid()) return new Intent().putExtra("RESPONSE_CODE",1);

		String token=UUID.randomUUID().toString();
		JSONObject ob=new JSONObject().put("orderId","order."+(++mOrders)).put("packageName",screen.getStringExtra("packageName"));
		ob.put("productId",screen.getStringExtra("sku")).put("purchaseTime",System.currentTimeMillis()).put("purchaseState",0);
		ob.put("developerPayload",screen.getStringExtra("developerPayload")).put("purchaseToken",token).put("autoRenewing",false);
		mOwned.put(token,ob);
		// No INAPP_DATA_SIGNATURE extra is added, unlike the Play Store, which returns one with
		// the purchase data.
		return new Intent().putExtra("RESPONSE_CODE",0).putExtra("INAPP_PURCHASE_DATA",ob.toString());
	}

	@Override
	public int isBillingSupported(int apiVersion,String packageName,String type)
	{
		return ((apiVersion>=3)&&("inapp".equals(type))) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion,String packageName,String type,Bundle skusBundle)
	{
		ArrayList<String> dl=new ArrayList<>();

		for (String sku:skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			if (mCatalogue.containsKey(sku)) dl.add(mCatalogue.get(sku));
		}

		Bundle rs=new Bundle();
		rs.putInt("RESPONSE_CODE",0);
		rs.putStringArrayList("DETAILS_LIST",dl);
		return rs;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion,String packageName,String sku,String type,String developerPayload)
	{
		Bundle rs=new Bundle();
		rs.putInt("RESPONSE_CODE",!mCatalogue.containsKey(sku) ? 4 : 0);

		for (JSONObject ob:mOwned.values())
		{
			if (ob.optString("productId").equals(sku)) rs.putInt("RESPONSE_CODE",7);
		}

		if (rs.getInt("RESPONSE_CODE")==0)
		{
			Intent screen=new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE);
			screen.putExtra("packageName",packageName).putExtra("sku",sku).putExtra("developerPayload",developerPayload);
			rs.putParcelable("BUY_INTENT",PendingIntent.getActivity(mCtx,0,screen,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));
		}

		return rs;
	}

	@Override
	public Bundle getPurchases(int apiVersion,String packageName,String type,String continuationToken)
	{
		ArrayList<String> all=new ArrayList<>();
		for (JSONObject ob:mOwned.values()) all.add(ob.toString());

		int from=(continuationToken==null) ? 0 : Integer.parseInt(continuationToken);
		int to=Math.min(from+2,all.size());

		Bundle rs=new Bundle();
		rs.putInt("RESPONSE_CODE",0);
		rs.putStringArrayList("INAPP_PURCHASE_DATA_LIST",new ArrayList<>(all.subList(from,to)));
		// Each signature is empty here, whereas the Play Store signs every purchase record with
		// the app's key.
		rs.putStringArrayList("INAPP_DATA_SIGNATURE_LIST",new ArrayList<>(Collections.nCopies(to-from,"")));
		if (to<all.size()) rs.putString("INAPP_CONTINUATION_TOKEN",String.valueOf(to));
		return rs;
	}

	@Override
	public int consumePurchase(int apiVersion,String packageName,String purchaseToken)
	{
		return (mOwned.remove(purchaseToken)!=null) ? 0 : 8;
	}
}
