/*
 * A value holder: each setter stores its argument unchanged and each getter returns it with no
 * check, so a field never set reads as null.
 */
package com.norvovo.mindi.trump.card.Models;

/**
 * Holds one notification: a friend request ("FR") or a message ("msg"). otherUserId is the sender
 * ("from"); userId is the sender's "uid" from user_data.
 */
public class NotificationsData {
    /**
     * Every value is stored as a String, including requestedChips and notiTime, with no parsing of
     * numbers or times here.
     */
    private String notificationType, requestedChips, message, notificationId, otherUserId, notiTime,
            userName, userProfilePic, userId;

    public String getNotificationType() {
        return notificationType;
    }

    /**
     * Any text is accepted; nothing here limits the type to "FR" or "msg".
     */
    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setRequestedChips(String requestedChips) {
        this.requestedChips = requestedChips;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setNotiTime(String notiTime) {
        this.notiTime = notiTime;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
