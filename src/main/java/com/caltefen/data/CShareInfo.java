/*
 * Holds share content (title, description, page URL, image URL and share type), optionally
 * unpacked from a Message Bundle under matching lowercase keys.
 */
package com.caltefen.data;

import android.os.Message;

public class CShareInfo {
	public CShareInfo()
	{
		
	}
	
	public CShareInfo(Message msg)
	{
		stitle = msg.getData().getString("stitle");
		sdesc = msg.getData().getString("sdesc");
		sweburl = msg.getData().getString("sweburl");
		simageurl = msg.getData().getString("simageurl");
		isharetype = msg.getData().getInt("isharetype");
	}
	
	public String stitle = "";
	public String sdesc = "";
	public String sweburl = "";
	public String simageurl = "";
	public int isharetype = 0;//0 拉起qq 1拉起分享面板
}
