package identity;

/**
 * Holds the identifier (uuid) of the signed-in user, set at login, for the services that tag
 * their data with it.
 */
public final class UserIdentity {

    /**
     * Null until set at login; static, so it lasts only for the life of the process.
     */
    private static String userIdentifier;

    private UserIdentity() {
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
