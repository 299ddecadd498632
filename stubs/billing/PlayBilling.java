// Stands in for Google Play billing (the Play Store can't be had here). Every purchase is answered
// unpaid; only a test's own call to answerPaidForTest(true) makes it answer paid.
package billing;

import android.os.Handler;
import android.os.Looper;

public class PlayBilling {

    /** The answer to one purchase. */
    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean purchased);
    }

    private static volatile boolean answerPaid;

    /** For tests only: from now on purchases are answered paid (true) or unpaid (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Starts the purchase of the sku; the answer comes on the main thread. */
    public void purchase(final String sku, final PurchaseListener listener) {
        final boolean purchased = answerPaid;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(sku, purchased);
            }
        });
    }
}
