package app.common;

/**
 * Whether the discussion forum is active for this user, as the home screen learns it from the
 * dashboard; it stays set for the rest of the session.
 */
public class ForumSettings {
    /**
     * Static, so false until set. It is cleared only by a new process.
     */
    public static boolean talveViaEnabled;
}
