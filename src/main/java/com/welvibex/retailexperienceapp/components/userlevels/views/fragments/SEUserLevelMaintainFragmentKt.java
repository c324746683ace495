/*
 * Holds the argument keys "param1" and "param2" as private string constants.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.fragments;

public final class SEUserLevelMaintainFragmentKt {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
}
