/*
 * Holds the argument keys "param1" and "param2" as private constants, matching the keys
 * BarChartFragment writes and reads.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.fragments;

public final class BarChartFragmentKt {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
}
