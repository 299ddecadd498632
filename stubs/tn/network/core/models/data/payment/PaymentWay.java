// Stand-in for the networking library's payment way enum (library not available here).
package tn.network.core.models.data.payment;

public enum PaymentWay {
    GOOGLE
}
