/*
 * Callback for asking the implementer to open a PDF at a given path.
 */
package com.welvibex.retailexperienceapp.components.userlevels.adapters;

public interface IntentLaunchListener {
    void onclickOfLaunchPdf(String pdfPath);
}
