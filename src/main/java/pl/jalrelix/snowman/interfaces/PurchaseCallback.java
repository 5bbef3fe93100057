/*
 * Receives a completed purchase's details and id, or its cancellation.
 */
package pl.jalrelix.snowman.interfaces;

public interface PurchaseCallback {

	void purchasedItem(String skuDetails, String purchaseId);
	void purchaseCancelled();
	
}
