/*
 * Abstract store that Inapp holds and forwards every lifecycle event and game call to. A subclass
 * receives the activity and the manifest key through this constructor, which keeps neither.
 */
package up;

import android.content.Intent;

/**
 * One store's in-app billing, as Inapp calls it.
 */
abstract class Inapp_Base
{
	public Inapp_Base(PluginActivity a,String key)
	{
	}

	public abstract void onDestroy();
	public abstract void onActivityResult(int requestCode,int resultCode,Intent data);
	public abstract void addProduct(String sku);
	public abstract void loadProductDetails();
	public abstract void loadPurchaseDetails();
	public abstract void purchaseItem(String sku,String userData);
	public abstract void consumePurchase(String token);
}
