// Stand-in for the app's REST backend, written from the app's callers (app/api2/RetailerApi.java,
// RetailApi, TalveViaApi and the screens that read the answers). Not part of the app.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static backend.Store.str;

/**
 * The user's chats as SEMessagesActivity lists them (getMyChats): the last message of each
 * conversation, newest first, with the other user as _id {_id, name, profileImage}. The messages
 * are the chat stand-in's (stubs/chat), read from its GET /conversations/{userId} at the address
 * of the setting backend.chat.url; without it the list can't be had (503).
 */
public class ChatArea implements Area {

    @Override
    public void register(Router r, Store store) {
        r.get("api/v1/users/mychats", req -> {
            String user = str(store.authUser(req), "_id");
            JsonArray chats = new JsonArray();
            for (JsonElement e : conversations(user)) {
                JsonObject chat = e.getAsJsonObject();
                String otherId = user.equals(str(chat, "from")) ? str(chat, "to") : str(chat, "from");
                JsonObject other = store.user(otherId);
                JsonObject id = new JsonObject();
                id.addProperty("_id", otherId);
                id.addProperty("name", other == null ? otherId : str(other, "firstName") + " " + str(other, "lastName"));
                id.addProperty("profileImage", other == null ? null : str(other, "profileImage"));
                chat.add("_id", id);
                chats.add(chat);
            }
            return new Reply(chats);
        });
    }

    private static JsonArray conversations(String user) {
        String chat = System.getProperty("backend.chat.url");
        if (chat == null) throw new ApiError(503, "Chat is not available");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(chat.replaceAll("/$", "") + "/conversations/"
                    + URLEncoder.encode(user, StandardCharsets.UTF_8)).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            }
        } catch (IOException e) {
            throw new ApiError(503, "Chat is not available");
        }
    }
}
