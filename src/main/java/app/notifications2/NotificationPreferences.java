package app.notifications2;

import sa.c_2;

/**
 * Wraps the channel switches under the "notifications" key.
 */
public class NotificationPreferences {

    @c_2("notifications")
    public NotificationChannels notifications;

    public NotificationChannels getNotifications() {
        return notifications;
    }

    // Intentionally does nothing.
    public void setValue(String value) {}

    public void setNotifications(NotificationChannels notifications) {
        this.notifications = notifications;
    }
}
