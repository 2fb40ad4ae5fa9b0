/*
 * Carries one role report, either defaulted or read from a Message's Bundle; the length and
 * integer rules in the field notes are documentation only and are not checked here.
 */
package com.caltefen.data;

import android.os.Message;

public class CRoleInfo {
	public int  iType = 0;         // 上报类型
	public String sid = "";		   // 角色的唯一id 长度<64	
	public String sname = "";	   // 角色名 长度<128
	public String slevel = "";	   // 等级 长度<24 必须为整数

	public String speaklevel = "";
	public String smoney = "";	   // 游戏币余额 长度<128, 必须为整数
	public String sunion = "";	   // 工会名   0表示无
	public String sviplevel = "";  // VIP等级 长度<18
	public String sctime = "";     // 角色创建时间(时间戳),单位(秒), 长度<128
	public String sleveluptime = "";       // 角色等级提升时间(时间戳),单位(秒), 长度<128

	public int nUploadType = 2;  //是否上传过玩家信息1:第一次；2:非第一次

	public CRoleInfo()
	{
		
	}
	
	public CRoleInfo(Message msg)
	{				
		// Absent string keys come back null, overwriting the empty defaults.
		iType = msg.getData().getInt("iType");
		sid = msg.getData().getString("sid");
		sname = msg.getData().getString("sname");
		slevel = msg.getData().getString("slevel");
		smoney = msg.getData().getString("smoney");
		sunion = msg.getData().getString("sunion");
		sviplevel = msg.getData().getString("sviplevel");
		sctime = msg.getData().getString("sctime");
		sleveluptime = msg.getData().getString("sleveluptime");
		speaklevel = msg.getData().getString("speaklevel");
		// The key is all lower case, unlike the field, and an absent key sets 0 rather than the
		// default 2.
		nUploadType = msg.getData().getInt("nuploadtype");
	}
}
