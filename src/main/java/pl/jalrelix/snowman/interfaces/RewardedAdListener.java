/*
 * Called back when a rewarded ad has finished loading.
 */
package pl.jalrelix.snowman.interfaces;

public interface RewardedAdListener {

	public void adLoaded();
	
}
