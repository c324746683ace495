/*
 * Holds the single SettingsFactory that SettingsFactory.getInstance() returns.
 */
package settings;

public final class SettingsHolder {
    public static final SettingsFactory INSTANCE = new SettingsFactory();

    public static SettingsFactory getInstance() {
        return INSTANCE;
    }
}
