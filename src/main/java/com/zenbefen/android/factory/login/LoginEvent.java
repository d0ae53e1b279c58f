/*
 * Immutable login outcome, a success or cancel state plus a message, both set once in the
 * constructor.
 */
package com.zenbefen.android.factory.login;

/**
 * 登录页通过事件总线发出的登录结果
 */
public class LoginEvent {
    public enum State {
        LOGIN_SUCCESS, LOGIN_CANCEL
    }

    private State state;
    private String msg;

    public LoginEvent(State state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public State getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
