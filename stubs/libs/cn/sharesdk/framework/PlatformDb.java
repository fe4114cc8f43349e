/* Plain stand-in for ShareSDK's PlatformDb: the signed-in user that Platform.showUser filled. */
package cn.sharesdk.framework;

public class PlatformDb {
    String platformName, userId, userName, userIcon;

    public String getUserId() { return userId; }

    public String getUserName() { return userName; }

    public String getUserIcon() { return userIcon; }

    public String getPlatformNname() { return platformName; }

    public String exportData() {
        return "{\"userID\":\"" + userId + "\",\"nickname\":\"" + userName + "\",\"icon\":\"" + userIcon + "\"}";
    }
}
