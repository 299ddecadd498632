/*
 * Hosts the payment flow as a sequence of child fragments swapped in one container: membership,
 * features, success and failure screens. A requested step goes through showStep, which adds visit
 * and analytics tracking, into showStepWithStock, which builds the child fragment, records
 * currentStep and pushes the fragment on the child back stack under its class name. While the
 * fragment is started, event-bus events drive the flow: a stock selection starts a Google purchase
 * and remembers originStep, a success refreshes payment zones, and a failure shows the failed
 * screen. currentStep and originStep are saved by enum name and read back on recreation.
 */
package com.galbeto.sdk.ui.fragment.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeto.sdk.ResourceIds;
import com.galbeto.sdk.LayoutResources;
import com.galbeto.sdk.event.ConnectionEvent;
import com.galbeto.sdk.event.payment.PaymentFailedEvent;
import com.galbeto.sdk.event.payment.PaymentSuccessEvent;
import com.galbeto.sdk.event.payment.StockSelectedEvent;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.fragment.AppFragment;

import tn.network.core.models.data.payapi.Stock;
import tn.network.core.models.data.payment.PaymentVariantData;
import tn.network.core.models.data.payment.PaymentWay;
import tn.phoenix.api.actions.payapi.PaymentZoneAction;

/**
 * Implements ZoneSelectedListener so the failed screen can report a chosen zone back to this
 * fragment.
 */
public class PaymentFragment extends AppFragment implements ZoneSelectedListener {

	/**
	 * Read from the arguments in onCreate and put into the arguments of every child fragment built
	 * here; onServerAction may replace its payment variant.
	 */
	private StartPaymentInfo paymentInfo;
	/**
	 * Step that was current when a Google purchase began; onServerAction uses it to decide whether
	 * to continue to features after membership.
	 */
	private PaymentStep originStep = PaymentStep.UNKNOWN;
	/**
	 * Step of the child fragment shown last; onBackPressed consumes the press only while this is
	 * PAYMENT.
	 */
	private PaymentStep currentStep = PaymentStep.UNKNOWN;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a StartPaymentInfo under its class simple name, which is the
		// same key used for child fragment arguments.
		paymentInfo = getArguments().getParcelable(
				StartPaymentInfo.class.getSimpleName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				LayoutResources.fragment_payment_alt, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only a fresh start picks a first step; after recreation the child FragmentManager
		// restores the child fragments, so only the step fields are read back.
		if (savedInstanceState == null) {
			// Unpaid users start at MEMBERSHIP, and paid users go straight to FEATURES.
			PaymentStep firstStep = !getApp().getUserManager().getCurrentUser()
					.isPaid() ? PaymentStep.MEMBERSHIP
					: PaymentStep.FEATURES;
			showStep(firstStep);
		} else {
			restoreState(savedInstanceState);
		}
	}

	private void showStep(PaymentStep stepToShow) {
		showStepWithStock(stepToShow, null);
		// Visit tracking runs only for the two entry steps, so other steps passed here, such as
		// FEATURES_AFTER_MEMBERSHIP, are not counted as visits.
		if (stepToShow == PaymentStep.MEMBERSHIP || stepToShow == PaymentStep.FEATURES) {
			String via = paymentInfo.getPaymentVariant().getVia();
			getApp().getNetworkManager()
					.trackPaymentVisit(via, paymentInfo.getUserId());

			PaymentWay paymentWay = paymentInfo.getPaymentVariant()
					.getPaymentWay();

			// For Google payments the via string is mapped to a PaymentZone whose name labels the
			// OPEN event; a via with no matching zone is tracked under a fixed error label plus a
			// custom error event.
			if (paymentWay.equals(PaymentWay.GOOGLE)) {
				PaymentZone paymentZone = PaymentZone.valueByVia(via);
				if (paymentZone != null) {
					getApp().getTracker()
							.trackEvent(
									GATracking.Category.PAYMENT_GW,
									GATracking.Action.OPEN, paymentZone.name());
				} else {
					getApp().getTracker()
							.trackEvent(GATracking.Category.PAYMENT_GW,
									GATracking.Action.OPEN,
									"tell_about_error_to_android_team_TL");
					getApp().getTracker()
							.trackCustomEvent(GATracking.CustomEvent.PAYMENT_GETERROR_FAILEDPAYZONE);
				}
			}
		}
	}

