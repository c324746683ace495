/*
 * Runs a one-to-one chat screen over a Socket.IO socket taken from SEChatManager, showing messages
 * in a RecyclerView backed by the shared mMessages list. onCreate registers the socket listeners
 * and connects behind a blocking spinner. onConnect then joins with addUser, clears the list and
 * asks for the first history page, and a pull-down gesture asks for older pages through
 * refreshChatHistroy and onNewChatHistroy. Socket callbacks arrive off the main thread, so each
 * one checks isAdded and moves to the UI thread before touching the list or views. Attachments
 * pass through a chain: chooser dialog, gallery or camera result, ImageCompressTask,
 * FileUploadTask, and finally a newMessage emit carrying the uploaded file URL, with one progress
 * dialog shared by the compress and upload stages.
 */
package com.welvibex.retailexperienceapp.components.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.AttachmentFileFilter;
import app.listeners.CompressionListener;
import app.listeners.FileUploadListener;
import app.listeners.ImageCompressTask;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.camera.SECameraActivity;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.core.app.NotificationCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The callbacks of both interfaces drive the attachment pipeline: a finished compression starts an
 * upload, and a finished upload becomes a chat message.
 */
public class SEChatFragment extends Fragment implements FileUploadListener,
		CompressionListener {

	/**
	 * Request code for a login screen result; onActivityResult finishes the host activity unless
	 * that result is RESULT_OK.
	 */
	private static final int ksmiREQUEST_LOGIN = 104;
	/**
	 * Request codes that onActivityResult matches to send a picked or captured image into
	 * compression.
	 */
	public static final int ksmiPICK_IMAGE_REQUEST = 101;
	public static final int ksmiCAPTURE_IMAGE_REQUEST = 105;
	private static final String TAG = "SEChatFragment";
	/**
	 * Milliseconds of input silence after which onTypingTimeout sends stopTyping.
	 */
	private static final int TYPING_TIMER_LENGTH = 600;

	private RecyclerView.Adapter mAdapter;

	/**
	 * True between the startTyping emit and the matching stopTyping, so a burst of keystrokes
	 * sends startTyping once.
	 */
	private boolean mTyping = false;
	private Handler mTypingHandler = new Handler();
	/**
	 * Set false in onCreate and by onDisconnect. onConnect uses it to tell a fresh connection,
	 * which rejoins and reloads history, from a repeated connect event, which only dismisses the
	 * spinner.
	 */
	private Boolean isConnected = true;

	private Socket mSocket;

	private ImageView mbtnAttachment = null;
	private EditText mInputMessageView;
	/**
	 * Single list shared with the adapter; each add or remove below is followed by the matching
	 * notify call so the adapter's positions stay in step with the list.
	 */
	private List<Message> mMessages = new ArrayList<>();
	private LinearLayoutManager mListLayoutManager = null;
	private RecyclerView mMessagesView;
	private String msFilePath = null;
	/**
	 * Shared by compression and upload: created in compressImageFile, shown in onCompressionBegin
	 * or onFileBeginUpload, and reused by uploadFileToTheServer when it already exists.
	 */
	private ProgressDialog mPBFileUploadProgress = null;
	private ProgressDialog mPBSocketConnectionProgress = null;
	private RelativeLayout mllRootView = null;
	private SwipeRefreshLayout mSwipeRefreshLayout = null;
	/**
	 * History page number sent with loadOldMessages. Page 1 is appended in order at the bottom;
	 * higher pages are inserted at the top.
	 */
	private int miRefreshCount = 1;
	/**
	 * Cleared when the server returns an empty history page; while it is false, refreshChatHistroy
	 * emits nothing.
	 */
	private boolean mbIsThereMoreDataToRefresh = true;
	/**
	 * Aligns its target to the top edge; addMessageToTop uses it to bring the newly inserted
	 * oldest row into view.
	 */
	private RecyclerView.SmoothScroller mListSmoothScroller = null;
	private String msFromUserName = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The adapter built in onCreate replaces this one, and that later instance is the one
		// onViewCreated attaches to the RecyclerView.
		mAdapter = new MessageAdapter(context, mMessages,
				this.getActivity());
		if (context instanceof Activity) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Listeners are registered before connect() so the connect event cannot fire without a
		// handler; onDestroy removes these same listener instances with off.
		mSocket = SEChatManager.getInstance().getSocket();
		mSocket.on("connect", onConnect);
		mSocket.on("disconnect", onDisconnect);
		mSocket.on("connect_error", onConnectError);
		mSocket.on("newMessage", onNewMessage);
		mSocket.on("startTyping", onTyping);
		mSocket.on("stopTyping", onStopTyping);
		mSocket.on("oldMessages", onNewChatHistroy);

		mAdapter = new MessageAdapter(getActivity(), mMessages,
				this.getActivity());
		// Sends onConnect down its first-connection path (addUser plus a history reload) for this
		// instance.
		isConnected = false;
		mPBSocketConnectionProgress = new ProgressDialog(
				getActivity(), R.style.AppCompatAlertDialogStyle);
		mPBSocketConnectionProgress
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mPBSocketConnectionProgress.setTitle(R.string.connecting_msg);
		mPBSocketConnectionProgress
				.setMessage(getString(R.string.please_wait_msg));
		// Not cancelable, so the spinner stays up until onConnect, onDisconnect or onConnectError
		// dismisses it.
		mPBSocketConnectionProgress.setCancelable(false);
		mPBSocketConnectionProgress.setCanceledOnTouchOutside(false);
		mPBSocketConnectionProgress.show();
		mSocket.connect();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View oViewMain = inflater.inflate(R.layout.fragment_main, container,
				false);
		RetailUtils.applyTypefaceRecursively(oViewMain, "nunito-regular.ttf");
		return oViewMain;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mllRootView = (RelativeLayout) view.findViewById(R.id.ll_root_layout);
		// Kept hidden until onConnect makes it visible, so no input can be typed before the first
		// connection.
		mllRootView.setVisibility(View.INVISIBLE);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
		mMessagesView = (RecyclerView) view.findViewById(R.id.messages);
		mListLayoutManager = new LinearLayoutManager(getActivity());
		mMessagesView.setLayoutManager(mListLayoutManager);
		mMessagesView.setAdapter(mAdapter);

		mInputMessageView = (EditText) view.findViewById(R.id.message_input);
		Typeface oEditTypeFace = Typeface.createFromAsset(getActivity()
				.getAssets(), "nunito-regular.ttf");
		mInputMessageView.setTypeface(oEditTypeFace);
		mInputMessageView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id,
					KeyEvent event) {
				// Either the send editor action or IME_NULL, which a hardware Enter key produces,
				// sends the message; any other action falls through to default handling.
				if (id == R.id.send || id == EditorInfo.IME_NULL) {
					attemptSend();
					return true;
				}
				return false;
			}
		});
		mInputMessageView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing signals need a sender identity and a live socket; without them keystrokes
				// stay purely local edits.
				if (SEChatManager.getInstance().getSenderID() == null) {
					return;
				}

				//Check socket is connected or not
				if (  ! mSocket.connected()) {
					return;
				}

				if (!mTyping) {
					mTyping = true;
					mSocket.emit("startTyping", SEChatManager.getInstance().getStartStopTypingMessage());
				}
				// Each keystroke cancels the pending timeout and rearms it, so stopTyping goes out
				// 600 ms after the last change. Typing steadily for 2 seconds therefore sends one
				// startTyping and one stopTyping.
				mTypingHandler.removeCallbacks(onTypingTimeout);
				mTypingHandler.postDelayed(onTypingTimeout, TYPING_TIMER_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ImageView sendButton = (ImageView) view.findViewById(R.id.send_button);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptSend();
			}
		});

		mbtnAttachment = (ImageView) view.findViewById(R.id.send_attachment);
		mbtnAttachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBrowse();
			}
		});

		miRefreshCount = 1;
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull asks for the next older page; the first pull after a fresh load
				// requests page 2.
				miRefreshCount++;
				refreshChatHistroy();
				// The spinner stops at once; onNewChatHistroy also clears it when the page
				// arrives.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		mListSmoothScroller = new LinearSmoothScroller(
				getActivity()) {
			@Override public int getVerticalSnapPreference() {
				return LinearSmoothScroller.SNAP_TO_START;
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disconnects, then removes the exact listener instances added in onCreate so a later
		// fragment on the same shared socket does not receive callbacks aimed at this one.
		mSocket.disconnect();
		mSocket.off("connect", onConnect);
		mSocket.off("disconnect", onDisconnect);
		mSocket.off("connect_error", onConnectError);
		mSocket.off("newMessage", onNewMessage);
		mSocket.off("startTyping", onTyping);
		mSocket.off("stopTyping", onStopTyping);
		mSocket.off("oldMessages", onNewChatHistroy);
		miRefreshCount = 1;
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.chat_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Leave hands logout to the host activity; any other item goes to the default handling.
		if (id == R.id.action_leave) {
			leave();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void addLog(String message) {
		// Log rows carry only text. The null check covers calls made before an adapter exists.
		mMessages.add(new Message.Builder(Message.TYPE_LOG).message(message)
				.build());
		if (mAdapter != null)
			mAdapter.notifyItemInserted(mMessages.size() - 1);
		scrollToBottom();
	}

	private void addParticipantsLog(int numUsers) {
		// The plural resource picks the singular or plural wording from numUsers.
		addLog(getResources().getQuantityString(R.plurals.message_participants,
				numUsers, numUsers));
	}

	private void addMessage(String username, String message, String fileUrl,
			int iType) {
		int iMessageType = iType;
		// A file URL overrides the requested type, so any message with an attachment renders as a
		// file link.
		if (fileUrl != null) {
			iMessageType = Message.TYPE_FILE_LINK;
		}
		mMessages.add(new Message.Builder(iMessageType).username(username)
				.message(message).fileUrl(fileUrl).build());
		mAdapter.notifyItemInserted(mMessages.size() - 1);
		scrollToBottom();
	}

	private void addMessageToTop(String username, String message,
			String fileUrl, int iType) {
		int iMessageType = iType;
		if (fileUrl != null) {
			iMessageType = Message.TYPE_FILE_LINK;
		}
		// Inserting at 0 shifts every existing row down by one, and notifyItemInserted(0) tells
		// the adapter exactly that.
		mMessages.add(0, new Message.Builder(iMessageType)
				.username(username)
				.message(message)
				.fileUrl(fileUrl)
				.build());
		mAdapter.notifyItemInserted(0);
		mListSmoothScroller.setTargetPosition(0);
		mListLayoutManager.startSmoothScroll(mListSmoothScroller);
	}

	private void addTyping(String username) {
		// Only one typing row exists at a time: any earlier one is removed before the new one is
		// appended at the bottom.
		removeAllTypingMessages();
		mMessages.add(new Message.Builder(Message.TYPE_ACTION)
				.username(username).build());
		mAdapter.notifyItemInserted(mMessages.size() - 1);
		scrollToBottom();
	}

	private void removeAllTypingMessages() {
		int count = mMessages.size();
		// Walks backwards so that removing index i does not shift the rows still to be checked; a
		// forward walk would skip the row after each removal.
		for (int i = count - 1; i >= 0; i--) {
			Message message = mMessages.get(i);
			if (message.getType() == Message.TYPE_ACTION) {
				mMessages.remove(i);
				mAdapter.notifyItemRemoved(i);
			}
		}
	}

	private void removeTyping(String username) {
		int count = mMessages.size();
		for (int i = count - 1; i >= 0; i--) {
			Message message = mMessages.get(i);
			// The username must equal the key addTyping was given, which is the activity's display
			// name when set and otherwise the sender ID; callers choose the key the same way.
			if (message.getType() == Message.TYPE_ACTION
					&& message.getUsername().equals(username)) {
				mMessages.remove(i);
				mAdapter.notifyItemRemoved(i);
			}
		}
	}

	private void attemptSend() {
		// Checks run in order: fragment attached, network up (otherwise a toast), both chat IDs
		// set, socket connected. Any failure except the network one drops the send silently and
		// keeps the typed text.
		if ( ! isAdded()) return;
		if (! RetailUtils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), R.string.no_network_msg, Toast.LENGTH_LONG).show();
			return;
		}
		if (  SEChatManager.getInstance().getSenderID() == null) {
			return;
		}
		if (  SEChatManager.getInstance().getRecieverID() == null) {
			return;
		}
		if (  ! mSocket.connected()) {
			return;
		}

		// With the flag cleared, the still-pending onTypingTimeout returns without emitting
		// stopTyping.
		mTyping = false;
		String message = mInputMessageView.getText().toString().trim();
		if (TextUtils.isEmpty(message)) {
			mInputMessageView.requestFocus();
			return;
		}
		mInputMessageView.setText("");
		// The message is echoed locally on the right side before the emit, without waiting for the
		// server.
		addMessage(SEChatManager.getInstance().getSenderID(), message, null, Message.TYPE_MESSAGE_RIGHT);
		mSocket.emit("newMessage", SEChatManager.getInstance().getChatMessage(message, null));
	}

	/**
	 * The host must be an SEChatActivity, or the cast throws ClassCastException.
	 */
	private void leave() {
		((SEChatActivity) getActivity()).handleChatLogout();
	}

	private void scrollToBottom() {
		// Jumps without animation to the last adapter row.
		mMessagesView.scrollToPosition(mAdapter.getItemCount() - 1);
	}

	/**
	 * Public so the host can drop the connection spinner; it does nothing when the dialog is
	 * missing or already hidden.
	 */
	public void dismissSocketProgress() {
		if (mPBSocketConnectionProgress != null && mPBSocketConnectionProgress.isShowing()) {
			mPBSocketConnectionProgress.dismiss();
		}
	}

	private Emitter.Listener onConnect = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			// Socket.IO calls this on its own thread, and once the fragment is detached
			// getActivity returns null, so the check runs before runOnUiThread.
			if (!isAdded()) return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Taken on the first connect after onCreate or after a disconnect.
					if ( ! isConnected) {
						if (mPBSocketConnectionProgress != null
								&& mPBSocketConnectionProgress.isShowing()) {
							mPBSocketConnectionProgress.dismiss();
						}

						// With neither ID set there is no conversation to join, so only the IDs
						// are reset and no toast appears.
						if (SEChatManager.getInstance().getSenderID() == null && SEChatManager.getInstance().getRecieverID() == null) {
							clearChatIds();
						} else {
							// Joining and reloading need only the sender ID. The list is emptied
							// and paging reset to page 1 so reloaded history does not duplicate
							// rows kept from before a reconnect.
							if (SEChatManager.getInstance().getSenderID() != null) {
								mSocket.emit("addUser", SEChatManager.getInstance().addChatUser());
								mMessages.clear();
								mAdapter.notifyDataSetChanged();
								miRefreshCount = 1;
								mbIsThereMoreDataToRefresh = true;
								refreshChatHistroy();
							}
							Toast.makeText( getActivity().getApplicationContext(), R.string.connect, Toast.LENGTH_LONG).show();
						}
						if (mllRootView.getVisibility() == View.INVISIBLE) {
							mllRootView.setVisibility(View.VISIBLE);
						}
						isConnected = true; 
					} else{
						if (mPBSocketConnectionProgress != null
								&& mPBSocketConnectionProgress.isShowing()) {
							mPBSocketConnectionProgress.dismiss();
						}
					}
				}
			});

		}
	};

	/**
	 * Clears both conversation IDs on the shared manager; sends and typing signals then stop until
	 * the IDs are set again.
	 */
	private void clearChatIds() {
		if ( ! isAdded()) return;
		SEChatManager.getInstance().setSenderID(null);
		SEChatManager.getInstance().setRecieverID(null);
	}

	private Emitter.Listener onDisconnect = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			try {
				// isAdded is checked before posting and again inside the runnable, because the
				// fragment can detach between the post and the run.
				if (!isAdded())
					return;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Makes the next connect count as fresh, so it rejoins and reloads
						// history.
						isConnected = false;
						if (!isAdded())
							return;
						if (getActivity() instanceof SEChatActivity) {
							dismissSocketProgress();
							Toast.makeText(
									getActivity().getApplicationContext(),
									R.string.disconnect, Toast.LENGTH_LONG)
									.show();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Emitter.Listener onConnectError = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			if (!isAdded())
				return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!isAdded())
							return;
						// The spinner is dismissed and a toast shown only when the host is an
						// SEChatActivity; isConnected is left unchanged.
						if (getActivity() instanceof SEChatActivity) {
							dismissSocketProgress();
							Toast.makeText(
									getActivity().getApplicationContext(),
									R.string.error_connect, Toast.LENGTH_LONG)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};

	private Emitter.Listener onTyping = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {

			try {
				if (!isAdded())
					return;

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						String fromUserId = null;
						try {
							// The first argument is converted to text and parsed; a payload with
							// no "from" field still produces a typing row.
							final JSONObject data = new JSONObject(args[0].toString());
							if (data.has("from")) {
								fromUserId = data.getString("from");
								// Typing signals from anyone other than the current receiver are
								// ignored, compared without regard to case.
								if (! fromUserId.equalsIgnoreCase(SEChatManager.getInstance().getRecieverID())) {
									return;
								}
							}
						} catch ( JSONException e) {
							// A malformed payload is dropped without adding a row.
							e.getMessage();
							return;
						}

						// The row shows the activity's display name when there is one, otherwise
						// the raw sender ID; with neither a name nor a "from" field, addTyping
						// receives null.
						String fromUserName = ((SEChatActivity)getActivity()).getFromUserName();
						if (fromUserName != null) {
							addTyping(fromUserName);
						} else {
							addTyping(fromUserId);
						}
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	private Runnable onTypingTimeout = new Runnable() {
		@Override
		public void run() {
			// Returns early when attemptSend already cleared the flag or when no startTyping went
			// out.
			if (!mTyping)
				return;

			mTyping = false;
			mSocket.emit("stopTyping", SEChatManager.getInstance().getStartStopTypingMessage());
		}
	};

	private Emitter.Listener onNewChatHistroy = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			if ( ! isAdded()) return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// args[0] is converted to text and parsed again, so it may arrive either
						// as a JSON array object or as its string form.
						final JSONArray histroy_data = new JSONArray(args[0].toString());
						// An empty page ends paging. The count goes back to 1 and
						// refreshChatHistroy stops emitting until a new fragment instance starts
						// or the socket reconnects with the flag set again.
						if (histroy_data.length() == 0) {
							miRefreshCount = 1;
							mbIsThereMoreDataToRefresh = false;
						} else {
							// The server sends each page newest first, so walking it backwards
							// keeps the list in time order. On the first page each item is
							// appended in turn; on later pages the page is walked newest first and
							// each item goes in at index 0, which keeps the oldest message at the top.
							for (int i = histroy_data.length() -1 ; i >= 0 ; i--) {
								// Worked example for a three-item page: the first page reads
								// indexes 2, 1, 0 and appends each; a later page reads 0, 1, 2 and
								// inserts each at the top, so index 2 ends up first in the list.
								final JSONObject data = histroy_data.getJSONObject(miRefreshCount == 1 ? i : histroy_data.length() - 1 - i);
								if (data == null)
									continue;
								String comment = null;

								// A missing comment or file leaves null; a file value turns the
								// row into a file link inside addMessage.
								if (data.has("comment")) {
									comment = data.getString("comment");
								}
								String fileUrl = null;
								if (data.has("file")) {
									fileUrl = data.getString("file");
								}
								// Items with no "from" field are skipped entirely.
								if (data.has("from")) {
									// Each item clears any typing row from the partner, keyed the
									// same way as in onTyping.
									String fromUserName = ((SEChatActivity)getActivity()).getFromUserName();
									if (fromUserName != null) {
										removeTyping(fromUserName);
									} else {
										removeTyping(data.getString("from"));
									}

									// Messages sent by the current user are shown on the sender side
									if (data.getString("from").equalsIgnoreCase(
											SEChatManager.getInstance()
													.getSenderID())) {
										if (miRefreshCount == 1) {
											addMessage( SEChatManager.getInstance().getSenderID(), comment, fileUrl, Message.TYPE_MESSAGE_RIGHT);
										} else {
											addMessageToTop( SEChatManager.getInstance().getSenderID(), comment, fileUrl, Message.TYPE_MESSAGE_RIGHT);
										}
									} else {
										if (miRefreshCount == 1) {
											addMessage( SEChatManager.getInstance().getRecieverID(), comment, fileUrl, Message.TYPE_MESSAGE_LEFT);
										} else {
											addMessageToTop( SEChatManager.getInstance().getRecieverID(), comment, fileUrl, Message.TYPE_MESSAGE_LEFT);
										}
									}


								}
							}
						}
						// Stops the spinner on success; the finally block posts a second stop so
						// it also clears after a JSON error.
						if (mSwipeRefreshLayout != null) {
							mSwipeRefreshLayout.setRefreshing(false);
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						ex.getMessage();
					} finally {
						if (mSwipeRefreshLayout != null) {
							mSwipeRefreshLayout.post(new Runnable() {
								@Override
								public void run() {
									mSwipeRefreshLayout.setRefreshing(false);
								}
							});
						}
					}
				}
			});
		}
	};

	private Emitter.Listener onStopTyping = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			if (!isAdded())
				return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final JSONObject data;

					String fromUserId = null;
					try {
						data = new JSONObject(args[0].toString());
						if (data.has("from")) {
							// Stop signals from anyone other than the current receiver are
							// ignored.
							if ( ! data.getString("from").equalsIgnoreCase(SEChatManager.getInstance().getRecieverID())) {
								return;
							}
							fromUserId = data.getString("from");
						}
					} catch (JSONException e) {
						e.getMessage();
						return;
					}
					// Uses the same key choice as onTyping so that the matching row is removed.
					String fromUserName = ((SEChatActivity)getActivity()).getFromUserName();
					if (fromUserName != null) {
						removeTyping(fromUserName);
					} else {
						removeTyping(fromUserId);
					}
				}
			});
		}
	};

	private Emitter.Listener onNewMessage = new Emitter.Listener() {
		@Override
		public void call(final Object... args) {
			if (!isAdded())
				return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						final JSONObject data = new JSONObject(args[0].toString());

						String comment = null;
						if (data.has("comment")) {
							comment = data.getString("comment");
						}
						String fileUrl = null;
						if (data.has("file")) {
							fileUrl = data.getString("file");
						}
						// Payloads with no "from" field are dropped without any effect.
						if (data.has("from")) {
							// Messages from other senders only raise a notification
							if ( ! data.getString("from").equalsIgnoreCase(SEChatManager.getInstance().getRecieverID())) {
								String fromName = data.getString("from");
								showChatNotification(fromName);
								return;
							}

							// Clears the partner's typing row before appending, so the new message
							// takes the place of the indicator.
							String fromUserName = ((SEChatActivity)getActivity()).getFromUserName();
							if (fromUserName != null) {
								removeTyping(fromUserName);
							} else {
								removeTyping(data.getString("from"));
							}

							// Shown on the left under the raw sender ID rather than the display
							// name.
							addMessage(data.getString("from"), comment, fileUrl, Message.TYPE_MESSAGE_LEFT);
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						ex.getMessage();
					}
				}
			});
		}
	};

	private void showChatNotification(String fromName) {
		// Uses a fixed title and text; any exception from building or posting the notification is
		// printed and swallowed.
		try {
			final String title = "Chat Message";
			final String message = "New Message has been recieved! ";
			showNotification(title, message, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNotification(String aStrTitle, String aStrMessage, PendingIntent notification_intent) {
		if (! this.isAdded()) return;

		// The builder starts on the "channel_id" channel; on API 26 and above it is moved to the
		// channel created below.
		NotificationCompat.Builder oNotificationBuilder = new NotificationCompat.Builder(getActivity(), "channel_id");
		oNotificationBuilder.setContentTitle(aStrTitle);
		oNotificationBuilder.setContentText(aStrMessage);
		oNotificationBuilder.setAutoCancel(true);
		oNotificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
		// Seconds since the epoch, reduced modulo Integer.MAX_VALUE to fit an int. Two
		// notifications posted within the same second share an ID, so the second replaces the
		// first.
		int notification_id = (int) (new Date().getTime()/1000 % Integer.MAX_VALUE);
		oNotificationBuilder.setSound(RingtoneManager
				.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION));

		// The title picks the icon: "Chat Message" gets the quotation icon, and any other title
		// gets the generic one.
		int smallIcon = aStrTitle.equalsIgnoreCase("Chat Message") ? R.drawable.ic_quotation_notify : R.drawable.notification_icon;
		RetailUtils.applyNotificationStyle(oNotificationBuilder, smallIcon);

		if(notification_intent != null){
			oNotificationBuilder.setContentIntent(notification_intent);
		}

		NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android 8.0 a notification must name a channel; creating a channel whose ID already
		// exists does not add a second one.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			String CHANNEL_ID = "schneider_channel_01";
			CharSequence name = getString(R.string.app_name);
			int importance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
			notificationManager.createNotificationChannel(mChannel);
			oNotificationBuilder.setChannelId(CHANNEL_ID);
		}

		final Notification notification = oNotificationBuilder.build();
		// Assigns the flags field outright, replacing whatever flags the builder set and leaving
		// only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notification_id, notification);
	}

	/**
	 * Both this and imageBrowse open the source chooser dialog rather than the gallery directly.
	 */
	public void selectFileFromGallery() {
		imageBrowse();
	}

	public void imageBrowse() {
		showFileChooserDialog();
	}

	public void startGalleryIntent() {
		// Lets the user pick an image; the result comes back to onActivityResult under
		// ksmiPICK_IMAGE_REQUEST.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, ksmiPICK_IMAGE_REQUEST);
	}

	public void startCameraIntent() {
		if (!isAdded())
			return;
		// The captured file's path is read back from the bundle_shoot_image_file_path extra in
		// onActivityResult.
		Intent intent = new Intent(getActivity(), SECameraActivity.class);
		intent.putExtra("BUNDLE_IMAGE_FOR_CHAT", true);
		intent.putExtra("headerName", "Camera");
		startActivityForResult(intent, ksmiCAPTURE_IMAGE_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ksmiPICK_IMAGE_REQUEST: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					if (data.getData() != null) {
						Uri selectedImage = data.getData();

						File localUriFile = null;
						try {
							// Copies the picked content URI into a temp file in the app's files
							// directory, named like JPEG_yyyyMMdd_HHmmss_ plus random characters
							// and .jpg, so that compression works on a real File. If creation
							// fails, the IOException is ignored, localUriFile stays null and the
							// FileOutputStream below throws, which the outer catch prints.
							localUriFile = File.createTempFile(
									"JPEG_"
											+ new SimpleDateFormat(
													"yyyyMMdd_HHmmss",
													Locale.ENGLISH)
													.format(new Date()) + "_",
									".jpg", getActivity().getFilesDir());
						} catch (IOException e) {
						}

						FileOutputStream localFileOutputStream = null;
						InputStream localInputStream = null;
						try {
							localInputStream = getActivity()
									.getContentResolver().openInputStream(
											selectedImage);
							localFileOutputStream = new FileOutputStream(
									localUriFile);
							RetailUtils.copyStream(localInputStream,
									localFileOutputStream);
							localFileOutputStream.close();

							localInputStream.close();

							// Files rejected by AttachmentFileFilter raise a toast; accepted files
							// go on to compression.
							if (localUriFile != null && localUriFile.exists() == true) {
								if ( new AttachmentFileFilter().accept(localUriFile)) {
									if (localUriFile.exists()) {
										compressImageFile(localUriFile);
									}
								} else {
									Toast.makeText(getActivity(),
											R.string.error_file_type_issue,
											Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception aeException) {
							aeException.printStackTrace();
						}

					}
				}
			}
			break;
		}
		case ksmiCAPTURE_IMAGE_REQUEST: {

			try {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						// A missing path extra ends handling quietly, with no toast.
						String imageFilePath = data.getStringExtra("bundle_shoot_image_file_path");

						if (imageFilePath != null) {
							File localUriFile = new File(imageFilePath);

							if ( new AttachmentFileFilter().accept(localUriFile)) {
								if (localUriFile.exists()) {
									compressImageFile(localUriFile);
								}
							} else {
								if (isAdded())
									Toast.makeText(getActivity(),
											R.string.error_file_type_issue,
											Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			} catch (Exception aeException) {
				aeException.printStackTrace();
			}
			break;
		}
		case ksmiREQUEST_LOGIN:
			// A login that does not return RESULT_OK closes the whole host activity.
			if (Activity.RESULT_OK != resultCode) {
				if (isAdded())
					getActivity().finish();
				return;
			}
			// After a successful login the fragment rejoins, requests the current history page and
			// titles the screen with the receiver ID.
			if (SEChatManager.getInstance().getSenderID() != null) {
				mSocket.emit("addUser", SEChatManager.getInstance().addChatUser());
				refreshChatHistroy();
				if (isAdded())
					((SEChatActivity) getActivity()).setScreenTitle(SEChatManager
							.getInstance().getRecieverID());
			}
			break;
		}
	}

	private void compressImageFile(final File aFile) {
		try {
			if (!isAdded())
				return;
			// The dialog is set up but not shown here; onCompressionBegin shows it once the task
			// starts.
			mPBFileUploadProgress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
			mPBFileUploadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mPBFileUploadProgress.setTitle(getActivity().getResources().getString(R.string.file_compressing));
			mPBFileUploadProgress.setCancelable(false);
			mPBFileUploadProgress.setCanceledOnTouchOutside(false);
			mPBFileUploadProgress.setMessage(getActivity().getResources().getString(R.string.uploading_file) + aFile.getName());
			// The task runs on the shared thread pool and reports back through this fragment's
			// CompressionListener methods.
			new ImageCompressTask(aFile, this,
					getActivity(), true).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, null);
		} catch (Exception aeException) {
			aeException.printStackTrace();
		}
	}

	private void uploadFileToTheServer(final File aOriginalImageFile) {
		try {
			if (!isAdded())
				return;
			// Reuses the compression dialog when one exists, so the user sees a single dialog
			// through both stages.
			if (mPBFileUploadProgress == null) {
				mPBFileUploadProgress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
				mPBFileUploadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mPBFileUploadProgress.setCancelable(false);
				mPBFileUploadProgress.setCanceledOnTouchOutside(false);
			}
			mPBFileUploadProgress.setTitle(getActivity().getResources().getString(R.string.file_uploading));
			if (!new AttachmentFileFilter(aOriginalImageFile).accept(aOriginalImageFile)) {
				mPBFileUploadProgress.setMessage(getActivity().getString(R.string.uploading_file)
						+ aOriginalImageFile.getName());
			}
			// The endpoint is the retail.chat.url system property, or the built-in default when it
			// is unset, with /api/v3/files appended. executeOnExecutor exists only from API 11, so
			// older versions fall back to execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new FileUploadTask(aOriginalImageFile, this, getActivity())
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						System.getProperty("retail.chat.url", "https://chat.example") + "/api/v3/files");
			} else {
				new FileUploadTask(aOriginalImageFile, this, getActivity())
				.execute(System.getProperty("retail.chat.url", "https://chat.example") + "/api/v3/files");
			}
		} catch (Exception aeException) {
			aeException.printStackTrace();
		}
	}

	@Override
	public void onFileBeginUpload() {
		// Animates the bar from 0 to 50; onFileUploadComplete animates 50 to 100, so the bar rests
		// at 50 while the request is in flight.
		if (mPBFileUploadProgress != null) {
			if (!mPBFileUploadProgress.isShowing()) {
				mPBFileUploadProgress.show();
			}
			mPBFileUploadProgress
			.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mPBFileUploadProgress.setMax(100);
			RetailUtils.runProgressAnimation(0, 50, mPBFileUploadProgress);
		}
	}

	@Override
	public void onFileUploadProgress(int aiPercentCompleted) {
	}

	@Override
	public void onFileUploadFailed(String aStrReason) {
		// Upload callbacks may arrive on a worker thread, so UI work is posted to the main thread
		// after checking that the activity is still alive.
		if (getActivity() == null || getActivity().isFinishing())
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mPBFileUploadProgress != null) {
					if (mPBFileUploadProgress.isShowing()) {
						mPBFileUploadProgress.dismiss();
					}
					if (getActivity() != null
							&& !getActivity().isFinishing()) {
						Toast.makeText(getActivity(),
								R.string.file_upload_error,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	public void onCompressionFailed(String aStrError) {
		// A failed compression dismisses the dialog without any message to the user.
		if (getActivity() == null || getActivity().isFinishing())
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mPBFileUploadProgress != null) {
					if (mPBFileUploadProgress.isShowing()) {
						mPBFileUploadProgress.dismiss();
					}
				}
			}
		});
	}

	@Override
	public void onFileUploadComplete(final String inFileUrl,
			final File inActualfile) {
		try {
			if (!isAdded())
				return;
			if (getActivity() == null || getActivity().isFinishing())
				return;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mPBFileUploadProgress != null) {
						if (mPBFileUploadProgress.isShowing()) {
							RetailUtils.runProgressAnimation(50,
									100, mPBFileUploadProgress);
						}
					}

					// The file URL is sent as both the text and the file of the chat message, then
					// echoed locally as a file link under the sender ID.
					mSocket.emit("newMessage", SEChatManager.getInstance().getChatMessage(inFileUrl, inFileUrl));
					addMessage(SEChatManager.getInstance().getSenderID(), null,
							inFileUrl, Message.TYPE_FILE_LINK);
					// The file reported by the upload task is deleted after the send, but only
					// when AttachmentFileFilter accepts it.
					if (new AttachmentFileFilter().accept(inActualfile)) {
						if (inActualfile.exists()) {
							inActualfile.delete();
						}
					}
				}
			});
		} catch (Exception aeException) {
			aeException.printStackTrace();
		}
	}

	@Override
	public void onCompressionBegin() {
		if (getActivity() == null || getActivity().isFinishing())
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mPBFileUploadProgress != null) {
					if (!mPBFileUploadProgress.isShowing()) {
						mPBFileUploadProgress.show();
					}
				}
			}
		});
	}

	@Override
	public void onCompressionComplete(final String infilePath) {
		if (getActivity() == null || getActivity().isFinishing())
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File compressedFile = new File(infilePath);
				// When the compressed output is missing, the dialog is dismissed and nothing is
				// uploaded.
				if (compressedFile.exists()) {
					if (mPBFileUploadProgress != null
							&& mPBFileUploadProgress.isShowing()) {
						mPBFileUploadProgress.setTitle(getActivity()
								.getResources().getString(R.string.uploading_file1));
					}
					uploadFileToTheServer(compressedFile);
				} else if (mPBFileUploadProgress != null
						&& mPBFileUploadProgress.isShowing()) {
					mPBFileUploadProgress.dismiss();
				}
			}
		});
	}

	public void showFileChooserDialog() {
		if (!this.isAdded())
			return;
		AlertDialog.Builder oBuilder = new AlertDialog.Builder(
				getActivity());
		LayoutInflater oLayoutInfralter = getActivity()
				.getLayoutInflater();
		View oMainLayoutView = oLayoutInfralter.inflate(
				R.layout.layout_file_chooser_dialog, null);
		oBuilder.setView(oMainLayoutView);

		Typeface oTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "nunito-regular.ttf");
		TextView poTextView = (TextView) oMainLayoutView
				.findViewById(R.id.tv_screen_title);
		final LinearLayout poBtnCancel = (LinearLayout) oMainLayoutView
				.findViewById(R.id.ll_cancel);
		final LinearLayout poGallery = (LinearLayout) oMainLayoutView
				.findViewById(R.id.ll_gallery);
		final LinearLayout poCamera = (LinearLayout) oMainLayoutView
				.findViewById(R.id.ll_main_camera_chooser);
		poTextView.setTypeface(oTypeface);

		final AlertDialog oShowDailog = oBuilder.create();

		TextView oGalleryTextView = (TextView) oMainLayoutView
				.findViewById(R.id.tv_gallery);
		oGalleryTextView.setTypeface(oTypeface);
		// Each option starts its activity and then dismisses the dialog; the chosen image comes
		// back through onActivityResult.
		poGallery.setOnClickListener(aoClickEvent -> {
			startGalleryIntent();
			oShowDailog.dismiss();
		});

		TextView oCameraTextView = (TextView) oMainLayoutView
				.findViewById(R.id.tv_camera);
		oCameraTextView.setTypeface(oTypeface);
		poCamera.setOnClickListener(aoClickEvent -> {
			startCameraIntent();
			oShowDailog.dismiss();
		});

		poBtnCancel.setOnClickListener(aoClickEvent -> oShowDailog.dismiss());

		oShowDailog.show();
	}

	public void refreshChatHistroy() {
		// The page number goes to SEChatManager to build the loadOldMessages payload. Once an
		// earlier reply came back empty, only the spinner is stopped.
		if (mbIsThereMoreDataToRefresh) {
			mSocket.emit("loadOldMessages", SEChatManager.getInstance().getChatHistroyMessage(miRefreshCount));
		} else {
			if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}
	}
}
