/*
 * Immutable billing response code and message, for example 3 for an unbound service or -1003 for a
 * failed signature.
 */
package ifunbow.gpwallet.pay.utils;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
