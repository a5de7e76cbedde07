/*
 * Carries one friend entry as a mutable bean: several ids (user, room, socket, userIdForFriends,
 * OneSignal player), a name, a profile picture, a chip count and online, blocked and selected
 * flags. Identity rests only on userId, since equals and hashCode ignore every other field. Two
 * entries with the same userId therefore act as one in lists and hash collections, whatever their
 * chips or flags.
 */
package com.norvovo.mindi.trump.card.Models;

public class FriendsData {
    private String userId, name, profilePic, roomId,socketId, userIdForFriends,oneSignalPlayerId;
    private long chips;
    private boolean isOnline, isBlocked,isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getOneSignalPlayerId() {
        return oneSignalPlayerId;
    }

    public void setOneSignalPlayerId(String oneSignalPlayerId) {
        this.oneSignalPlayerId = oneSignalPlayerId;
    }

    public String getSocketId() {
        return socketId;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public String getUserIdForFriends() {
        return userIdForFriends;
    }

    public void setUserIdForFriends(String userIdForFriends) {
        this.userIdForFriends = userIdForFriends;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getChips() {
        return chips;
    }

    public void setChips(long chips) {
        this.chips = chips;
    }

    @Override
    public boolean equals(Object obj) {
        // An entry whose userId is null or empty is equal to no object, itself included, so
        // contains, indexOf and remove never match it; for example, two entries with userId ""
        // compare unequal even though hashCode gives both 0.
        return obj != null && obj instanceof FriendsData &&
                getUserId() != null && !getUserId().equals("") &&
                getUserId().equals(((FriendsData) obj).getUserId());
    }

    /** Follows equals: entries with the same userId hash alike. */
    @Override
    public int hashCode() {
        return getUserId() == null ? 0 : getUserId().hashCode();
    }
}
