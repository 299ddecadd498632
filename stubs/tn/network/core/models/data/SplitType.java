// Stand-in for the networking library's split (A/B test group) enum (library not available here).
package tn.network.core.models.data;

import com.google.gson.annotations.SerializedName;

/** Every constant carries its wire name; FORCE_SPLIT looks constants up by it. */
public enum SplitType {
    @SerializedName("alt_payment_design")
    ALT_PAYMENT_DESIGN,
    @SerializedName("default_payment_design")
    DEFAULT_PAYMENT_DESIGN
}
