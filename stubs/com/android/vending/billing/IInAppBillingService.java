package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Play billing service's interface (API 3): the five calls that up.Inapp_Google
 * makes, and a Stub for a service in the same process. Nothing is marshalled.
 */
public interface IInAppBillingService extends IInterface
{
	int isBillingSupported(int apiVersion,String packageName,String type) throws RemoteException;
	Bundle getSkuDetails(int apiVersion,String packageName,String type,Bundle skusBundle) throws RemoteException;
	Bundle getBuyIntent(int apiVersion,String packageName,String sku,String type,String developerPayload) throws RemoteException;
	Bundle getPurchases(int apiVersion,String packageName,String type,String continuationToken) throws RemoteException;
	int consumePurchase(int apiVersion,String packageName,String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService
	{
		private static final String DESCRIPTOR="com.android.vending.billing.IInAppBillingService";

		public Stub()
		{
			attachInterface(this,DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder ib)
		{
			// A binder from another process gives null here, whereas a generated AIDL Stub returns
			// a proxy to it.
			return (ib==null) ? null : (IInAppBillingService)ib.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}
	}
}
