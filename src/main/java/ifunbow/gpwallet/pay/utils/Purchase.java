/*
 * Holds the raw purchase JSON unparsed. IabHelper builds one only after the signature verifies.
 */
package ifunbow.gpwallet.pay.utils;

public class Purchase {
    private final String originalJson;

    public Purchase(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