	private void showStepWithStock(PaymentStep stepToShow, Stock stock) {
		Fragment fragment = null;
		Bundle args = new Bundle();
		args.putParcelable(StartPaymentInfo.class.getSimpleName(),
				paymentInfo);
		// Each case sets currentStep; FEATURES_AFTER_MEMBERSHIP is recorded as FEATURES, and only
		// the extra argument flag tells the two apart.
		switch (stepToShow) {
		case MEMBERSHIP:
			fragment = createMembershipFragment();
			currentStep = PaymentStep.MEMBERSHIP;
			break;
		case FEATURES_AFTER_MEMBERSHIP:
			args.putBoolean("after_membership_purchased", true);
			fragment = createFeaturesFragment();
			currentStep = PaymentStep.FEATURES;
			break;

		case FEATURES:
			fragment = createFeaturesFragment();
			currentStep = PaymentStep.FEATURES;
			// Only a direct FEATURES step logs this event; the after-membership path does not.
			getApp().getTracker()
					.trackCustomEvent(GATracking.CustomEvent.PAYMENT_GOTO_FEATURE_OK);
			break;
		case SUCCESS:
			currentStep = PaymentStep.SUCCESS;
			fragment = new SuccessFragment();
			
			break;
		case FAILED:
			currentStep = PaymentStep.FAILED;
			fragment = createFailedFragment();
			// Reads the stock's SKU, so FAILED needs a non-null stock; PaymentFailedEvent supplies
			// it.
			args.putString("sku", stock.getSku());
			break;
		// PAYMENT and UNKNOWN reach here: no fragment is built and currentStep keeps its earlier
		// value.
		default:
			break;
		}

		if (fragment != null) {
			fragment.setArguments(args);
			// The class simple name is both the transaction tag and the back stack entry name,
			// which stepFromFragmentName later matches.
			String name = fragment.getClass().getSimpleName();
			getChildFragmentManager().beginTransaction()
					.replace(ResourceIds.fragment_container, fragment, name)
					.addToBackStack(name).commit();
		}
		// The SHOW event is logged for every requested step, even when no fragment was added.
		getApp().getTracker()
				.trackEvent(GATracking.Category.PAYMENT_GW, GATracking.Action.SHOW,
						stepToShow.name());
	}

	private FailedFragment createFailedFragment() {
		FailedFragment failedFragment = new FailedFragment();
		// The failed screen reports zone choices back through onZoneSelected.
		failedFragment.setListener(this);
		return failedFragment;
	}

	private AppFragment createMembershipFragment() {
		AppFragment fragment = null;
		// The payment manager's alternative-design switch picks which membership class is built;
		// createFeaturesFragment uses the same switch.
		if (getApp().getPaymentManager()
				.isAltDesignEnabled()) {
			fragment = new AltMembershipFragment();
		} else {
			fragment = new MembershipFragment();
		}
		return fragment;
	}

