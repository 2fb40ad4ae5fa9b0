package com.lanrato.riversdk.global.model;

/**
 * 绑定信息中的一个平台帐号，见 BindInfo.bind_info
 */
public class PlatBindInfo {
}
