/*
 * Receives the result of a purchase check: a list, or a failure.
 */
package pl.jalrelix.snowman.interfaces;

import java.util.ArrayList;

public interface CheckPurchasesCallback {

	void purchasesList(ArrayList<String> purchases);
	void checkingFailed();
	
}
