/*
 * Holds two named int constants, inlined at compile time wherever they are read.
 */
package app.resources;

public final class LayoutIds {
    public static final int firstLayoutId = 2131558768;
    public static final int secondLayoutId = 2131559016;
}
