// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonObject;

/** An error answer: HTTP status plus the JSON body the app reads ("error", sometimes "status"). */
public class ApiError extends RuntimeException {
    public final int code;
    public final JsonObject body = new JsonObject();

    public ApiError(int code, String error) {
        super(error);
        this.code = code;
        body.addProperty("error", error);
    }

    /** Adds a field the app checks besides "error", e.g. status=Archived. */
    public ApiError with(String key, Object value) {
        if (value instanceof Boolean) body.addProperty(key, (Boolean) value);
        else if (value instanceof Number) body.addProperty(key, (Number) value);
        else body.addProperty(key, String.valueOf(value));
        return this;
    }
}
