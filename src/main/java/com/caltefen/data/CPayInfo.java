/*
 * Carries the fields of one payment request, built empty with defaults or unpacked from the Bundle
 * of an android.os.Message whose keys equal the field names.
 */
package com.caltefen.data;

import android.os.Message;

public class CPayInfo {
	public String suser = "";					// 用户令牌
	public String spayid = "";					// 接入计费的唯一订单号(如果没有，可以填空)
	public String sitemname = "";				// 计费道具的名称(如果没有，可以填空)
	public String smoneyname = "";			    // 充值中显示的货币名称

	public String sserverid = "";				// 服务器编号
	public String sservername = "";			// 服务器名称
	public String sexterncontent = "" ;			// 渠道定义参数
	public String sroleid = "" ;				// 角色编号
	public String srolename = "" ;			    // 角色名
	public int irolelevel = 1 ;				    // 角色等级
	public int imoneynum = 1;
	public int iradio = 10;					// 货币兑换比例
	public String sproductid = "" ;				// 商品编号(针对道具消息)
	
	public CPayInfo()
	{
	}

	/**
	 * Bundle.getString yields null for an absent key and getInt yields 0, so a sparse message
	 * replaces the empty-string defaults with null and the level, count and ratio defaults with 0.
	 */
	public CPayInfo(Message msg)
	{	
		suser = msg.getData().getString("suser"); 
		spayid = msg.getData().getString("spayid"); 
		sitemname = msg.getData().getString("sitemname"); 
		smoneyname = msg.getData().getString("smoneyname");
		sserverid = msg.getData().getString("sserverid");
		sservername = msg.getData().getString("sservername");
		sexterncontent = msg.getData().getString("sexterncontent");
		sroleid = msg.getData().getString("sroleid");
		srolename = msg.getData().getString("srolename");
		irolelevel = msg.getData().getInt("irolelevel");
		imoneynum = msg.getData().getInt("imoneynum");
		iradio = msg.getData().getInt("iradio");
		sproductid = msg.getData().getString("sproductid");		
	}
}
