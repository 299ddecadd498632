/*
 * Passes a payment variant and a user id between screens as a Parcelable. writeToParcel stores the
 * variant as one Gson JSON string and then the user id, and the Parcel constructor reads them back
 * in that same order. The two must stay in step, or the JSON would be read as the id.
 */
package com.galbeto.sdk.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import tn.network.core.models.data.payment.PaymentVariantData;

/** What a payment screen is opened with: the payment variant to offer and the user it is about. */
public class StartPaymentInfo implements Parcelable {

    /**
     * A single Gson instance serves both the writing and the reading side.
     */
    private static final Gson GSON = new Gson();

    private PaymentVariantData paymentVariant;
    private final String userId;

    public StartPaymentInfo(PaymentVariantData paymentVariant, String userId) {
        this.paymentVariant = paymentVariant;
        this.userId = userId;
    }

    protected StartPaymentInfo(Parcel in) {
        // Reads in writeToParcel's order: the variant's JSON first, then the user id.
        paymentVariant = GSON.fromJson(in.readString(), PaymentVariantData.class);
        userId = in.readString();
    }

    public PaymentVariantData getPaymentVariant() {
        return paymentVariant;
    }

    public void setPaymentVariant(PaymentVariantData paymentVariant) {
        this.paymentVariant = paymentVariant;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(paymentVariant));
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public static final Creator<StartPaymentInfo> CREATOR = new Creator<StartPaymentInfo>() {
        @Override
        public StartPaymentInfo createFromParcel(Parcel in) {
            return new StartPaymentInfo(in);
        }

        @Override
        public StartPaymentInfo[] newArray(int size) {
            return new StartPaymentInfo[size];
        }
    };
}
