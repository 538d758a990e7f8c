// Stand-in for the share and sign-in SDK: the WeChat service is not rebuilt here.
package cn.sharesdk.framework;

/** The signed-in user of one platform. */
public class PlatformDb {
    private final String platformName;
    private String userId;
    private String userName;
    private String token;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void signIn(String userId, String token, String userName) {
        this.userId = userId;
        this.token = token;
        this.userName = userName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
