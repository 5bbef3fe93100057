/*
 * Kinds of decoration; only NORMAL ones become the screen's last decoration.
 */
package pl.jalrelix.snowman.content;

public enum DecorationType {
	NORMAL, FIXED, FIXED_LEFT, FIXED_RIGHT, SPRAY, CLOATH
}
