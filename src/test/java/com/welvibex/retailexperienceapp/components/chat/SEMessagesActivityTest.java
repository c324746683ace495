/*
 * Robolectric tests for the electrician's chat: a retailer socket on the test chat server writes
 * first, then the chat list and chat activities are built and driven, and whatever reaches the
 * retailer is collected in a blocking queue. openChatWrittenBy must run first in each test,
 * because it starts the backend and chat server, signs in, brings the retailer online and fills
 * the list, chatScreen, retailer and received fields. The tests and close() all read those fields.
 * close() ends whatever each test leaves open.
 */
package com.welvibex.retailexperienceapp.components.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.RetailDatabaseHelper;

import chat.ChatServer;

import com.welvibex.myschneider_electrician.R;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import testing.Backend;
import testing.Chat;

/**
 * The electrician's chats list the retailer's message; in the chat, a text and a gallery
 * image reach the retailer's socket, the image opens full screen, and back on the list the
 * conversation shows the last message. A blank message is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SEMessagesActivityTest {

    /**
     * A fresh folder for each test holds the gallery photo, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The retailer's socket, set by retailerOnline; close() shuts it when a test has opened it.
     */
    private Socket retailer;
    /**
     * Messages that reach the retailer, in arrival order; tests take them with poll.
     */
    private BlockingQueue<JSONObject> received;
    /**
     * The chat list, paused while the chat is in front and resumed by the first test.
     */
    private ActivityController<SEMessagesActivity> list;
    private ActivityController<SEChatActivity> chatScreen;

    @After
    public void close() {
        // The first test already destroys the chat screen, so this check keeps a finished screen
        // from being destroyed a second time.
        if (chatScreen != null && !chatScreen.get().isDestroyed()) chatScreen.pause().stop().destroy();
        if (retailer != null) retailer.close();
        // Drops the static helper instance kept from this test's sign-in.
        RetailDatabaseHelper.instance = null;
    }

    @Test
    public void textAndImageReachTheRetailer() throws Exception {
        SEChatActivity screen = openChatWrittenBy("Your MCBs are in stock");
        RecyclerView messages = screen.findViewById(R.id.messages);

        ((EditText) screen.findViewById(R.id.message_input)).setText("Please keep 10 for me");
        screen.findViewById(R.id.send_button).performClick();
        // Waits up to 10 seconds; if nothing arrives, poll returns null and getString fails the
        // test with a NullPointerException.
        JSONObject text = received.poll(10, TimeUnit.SECONDS);
        assertEquals("Please keep 10 for me", text.getString("comment"));
        // user-elec-1 is the id the retailer wrote to in openChatWrittenBy, so the sender is the
        // signed-in electrician.
        assertEquals("user-elec-1", text.getString("from"));

        screen.findViewById(R.id.send_attachment).performClick();
        // Chooses the gallery in the attachment dialog, which starts a picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Answers that pick with the JPEG file, as a gallery would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The upload finishes off the main thread, so this waits for the image message before
        // taking it with a plain poll.
        Backend.await(() -> !received.isEmpty());
        String file = received.poll().getString("file");
        // The sent link must point into the chat server's files path; on failure the message shows
        // the actual link.
        assertTrue(file, file.startsWith(System.getProperty("retail.chat.url") + "/api/v3/files/"));

        // The image row is bound later than the upload, and a click before its listener is set
        // would start nothing.
        Backend.await(() -> {
            View image = messages.findViewById(R.id.iv_sent_image);
            return image != null && image.hasOnClickListeners();
        });
        messages.findViewById(R.id.iv_sent_image).performClick();
        Intent toFullScreen = shadowOf(screen).getNextStartedActivity();
        assertEquals(file, toFullScreen.getStringExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK));
        SEChatImageFullScreenActivity fullScreen = Robolectric.buildActivity(SEChatImageFullScreenActivity.class, toFullScreen).setup().get();
        // The full-screen activity's only content is its ImageView, so it is the first child of
        // the content frame; the wait then lasts until the image has loaded.
        ImageView shown = (ImageView) ((ViewGroup) fullScreen.findViewById(android.R.id.content)).getChildAt(0);
        Backend.await(() -> shown.getDrawable() != null);

        // Back asks for confirmation first, and tv_yes confirms, which finishes the chat.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(screen.isFinishing());
        // Lifecycle steps are driven by hand here, and destroying the screen now makes close()
        // skip it.
        chatScreen.pause().stop().destroy();
        // Resuming the list, paused in openChatWrittenBy, refreshes it so that Meera's row shows
        // the image link as the last message.
        list.resume();
        RecyclerView chats = list.get().findViewById(R.id.rl_messages);
        Backend.await(() -> file.equals(((TextView) row(chats, R.id.tv_name, "Meera Shah")
                .findViewById(R.id.tv_description)).getText().toString()));
    }

    @Test
    public void blankMessageIsNotSent() throws Exception {
        SEChatActivity screen = openChatWrittenBy("Are you at the shop?");
        RecyclerView messages = screen.findViewById(R.id.messages);
        EditText input = screen.findViewById(R.id.message_input);
        // The row count before the blank send, to show that no row is added.
        int shown = messages.getAdapter().getItemCount();

        input.setText("   ");
        screen.findViewById(R.id.send_button).performClick();
        // The input is not cleared, which shows the blank text was refused rather than sent.
        assertEquals("   ", input.getText().toString());
        assertEquals(shown, messages.getAdapter().getItemCount());

        input.setText("Yes");
        screen.findViewById(R.id.send_button).performClick();
        assertEquals("Yes", received.poll(10, TimeUnit.SECONDS).getString("comment"));
    }

    /**
     * Meera (retailer) writes to Ravi on her own socket; Ravi's chats list her conversation with
     * that message, and tapping it opens the chat, which shows it.
     */
    private SEChatActivity openChatWrittenBy(String message) throws Exception {
        // Order matters: backend, then chat server, then sign-in, and the retailer must be online
        // before she emits.
        Backend.start();
        ChatServer chat = Chat.start();
        Backend.signIn("ravi", "Electric1");
        received = retailerOnline(chat);
        retailer.emit("newMessage", new JSONObject().put("from", "user-ret-1").put("to", "user-elec-1")
                .put("comment", message));
        // Waits until the server has stored the conversation, so that the list loaded next already
        // contains it.
        Backend.await(() -> chat.conversations("user-elec-1").stream().anyMatch(m -> message.equals(m.get("comment"))));

        list = Robolectric.buildActivity(SEMessagesActivity.class).setup();
        RecyclerView chats = list.get().findViewById(R.id.rl_messages);
        // Waits for the row, then looks it up again, because the wait does not return it.
        Backend.await(() -> row(chats, R.id.tv_name, "Meera Shah") != null);
        View meera = row(chats, R.id.tv_name, "Meera Shah");
        assertEquals(message, ((TextView) meera.findViewById(R.id.tv_description)).getText().toString());
        meera.findViewById(R.id.rl_root_layout).performClick();
        Intent toChat = shadowOf(list.get()).getNextStartedActivity();
        // Pauses the list as the system would while the chat is in front.
        list.pause();

        chatScreen = Robolectric.buildActivity(SEChatActivity.class, toChat).setup();
        RecyclerView messages = chatScreen.get().findViewById(R.id.messages);
        Backend.await(() -> row(messages, R.id.message, message) != null);
        return chatScreen.get();
    }

    /** The retailer's side: her own socket, joined as her user id; what reaches her is queued. */
    private BlockingQueue<JSONObject> retailerOnline(ChatServer chat) throws Exception {
        BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
        IO.Options options = new IO.Options();
        // Connects over the websocket transport alone.
        options.transports = new String[]{"websocket"};
        retailer = IO.socket(chat.baseUrl(), options);
        // The listener is registered before connect so that no message is missed.
        retailer.on("newMessage", args -> received.add((JSONObject) args[0]));
        retailer.connect();
        // Joining under her user id lets the server deliver messages addressed to user-ret-1 to
        // this socket.
        retailer.emit("addUser", new JSONObject().put("username", "user-ret-1"));
        return received;
    }

    /** A photo in the gallery: a real JPEG file. */
    private File photo() throws Exception {
        File file = folder.newFile("shop.jpg");
        // An all-black 800×600 RGB image written as JPEG, so the file decodes as a real photo.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The shown row of the list whose view {@code id} reads {@code text}, or null. */
    private static View row(RecyclerView list, int id, String text) {
        // Only looks at children that are currently attached, so a row scrolled out of view gives
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }
}