	private AppFragment createFeaturesFragment() {
		AppFragment fragment = null;
		if (getApp().getPaymentManager()
				.isAltDesignEnabled()) {
			fragment = new AltFeaturesFragment();
		} else {
			fragment = new FeaturesFragment();
		}
		return fragment;
	}

	
	@Override
	public void onZoneSelected(String zoneName) {
		// Looks up the stock for the chosen zone name and requests the PAYMENT step with it.
		showStepWithStock(PaymentStep.PAYMENT,
				getApp().getPaymentManager()
						.getStock(zoneName));
	}
	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits every onEvent handler to the started
		// period.
		getEventBus().register(this);
		if (!getApp().getNetworkManager()
				.isConnected()) {
			getApp().getNetworkManager()
					.connect();
		}
	}

	/**
	 * Any ConnectionEvent opens the dialog named Connection, whatever the event holds.
	 */
	public void onEvent(ConnectionEvent event) {
		getApp().getDialogManager()
				.showDialog("Connection");
	}

	@Override
	public void onStop() {
		super.onStop();
		getEventBus().unregister(this);
	}



	/**
	 * Registration for PaymentZoneAction happens before the zone request, so the reply already has
	 * a receiver.
	 */
	public void onEvent(PaymentSuccessEvent event) {

			// Refresh the payment zones; the answer arrives in onServerAction
			getApp().getNetworkManager()
					.registerServerAction(this, PaymentZoneAction.class);
			getApp().getNetworkManager()
					.requestPaymentZones();

	}

	

	public void onServerAction(PaymentZoneAction action) {
		// Unregisters first, so each registration handles a single reply.
		getApp().getNetworkManager()
				.unregisterServerAction(this, PaymentZoneAction.class);

		// A purchase that began on the membership screen continues to features when the side-menu
		// variant offers actions, using that variant from then on; otherwise, and for purchases
		// from any other step, the activity's back handling leaves the flow.
		if (originStep == PaymentStep.MEMBERSHIP) {
			PaymentVariantData sideMenuVariant = getApp().getPaymentManager()
					.getPaymentVariant(PaymentZone.SIDE_MENU);
			if (sideMenuVariant.hasActions()) {
				paymentInfo.setPaymentVariant(sideMenuVariant);
				showStep(PaymentStep.FEATURES_AFTER_MEMBERSHIP);
			} else {
				getActivity().onBackPressed();
			}
		} else {
			getActivity().onBackPressed();
		}
	}

	public void onEvent(PaymentFailedEvent event) {
		Stock stock = event.getStock();
		showStepWithStock(PaymentStep.FAILED, stock);
	}

	public boolean onBackPressed() {
		boolean consumed = false;
		// Only PAYMENT consumes the press; for other steps false lets the caller handle it.
		switch (currentStep) {
		
		case PAYMENT:
			consumed = true;
			FragmentManager fm = getChildFragmentManager();
			int backStackEntryCount = fm.getBackStackEntryCount()  ;
			// With two or more entries the top entry's name is mapped to a step before popping,
			// e.g. a count of 3 reads entry index 2; with one entry currentStep is left unchanged.
			if (backStackEntryCount > 1) {
				backStackEntryCount -= 1;
				FragmentManager.BackStackEntry topEntry = fm
						.getBackStackEntryAt(backStackEntryCount);
				String fragmentName = topEntry.getName();
				currentStep = stepFromFragmentName(fragmentName);
			}
			getChildFragmentManager().popBackStack();
			break;
		default:
			break;
		}
		return consumed;
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Steps are stored by enum name, and restoreState reads them back with valueOf.
		outState.putString("current_step", currentStep.name());
		outState.putString("payment_origin_step", originStep.name());
	}

	private void restoreState(Bundle savedInstanceState) {
		// valueOf throws if a key is missing or a name is unknown, so both keys must come from
		// onSaveInstanceState.
		currentStep = PaymentStep.valueOf(
				savedInstanceState.getString("current_step"));
		originStep = PaymentStep.valueOf(
				savedInstanceState.getString("payment_origin_step"));
	}

	private PaymentStep stepFromFragmentName(String fragmentName) {
		PaymentStep step = PaymentStep.UNKNOWN;
		// Only the names of MembershipFragment and FeaturesFragment are matched; any other name,
		// including the Alt classes' names, gives UNKNOWN.
		String membershipName = MembershipFragment.class.getSimpleName();
		String featureName = FeaturesFragment.class.getSimpleName();

			if (membershipName.equals(fragmentName)) {
				step = PaymentStep.MEMBERSHIP;
			} else if (featureName.equals(fragmentName)) {
				step = PaymentStep.FEATURES;
			}

		return step;
	}

	public void onEvent(StockSelectedEvent event) {
		// A selection is acted on only for Google payments; for other payment ways the event is
		// ignored.
		if (paymentInfo.getPaymentVariant()
				.getPaymentWay() == PaymentWay.GOOGLE) {
			// originStep is captured before the purchase starts, so onServerAction knows which
			// step the flow came from.
			originStep = currentStep;
			getApp().getTracker()
					.trackEvent(GATracking.Category.PAYMENT_GW,
							GATracking.Action.SELECT,
							event.getStock().getSku());
			getApp().getTracker()
					.trackCustomEvent(GATracking.CustomEvent.PAYMENT_SELECT_PACKAGETYPE_OK);
			getApp().getPaymentManager()
					.getBillingHelper().purchase(event.getStock());
		}
	}

	
}
