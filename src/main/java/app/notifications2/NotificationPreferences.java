/*
 * Gson wrapper that reads the channel switches from the "notifications" key and leaves the field
 * null when that key is absent.
 */
package app.notifications2;

import com.google.gson.annotations.SerializedName;

public class NotificationPreferences {

    @SerializedName("notifications")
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
