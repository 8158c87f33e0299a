/*
 * Drives Play Store in-app billing for "inapp" items and reports results as strings through
 * Core.Callback, where an empty string means failure. The constructor binds to the billing
 * service, and handleConnected sets mRdy after a successful support check; until then the four
 * request methods do nothing and send no callback. Results are packed as fixed-order
 * RawOutputStream fields and sent Base64-encoded, so readers must match that order. purchaseItem
 * launches the buy flow, and onActivityResult later decodes its outcome under request code
 * 21121978.
 */
package up;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONObject;

final class Inapp_Google extends Inapp_Base
{
	private String mKey;
	/**
	 * True only once the bound service answered the support check with 0; cleared again on
	 * disconnect.
	 */
	private Boolean mRdy;
	/**
	 * Duplicate-free SKU list, sent whole with every product-details query; entries are never
	 * removed.
	 */
	private ArrayList<String> mSku;
	private IInAppBillingService mSrv;
	private String mPkg;
	private Context mCtx;
	private ServiceConnection mCnx;

	public Inapp_Google(PluginActivity a,String key)
	{
		super(a,key);

		if (Config.verbose) Debug.v("Inapp.Activity_OnCreate");

		try
		{
			mKey=key;
			mRdy=false;
			mSku=new ArrayList<String>();

			mPkg=a.getPackageName();
			mCtx=a.getApplicationContext();

			mCnx=new ServiceConnection() {
				@Override public void onServiceDisconnected(ComponentName cn) { handleDisconnect(cn); }
				@Override public void onServiceConnected(ComponentName cn,IBinder ib) { handleConnected(cn,ib); }
			};

			Intent si=new Intent("com.android.vending.billing.InAppBillingService.BIND");
			si.setPackage("com.android.vending");

			// Binds only if the store offers the service; otherwise mRdy stays false and no
			// Inapp_onBillingSupported callback is ever sent.
			if (!mCtx.getPackageManager().queryIntentServices(si,0).isEmpty()) mCtx.bindService(si,mCnx,Context.BIND_AUTO_CREATE);
		}
		catch (Exception e)
		{
			Core.ex(e);
		}
	}

	private void handleDisconnect(ComponentName cn)
	{
		mRdy=false;
		mSrv=null;
	}

	private void handleConnected(ComponentName cn,IBinder ib)
	{
		// mSrv is kept even when billing is unsupported, but mRdy then stays false, so every gated
		// method stays silent.
		mSrv=IInAppBillingService.Stub.asInterface(ib);

		try
		{
			int rp=mSrv.isBillingSupported(3,mPkg,"inapp");

			if (rp==0)
			{
				mRdy=true;
				Core.Callback("Inapp_onBillingSupported","yes");
			}
			else
			{
				Core.Callback("Inapp_onBillingSupported","no");
			}
		}
		catch (RemoteException e)
		{
			Core.Callback("Inapp_onBillingSupported","no");
		}
	}

	@Override
	public void onDestroy()
	{
		if (mSrv!=null)
		if (mCtx!=null)
		{
			mCtx.unbindService(mCnx);
		}
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// Only the request code used by purchaseItem is handled; other results are ignored here.
		if (requestCode==21121978)
		{
			// A missing RESPONSE_CODE reads as -1 and ends in the empty-string failure callback.
			int rc=data.getIntExtra("RESPONSE_CODE",-1);

			if (rc==0)
			{
				String purchaseData=data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature=data.getStringExtra("INAPP_DATA_SIGNATURE");

				try
				{
					// One record with no count prefix: eight strings, where optString gives an
					// empty string for absent keys, then the signature check flag.
					RawOutputStream dd=new RawOutputStream();
					JSONObject ob=new JSONObject(purchaseData);

					dd.writeString(ob.optString("autoRenewing"));
					dd.writeString(ob.optString("orderId"));
					dd.writeString(ob.optString("packageName"));
					dd.writeString(ob.optString("productId"));
					dd.writeString(ob.optString("purchaseTime"));
					dd.writeString(ob.optString("purchaseState"));
					dd.writeString(ob.optString("developerPayload"));
					dd.writeString(ob.optString("purchaseToken"));
					// A failed signature check does not block the callback; it only sets this flag
					// to false.
					dd.writeBoolean(verifyPurchase(mKey,purchaseData,dataSignature));

					byte[] b=dd.toByteArray();
					dd.close();

					Core.Callback("Inapp_onPurchase",Base64.encode(b));
					return;
				}
				catch (Exception e)
				{
				}
			}

			Core.Callback("Inapp_onPurchase","");
		}
	}

	@Override
	public void addProduct(String sku)
	{
		if (!mSku.contains(sku)) mSku.add(sku);
	}

