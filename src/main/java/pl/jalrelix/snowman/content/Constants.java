/*
 * Holds read-only lookup tables for decorating a snowman: a body outline, placement offsets for
 * decorations, animation frames and timings, sound file names, short shows for three animals,
 * spray colours, and assorted layout sizes. Most tables are parallel arrays with one row per
 * decoration category, 19 rows in the order of DECORATION_GROUPS and CATEGORIES_NAMES, so one
 * category index selects the matching row in every table. Within a category row, a second index
 * selects one decoration item, and categories with no per-item data keep an empty row rather than
 * a missing one. The fields are static final, but the arrays they reference can still be written,
 * so a change made through any reference is seen by every reader.
 */
package pl.jalrelix.snowman.content;

import pl.jalrelix.snowman.Snowman;

/**
 * Carries no instance state; every member is a static field read as Constants.NAME.
 */
public class Constants {

    /**
     * A path kept as a plain string with a leading slash; nothing in this class joins it to a base
     * directory or a file name.
     */
    public static final String CARDS_DIR = "/Download";

    /**
     * Flat list of 104 floats read as 52 interleaved x,y pairs, so point k sits at indices 2k and
     * 2k+1. The trailing labels split it into outline runs that go from headLeft round through
     * down to headRight. The head runs hold the smallest y values, with the first pair at (237,
     * 1), and the down run reaches y 609. The decoration offsets below run the other way, with
     * boots near y 45 and caps near y 600. The length must stay even, or the last x is left
     * without its y.
     */
    public static final float[] snowmanPoints = new float[] 
                { 237f,  1f, 184f, 21f, 159f, 61f, 159f, 109f, 178f, 145f, 142f, 166f,               //headLeft
                   110f, 200f,  95f,246f,  99f,289f, 114f,323f, 134f, 341f, 100f, 364f, 63f, 410f,       //bodyLeft
                   51f, 453f,  59f,513f,  72f,542f,  86f,558f, 71f, 573f, 64f, 593f, 64f, 601f, 76f, 606f, // downLeft
                   109f, 609f,  157f,607f,  176f, 603f, 176f, 598f, 204f, 601f, 278f, 601f, 297f, 598f, 298f, 602f, 315f, 606f, //down
                   351f, 609f,  402f,605f,  410f, 602f, 407f, 580f, 391f, 561f, 402f, 544f, 413f,516f, //downRight
                   418f, 473f,  416f,441f,  395f, 390f,  362f, 358f,  343f, 346f,   363f,324f,   376f,282f,  377f,240f, //bodyRight
                   362f, 197f, 333f, 175f,  302f, 150f,  315f, 137f,  324f,  96f, 317f,  49f, 284f,12f }; //headRight

    /**
     * A pair of ints, 28 and 2, kept separate from the float tables; a caller that combines it
     * with float coordinates gets it widened to float.
     */
    public static final int[] snowmanOffset = new int[] {28, 2};

