/*
 * Holds one shared, changeable name for the home screen's starting tab.
 */
package app.common;

public class HomeTabs {

    public static String defaultTab = "home";
}
