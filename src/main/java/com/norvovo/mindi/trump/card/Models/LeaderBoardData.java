package com.norvovo.mindi.trump.card.Models;

/**
 * Holds one leader board row. userProfilePic is the picture path as the server sent it, either a
 * full URL or a path under BASE_URL.
 */
public class LeaderBoardData {
    private String userId, userName, userProfilePic;
    private long userChips;
    private boolean isOnline;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    public long getUserChips() {
        return userChips;
    }

    public void setUserChips(long userChips) {
        this.userChips = userChips;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