    /**
     * Indexed first by category in DECORATION_GROUPS order, then by decoration item within that
     * category. Each item row holds one x,y pair, except the HANDS rows, which hold four values.
     * Category lengths differ: 18 for eyes and mouths, 20 for noses and glasses, 23 for hands and
     * caps, 16 for clothes down and 15 for jewellery. An item index is therefore valid only
     * against its own category row. The six OTHER rows and the SPRAY row are empty, and these are
     * the categories typed NORMAL and SPRAY in DECORATION_TYPES; every FIXED or FIXED_RIGHT
     * category has a filled row.
     */
    public static final float[][][] FIXED_DECORATION_OFFSETS = new float[][][] {
            //EYES
            new float[][] {
                    { 221f, 568f },
                    { 215f, 563f },
                    { 206f, 558f },
                    { 204f, 562f },
                    { 213f, 559f },
                    { 214f, 565f },
                    { 210f, 563f },

                    { 214f, 567f },
                    { 217f, 564f },
                    { 209f, 565f },
                    { 220f, 569f },
                    { 212f, 561f },
                    { 221f, 564f },
                    { 209f, 567f },

                    { 210f, 568f },
                    { 208f, 553f },
                    { 206f, 559f },
                    { 205f, 552f }
            },

            //NOSE
            new float[][] {
                    { 253f, 545f },
                    { 248f, 545f },
                    { 256f, 547f },
                    { 248f, 532f },
                    { 250f, 538f },
                    { 249f, 528f },

                    { 250f, 550f },
                    { 254f, 555f },
                    { 254f, 551f },
                    { 247f, 550f },
                    { 254f, 553f },
                    { 249f, 551f },
                    { 249f, 550f },
                    { 251f, 555f },

                    { 252f, 549f },
                    { 253f, 548f },
                    { 256f, 548f },
                    { 255f, 547f },
                    { 175f, 457f },
                    { 249f, 543f }
            },

            //MOUTH
            new float[][] {
                    { 238f, 513f },
                    { 235f, 510f },
                    { 244f, 507f },
                    { 238f, 512f },
                    { 231f, 493f },
                    { 237f, 503f },
                    { 219f, 502f },

                    { 242f, 505f },
                    { 236f, 481f },
                    { 257f, 502f },
                    { 258f, 505f },
                    { 249f, 502f },
                    { 250f, 510f },
                    { 251f, 513f },
                    { 245f, 508f },

                    { 240f, 484f },
                    { 238f, 484f },
                    { 238f, 492f }
            },

            //HAIR
            new float[][] {
                    { 184f,580f },
                    { 152f,517f },
                    { 152f,451f },
                    { 135f,538f },
                    { 176f,453f },
                    { 173f,501f },
                    { 144f,486f },

                    { 143f,386f },
                    { 171f,542f },
                    { 189f,621f },
                    { 176f,554f },
                    { 171f,562f },
                    { 169f,566f },
                    { 177f,575f },

                    { 185f,618f },
                    { 154f,539f },
                    { 144f,512f },
                    { 170f,510f }
            },

            //HANDS
            new float[][] {
                    {  33f, 315f, 335f, 344f},
                    {  37f, 385f, 358f, 397f},
                    {  43f, 297f, 348f, 421f},
                    {  36f, 301f, 324f, 347f},
                    {  35f, 316f, 355f, 360f},
                    {  35f, 327f, 365f, 375f},
                    {  39f, 389f, 360f, 412f},

                    {  38f, 382f, 383f, 392f},
                    {  43f, 277f, 309f, 367f},
                    {  39f, 298f, 305f, 316f},
                    {  35f, 307f, 318f, 352f},
                    {  42f, 270f, 301f, 324f},
                    {  31f, 326f, 354f, 352f},
                    {  35f, 407f, 380f, 407f},

                    {  36f, 321f, 343f, 430f},
                    {  59f, 398f, 352f, 394f},
                    {  42f, 413f, 375f, 425f},
                    {  38f, 341f, 327f, 354f},
                    {  59f, 398f, 352f, 394f},
                    {  59f, 398f, 352f, 394f},
                    {  59f, 398f, 352f, 394f},

                    {  59f, 398f, 352f, 394f},
                    {  74f, 398f, 352f, 394f}
            },

            //GLASSES
            new float[][] {
                    {167f, 553f},
                    {182f, 551f},
                    {182f, 547f},
                    {177f, 534f},
                    {185f, 554f},
                    {181f, 551f},
                    {185f, 541f},
                    {183f, 554f},
                    {186f, 546f},
                    {186f, 548f},
                    {183f, 548f},
                    {186f, 541f},
                    {182f, 544f},
                    {184f, 552f},
                    {184f, 546f},
                    {183f, 552f},
                    {185f, 538f},
                    {180f, 546f},
                    {182f, 532f},
                    {193f, 554f}
            },

            //CAPS
            new float[][] {
                    {171f, 598f},
                    {171f, 603f},
                    {39f, 549f},
                    {197f, 598f},
                    {139f, 602f},
                    {195f, 584f},
                    {206f, 610f},

                    {117f, 486f},
                    {166f, 589f},
                    {154f, 597f},
                    {205f, 584f},
                    {154f, 552f},
                    {232f, 615f},
                    {216f, 599f},

                    {151f, 607f},
                    {217f, 627f},
                    {198f, 623f},
                    {159f, 582f},
                    {182f, 624f},
                    {179f, 614f},
                    {185f, 620f},

                    {196f, 584f},
                    {127f, 584f}
            },

            //SCARFS
            new float[][] {
                    {167f, 424f},
                    {219f, 469f},
                    {219f, 469f},
                    {198f, 228f},
                    {199f, 339f},
                    {49f, 258f},
                    {173f, 369f},

                    {156f, 329f},
                    {171f, 310f},
                    {165f, 323f},
                    {88f, 392f},
                    {173f, 419f},
                    {181f, 396f},
                    {178f, 404f},

                    {150f, 423f},
                    {156f, 412f},
                    {141f, 344f},
                    {84f, 280f}
            },

            //CLOTHES UP
            new float[][] {
                    {123, 295},
                    {123, 297},
                    {123, 295},
                    {122, 317},
                    {123, 295},
                    {123, 295},
                    {123, 295},

                    {123, 295},
                    {123, 295},
                    {123, 295},
                    { 75,  90},
                    {116, 295},
                    {114, 292},
                    {125, 295},

                    {119, 295},
                    {123, 332},
                    {123, 338},
                    {123, 295}
            },

            //CLOTHES DOWN
            new float[][] {
                    {35, 73},
                    {65, 130},
                    {75, 74},
                    {18, 122},
                    {58, 106},
                    {79, 61},

                    {76, 158},
                    {50, 84},
                    {16, 129},
                    {77, 97},
                    {80, 60},
                    {80, 60},
                    {70, 125},
                    {90, 80},
                    {79, 119},
                    {88, 207}
            },

            //BOOTS
            new float[][] {
                    {92f, 45f},
                    {90f, 51f},
                    {90f, 46f},
                    {91f, 45f},
                    {91f, 49f},
                    {87f, 46f},
                    {89f, 50f},

                    {90f, 50f},
                    {90f, 51f},
                    {90f, 51f},
                    {74f, 48f},
                    {91f, 35f},
                    {90f, 51f},
                    {90f, 48f},

                    {90f, 44f},
                    {91f, 47f},
                    {91f, 47f},
                    {91f, 47f}
            },

            //JEWERLY
            new float[][] {
                    {199, 429},
                    {189, 437},
                    {197, 442},
                    {195, 407},
                    {182, 444},
                    {187, 369},
                    {177, 469},

                    {192, 409},
                    {201, 367},
                    {174, 428},
                    {198, 398},
                    {189, 446},
                    {196, 431},
                    {192, 453},

                    {172, 440}
            },

            //OTHERS
            new float[][] {},
            new float[][] {},
            new float[][] {},
            new float[][] {},
            new float[][] {},
            new float[][] {},

            //SPRAY - no offset needed
            new float[][] {}
    };

