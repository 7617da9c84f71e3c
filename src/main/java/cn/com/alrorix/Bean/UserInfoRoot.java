/*
 * Wraps one UserInfo; the setter is named setUserInfo while the getter is getUser_info.
 */
package cn.com.alrorix.Bean;

public class UserInfoRoot {
    private UserInfo user_info;

    public void setUserInfo(UserInfo user_info) {
        this.user_info = user_info;
    }
    public UserInfo getUser_info() {
        return user_info;
    }

}
