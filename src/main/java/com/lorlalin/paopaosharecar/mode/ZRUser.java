/*
 * Holds a user's login fields and manages the single current user kept in the static zUser. The
 * login state is persisted with MSCTool. initlogin saves zUser and registers it with
 * MSCTool.mscUser. onAutoLoading restores zUser from the saved file. exitlogin ends the session
 * and deletes the saved copy. The class is Serializable so it can be written to that file and read
 * back.
 */
package com.lorlalin.paopaosharecar.mode;

import cn.jpush.android.api.JPushInterface;

import com.lorlalin.ZRMap;

import java.io.Serializable;

import klr.mode.UserInterface;
import klr.tool.MSCTool;

public class ZRUser implements UserInterface, Serializable {
    //登陆返回数据
    private String token;
    private String sign;
    private String phone;
    private String status;
    private String nickname;
    private String isViewed;
    private String inviteCode;
    private String servicePhone;
    private String avatar;

    /**
     * Checks the static zUser, not this instance. It returns false when zUser is null or its token
     * is empty; otherwise it saves zUser and returns the result of initMSCUser.
     */
    @Override
    public boolean initlogin() {
        if (zUser != null && zUser.token.length() > 0) {
            MSCTool.saveObjectToFile(zUser);
            return MSCTool.mscUser.initMSCUser(zUser);
        }
        return false;
    }

    //本地存储的用户信息
    public static ZRUser zUser;

    public static void onAutoLoading() {
        zUser = MSCTool.readObjectFromFile(ZRUser.class);
        // MSCTool.mscUser is told to reload only when a saved user was found.
        if (zUser != null) {
            MSCTool.mscUser.onAutoLoading();
        }
    }

    public static void exitlogin() {
        MSCTool.mscUser.EXITUSER();
        MSCTool.deleteClass(ZRUser.class);
        // Removing the push alias reads the application context from MSCTool.NowActivity, so a
        // current activity must be set.
        JPushInterface.deleteAlias(MSCTool.NowActivity.getApplicationContext(), 0);
        ZRMap.yuyueche = null;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * The id reported through UserInterface is the invite code.
     */
    @Override
    public String getId() {
        return inviteCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsViewed(String isViewed) {
        this.isViewed = isViewed;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIsViewed() {
        return isViewed;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "ZRUser{" +
                "token='" + token + '\'' +
                ", sign='" + sign + '\'' +
                ", phone='" + phone + '\'' +
                ", status='" + status + '\'' +
                ", nickname='" + nickname + '\'' +
                ", isViewed='" + isViewed + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", servicePhone='" + servicePhone + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
