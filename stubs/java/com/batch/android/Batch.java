// Stand-in for the Batch push SDK (com.batch.android, not served): keeps the tracked events,
// the saved user data and the pending in-app messages in this process, so the app's calls run
// without the Batch push server.
package com.batch.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Batch {

    private static final String TAG = "Batch";

    private Batch() {
    }

    /** User events and user data (identifier, language, region, attributes, tags). */
    public static final class User {

        private static final List<String[]> events = new ArrayList<>();
        private static final Map<String, Object> attributes = new HashMap<>();
        private static final Map<String, Set<String>> tagCollections = new HashMap<>();
        private static String identifier;
        private static String language;
        private static String region;

        private User() {
        }

        public static void trackEvent(String event) {
            trackEvent(event, null);
        }

        public static void trackEvent(String event, String label) {
            synchronized (events) {
                events.add(new String[]{event, label});
            }
            Log.d(TAG, "event " + event + (label != null ? " (" + label + ")" : ""));
        }

        public static BatchUserDataEditor editor() {
            return new BatchUserDataEditor();
        }

        static synchronized void apply(BatchUserDataEditor edit) {
            if (edit.identifierSet) {
                identifier = edit.identifier;
            }
            if (edit.languageSet) {
                language = edit.language;
            }
            if (edit.regionSet) {
                region = edit.region;
            }
            attributes.putAll(edit.attributes);
            for (String collection : edit.clearedCollections) {
                tagCollections.remove(collection);
            }
            for (Map.Entry<String, Set<String>> entry : edit.addedTags.entrySet()) {
                Set<String> tags = tagCollections.get(entry.getKey());
                if (tags == null) {
                    tags = new HashSet<>();
                    tagCollections.put(entry.getKey(), tags);
                }
                tags.addAll(entry.getValue());
            }
        }
    }

    /** In-app messages: the pending queue (no push server fills it here) and Do Not Disturb. */
    public static final class Messaging {

        private static final LinkedList<BatchMessage> pending = new LinkedList<>();
        private static boolean doNotDisturb;

        private Messaging() {
        }

        /**
         * Stored but never read here, so messages are never held back as Do Not Disturb does in
         * the real SDK.
         */
        public static synchronized void setDoNotDisturbEnabled(boolean enabled) {
            doNotDisturb = enabled;
        }

        /**
         * Nothing here fills the queue, so this always returns null; the real SDK returns a
         * message held back while Do Not Disturb is on.
         */
        public static synchronized BatchMessage popPendingMessage() {
            return pending.poll();
        }

        /**
         * Shows a plain alert dialog, not the SDK's own message screen.
         */
        public static void show(Context context, BatchMessage message) {
            if (context == null || message == null) {
                return;
            }
            new android.app.AlertDialog.Builder(context)
                    .setTitle(message.getTitle())
                    .setMessage(message.getBody())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
