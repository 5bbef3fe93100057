/*
 * Called back once the permissions that were asked for are granted.
 */
package pl.jalrelix.snowman.interfaces;

public interface PermissionsCallback {

	public void gotPermissions();
	
}
