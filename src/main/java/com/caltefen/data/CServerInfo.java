/*
 * Holds one server's ID and name, read from a Message under the keys sid and sname.
 */
package com.caltefen.data;

import android.os.Message;

public class CServerInfo {
	
	public CServerInfo()
	{
		
	}
	public CServerInfo(Message msg)
	{		
		ServerId = msg.getData().getString("sid");
		ServerName = msg.getData().getString("sname");		
	}
	
	public String ServerId = "";  //大区ID
	public String ServerName = "";//大区名称
}
