package ir.meltania.purchase.billing;

/**
 * Stand-in for the Bazaar billing library's result of an operation (the store's billing service
 * can't be had here): a response code, where 0 means success, and a message.
 */
public class BillingResult {

    /** The store's code for a successful operation. */
    public static final int RESULT_OK = 0;
    /** The store's code for a billing service that is not available. */
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    /** The store's code for an item that is not owned. */
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    /** The code for a purchase flow that ended without payment. */
    public static final int RESULT_NOT_PAID = -1005;

    private final int response;
    private final String message;

    /**
     * @param response The response code; {@link #RESULT_OK} makes a success.
     * @param message  A description of the result.
     */
    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
