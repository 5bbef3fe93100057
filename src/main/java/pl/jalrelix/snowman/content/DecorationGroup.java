/*
 * Decoration groups; Decoration checks a category's group against EYES to add wandering pupils.
 */
package pl.jalrelix.snowman.content;

public enum DecorationGroup {
	SCARFS_BACKS,
	HANDS, 
	SNOWMAN, 
	SPRAY, 
	EYES, 
	BOOTS,
	CLOTHES_UP, 
	CLOTHES_DOWN,
	SKIRTS, 
	JACKETS, 
	BELTS, 
	JEWERLY,
	SCARFS, 
	HAIRS, 
	OTHER,
	MOUTHS, 
	NOSES, 
	GLASSES, 
	CAPS,
	CLOATH
}
