/*
 * Stand-in for ShareSDK's PlatformDb (not served here; see ShareSDK): the signed-in account of a
 * platform; empty, as no sign-in is available.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String mUserId;
    private String mUserName;

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }
}
