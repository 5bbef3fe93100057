/*
 * Declares the platform hooks that the shared game code calls for toasts, permissions, ads,
 * purchases, links, email, device details and saved photos. The screens here reach it through
 * game.actionResolver, and it is the only way they touch native services.
 */
package pl.jalrelix.snowman.interfaces;

public interface ActionResolver {
	public void showToast(String mytext);

	public boolean askForPermissions(PermissionsCallback callback);

	public boolean isRewardedWatched(String id);

	public void actionSetIsRewardedAdWatched(boolean value);

	public void openURI(String site);

	public void showAsk();

	public void showBanner();

	public void hideBanner();

	public void showAd4Kids();

	public String getVersion();

	public String getDeviceId();

	public String getDeviceName();

	public void changeScreen(String screen);

	/**
	 * Extras subtracts this value from the back button's y, so it is taken as an inset in stage
	 * units.
	 */
	public double checkSafeArea();

	public void showChartBoost();

	public void showRewardAds();

	public void makePurchase(String screen, String foodName, PurchaseCallback callback);

	public void checkPurchases(PurchaseCallback callback);

	public void sendEmail(String fileName, String directory, String subject, String emailText);

	public void runLeadboltAudio();

	public boolean saveImage(String pathToPhoto, String albumName);

	public String getPathPhoto(String uriValue);

	public boolean isHuaweiBackendProject();

	public boolean isRewardedAdReady();

	
	public void setRewardedAdListener(RewardedAdListener rewardedAdListener);

}
