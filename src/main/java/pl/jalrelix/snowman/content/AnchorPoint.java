/*
 * Names the nine points a decoration's origin can be pinned to.
 */
package pl.jalrelix.snowman.content;

public enum AnchorPoint {
	CENTER,
	UPPER_CENTER,
	LOWER_CENTER,
	LEFT_CENTER,
	RIGHT_CENTER,
	LEFT_UPPER,
	RIGHT_UPPER,
	LEFT_LOWER,
	RIGHT_LOWER
}
