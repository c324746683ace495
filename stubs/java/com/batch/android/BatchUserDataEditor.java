// Stand-in for the Batch push SDK (com.batch.android, not served): collects user data changes
// and applies them all at once on save().
package com.batch.android;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BatchUserDataEditor {

    String identifier;
    String language;
    String region;
    boolean identifierSet;
    boolean languageSet;
    boolean regionSet;
    final Map<String, Object> attributes = new HashMap<>();
    final Set<String> clearedCollections = new LinkedHashSet<>();
    final Map<String, Set<String>> addedTags = new HashMap<>();

    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setIdentifier(String identifier) {
        this.identifier = identifier;
        identifierSet = true;
        return this;
    }

    public BatchUserDataEditor setLanguage(String language) {
        this.language = language;
        languageSet = true;
        return this;
    }

    public BatchUserDataEditor setRegion(String region) {
        this.region = region;
        regionSet = true;
        return this;
    }

    /**
     * Keys are stored unchecked here, whereas the real SDK rejects invalid attribute keys.
     */
    public BatchUserDataEditor setAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, boolean value) {
        attributes.put(key, value);
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, long value) {
        attributes.put(key, value);
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, double value) {
        attributes.put(key, value);
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, Date value) {
        attributes.put(key, value);
        return this;
    }

    public BatchUserDataEditor addTag(String collection, String tag) {
        Set<String> tags = addedTags.get(collection);
        if (tags == null) {
            tags = new HashSet<>();
            addedTags.put(collection, tags);
        }
        tags.add(tag);
        return this;
    }

    public BatchUserDataEditor clearTagCollection(String collection) {
        clearedCollections.add(collection);
        addedTags.remove(collection);
        return this;
    }

    public void save() {
        // Merges the changes into in-process fields at once; the real SDK also sends them to the
        // Batch servers.
        Batch.User.apply(this);
    }
}
