/*
 * Starts activities for the app from the mediator's current activity. startPayment puts the
 * payment info into the intent under the StartPaymentInfo simple class name, so PaymentActivity
 * must read it under that same key.
 */
package com.galbeto.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.activity.PaymentActivity;

public class ActivityMediator {

	private DatingApplication application;

	public ActivityMediator(Context context) {
		// Keeps the application context, cast to DatingApplication, rather than the passed
		// context.
		application = (DatingApplication) context.getApplicationContext();
	}

	/**
	 * Начинает покупки товара
	 * 
	 * @param startPaymentInfo товар для заказа
	 */
	public void startPayment(StartPaymentInfo startPaymentInfo) {
		Activity activity = application.getFragmentMediator().getCurrentActivity();
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(StartPaymentInfo.class.getSimpleName(), startPaymentInfo);
		activity.startActivity(intent);
	}

}
