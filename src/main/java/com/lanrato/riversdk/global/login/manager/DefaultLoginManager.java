package com.lanrato.riversdk.global.login.manager;

/**
 * 默认的登录管理：没有SDK帐号体系，只用第三方登录
 */
public class DefaultLoginManager extends GlobalBaseLoginManager {
}
