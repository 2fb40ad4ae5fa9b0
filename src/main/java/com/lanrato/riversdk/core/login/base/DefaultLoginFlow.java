package com.lanrato.riversdk.core.login.base;

/**
 * @Desc: 默认的登录流程类
 */

public class DefaultLoginFlow extends LoginFlow {
}
