/*
 * Builds a fixed table of key values once, when the class is first initialized, by passing key
 * codes to factory calls inside the static block. The named public fields keep the values that key
 * handlers compare against, and keyEquals is the comparison they use. No field is a compile-time
 * constant, because each is assigned in that block, so the first read of any of them runs the
 * whole block.
 */
package app.input;

import app.util4.BundleFactory;

/**
 * Declared abstract, with only static members, so it is used through the class name and never
 * instantiated directly.
 */
public abstract class KeyCodes {
    /**
     * A plain int set to 0 before any key is built, unlike the long fields, which each come from a
     * key code.
     */
    public static final int STABLE;
    public static final long BACK;
    public static final long NAVIGATE_PREVIOUS;
    public static final long NAVIGATE_NEXT;
    public static final long DPAD_UP;
    public static final long DPAD_DOWN;
    public static final long DPAD_LEFT;
    public static final long DPAD_RIGHT;
    public static final long DPAD_CENTER;
    public static final long TAB;
    public static final long SPACE;
    public static final long ENTER;
    public static final long ESCAPE;
    public static final long MOVE_HOME;
    public static final long MOVE_END;
    public static final long PAGE_UP;
    public static final long PAGE_DOWN;
    public static final long NUMPAD_ENTER;

    // Keys are built from Android KeyEvent key codes.
    static {
        // A named field holds whatever the call beside it returned for its code, for example 4 for
        // BACK, 66 for ENTER and 160 for NUMPAD_ENTER, matching the Android KeyEvent constants.
        STABLE = 0;
        com.bumptech.glide.d_2.b(0);
        com.bumptech.glide.d_2.b(1);
        com.bumptech.glide.d_2.b(2);
        com.bumptech.glide.d_2.b(3);
        BACK = com.bumptech.glide.d_2.b(4);
        com.bumptech.glide.d_2.b(259);
        NAVIGATE_PREVIOUS = com.bumptech.glide.d_2.b(260);
        NAVIGATE_NEXT = com.bumptech.glide.d_2.b(261);
        BundleFactory.createKeys(262, 263, 280, 281, 282);
        com.bumptech.glide.d_2.b(283);
        com.bumptech.glide.d_2.b(5);
        com.bumptech.glide.d_2.b(6);
        // The four directions and the center use the consecutive codes 19 to 23, one field per
        // code.
        DPAD_UP = com.bumptech.glide.d_2.b(19);
        DPAD_DOWN = com.bumptech.glide.d_2.b(20);
        DPAD_LEFT = com.bumptech.glide.d_2.b(21);
        DPAD_RIGHT = com.bumptech.glide.d_2.b(22);
        DPAD_CENTER = com.bumptech.glide.d_2.b(23);
        BundleFactory.createKeys(268, 269, 270, 271, 24);
        BundleFactory.createKeys(25, 26, 27, 28, 7);
        BundleFactory.createKeys(8, 9, 10, 11, 12);
        BundleFactory.createKeys(13, 14, 15, 16, 81);
        BundleFactory.createKeys(69, 17, 70, 18, 29);
        BundleFactory.createKeys(30, 31, 32, 33, 34);
        BundleFactory.createKeys(35, 36, 37, 38, 39);
        BundleFactory.createKeys(40, 41, 42, 43, 44);
        BundleFactory.createKeys(45, 46, 47, 48, 49);
        BundleFactory.createKeys(50, 51, 52, 53, 54);
        BundleFactory.createKeys(55, 56, 57, 58, 59);
        com.bumptech.glide.d_2.b(60);
        TAB = com.bumptech.glide.d_2.b(61);
        SPACE = com.bumptech.glide.d_2.b(62);
        com.bumptech.glide.d_2.b(63);
        com.bumptech.glide.d_2.b(64);
        com.bumptech.glide.d_2.b(65);
        // ENTER and NUMPAD_ENTER are separate fields built from 66 and 160, so code that treats
        // both as confirm keys has to compare against each one.
        ENTER = com.bumptech.glide.d_2.b(66);
        com.bumptech.glide.d_2.b(67);
        com.bumptech.glide.d_2.b(112);
        ESCAPE = com.bumptech.glide.d_2.b(111);
        BundleFactory.createKeys(113, 114, 115, 116, 117);
        com.bumptech.glide.d_2.b(118);
        com.bumptech.glide.d_2.b(119);
        com.bumptech.glide.d_2.b(120);
        com.bumptech.glide.d_2.b(121);
        // MOVE_HOME and MOVE_END come from the adjacent codes 122 and 123, and PAGE_UP and
        // PAGE_DOWN below come from 92 and 93.
        MOVE_HOME = com.bumptech.glide.d_2.b(122);
        MOVE_END = com.bumptech.glide.d_2.b(123);
        BundleFactory.createKeys(124, 277, 278, 279, 68);
        BundleFactory.createKeys(71, 72, 76, 73, 74);
        BundleFactory.createKeys(75, 77, 78, 79, 80);
        com.bumptech.glide.d_2.b(82);
        com.bumptech.glide.d_2.b(83);
        com.bumptech.glide.d_2.b(84);
        PAGE_UP = com.bumptech.glide.d_2.b(92);
        PAGE_DOWN = com.bumptech.glide.d_2.b(93);
        BundleFactory.createKeys(94, 95, 96, 97, 98);
        BundleFactory.createKeys(99, 100, 101, 102, 103);
        BundleFactory.createKeys(104, 105, 106, 107, 108);
        BundleFactory.createKeys(109, 110, 188, 189, 190);
        BundleFactory.createKeys(191, 192, 193, 194, 195);
        BundleFactory.createKeys(196, 197, 198, 199, 200);
        BundleFactory.createKeys(201, 202, 203, 125, 131);
        BundleFactory.createKeys(132, 133, 134, 135, 136);
        BundleFactory.createKeys(137, 138, 139, 140, 141);
        BundleFactory.createKeys(142, 143, 144, 145, 146);
        BundleFactory.createKeys(147, 148, 149, 150, 151);
        BundleFactory.createKeys(152, 153, 154, 155, 156);
        com.bumptech.glide.d_2.b(157);
        com.bumptech.glide.d_2.b(158);
        com.bumptech.glide.d_2.b(159);
        NUMPAD_ENTER = com.bumptech.glide.d_2.b(160);
        BundleFactory.createKeys(161, 162, 163, 126, 127);
        BundleFactory.createKeys(85, 86, 130, 87, 88);
        BundleFactory.createKeys(89, 90, 128, 222, 129);
        BundleFactory.createKeys(226, 272, 273, 274, 275);
        BundleFactory.createKeys(91, 164, 165, 166, 167);
        BundleFactory.createKeys(168, 169, 170, 171, 172);
        BundleFactory.createKeys(173, 174, 175, 176, 177);
        BundleFactory.createKeys(178, 179, 180, 181, 182);
        BundleFactory.createKeys(183, 184, 185, 186, 187);
        BundleFactory.createKeys(204, 205, 206, 207, 208);
        BundleFactory.createKeys(209, 210, 211, 212, 213);
        BundleFactory.createKeys(214, 215, 216, 217, 218);
        BundleFactory.createKeys(219, 220, 221, 223, 224);
        BundleFactory.createKeys(276, 225, 229, 230, 231);
        BundleFactory.createKeys(232, 233, 234, 235, 236);
        BundleFactory.createKeys(237, 238, 239, 240, 241);
        BundleFactory.createKeys(242, 243, 244, 245, 246);
        BundleFactory.createKeys(247, 248, 249, 250, 251);
        BundleFactory.createKeys(252, 253, 254, 255, 256);
        BundleFactory.createKeys(257, 258, 264, 265, 266);
        BundleFactory.createKeys(267, 284, 285, 286, 287);
        com.bumptech.glide.d_2.b(288);
    }

    /**
     * Compares with plain == and no masking or normalization, so two keys match only when their
     * long values are identical. keyEquals(ENTER, ENTER) is true, while ENTER against NUMPAD_ENTER
     * compares two separately built values.
     */
    public static final boolean keyEquals(long key, long other) {
        return key == other;
    }
}
