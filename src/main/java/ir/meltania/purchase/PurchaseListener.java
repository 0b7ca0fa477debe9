/*
 * Receives the outcome of a purchase started through PurchaseManager.
 */
package ir.meltania.purchase;

public interface PurchaseListener {
	public void onSuccess();

	public void onFailure();
}
