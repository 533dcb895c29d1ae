/*
 * Bit flags for banner placement, one per horizontal and vertical position.
 */
package com.drateno.advert.entity;

public class BannerAlign {
    /**
     * Each flag is a distinct power of two, so a horizontal and a vertical choice combine with OR,
     * e.g. ALIGN_LEFT | ALIGN_BOTTOM = 1 | 32 = 33.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_HORIZONTAL_CENTER = 1 << 1;
    public static final int ALIGN_RIGHT = 1 << 2;
    public static final int ALIGN_TOP = 1 << 3;
    public static final int ALIGN_VERTICAL_CENTER = 1 << 4;
    public static final int ALIGN_BOTTOM = 1 << 5;

    /**
     * The capitalized names are older aliases holding the same values as the ALIGN_ constants.
     */
    @Deprecated
    public static final int Left = ALIGN_LEFT;
    @Deprecated
    public static final int HorizontalCenter = ALIGN_HORIZONTAL_CENTER;
    @Deprecated
    public static final int Right = ALIGN_RIGHT;
    @Deprecated
    public static final int Top = ALIGN_TOP;
    @Deprecated
    public static final int VerticalCenter = ALIGN_VERTICAL_CENTER;
    @Deprecated
    public static final int Bottom = ALIGN_BOTTOM;
}
