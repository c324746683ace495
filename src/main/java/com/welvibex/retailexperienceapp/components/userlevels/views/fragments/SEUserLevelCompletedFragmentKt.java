/*
 * Holds the argument key "user_level" as a private constant, the key SEUserLevelCompletedFragment
 * uses.
 */
package com.welvibex.retailexperienceapp.components.userlevels.views.fragments;

public final class SEUserLevelCompletedFragmentKt {
    private static final String ARG_PARAM1 = "user_level";
}