    /**
     * PICTURE_OFFSET_Y is the only negative offset in this group, so adding it lowers a y value by
     * 15.
     */
    public static final float PICTURE_OFFSET_Y = -15f;
    public static final float BACKGROUND_OFFSET_X = 64f;
    /**
     * A half-unit value, so any position that adds it ends on .5 unless another half-unit offset
     * is added too.
     */
    public static final float BACKGROUND_OFFSET_Y = 266.5f;
    /**
     * Paired with MOVE_SNOWMAN_TIME: covering 72 in 0.5 works out to 144 per unit of time if the
     * move runs at an even rate.
     */
    public static final float SNOWMAN_MOVE_OFFSET = 72f;
    public static final float MOVE_SNOWMAN_TIME = 0.5f;//czas przesunięcia bałwana
    /**
     * A per-step amount for moving a decoration by hand; doubling it doubles the distance covered
     * in the same number of steps.
     */
    public static final float DECORATION_MANUAL_MOVE_SPEED = 2f;
    /**
     * A plain string, while the matching body text, EMAIL_DEFAULT_TEXT, is a one-element array.
     */
    public static final String EMAIL_DEFAULT_SUBJECT = "My great snowman!";

    /**
     * Sets the category order that every per-category table here follows. Index 4 is HANDS,
     * indices 12 to 17 are six OTHER slots, and 18 is SPRAY. Because OTHER repeats, a group value
     * alone cannot identify a category; the index does. Reordering or inserting an entry here
     * requires the same change in every parallel table: CATEGORY_ANCHOR_POINTS (one anchor per
     * category, in this order), DECORATION_TYPES, DECORATION_FLIP_Y, FIXED_DECORATION_OFFSETS, the
     * ANIMS tables, SOUND_NAMES and CATEGORIES_NAMES.
     */
    public static final DecorationGroup[] DECORATION_GROUPS = new DecorationGroup[] {
            DecorationGroup.EYES,
            DecorationGroup.NOSES,
            DecorationGroup.MOUTHS,
            DecorationGroup.HAIRS,
            DecorationGroup.HANDS, //right
            DecorationGroup.GLASSES,

            DecorationGroup.CAPS,
            DecorationGroup.SCARFS,
            DecorationGroup.CLOTHES_UP,
            DecorationGroup.CLOTHES_DOWN,
            DecorationGroup.BOOTS,
            DecorationGroup.JEWERLY,

            DecorationGroup.OTHER,
            DecorationGroup.OTHER,
            DecorationGroup.OTHER,
            DecorationGroup.OTHER,
            DecorationGroup.OTHER,
            DecorationGroup.OTHER,

            DecorationGroup.SPRAY
    };

