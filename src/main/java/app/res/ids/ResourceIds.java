/*
 * Holds three public constant int arrays shared as fixed tables; the final fields cannot be
 * reassigned, but their elements can still be changed.
 */
package app.res.ids;

public final class ResourceIds {
    public static final int[] themeAttrs = {0x7f040027, 0x7f040058, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402e6, 0x7f0403c4, 0x7f0403c7, 0x7f0403cb, 0x7f0403cc, 0x7f0403cd, 0x7f0403d4, 0x7f0403d5, 0x7f0403d6, 0x7f040442, 0x7f040569, 0x7f040619};
    public static final int[] sizeAttrs = {0x7f040036, 0x7f040416, 0x7f04047c, 0x7f0404a8, 0x7f0404a9};
    public static final int[] shapeAttrs = {0x7f0404b2, 0x7f0404b3, 0x7f0404b4, 0x7f0404b5};
}
