/*
 * Same PDF-path callback as IntentLaunchListener, but a separate, non-interchangeable type.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

public interface IntentLaunchListenerItemCards {
    void onclickOfLaunchPdf(String pdfPath);
}
