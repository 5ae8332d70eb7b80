/*
 * Purchase outcome callbacks: success with verified data, failure with a result code, or errer
 * with a thrown billing exception.
 */
package ifunbow.gpwallet.pay;

import ifunbow.gpwallet.pay.utils.IabResult;
import ifunbow.gpwallet.pay.utils.Purchase;

public interface PayInterface {
    void success(Purchase purchase);

    void failure(IabResult iabResult);

    void errer(Throwable error);
}
