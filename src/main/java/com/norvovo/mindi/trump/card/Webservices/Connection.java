/*
 * Keeps one shared Socket.IO client for the app, encrypts each outgoing JSON request and decrypts
 * each incoming "res" payload, then routes the decrypted object by its "en" event name to a
 * screen's Handler as an android Message whose what is a numeric code. Screens call setActivity
 * and setHandler so the listeners can post UI work through the stored activity and deliver most
 * events to the stored handler. Play-screen events go to the static handlers of GameScreen or
 * GameScreen_3Deck, or wait in AppData's pendingMessages when neither is set. A one-second
 * heartbeat timer, restarted on each connect, counts seconds since the last decrypted response and
 * disconnects at the expiry limit. Some events instead update preferences or show an invite popup,
 * a maintenance countdown dialog or a logout.
 */
package com.norvovo.mindi.trump.card.Webservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.norvovo.mindi.trump.card.Activities.Dashboard;
import com.norvovo.mindi.trump.card.Activities.GameScreen;
import com.norvovo.mindi.trump.card.Activities.GameScreen_3Deck;
import com.norvovo.mindi.trump.card.Activities.Login;
import com.norvovo.mindi.trump.card.Activities.Splash;
import com.norvovo.mindi.trump.card.Constant.AppData;
import com.norvovo.mindi.trump.card.R;
import com.norvovo.mindi.trump.card.Utils.CryptLib;
import com.norvovo.mindi.trump.card.Utils.Loader;
import com.norvovo.mindi.trump.card.Utils.Logs;
import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.commons.ChallengePopup;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance as a shared instance, though the public constructor can still build
 * separate instances that hold their own socket and handler.
 */
public class Connection {
	/**
	 * Set to true when a game-start event arrives and read when routing notification counts;
	 * nothing in this class sets it back to false.
	 */
	public static boolean isPlaying;
	private static Connection connection;
	private Socket socket;
	private Handler handler;

	/**
	 * Set just before a deliberate disconnect so the disconnect listener skips the
	 * "Reconnecting..." loader once, and cleared again by that listener.
	 */
	private boolean isManuallyDisconnect = false;
	private AppData myData;
	/**
	 * Shared by sendMessage and the "res" listener, and created only when getInstance builds the
	 * instance.
	 */
	private static CryptLib cryptLib;
	private final String TAG = "EVENT";
	private Loader loader;
	private Activity activity;
    /**
     * heartbeatTimer and maintenanceTimer are each cancelled and replaced whenever their start
     * method runs again, so at most one of each ticks.
     */
    private Timer heartbeatTimer, maintenanceTimer;
    /**
     * heartbeatTime counts one-second ticks since the last decrypted response; maintenanceTime
     * holds the seconds left on the maintenance countdown.
     */
    private int heartbeatTime, maintenanceTime;
    /**
     * At one tick per 1000 ms, 300 means about five minutes without a decrypted response before
     * the socket is dropped.
     */
    private int HEARTBEAT_EXPIRY_SECONDS = 300;
    private Dialog maintenancePopup;


	/**
	 * If CryptLib construction throws, the error is only printed and the Connection is still
	 * created, so encryption calls later fail inside their own try blocks.
	 */
	public static Connection getInstance() {
		if (connection == null) {
			try {
				cryptLib = new CryptLib();
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
			} catch (NoSuchPaddingException e1) {
				e1.printStackTrace();
			}

			connection = new Connection();
		}

		return connection;

	}

	/**
	 * Caches AppData for the SUCCESS status code, BASE_URL, the network check and the pending
	 * play-screen message queue.
	 */
	public Connection() {
		myData = AppData.getInstance();

	}

