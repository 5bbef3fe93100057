/*
 * Receives the outcome of picking an image: a path, or a cancellation.
 */
package pl.jalrelix.snowman.interfaces;

public interface ImagePickerCallback {

	public void imagePickingCancelled();
	public void imagePicked(String photoPath);

}
