/*
 * Turns game and account actions into JSON requests and hands each one to the shared Connection
 * instance. Every public method except getInstance builds a fresh message object whose "en" key
 * names the event. Most also add a nested "data" object holding the arguments plus values read
 * from PreferenceManager at call time, and a few add ip and country fields at the top level. A
 * JSONException while building is printed and skips the send, because sendMessage is the last call
 * in each try block, so a half-built message never goes out. The three table-join methods first
 * empty AppData's pendingMessages list, and one lazily created instance serves all callers.
 */
package com.norvovo.mindi.trump.card.Constant;

import com.norvovo.mindi.trump.card.Utils.PreferenceManager;
import com.norvovo.mindi.trump.card.Webservices.Connection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Events {

    /**
     * Single shared instance, created on the first getInstance call and null until then.
     */
    private static Events events;
    /**
     * Captured once when the instance is constructed, so every request goes through whatever
     * Connection.getInstance returned at that moment.
     */
    private Connection connection = Connection.getInstance();
    /**
     * Shared app state; only its pendingMessages list is used here, and only by joinTable,
     * joinPrivateTable and joinFriendTable.
     */
    private AppData myData = AppData.getInstance();

    /**
     * Lazily creates the instance on first use and returns that same object on every later call.
     */
    public static Events getInstance() {
        if (events == null) {
            events = new Events();
        }
        return events;
    }

    /**
     * Sends the "GSP" event. Device type and version are fixed strings ("android", "1"), while
     * login type, device id and user name come from PreferenceManager. Unlike most events, the ip,
     * country name and country code sit beside "data" at the top level rather than inside it.
     */
    public void guestSignup() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {

            data.put("ult", PreferenceManager.getLoginType());
            data.put("det", "android");
            data.put("ver", "1");
            data.put("dids", PreferenceManager.getDeviceId());
            data.put("un", PreferenceManager.getUserName());
            message.put("en", "GSP");
            message.put("ip", PreferenceManager.getUserIpAddress());
            message.put("countryName", PreferenceManager.getUserCountry());
            message.put("countryCode", PreferenceManager.getUserCountryCode());
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends only the event name "TEST", with no "data" object, and reads nothing from preferences.
     */
    public void test() {
        JSONObject message = new JSONObject();
        try {

            message.put("en","TEST");
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the "TPSP" event carrying the third-party id, profile picture, gender, email and
     * serial number alongside login type, device id and user name. Unlike guestSignup, it adds no
     * top-level ip or country fields.
     */
    public void facebookSignup() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("ult", PreferenceManager.getLoginType());
            data.put("det", "android");
            data.put("tId", PreferenceManager.getThirdPartyId());
            data.put("un", PreferenceManager.getUserName());
            // Version goes as the string "1", while speed below goes as the number 1, so the two
            // reach the server as different JSON types.
            data.put("ver", "1");
            data.put("pp", PreferenceManager.getProfilePic());
            data.put("gender", PreferenceManager.getGender());
            data.put("email", PreferenceManager.getUserEmail());
            data.put("sno", PreferenceManager.getSerialNumber());
            data.put("dids", PreferenceManager.getDeviceId());
            data.put("speed", 1);
            message.put("data", data);
            message.put("en", "TPSP");
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the bare "POT" event with no "data" object, so no user id, table or settings travel
     * with it.
     */
    public void playOnTable() {
        JSONObject message = new JSONObject();
        try {
            message.put("en", "POT");
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a "JT" join request for the given table type with mode and speed. tableType must not
     * be null. equalsIgnoreCase on null throws a NullPointerException, which the JSONException
     * catch does not handle, and by then pendingMessages has already been cleared.
     */
    public void joinTable(String tableType, String tblId, int deckCount, int gameMode, int gameSpeed, int selectedDeckPos) {
        // Empties the AppData queue before the join goes out, so the list starts empty for the new
        // join. The null check covers the list not having been created yet.
        if (myData.pendingMessages != null) {
            myData.pendingMessages.clear();
        }
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("tt", tableType);
            data.put("deck", 1);
            data.put("mode", gameMode);
            data.put("speed", gameSpeed);
            data.put("deck", selectedDeckPos);
            // The table id is sent only for type "tj", matched without regard to case, so "TJ" and
            // "tj" both include it. For any other type, tblId is ignored and may be null.
            if (tableType.equalsIgnoreCase("tj")) {
                data.put("tbl_id", tblId);
            }
            message.put("en", "JT");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the same "JT" event as joinTable, but with the fixed table type "PJ", the numeric
     * table value as a long under "tblvalue", and deckCount under "deck".
     */
    public void joinPrivateTable(long tblId, int deckCount, int gameMode, int gameSpeed) {
        // Same clearing of pending messages as joinTable, done before the request is built.
        if (myData.pendingMessages != null) {
            myData.pendingMessages.clear();
        }
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("tt", "PJ");
            data.put("tblvalue", tblId);
            data.put("deck", deckCount);
            data.put("mode", gameMode);
            data.put("speed", gameSpeed);
            message.put("en", "JT");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a "CB" bid with sNo, the bid amount as a number, and the room under "rid". No range
     * check is made on bid here, so whatever int is passed goes out as is.
     */
    public void callBid(String sNo, String roomId, int bid) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("sno", sNo);
            data.put("bid", bid);
            data.put("rid", roomId);
            message.put("en", "CB");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Trump selection ("SH"). The room goes under "roomId" here, while hukumOpen and throwCard use
     * "rid".
     */
    public void hukumSelect(String roomId, String hukam) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // The trump choice is sent as the string given, with no check against allowed values.
            data.put("hukam", hukam);
            data.put("roomId", roomId);
            message.put("en", "SH");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "HO" with only the room id under "rid"; no user id or sNo is included.
     */
    public void hukumOpen(String roomId) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("rid", roomId);
            message.put("en", "HO");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a "TC" card throw. isHukam is an int passed through unchanged, rather than converted
     * from a boolean as several other methods here do, so callers choose the exact number sent.
     */
    public void throwCard(String sNo, String roomId, String card, int isHukam) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("sno", sNo);
            data.put("card", card);
            data.put("rid", roomId);
            data.put("isHukam", isHukam);
            message.put("en", "TC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "RJ" with just the stored user id, so the caller supplies no room id.
     */
    public void rejoin() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "RJ");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends an "RL" leave for the given room. The type field is "SWITCH" when isSwitch is true and
     * "remove" otherwise, with the case of each literal kept exactly as written.
     */
    public void roomLeave(String roomId, boolean isSwitch) {
        System.out.println("=====roomleave====>>");
        // Clears the shared playing flag before the message is built, so it is false even if
        // building or sending then fails.
        Connection.isPlaying = false;
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("roomId", roomId);
            if (isSwitch) {
                data.put("type", "SWITCH");
            } else {
                data.put("type", "remove");
            }
            message.put("en", "RL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "TRL" with only the user id. Unlike roomLeave, it takes no room id and leaves
     * Connection.isPlaying untouched.
     */
    public void tournamentRoomLeave() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "TRL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "IRL" with the room id only, without the user id that most other requests carry.
     */
    public void isRoomLeaveCall(String roomId) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("roomId", roomId);
            message.put("en", "IRL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "UP" with both stored ids for the current user (getUserID as user_id,
     * getUserIDForFriends as user_uid) and the other player's id as a plain string.
     */
    public void getUserProfile(String otherUserID) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("other_id", otherUserID);
            data.put("user_uid", PreferenceManager.getUserIDForFriends());
            message.put("en", "UP");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "GTL" with the user id; like every method in this class it returns void, so no list
     * comes back to the caller here.
     */
    public void getGameTableList() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "GTL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "LB" with leaderboardFor under "ltime", the ltype value, and the userIDs array under
     * "tIds". It also adds the same top-level ip and country fields as guestSignup.
     */
    public void getLeaderBoard(JSONArray userIDs, int leaderboardFor, int ltype) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("ltime", leaderboardFor);
            data.put("ltype", ltype);
            data.put("tIds", userIDs);
            message.put("en", "LB");
            message.put("data", data);
            message.put("ip", PreferenceManager.getUserIpAddress());
            message.put("countryName", PreferenceManager.getUserCountry());
            message.put("countryCode", PreferenceManager.getUserCountryCode());
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "UUN" with the new name. The name is not validated here, and this method does not
     * write it to PreferenceManager.
     */
    public void editName(String name) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("un", name);
            message.put("en", "UUN");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "CSL" with the user id; getCoinsStore below has the same body except for the event
     * name "COSL".
     */
    public void getChipsStore() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "CSL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void getCoinsStore() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "COSL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "DB" with the user id plus the top-level ip and country fields.
     */
    public void getDailyBonus() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "DB");
            message.put("data", data);
            message.put("ip", PreferenceManager.getUserIpAddress());
            message.put("countryName", PreferenceManager.getUserCountry());
            message.put("countryCode", PreferenceManager.getUserCountryCode());
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "DBC"; isShare becomes 1 or 0 under "is_share" (for example, true sends 1). It also
     * carries the top-level ip and country fields.
     */
    public void getDailyBonusCollect(boolean isShare) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("is_share", isShare ? 1 : 0);
            message.put("en", "DBC");
            message.put("data", data);
            message.put("ip", PreferenceManager.getUserIpAddress());
            message.put("countryName", PreferenceManager.getUserCountry());
            message.put("countryCode", PreferenceManager.getUserCountryCode());
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "WWC" with the caller's type under "ctype", passed through without checking.
     */
    public void getWeeklyWinnerContest(int type) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("ctype", type);
            message.put("en", "WWC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "SB" for a room, with the room under "roomId" rather than "rid".
     */
    public void getScoreBoard(String roomId) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("roomId", roomId);
            message.put("en", "SB");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "HLGFC" with only the user id, whereas getHighLowNextCard adds a round, a card and a
     * guess flag.
     */
    public void getHighLowFirstCard() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "HLGFC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "HLNC" with the round, the selected card string and the guess as "ih": 1 when isHigher
     * is true, 0 when false. Round numbering is whatever the caller passes, since nothing here
     * counts rounds.
     */
    public void getHighLowNextCard(String selectedCard, int round, boolean isHigher) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("round", round);
            data.put("card", selectedCard);
            data.put("ih", isHigher ? 1 : 0);
            message.put("en", "HLNC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "ABGFC" with only the user id.
     */
    public void getAnderBaharFirstCard() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "ABGFC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "ABUS" with the chosen side under "us". This mapping uses 1 and 2 rather than 1 and 0:
     * isAndar true sends 1 and false sends 2, so a false choice never appears as 0.
     */
    public void anderBaharUserSelection(int selectedRound, boolean isAndar) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("us", isAndar ? 1 : 2);
            data.put("round", selectedRound);
            message.put("en", "ABUS");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "ABCA" for a round. isX2 goes under the key "is_win" as 1 or 0 (for example, false
     * sends 0).
     */
    public void anderBaharChipsAdd(int round, boolean isX2) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("round", round);
            data.put("is_win", isX2 ? 1 : 0);
            message.put("en", "ABCA");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "GSC" with only the user id.
     */
    public void getScratchCard() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "GSC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "SCCA" with the chip amount as a long, so values beyond the int range are kept intact.
     * The amount is not checked here.
     */
    public void scratchCardChipsAdded(long chips) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("chips", chips);
            message.put("en", "SCCA");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "CMB" with the caller's code under "cc", unchanged.
     */
    public void collectMagicBox(int code) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("cc", code);
            message.put("en", "CMB");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "FL" with the friendIds array under "tIds" and ltype under "flt"; getLeaderBoard uses
     * the same "tIds" key.
     */
    public void friendList(JSONArray friendIds, int ltype) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("tIds", friendIds);
            data.put("flt", ltype);
            message.put("en", "FL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "LFR" with only the user id.
     */
    public void listFriendRequests() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "LFR");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "SFR" with both ids for each side. isRobot goes in as a JSON boolean, not as 1 or 0
     * like the flags in the other methods here.
     */
    public void sendFriendRequest(String otherUserId, String otherUserIdForFriends, boolean isRobot) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("user_uid", PreferenceManager.getUserIDForFriends());
            data.put("other_id", otherUserId);
            data.put("other_uid", otherUserIdForFriends);
            data.put("is_robot", isRobot);
            message.put("en", "SFR");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "AFR" with the same four id fields as sendFriendRequest, plus the caller's IA value
     * passed through unchanged.
     */
    public void actionFriendRequest(String otherUserID, String otherUserIdForFriends, int IA) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("user_uid", PreferenceManager.getUserIDForFriends());
            data.put("other_id", otherUserID);
            data.put("other_uid", otherUserIdForFriends);
            data.put("IA", IA);
            message.put("en", "AFR");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "UF". blockUser and unBlockUser below send the same four id fields and differ only in
     * event name ("BU" and "UBU").
     */
    public void removeFriend(String otherUserID, String otherUserIDForFriends) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("user_uid", PreferenceManager.getUserIDForFriends());
            data.put("other_id", otherUserID);
            data.put("other_uid", otherUserIDForFriends);
            message.put("en", "UF");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void blockUser(String otherUserID, String otherUserIdForFriends) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("user_uid", PreferenceManager.getUserIDForFriends());
            data.put("other_id", otherUserID);
            data.put("other_uid", otherUserIdForFriends);
            message.put("en", "BU");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void unBlockUser(String otherUserID, String otherUserIdForFriends) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("user_uid", PreferenceManager.getUserIDForFriends());
            data.put("other_id", otherUserID);
            data.put("other_uid", otherUserIdForFriends);
            message.put("en", "UBU");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins by room id with "JFT" rather than "JT", yet clears pendingMessages first, just as
     * joinTable and joinPrivateTable do.
     */
    public void joinFriendTable(String roomId) {
        if (myData.pendingMessages != null) {
            myData.pendingMessages.clear();
        }
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("roomId", roomId);
            message.put("en", "JFT");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "IF" with the otherUserId array under "ifsids" and the room under "roomId". The
     * parameter is a JSONArray, so several ids can go in one request.
     */
    public void inviteFriends(JSONArray otherUserId, String roomId) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("ifsids", otherUserId);
            data.put("roomId", roomId);
            message.put("en", "IF");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "UOSID" with the OneSignal user id read from PreferenceManager at call time, so
     * calling it before that id is stored sends whatever the getter returns then.
     */
    public void updateOneSignalId() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("osid", PreferenceManager.getOneSignalUserId());
            message.put("en", "UOSID");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "RSC" with the recipient array under "other_userid" and a single chip amount as a
     * long, which is the only amount field for every id in the array.
     */
    public void requestSendChips(JSONArray otherUserIDs, long chips) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("other_userid", otherUserIDs);
            data.put("chips", chips);
            message.put("en", "RSC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "NC" with only the user id; getNotificationList below also adds the friends id under
     * "uid".
     */
    public void getNotificationCounts() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "NC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void getNotificationList() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("uid", PreferenceManager.getUserIDForFriends());
            message.put("en", "NL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a chat message "SM" to one user. The single otherUserId is wrapped in a one-element
     * JSONArray under "other_id", whereas getUserProfile sends "other_id" as a plain string. This
     * method shares its name with Connection.sendMessage, which it calls to do the actual send.
     */
    public void sendMessage(String otherUserId, String msg) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            JSONArray id = new JSONArray();
            id.put(otherUserId);
            data.put("user_id", PreferenceManager.getUserID());
            data.put("other_id", id);
            data.put("msg", msg);
            message.put("en", "SM");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "ASC" naming the notification by id; removeNotification below sends the same fields
     * with event "RN".
     */
    public void acceptSendChips(String notificationId) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("noti_id", notificationId);
            message.put("en", "ASC");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void removeNotification(String notificationId) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("noti_id", notificationId);
            message.put("en", "RN");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "TL" with only the user id.
     */
    public void getTournamentList() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "TL");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "TJ" with the tournament id under "tid". Unlike the table-join methods, it does not
     * touch pendingMessages.
     */
    public void joinTournament(String id) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("tid", id);
            message.put("en", "TJ");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "WRV"; isCoins becomes "isCoin" as 1 or 0 (for example, true sends 1).
     */
    public void watchedRewardVideo(boolean isCoins) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("isCoin", isCoins ? 1 : 0);
            message.put("en", "WRV");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "RJT" with the id under "tnmtId", a different key from the "tid" used by
     * joinTournament.
     */
    public void rejoinTournament(String tnmtId) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            data.put("tnmtId", tnmtId);
            message.put("en", "RJT");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "INV" with only the user id.
     */
    public void getInviteFriendsChips() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "INV");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "CIAP" with the purchase receipt under "pdata" and skuDetails under "productId". ptype
     * defaults to "chips" and switches to "coin" only when isPurchaseChips is false.
     */
    public void checkInAppPurchase(String receipt, String skuDetails, boolean isPurchaseChips) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            String ptype = "chips";
            if (!isPurchaseChips) {
                ptype = "coin";
            }
            data.put("ptype", ptype);
            data.put("pdata", receipt);
            data.put("productId", skuDetails);
            obj.put("en", "CIAP");
            obj.put("data", data);
            connection.sendMessage(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends "MM" with the user id. This method returns nothing, so no maintenance result is
     * available to its caller here.
     */
    public void checkMaintenanceMode() {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", PreferenceManager.getUserID());
            message.put("en", "MM");
            message.put("data", data);
            connection.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
