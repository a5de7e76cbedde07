/*
 * A value holder for one seat: setters store their arguments unchanged with no checks. Until set,
 * strings read as null and the numbers as zero.
 */
package com.norvovo.mindi.trump.card.Models;

/**
 * Holds one player seated at a table, stored by the game screen under the seat key "s0" to "s5".
 * profilePic is a full URL.
 */
public class SeatData {
    private String userId, userName, profilePic;
    /**
     * Kept as long, like the chips and coins the screens read from replies with getLong.
     */
    private long userChips, userCoins;
    /**
     * seatNo is stored as given; nothing here ties it to the "s" key the seat is kept under.
     */
    private int seatNo, userHands, userBid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserChips() {
        return userChips;
    }

    public void setUserChips(long userChips) {
        this.userChips = userChips;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public int getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(int seatNo) {
        this.seatNo = seatNo;
    }

    public void setUserCoins(long userCoins) {
        this.userCoins = userCoins;
    }

    public void setUserHands(int userHands) {
        this.userHands = userHands;
    }

    public void setUserBid(int userBid) {
        this.userBid = userBid;
    }
}
