/*
 * Holds four named int constants; as static final primitives, they are inlined at compile time
 * into any code that reads them.
 */
package app.resources;

public final class ViewIds {
    public static final int firstViewId = 2131362533;
    public static final int fourthViewId = 2131364076;
    public static final int secondViewId = 2131362571;
    public static final int thirdViewId = 2131364075;
}