    //tutaj można sobie poprzesuwać anchor pointy
    public static final AnchorPoint[] CATEGORY_ANCHOR_POINTS = new AnchorPoint[] {
            AnchorPoint.CENTER, //EYES
            AnchorPoint.CENTER, //NOSES
            AnchorPoint.CENTER, //MOUTHS
            AnchorPoint.LOWER_CENTER, //HAIRS
            AnchorPoint.CENTER, //HANDS
            AnchorPoint.UPPER_CENTER, //GLASSES

            AnchorPoint.LOWER_CENTER, //CAPS
            AnchorPoint.LOWER_CENTER, //SCARFS
            AnchorPoint.CENTER, //CLOTHES_UP
            AnchorPoint.CENTER, //CLOTHES_DOWN
            AnchorPoint.UPPER_CENTER, //BOOTS
            AnchorPoint.CENTER, //JEWERLY

            AnchorPoint.CENTER, //OTHER
            AnchorPoint.CENTER,
            AnchorPoint.CENTER,
            AnchorPoint.CENTER,
            AnchorPoint.CENTER,
            AnchorPoint.CENTER,

            AnchorPoint.CENTER //SPRAY
    };

    /**
     * One type per category. The first twelve are FIXED, except HANDS at index 4, which is
     * FIXED_RIGHT. The six OTHER slots are NORMAL, and the last entry is SPRAY. The filled and
     * empty rows of FIXED_DECORATION_OFFSETS line up with this split.
     */
    public static final DecorationType[] DECORATION_TYPES = new DecorationType[] {
            DecorationType.FIXED,
            DecorationType.FIXED,
            DecorationType.FIXED,
            DecorationType.FIXED,
            DecorationType.FIXED_RIGHT,
            DecorationType.FIXED,

            DecorationType.FIXED,
            DecorationType.FIXED,
            DecorationType.FIXED,
            DecorationType.FIXED,
            DecorationType.FIXED,
            DecorationType.FIXED,

            DecorationType.NORMAL,
            DecorationType.NORMAL,
            DecorationType.NORMAL,
            DecorationType.NORMAL,
            DecorationType.NORMAL,
            DecorationType.NORMAL,

            DecorationType.SPRAY
    };

    /**
     * Per-item flip flags. Only HANDS has entries: 23 of them, one for each of the 23 HANDS offset
     * rows, with true at items 2, 8, 10, 11 and 14. Every other category row is empty, so reading
     * an item there throws ArrayIndexOutOfBoundsException unless the row length is checked first.
     */
    public static final boolean[][] DECORATION_FLIP_Y = {
            {}, //EYES
            {}, //NOSES
            {}, //MOUTHS
            {}, //HAIRS
            { //HANDS
                    false, false, true, false, false, false, false,
                    false, true, false, true, true, false, false,
                    true, false, false, false, false, false, false,
                    false, false
            },
            {}, //GLASSES

            {}, //CAPS
            {}, //SCARFS
            {}, //CLOTHES_UP
            {}, //CLOTHES_DOWN
            {}, //BOOTS
            {}, //JEWERLY

            {}, //OTHER
            {},
            {},
            {},
            {},
            {},

            {} //SPRAY
    };