	@Override
	public void loadProductDetails()
	{
		if (mRdy)
		{
			Bundle da=new Bundle();
			da.putStringArrayList("ITEM_ID_LIST",mSku);

			try
			{
				Bundle db=mSrv.getSkuDetails(3,mPkg,"inapp",da);
				int rp=db.getInt("RESPONSE_CODE");

				if (rp==0)
				{
					ArrayList<String> rl=db.getStringArrayList("DETAILS_LIST");
					RawOutputStream dd=new RawOutputStream();
					// Count prefix, then seven strings per product; two returned products give the
					// int 2 followed by 14 strings.
					dd.writeInt(rl.size());

					for (String js:rl)
					{
						JSONObject ob=new JSONObject(js);

						dd.writeString(ob.optString("productId"));
						dd.writeString(ob.optString("type"));
						dd.writeString(ob.optString("price"));
						dd.writeString(ob.optString("price_amount_micros"));
						dd.writeString(ob.optString("price_currency_code"));
						dd.writeString(ob.optString("title"));
						dd.writeString(ob.optString("description"));
					}

					byte[] b=dd.toByteArray();
					dd.close();
					Core.Callback("Inapp_onProductDetails",Base64.encode(b));
					return;
				}
			}
			catch (Exception e)
			{
			}

			Core.Callback("Inapp_onProductDetails","");
		}
	}

	@Override
	public void loadPurchaseDetails()
	{
		if (mRdy)
		{
			try
			{
				ArrayList<String> sl=new ArrayList<>();
				ArrayList<String> dl=new ArrayList<>();
				String ct=null;

				// Pages through results: the first request passes a null token and later ones the
				// continuation token, until none is returned or a response code is non-zero; pages
				// of 3 and 2 purchases give a count of 5.
				do
				{
					Bundle db=mSrv.getPurchases(3,mPkg,"inapp",ct);
					int rp=db.getInt("RESPONSE_CODE");

					if (rp==0)
					{
						ArrayList<String> pageData=db.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> pageSignatures=db.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

						ct=db.getString("INAPP_CONTINUATION_TOKEN");

						// Data and signatures are appended together so index i of sl signs index i
						// of dl.
						for (int i=0;i<pageData.size();i++)
						{
							dl.add(pageData.get(i));
							sl.add(pageSignatures.get(i));
						}
					}
					else
					{
						// A failing page ends the loop but keeps earlier pages, so even a failing
						// first page reports a count of 0 rather than an empty string.
						ct=null;
					}
				} while (ct!=null);

				RawOutputStream dd=new RawOutputStream();
				dd.writeInt(dl.size());

				for (int i=0;i<dl.size();i++)
				{
					JSONObject ob=new JSONObject(dl.get(i));

					dd.writeString(ob.optString("autoRenewing"));
					dd.writeString(ob.optString("orderId"));
					dd.writeString(ob.optString("packageName"));
					dd.writeString(ob.optString("productId"));
					dd.writeString(ob.optString("purchaseTime"));
					dd.writeString(ob.optString("purchaseState"));
					dd.writeString(ob.optString("developerPayload"));
					dd.writeString(ob.optString("purchaseToken"));
					dd.writeBoolean(verifyPurchase(mKey,dl.get(i),sl.get(i)));
				}

				byte[] b=dd.toByteArray();
				dd.close();
				Core.Callback("Inapp_onPurchaseDetails",Base64.encode(b));
			}
			catch (Exception e)
			{
				Core.Callback("Inapp_onPurchaseDetails","");
			}
		}
	}

	@Override
	public void purchaseItem(String sku,String userData)
	{
		if (mRdy)
		{
			try
			{
				Bundle db=mSrv.getBuyIntent(3,mPkg,sku,"inapp",userData);
				int rp=db.getInt("RESPONSE_CODE");

				if (rp==0)
				{
					PendingIntent pi=db.getParcelable("BUY_INTENT");

					// Success sends no callback here; the result arrives later through
					// onActivityResult under this same request code.
					Core.activity.startIntentSenderForResult(pi.getIntentSender(),21121978,new Intent(),0,0,0);
					return;
				}
			}
			catch (Exception e)
			{
			}

			// A non-zero response or any exception gives the same empty Inapp_onPurchase that a
			// failed purchase result gives.
			Core.Callback("Inapp_onPurchase","");
		}
	}

	@Override
	public void consumePurchase(String token)
	{
		if (mRdy)
		{
			try
			{
				int rp=mSrv.consumePurchase(3,mPkg,token);

				if (rp==0)
				{
					Core.Callback("Inapp_onConsumePurchase","true");
					return;
				}
			}
			catch (Exception e)
			{
			}

			Core.Callback("Inapp_onConsumePurchase","false");
		}
	}

	private static final boolean verifyPurchase(String base64PublicKey,String signedData,String signature)
	{
		if ((TextUtils.isEmpty(signedData))||(TextUtils.isEmpty(base64PublicKey))||(TextUtils.isEmpty(signature)))
		{
			return false;
		}
		else
		{
			PublicKey key=generatePublicKey(base64PublicKey);

			return verify(key,signedData,signature);
		}
	}

	private static final PublicKey generatePublicKey(String encodedPublicKey)
	{
		try
		{
			// The key is Base64-decoded X.509 public key bytes for RSA; any failure returns null.
			byte[] decodedKey=Base64.decode(encodedPublicKey);
			KeyFactory keyFactory=KeyFactory.getInstance("RSA");

			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		}
		catch (Exception e)
		{
		}

		return null;
	}

	private static final boolean verify(PublicKey publicKey,String signedData,String signature)
	{
		try
		{
			// Checks a SHA1withRSA signature over the JSON string's bytes in the platform default
			// charset; any exception counts as not verified.
			Signature sig=Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			sig.update(signedData.getBytes());

			if (sig.verify(Base64.decode(signature))) return true;
		}
		catch (Exception e)
		{
		}

		return false;
	}
}
