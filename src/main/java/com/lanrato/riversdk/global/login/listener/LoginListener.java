package com.lanrato.riversdk.global.login.listener;

/**
 * 登录界面，第三方登录按钮所在的界面
 */
public interface LoginListener {
}
