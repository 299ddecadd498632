// Stand-in for the networking library's payment zones action (library not available here).
package tn.phoenix.api.actions.payapi;

import java.util.List;

import tn.network.core.models.data.payment.PaymentVariantData;
import tn.phoenix.api.actions.ServerAction;

/** The payment variant of each payment zone (PaymentVariantData.getZone()). */
public class PaymentZoneAction extends ServerAction<List<PaymentVariantData>> {
}
