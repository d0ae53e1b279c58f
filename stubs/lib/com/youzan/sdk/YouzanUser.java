// Stand-in for the Youzan store SDK's YouzanUser (com.youzan.sdk, not served): the app's user as the
// store knows them.
package com.youzan.sdk;

public class YouzanUser {
    String userId, avatar, nickName, userName, telephone;
    int gender;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