    /**
     * One group per CLOTHES UP item: 18 entries, matching the 18 CLOTHES UP offset rows, and every
     * entry is JACKETS.
     */
    public static final DecorationGroup[] CLOTHES_GROUPS_UP = new DecorationGroup[] {
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,

            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,

            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS,
            DecorationGroup.JACKETS
    };

    /**
     * One group per CLOTHES DOWN item: 16 entries, matching the 16 CLOTHES DOWN offset rows, and
     * every entry is SKIRTS.
     */
    public static final DecorationGroup[] CLOTHES_GROUPS_DOWN = new DecorationGroup[] {
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,

            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,

            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS,
            DecorationGroup.SKIRTS
    };

    /**
     * Parallel to CATEGORIES_NAMES, each value is the number in front of the name at the same
     * position. For example, position 0 holds 11 for "11_oczy_para", and position 18 holds 12 for
     * "12_spray". The values are 1 to 19, each appearing once, so they give the categories a
     * second numbering that differs from the array order used by the other tables.
     */
    public static final int[] CATEGORIES_NAMES_INDEX = new int[] {
            11,13,10,6,5,4,1,2,18,19,3,16,15,7,14,17,9,8,12//pamiętać że to nasza kolejność
    };

    /**
     * One name per category in DECORATION_GROUPS order, each prefixed by its number from
     * CATEGORIES_NAMES_INDEX. Entries 8 and 9, the two clothes categories, share the same text
     * after the number and differ only by that prefix.
     */
    public static final String[] CATEGORIES_NAMES = new String[] {
            "11_oczy_para",
            "13_nos",
            "10_usta",
            "6_wlosy",
            "5_rece",
            "4_okulary",
            "1_czapki",
            "2_szaliki",
            "18_ciuchy",
            "19_ciuchy",
            "3_buty",
            "16_bizuteria",
            "15_pierdolki",
            "7_guziki",
            "14_kamyki",
            "17_neon",
            "9_warzywa",
            "8_owoce",
            "12_spray"
    };

    /**
     * Derived from CATEGORIES_NAMES, giving 19. The other per-category tables also hold 19 rows,
     * so a name added without a matching row in each of them makes this count run past those
     * tables.
     */
    public static final int CATEGORIES_COUNT = CATEGORIES_NAMES.length;

    /**
     * A literal count, not derived from SPRAY_COLORS or any other table in this class.
     */
    public static final int SPRAYS_COUNT = 15;

    /**
     * Loop counts per category and item, in the same layout as ANIMS_SEQUENCES and
     * ANIMS_DURATIONS. The filled rows are eyes and mouths (18 items each, all -1), caps (18
     * items: -1 for item 0, 24 for item 8 and 1 for the rest), clothes down (15 items, all -1) and
     * the fourth OTHER slot (15 items, all -1). The remaining rows are empty.
     */
    public static final int[][] ANIMS_LOOP_COUNT = {
            {-1, -1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1}, //eyes
            {},//nose
            {-1, -1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1}, //mouth
            {},//hairs
            {},//hands
            {},//glasses

            {-1, 1, 1,1,1, 1,1,1, 24,1,1, 1,1,1, 1,1,1, 1}, //caps
            {},//scarfs
            {},//clothes up
            {-1, -1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1}, //clothes down
            {},//boots
            {},//jewerly

            {},//others
            {},
            {},
            {-1, -1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1,-1,-1, -1},
            {},
            {},

            {} //spray
    };

