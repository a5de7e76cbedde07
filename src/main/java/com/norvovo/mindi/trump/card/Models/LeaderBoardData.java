package com.norvovo.mindi.trump.card.Models;

/**
 * Holds one leader board row. userProfiePic is the picture path as the server sent it, either a
 * full URL or a path under BASE_URL.
 */
public class LeaderBoardData {
    private String userId, userName, userProfiePic;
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

    public String getUserProfiePic() {
        return userProfiePic;
    }

    public void setUserProfiePic(String userProfiePic) {
        this.userProfiePic = userProfiePic;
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
