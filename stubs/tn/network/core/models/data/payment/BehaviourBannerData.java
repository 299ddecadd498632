// Stand-in for the networking library's behaviour (pay-to-use) banner data (library not available here).
package tn.network.core.models.data.payment;

public class BehaviourBannerData {
    private PaymentVariantData viewSentPhotosBanner;
    private PaymentVariantData viewSentVideosBanner;
    private PaymentVariantData userprofileUptoread;
    private PaymentVariantData userprofileUptowrite;

    public PaymentVariantData getViewSentPhotosBanner() {
        return viewSentPhotosBanner;
    }

    public void setViewSentPhotosBanner(PaymentVariantData viewSentPhotosBanner) {
        this.viewSentPhotosBanner = viewSentPhotosBanner;
    }

    public PaymentVariantData getViewSentVideosBanner() {
        return viewSentVideosBanner;
    }

    public void setViewSentVideosBanner(PaymentVariantData viewSentVideosBanner) {
        this.viewSentVideosBanner = viewSentVideosBanner;
    }

    public PaymentVariantData getUserprofileUptoread() {
        return userprofileUptoread;
    }

    public void setUserprofileUptoread(PaymentVariantData userprofileUptoread) {
        this.userprofileUptoread = userprofileUptoread;
    }

    public PaymentVariantData getUserprofileUptowrite() {
        return userprofileUptowrite;
    }

    public void setUserprofileUptowrite(PaymentVariantData userprofileUptowrite) {
        this.userprofileUptowrite = userprofileUptowrite;
    }
}