    /**
     * Frame-index sequences per category and item, listed in play order with repeats allowed. A
     * null entry means the item has no sequence, as for eyes item 2 and all 15 clothes-down items.
     * For example, eyes item 0, {0,1,2,0}, steps through frames 0, 1 and 2 and ends back on 0.
     * Only eyes (18 items), mouths (18) and caps (item 0 only) hold actual sequences.
     */
    public static final int[][][] ANIMS_SEQUENCES = {
            { //eyes - SEQUENCES
                    {0,1,2,0}, {0,1,2,0}, null, {0,1,2,0}, {0,1,2,0}, {0,1,2,0}, {0,1,0}, {0,1,0}, {0,1,2,0},
                    {0,1,0}, {0,1,2,0}, {0,1,2,0}, {0,1,2,0}, {0,1,0}, {0,1,2,0}, {0,1,2}, {0,1,0,1,0,1,0,2},
                    {4,0,4,0,0,1,2,3,4,4,3,4,3,4,3,2,1,0}
            },

            { //nose - SEQUENCES

            },

            { //mouth - SEQUENCES
                    {0,1,2,1,0}, {0,1,2,0}, {0,1,2,1,2,1,0}, {0,1,2,1,2,1,2,0}, {0,1,2,0}, {1,0,1,2}, {1,2,0},{0,1,2,1,0,1,2,1,0},
                    {1,2,3,2,3,2,3,2,3,0}, {0,1,2,0}, {0,1,2,0,1,2,2}, {0,1,2,0}, {1,2,0}, {1,2,0}, {0,1,0,1,0}, {0,1,2,0}, {0,1,2,0}, {0,1,0},
            },

            { //hairs - SEQUENCES

            },

            { //hands - SEQUENCES

            },

            { //glasses - SEQUENCES

            },

            { //caps - SEQUENCES
                    {0,1,0,1,0}
            },

            { //scarfs - SEQUENCES

            },

            { //clothes up - SEQUENCES

            },

            { //clothes down - SEQUENCES
                    null, null, null, null, null, null,null, null, null, null, null, null, null, null, null
            },

            { //boots - SEQUENCES

            },

            { //jewerly - SEQUENCES

            },

            { //others - SEQUENCES

            },

            {

            },

            {

            },

            {

            },

            {

            },

            {

            },

            { //spray - SEQUENCES

            }
    };

    /**
     * Per-frame times that pair one-to-one with ANIMS_SEQUENCES: entry k of a duration array times
     * entry k of the matching sequence. Where both arrays are filled their lengths agree, and null
     * appears in the same places for eyes item 2 and clothes down. Example, eyes item 0: {0,1,2,0}
     * with {0.15,0.15,0.15,5} shows frames 0, 1 and 2 for 0.15 each, then holds frame 0 for 5,
     * totalling 5.45 per pass. Mouth item 0 adds four 0.10 steps and a final 30, totalling 30.4.
     * Caps item 8 has durations but no sequence entry.
     */
    public static final float[][][] ANIMS_DURATIONS = {
            { //eyes
                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 0.15f, 5f},
                    null,
                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 5f},

                    {0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 5f},

