/*
 * Lists the four attachment kinds; the constant names are lower-case.
 */
package com.welvibex.retailexperienceapp.feedback.model;

public enum FileType {
    image,
    audio,
    video,
    pdf
}