	/**
	 * Returns early when a socket is already connected; otherwise each call builds a new Socket
	 * object that replaces the field, then attaches listeners and connects.
	 */
	public void socketConnect(String url) throws URISyntaxException {
		if (socket != null && isSocketConnected()) {
			Logs.print(">>>> returning....");
			return;
		}

		Logs.print(">>>> Socket is connecting....");
		IO.Options opts = new IO.Options();
		// Restricting transports to WebSocket skips the client's default polling-first handshake.
		opts.transports = new String[] { WebSocket.NAME };
		 socket = IO.socket(url, opts);
		// Listeners are attached before connect() so the connect event cannot be missed.
		setListeners();
		socket.connect();

	}

	private void setListeners() {
		socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {

			@Override
			public void call(Object... args) {
				Log.e(TAG, "Socket Connected....");

				// Socket callbacks run off the main thread, so the loader is closed through
				// runOnUiThread.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (loader != null)
							loader.finish();

					}
				});

				// Empty message 101 tells the current handler the socket is up; the disconnect
				// listener sends 102 the same way.
				if (handler != null)
					handler.sendEmptyMessage(101);

				// Restarting on each connect resets the silence count to zero for the new session.
				startHeartbeatTimer();

			}
		}).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {

			@Override
			public void call(Object... args) {
				Log.e(TAG, "Socket Disconnected....");
				for (int i = 0; i < args.length; i++)
					Log.d(TAG, "Socket Disconnected...." + args[i].toString());
				if (handler != null)
					handler.sendEmptyMessage(102);

				// Only an unexpected drop shows "Reconnecting..."; a manual disconnect instead
				// consumes the flag so the next drop is treated normally.
				if (!isManuallyDisconnect)
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (loader != null)
								loader.showLoader("Reconnecting...");

						}
					});
				else
					isManuallyDisconnect = false;

			}
		}).on(Socket.EVENT_ERROR, new Emitter.Listener() {

			@Override
			public void call(Object... args) {
				Log.e(TAG, "Socket Error....");

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});
			}
		}).on("res", new Emitter.Listener() {

			@Override
			public void call(Object... args) {
				try {
					// The server sends one encrypted string as the first argument on the "res"
					// event.
					Log.e(TAG, "Receiving encrypted...." + args[0].toString());

					String decrypted = cryptLib.decryptSimple(args[0]
							.toString(), "YOUR_SECRET_KEY",
							"YOUR_SECRET_IV");
					Logs.print(">>>>>>>> Receiving...." + decrypted);
					Log.e("decrypted", "" + decrypted);
					// Reset only after decryption succeeds, so the heartbeat measures how long the
					// server has been silent, not whether the payload was usable.
					heartbeatTime = 0;

					JSONObject data = new JSONObject(decrypted);
					if(handler!=null){
						Log.e("*****handler", "not null");
					}else{
						Log.e("***handler", "null");
					}

					// Payloads without an "en" key are dropped after the heartbeat reset.
					if (data.has("en")) {
						eventReceived(data.getString("en"), data);
					}

				} catch (Exception e) {
					// A failure in decryption, JSON parsing or routing is printed and only that
					// one message is lost.
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Most names match with equalsIgnoreCase, but "GSP" and "UOSID" use equals, so their case must
	 * match exactly. transferMessage targets the handler from setHandler, while
	 * sendMessageToPlayScreen targets a game screen or the pending queue; "TRL", "TNU" and "TW"
	 * are accepted and ignored.
	 */
	private void eventReceived(String eventName, final JSONObject data) {
		System.out.println("====>>>EventName===>>"+eventName);
		if (eventName.equals("GSP")) {// signup
			Log.e("signup", "1001----"+data);
			// With no handler registered, the response goes to Login's static handler instead.
			if (handler != null) {
				transferMessage(1001, data);
			} else {
				transferGuestLoginMessage(1001, data);
			}
		} else if (eventName.equals("TPSP")) {// Backup
			transferMessage(1019, data);
		} else if (eventName.equalsIgnoreCase("GTL")) { // get
																		// table
																		// list
			transferMessage(1016, data);
		} else if (eventName.equalsIgnoreCase("JT")) { // join
																		// table
			System.out.println(">>>> join table...00000");
			// Priority is the challenge popup, then GameScreen, then the current handler; because
			// GameScreen.handler is checked here first, this event never reaches GameScreen_3Deck
			// or the pending queue.
			if (ChallengePopup.handler != null) {
				System.out.println(">>>> join table..11111");
				transferMessageToChallenge(1003, data);
			} else {
				System.out.println(">>>> join table...2222");
				if (GameScreen.handler != null)
					sendMessageToPlayScreen(1003, data);
				else
					transferMessage(1003, data);
			}
		} else if (eventName.equalsIgnoreCase("NU")) { // New
																		// user
																		// join
			sendMessageToPlayScreen(1004, data);
		} else if (eventName.equalsIgnoreCase("GST")) { // game
																		// start
			isPlaying = true;
			// The flag is set before delivery so a notification-count event arriving next is
			// already routed to the play screen.
			sendMessageToPlayScreen(1005, data);
		} else if (eventName.equalsIgnoreCase("CBV")) { // change
																		// ball
																		// view
			sendMessageToPlayScreen(1006, data);
		} else if (eventName.equalsIgnoreCase("DC")) { // deal
																		// card
			sendMessageToPlayScreen(1007, data);
		} else if (eventName.equalsIgnoreCase("CFTT")) {
			sendMessageToPlayScreen(9999, data);
		} else if (eventName.equalsIgnoreCase("SHT")) { // score
																		// help
																		// table
			sendMessageToPlayScreen(1111, data);
		} else if (eventName.equalsIgnoreCase("HCS")) { // humen
																		// change
																		// suit
			sendMessageToPlayScreen(3333, data);
		} else if (eventName.equalsIgnoreCase("NT")) { // new
																		// turn
			sendMessageToPlayScreen(1012, data);
		} else if (eventName.equalsIgnoreCase("TC")) { // chance
																		// turn
			sendMessageToPlayScreen(1010, data);
		} else if (eventName.equalsIgnoreCase("CC")) { // change
																		// card
			sendMessageToPlayScreen(1011, data);
		} else if (eventName.equalsIgnoreCase("OHT")) { // open
																		// human
																		// table
			sendMessageToPlayScreen(4444, data);
		} else if (eventName.equalsIgnoreCase("GS")) { // game
																		// summery
			sendMessageToPlayScreen(1013, data);
		} else if (eventName.equalsIgnoreCase("RJ")) { // room
																		// join
			sendMessageToPlayScreen(1014, data);
		} else if (eventName.equalsIgnoreCase("HS")) {
			// Code 1014 is also sent for the room-join branch above and the refresh branch below,
			// so receivers must read the payload to tell them apart.
			sendMessageToPlayScreen(1008, data);
		} else if (eventName.equalsIgnoreCase("RL")) { // refresh
																		// table
																		// list
			sendMessageToPlayScreen(1014, data);
		} else if (eventName.equalsIgnoreCase("TRL")) { // refresh
																		// table
																		// list
																		// for
																		// tournament
		} else if (eventName.equalsIgnoreCase("UP")) { // update
																		// profile
			transferMessage(1015, data);
		} else if (eventName.equalsIgnoreCase("LB")) { // leader
																		// board
			transferMessage(1017, data);
		} else if (eventName.equalsIgnoreCase("UUN")) { // update
																		// user
																		// name
			transferMessage(1018, data);
		} else if (eventName.equalsIgnoreCase("CSL")) { // create
																		// sit
																		// list
																		// for
																		// Knockout
																		// Game
			transferMessage(1020, data);
		} else if (eventName.equalsIgnoreCase("COSL")) { // Change
																			// one
																			// sit
																			// list
																			// for
																			// Knockout
																			// Game
			transferMessage(1021, data);
		} else if (eventName.equalsIgnoreCase("DB")) { // daily
																		// bonus
			transferMessage(1022, data);
		} else if (eventName.equalsIgnoreCase("DBC")) { // daily
																		// bonus
																		// collect
			transferMessage(1023, data);
		} else if (eventName.equalsIgnoreCase("WWC")) { // win
																		// wallet
																		// collect
			transferMessage(1024, data);
		} else if (eventName.equalsIgnoreCase("HLGFC")) { // remove
																			// hud
																			// label
																			// when
																			// game
																			// finish
																			// card
			transferMessage(1025,
					data);
		} else if (eventName.equalsIgnoreCase("HLNC")) { // remove
																			// hud
																			// label
																			// when
																			// new
																			// card
			transferMessage(1026, data);
		} else if (eventName.equalsIgnoreCase("ABGFC")) { // after
																			// break
																			// game
																			// for
																			// collect
			transferMessage(1027, data);
		} else if (eventName.equalsIgnoreCase("ABUS")) { // after
																			// break
																			// update
																			// status
			transferMessage(1028, data);
		} else if (eventName.equalsIgnoreCase("ABCA")) { // after
																			// break
																			// all
																			// betting
																			// collect
			transferMessage(1029, data);
		} else if (eventName.equalsIgnoreCase("GSC")) { // game
																			// shareing
																			// card
			transferMessage(1030, data);
		} else if (eventName.equalsIgnoreCase("SCCA")) { // set
																			// collect
																			// card
																			// for
																			// animation
			transferMessage(1031,
					data);
		} else if (eventName.equalsIgnoreCase("CMB")) { // check
																		// Multi
																		// Box
			sendMessageToPlayScreen(1034, data);
		} else if (eventName.equalsIgnoreCase("UC")) { // update
																		// chips
			try {

				// Chips are stored first; if "chips" is missing the error is printed and 1032 is
				// still forwarded.
				updateChips(data);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			transferMessage(1032, data);
		} else if (eventName.equalsIgnoreCase("UCO")) { // update
																		// coins
			try {

				// Same pattern as chips: coins are stored, and 1033 is forwarded even when "coins"
				// is missing.
				updateCoins(data);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			transferMessage(1033, data);
		} else if (eventName.equalsIgnoreCase("FL")) { // Free
																		// Chip
			transferMessage(1035, data);
		} else if (eventName.equalsIgnoreCase("LFR")) { // get
																		// free
																		// chip
																		// reward
			transferMessage(1036, data);
		} else if (eventName.equals("UOSID")) {
			try {
				// Only stores a registration flag from the status code; no message is forwarded to
				// any screen.
				if ((data.getInt("sc")) == myData.SUCCESS)
					PreferenceManager.setOneSignalRegistered(true);
				else
					PreferenceManager.setOneSignalRegistered(false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(eventName.equalsIgnoreCase("IF")){
			try {
				showInvitePopup(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(eventName.equalsIgnoreCase("NC")){
			try {
				// Counts are stored only on a SUCCESS status. "ol" is added to the stored count
				// after "online" is written, so online 5 with ol 2 leaves 7.
				if ((data.getInt("sc")) == myData.SUCCESS){
					if(data.has("urmsg"))
						PreferenceManager.setNotificationCount(data.getInt("urmsg"));
					if(data.has("online"))
						PreferenceManager.setOnlineCount(data.getInt("online"));
					if(data.has("frc"))
						PreferenceManager.setFriendRequestCount(data.getInt("frc"));
					if(data.has("ol"))
						PreferenceManager.setOnlineCount(PreferenceManager.getOnlineCount()+data.getInt("ol"));
					if(data.has("un"))
						PreferenceManager.setFriendName(data.getString("un"));

					// If no game is running and Dashboard has no handler, the counts are stored
					// but no message is sent.
					if(isPlaying)
					     sendMessageToPlayScreen(1042,data);
					else if (Dashboard.handler != null) // the screen in front keeps its own replies
						 Dashboard.handler.obtainMessage(1042, data).sendToTarget();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(eventName.equalsIgnoreCase("NL")){
			transferMessage(1043, data);
		} else if(eventName.equalsIgnoreCase("TL")){
			transferMessage(1044, data);
		} else if(eventName.equalsIgnoreCase("TJ")){
			transferMessage(1045, data);
		} else if(eventName.equalsIgnoreCase("TNU")){

		} else if(eventName.equalsIgnoreCase("TW")){

		} else if(eventName.equalsIgnoreCase("RJT")){
			transferMessage(1049, data);
		} else if(eventName.equalsIgnoreCase("CIAP")){
			transferMessage(1050, data);
		} else if(eventName.equalsIgnoreCase("MM")) {
			handleMaintenanceMode(data);
		} else if (eventName.equalsIgnoreCase("LOGOUT")) {
			// Logout shows a Toast and starts an activity, so it must run on the UI thread.
			if(activity != null)
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							showLogout(data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		}

	}

	/**
	 * Reads "msg" first, so a missing message throws before any stored user data is cleared. A
	 * Facebook login is also signed out, then the socket is closed manually and the app restarts
	 * at Splash with CLEAR_TOP while the current activity finishes.
	 */
	private void showLogout(JSONObject data) throws JSONException {

		String message = data.getString("msg");
		if(PreferenceManager.getLoginType().equalsIgnoreCase("fb")){
		    try {
				LoginManager.getInstance().logOut();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Blanking the ID, name, chips and picture and clearing the logged-in flag makes the next
		// launch start without a session.
		PreferenceManager.setUserID("");
		PreferenceManager.setUserName("");
		PreferenceManager.setLoginType("");
		PreferenceManager.setUserChips(0l);
		PreferenceManager.setProfilePic("");
		PreferenceManager.setLoggedIn(false);
		PreferenceManager.setLoginType("");

		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		disconnectSocket();
		Intent intent = new Intent(activity, Splash.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();

	}

	/**
	 * The popup is built on the UI thread; if any of pp, un, roomId, chips, deck or mode is
	 * missing, the exception occurs before showPopup, so nothing is shown.
	 */
	private void showInvitePopup(final JSONObject data) throws JSONException {
		if(activity == null) return;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			ChallengePopup popup= new ChallengePopup(activity);
			try {
				popup.showPopup(data.getString("pp"),data.getString("un"),data.getString("roomId"),data.getLong("chips"), data.getInt("deck"), data.getInt("mode"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			}
		});

	}

	/**
	 * Delivers to the single handler set by setHandler; with none registered the event is only
	 * logged and dropped.
	 */
	private void transferMessage(int responseCode, JSONObject data) {
		if (handler != null) {
			Log.e("responcecode", "" + responseCode);
			Message msg = new Message();
			msg.obj = data;
			msg.what = responseCode;
			handler.sendMessage(msg);
		}else{
			Log.e("responcecode", "handler is nullll");
		}
	}

	/**
	 * Used only for signup responses that arrive while no handler is registered.
	 */
	private void transferGuestLoginMessage(int responseCode, JSONObject data) {
		if (Login.handler != null) {
			Log.e("responcecode", "" + responseCode);
			Message msg = new Message();
			msg.obj = data;
			msg.what = responseCode;
			Login.handler.sendMessage(msg);
		}else{
			Log.e("responcecode", "handler is nullll");
		}
	}
	/**
	 * Falls back to the current handler if the popup's static handler has been cleared since the
	 * caller checked it.
	 */
	private void transferMessageToChallenge(int responseCode, JSONObject data) {
		if (ChallengePopup.handler != null) {
			Message msg = new Message();
			msg.obj = data;
			msg.what = responseCode;
			ChallengePopup.handler.sendMessage(msg);
		}else{
			Logs.print(">>>>> handler is nullll....");
			transferMessage( responseCode,  data);
		}
	}

	/**
	 * GameScreen takes precedence over GameScreen_3Deck. If neither has a handler, for example a
	 * deal arriving while the play screen is still opening, the Message is queued in
	 * pendingMessages for that screen to replay.
	 */
	private void sendMessageToPlayScreen(int responseCode, JSONObject data) {

		Message msg = new Message();
		msg.obj = data;
		msg.what = responseCode;
		if (GameScreen.handler != null)
			GameScreen.handler.sendMessage(msg);
		else if(GameScreen_3Deck.handler != null){
			GameScreen_3Deck.handler.sendMessage(msg);
		}else{
			// Kept until a play screen registers its handler
			Logs.print(">>>>>play handler is nullll....");
			myData.pendingMessages.add(msg);
		}
	}

	/**
	 * "time" is read before "m_mode", so a missing time aborts both branches. When the mode is
	 * off, 1051 goes to a game screen or the current handler directly and never to the pending
	 * queue.
	 */
	private void handleMaintenanceMode(JSONObject data) {
		try {
			if ((data.getInt("sc")) == myData.SUCCESS) {
				final long timeLeftMillis = data.getLong("time");
				if(data.getBoolean("m_mode")) {
					if(activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								showMaintenancePopup(timeLeftMillis);

							}
						});
					}
				} else {
					if(GameScreen.handler != null) {
						Message msg = new Message();
				msg.obj = data;
				msg.what = 1051;
				GameScreen.handler.sendMessage(msg);
			} else if(GameScreen_3Deck.handler != null) {
						Message msg = new Message();
						msg.obj = data;
						msg.what = 1051;
						GameScreen_3Deck.handler.sendMessage(msg);
					} else {
						transferMessage(1051, data);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws when "coins" is absent, leaving the stored value unchanged.
	 */
	private void updateCoins(JSONObject data) throws JSONException {
		PreferenceManager.setUserCoins(data.getLong("coins"));

	}

	/**
	 * Throws when "chips" is absent, leaving the stored value unchanged.
	 */
	private void updateChips(JSONObject data) throws JSONException {
		PreferenceManager.setUserChips(data.getLong("chips"));

	}

	/**
	 * When connected, the JSON text is encrypted and emitted on "req". Otherwise this request is
	 * not sent or queued; if the network is available, a reconnect to BASE_URL starts and the
	 * loader is shown, so the caller must send it again.
	 */
	public void sendMessage(JSONObject data) {
		try {
			Logs.print(">>>>>>>> Sending....data are enc:::::" + data);
			if (isSocketConnected()) {
				Log.e("socket connected","connected true");
				String encrypted = cryptLib
						.encryptSimple(data.toString(),
								"YOUR_SECRET_KEY", "YOUR_SECRET_IV"); // Encrypt

				Log.e("request",""+"req");
				socket.emit("req", encrypted);
			} else
			 if (myData.isNetworkAvailable(activity)) {
				socketConnect(myData.BASE_URL);

				if (loader != null)
					loader.showLoader("Reconnecting...");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when no socket has been created yet, because the resulting
	 * NullPointerException is caught.
	 */
	public boolean isSocketConnected() {
		try {return socket.connected();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The flag is set before disconnect() so the disconnect listener, which may fire during the
	 * call, already sees it.
	 */
	public void disconnectSocket() {
		System.out.println(">>> disconnect manually...........");
		try {
			isManuallyDisconnect = true;
			socket.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only one handler is kept; each screen replaces the previous one.
	 */
	public void setHandler(Handler handler) {
		Logs.print(">>>> set handler .....");
		 this.handler = handler;

	}

	/**
	 * When a different activity registers, the loader passed in is finished before being stored.
	 */
	public void setActivity(Activity activity, Loader loader) {

		if (activity != this.activity && loader != null)
			loader.finish();

		this.activity = activity;
		this.loader = loader;

	}

	// Disconnects once no response has arrived for HEARTBEAT_EXPIRY_SECONDS
	private void startHeartbeatTimer() {

		// Cancelling the old timer prevents two timers from incrementing the same counter.
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}

		heartbeatTimer = new Timer();
		heartbeatTime = 0;
		heartbeatTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				// Incremented on the timer thread, while the expiry check runs on the UI thread
				// through the stored activity.
				heartbeatTime = heartbeatTime + 1;

				if (activity != null)
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {


							// After 300 ticks with no decrypted response, the timer stops, the
							// count resets and the socket is closed as a manual disconnect, so no
							// "Reconnecting..." loader appears.
							if (heartbeatTime >= HEARTBEAT_EXPIRY_SECONDS) {

								if (heartbeatTimer != null) {
									heartbeatTimer.cancel();
									heartbeatTimer = null;
								}
								heartbeatTime = 0;

								System.out.println(">>>> heartbeat expired .....");
								disconnectSocket();
							}
						}
					});

			}
		}, 0, 1000);
	}
	/**
	 * Builds a Dialog on the stored activity, so it needs the UI thread. The countdown text
	 * updates each second and the Reconnect button stays disabled until it reaches zero.
	 */
	public void showMaintenancePopup(long timeLeftMillis) {

		if (maintenanceTimer != null) {
			maintenanceTimer.cancel();
			maintenanceTimer = null;
		}

		maintenanceTimer = new Timer();
		// Integer division drops the milliseconds: 90500 ms becomes 90 s, first shown as 01:30.
		maintenanceTime = (int) (timeLeftMillis/1000);
		maintenancePopup = new Dialog(activity);
		maintenancePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		maintenancePopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus from the activity
		// behind it.
		maintenancePopup.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		maintenancePopup.setContentView(R.layout.internet_dialog_layout);
		maintenancePopup.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		final TextView txtTitle = maintenancePopup.findViewById(R.id.txtTitle);
		final TextView txtDescription = maintenancePopup.findViewById(R.id.txtDescription);
		final Button btnReconnect = maintenancePopup.findViewById(R.id.btnReconnect);

		txtTitle.setText(Html.fromHtml("<b><u>MAINTENANCE MODE</u></b>"));
		btnReconnect.setBackgroundResource(R.drawable.grey_btn);
		btnReconnect.setEnabled(false);
		btnReconnect.setText("Reconnect");
		maintenanceTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {


						// Each tick shows the time, then decrements it: with 2 s left it shows
						// 00:02, then 00:01, and the third tick enables the button.
						if (maintenanceTime <= 0) {
							btnReconnect.setEnabled(true);
							btnReconnect.setBackgroundResource(R.drawable.green_btn);
						}
						else {
							int min = maintenanceTime / 60;
							int sec = maintenanceTime % 60;
							txtDescription.setText("Stay tuned, We are adding awesome new features for in game to serve you better.\n We'll be right back in " + String.format("%02d", min) + ":" + String.format("%02d", sec));
							maintenanceTime--;
						}
					}
				});

			}
		}, 0, 1000);
		// When called on the UI thread, as handleMaintenanceMode does, the posted countdown
		// runnables execute only after this method returns, so this clear happens before the first
		// countdown text appears.
		txtDescription.setText("");
		btnReconnect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The countdown is stopped before the manual disconnect, and the app restarts from
				// Splash like a logout.
				maintenanceTimer.cancel();
				disconnectSocket();
				Intent intent = new Intent(activity, Splash.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
		});
		// Showing a dialog for a finishing activity is skipped, and any exception from show() is
		// printed.
		if (!activity.isFinishing() && maintenancePopup != null) {
			if(!maintenancePopup.isShowing()){
				try {
					maintenancePopup.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * The next getInstance builds a new Connection and CryptLib; the old socket is not
	 * disconnected here.
	 */
	public void reset(){
		connection = null;
	}

}