                    {0.15f, 0.15f, 0.15f, 5f},
                    {0.15f, 0.15f, 0.15f},
                    {0.15f, 0.15f, 5f,   0.15f, 2f, 0.15f,  5f,  2.5f},
                    {0.15f, 5f,   0.15f, 5f,  0.15f, 0.15f, 0.15f,   0.15f,   0.15f,  0.15f,
                            5f,   0.15f, 5f,  0.15f, 0.15f, 0.15f,   0.15f,   0.15f}
            },

            { //nose

            },

            { //mouth
                    {0.10f, 0.10f, 0.10f, 0.10f, 30f},
                    {0.20f, 0.20f, 0.20f, 30f},
                    {0.10f, 0.10f, 0.10f,   0.10f, 0.10f, 0.10f, 30f},
                    {0.08f, 0.08f, 0.08f, 0.08f, 0.08f, 0.08f, 0.08f, 30f},
                    {0.20f, 0.20f, 0.20f, 30f},
                    {0.40f, 0.40f, 0.40f, 30f},

                    {0.20f, 0.70f, 30f},
                    { 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 30f},
                    { 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 0.10f, 30f},
                    { 0.20f, 0.20f, 1f, 30f},

                    { 0.20f, 0.20f, 0.20f,      0.20f, 0.20f, 0.20f, 30f},
                    { 0.20f, 0.20f, 1f, 30f},
                    { 0.20f, 0.20f, 30f},
                    { 0.20f, 1f, 30f},


                    { 0.20f, 0.20f, 0.20f, 0.20f, 30f},
                    { 0.20f, 0.20f, 0.20f, 30f},
                    { 0.20f, 0.20f, 0.20f, 30f},
                    { 0.20f, 0.20f, 30f}
            },

            { //hairs

            },

            { //hands

            },

            { //glasses

            },

            { //caps
                    {0.20f, 0.20f, 0.20f, 0.20f, 10f},
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    { 0.02f, 0.02f, 0.02f},

                    null,
                    null,
                    null,
                    null,
                    null,
                    null
            },

            { //scarfs

            },

            { //clothes up

            },

            { //clothes down
                    null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
            },

            { //boots

            },

            { //jewerly

            },

            { //others

            },

            {

            },

            {

            },

            {

            },

            {

            },

            {

            },

            { //spray

            }
    };

    /**
     * Sound file names per category and item, each formed by appending Snowman.SOUNDS_EXT; a null
     * entry means that item has no sound. Only mouths (18 names, one per mouth item), hands (18
     * entries) and caps (9 entries, with sounds for items 0, 3 and 8) are filled. The same
     * "miotla" sound serves hands items 0 and 12. Rows can be shorter than the category's item
     * list; caps, for instance, has 23 offset rows but only 9 sound entries, so an item index
     * needs a length check here.
     */
    public static final String SOUND_NAMES[][] = {
            {}, //eyes

            {}, //nose

            { //mouth
                    "aaa01" + Snowman.SOUNDS_EXT,
                    "smiech-glupkowaty01" + Snowman.SOUNDS_EXT,
                    "smiech07" + Snowman.SOUNDS_EXT,
                    "smiech08" + Snowman.SOUNDS_EXT,
                    "wytyka-jezyk03" + Snowman.SOUNDS_EXT,
                    "spiew-opera" + Snowman.SOUNDS_EXT,
                    "dmucha01" + Snowman.SOUNDS_EXT,

                    "smiech01" + Snowman.SOUNDS_EXT,
                    "wytyka-jezyk01" + Snowman.SOUNDS_EXT,
                    "ziewa01" + Snowman.SOUNDS_EXT,
                    "mlaska02" + Snowman.SOUNDS_EXT,
                    "ziewa02" + Snowman.SOUNDS_EXT,
                    "buziak03" + Snowman.SOUNDS_EXT,
                    "przygnebiony01" + Snowman.SOUNDS_EXT,

                    "warczy02" + Snowman.SOUNDS_EXT,
                    "lee" + Snowman.SOUNDS_EXT,
                    "ee1" + Snowman.SOUNDS_EXT,
                    "ee2" + Snowman.SOUNDS_EXT
            },

            {}, //hairs

            { //hands
                    "miotla" + Snowman.SOUNDS_EXT,
                    "galazka-bez-lisci" + Snowman.SOUNDS_EXT,
                    "galazka-liscie" + Snowman.SOUNDS_EXT,
                    "lopata" + Snowman.SOUNDS_EXT,
                    "widly" + Snowman.SOUNDS_EXT,
                    "grabie" + Snowman.SOUNDS_EXT,
                    null, null,

                    "laska" + Snowman.SOUNDS_EXT,
                    null, null, null, "miotla" + Snowman.SOUNDS_EXT, null, null,
                    "lightsaber" + Snowman.SOUNDS_EXT,
                    null, "boxing" + Snowman.SOUNDS_EXT,
            },

            {}, //glasses

            { //caps
                    "piskleta" + Snowman.SOUNDS_EXT, null, null,

                    "wiadro" + Snowman.SOUNDS_EXT, null, null, null,
                    null,
                    "wiatraczek" + Snowman.SOUNDS_EXT,
            },

            {}, //scarfs

            {}, //clothes up

            {}, //clothes down

            {}, //boots

            {}, //jewerly

            {}, //others
            {},
            {},
            {},
            {},
            {},

            {} //spray
    };

    /**
     * Three animals. The index here is the same animal index used by ANIMAL_SOUNDS and as the
     * first index of the three ANIMAL_SHOW and ANIMAL_ANIM tables.
     */
    public static final String[] ANIMAL_NAMES = { "chudy", "gruby", "maly" };
    /**
     * One sound per animal, in ANIMAL_NAMES order, built with the same Snowman.SOUNDS_EXT suffix
     * as SOUND_NAMES.
     */
    public static final String[] ANIMAL_SOUNDS = { "surykatka-hello"+Snowman.SOUNDS_EXT, "surykatka-smiech"+Snowman.SOUNDS_EXT, "surykatka-smoczek"+Snowman.SOUNDS_EXT };

    /**
     * Indexed by animal, then by one of four show phases, then by frame. Each phase array pairs
     * one-to-one with the ANIMAL_SHOW_SEQUENCES array at the same indices, and their lengths agree
     * everywhere. Example, animal 2 phase 1: frames 0 and 1 alternate six times at 0.30 each, then
     * frame 2 runs for 0.80 and frame 0 for 0.30, 2.9 in all.
     */
    public static final float[][][] ANIMAL_SHOW_DURATIONS = {
            { {1f}, {0.30f, 0.30f}, {1f}, {0.08f, 0.08f} },
            { {1f}, {0.08f, 0.08f}, {1f}, {0.10f, 0.10f} },
            { {1f}, {0.30f, 0.30f, 0.30f, 0.30f, 0.30f, 0.30f, 0.80f, 0.30f}, {1f}, {1f} }
    };

    /**
     * Frame numbers for each animal and phase. Phase 0 of every animal is the single frame 0, and
     * phase 2 is a single frame: 3 for animals 0 and 2, and 2 for animal 1.
     */
    public static final int[][][] ANIMAL_SHOW_SEQUENCES = {
            { {0}, {1,2}, {3}, {0,4} },
            { {0}, {0,1}, {2}, {3,4} },
            { {0}, {0,1,0,1,0,1,2,0}, {3}, {4} }
    };

    /**
     * One integer per animal and phase, laid out 3 by 4 like the show tables. These values are set
     * independently of the sequence lengths; for example, animal 1 phase 1 holds 8 while its
     * sequence has 2 entries.
     */
    public static final int[][] ANIMAL_ANIM_COUNTS = {
            { 1, 3, 1, 6 },
            { 1, 8, 1, 6 },
            { 1, 1, 1, 1}
    };

    public static final String[] EMAIL_DEFAULT_TEXT = { "Let's take a look how pretty he is!" };

    /**
     * Integer bounds of a delay range for animal shows, 20 apart; MIN must stay at or below MAX
     * for the range to be non-empty.
     */
    public static final int ANIMAL_SHOW_DELAY_MIN = 40;
    public static final int ANIMAL_SHOW_DELAY_MAX = 60;

    /**
     * Button x positions: the clean, menu and tools buttons share x 15, while the photo button
     * alone sits at 530.
     */
    public static final float PHOTO_BUTTON_X = 530f;
    public static final float CLEAN_BUTTON_X = 15f;
    public static final float MENU_BUTTON_X = 15f;
    public static final float TOOLS_BUTTON_X = 15f;

    /**
     * Nine RGB triples with each channel in 0 to 255; for example, {12, 31, 201} is mostly blue
     * and {0, 0, 0} is black. Converting a channel to the 0 to 1 float form means dividing by 255,
     * so 153 becomes 0.6.
     */
    public static final int[][] SPRAY_COLORS = { { 255, 0, 0}, {153, 51, 204}, {255, 204, 0}, {102, 204, 0}, {255, 51, 204}, {12, 31, 201}, {0, 0, 0}, {255, 102, 51}, {69, 148, 186} };

    /**
     * Declared float but written with an int literal, which Java widens to 30.0.
     */
    public static final float BORDER_SIZE = 30;

    /**
     * Zoom limits for the face picker, a factor of 10 apart: 3 triples the size, 0.3 shrinks it
     * below a third, and the unscaled value 1 lies inside the range.
     */
    public static final float FACE_PICKER_MAX_ZOOM = 3f;
    public static final float FACE_PICKER_MIN_ZOOM = 0.3f;
    /**
     * Equal to MOVE_SNOWMAN_TIME, so the shelf opening and the snowman move last the same 0.5.
     */
    public static final float SHELF_OPEN_TIME = 0.5f;
    /**
     * Shelf size is 144 wide by 691 tall; OPEN_OFFSET at 52 is a little over a third of that
     * width.
     */
    public static final float SHELF_HEIGHT = 691f;
    public static final float SHELF_WIDTH = 144f;
    public static final float OPEN_OFFSET = 52f;

    public static final float PHOTO_OFFSET = 20f;
    /**
     * Shorter than every frame time in ANIMS_DURATIONS except caps item 8, whose frames last 0.02.
     */
    public static final float LONG_PRESS_DURATION = 0.07f;
}
