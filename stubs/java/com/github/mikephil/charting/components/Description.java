// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** The description text of a chart; the app only switches it off. */
public class Description extends ComponentBase {
}
