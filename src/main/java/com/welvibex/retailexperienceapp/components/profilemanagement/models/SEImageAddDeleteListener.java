/*
 * Callback contract that tells a listener which image, identified by its URL, was deleted.
 */
package com.welvibex.retailexperienceapp.components.profilemanagement.models;

public interface SEImageAddDeleteListener {
    void OnImageDelete(String imageUrl);
}
