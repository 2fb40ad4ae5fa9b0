/*
 * Defines a logging tag and the integer codes for requested actions, grouped by hundreds into
 * families from 1xx through 5xx.
 */
package com.caltefen.data;

public class SgtConst {

	public static final String TAG = "shuiguotang";
	
	/**
	 * Every code in this class is distinct, so a new one must take an unused value to stay
	 * distinguishable.
	 */
	public static final int INIT_EVT 						= 101;
	public static final int LOGIN_EVT 						= 102;
	public static final int CHANGEACC_EVT 					= 103;
	public static final int SQPERSONAL_EVT 					= 104;
	public static final int SETSERVERINFO_EVT 				= 105;
	public static final int SETROLEINFO_EVT 				= 106;
	public static final int PAY_EVT 						= 107;
	public static final int SHARE_EVT 						= 108;
	public static final int OPENURL_EVT 					= 109;
	public static final int OPEN_COMMUNITY_EVT 				= 110;
	public static final int OPEN_SERVICE_EVT 				= 111;
	public static final int OPEN_USERCENTER_EVT 			= 112;
	public static final int GET_PUSHSTATUS_EVT 				= 113;
	public static final int SET_PUSHSTATUS_EVT 				= 114;
	public static final int LOGOUT_EVT 						= 115;
	public static final int OPEN_GRADE_EVT 					= 116;
	public static final int OPEN_ADSWALL_EVT 				= 117;
	public static final int OPEN_PERMISSIONDIALOG_EVT 		= 118;
	public static final int OPEN_EFUNADSSYSTEM_EVT 			= 119;
	public static final int ACCOUNTCENTER_EVT 				= 120;
	public static final int WXSHARE_EVT 					= 121;
	
	public static final int YSDK_API_PERFORM_EVT 			= 122;
	
	public static final int ADDLOCALNOTIFICATION_EVT 		= 201;
	public static final int CLEARLOCALNOTIFICATION_EVT		= 202;
	/**
	 * Declared after 201 and 202 but numerically lowest in the 2xx group, so declaration order is
	 * not value order.
	 */
	public static final int REGISTERWITHACCOUNT_EVT 		= 200;
	
	public static final int LEBIAN_QUERY_UPDATE_EVT 		= 301;
	public static final int LEBIAN_DOWNLOADFILLRES_EVT 		= 302;

	/**
	 * Starts a second block at 351, leaving 303 to 350 unused within the 3xx group.
	 */
	public static final int LEBIAN_DOWNLOADOTHERRES_EVT		= 351;
	public static final int LEBIAN_STOP_DOWNLOADOTHERRES_EVT= 352;
	
	public final static int	CHANGE_VOLUME_UP 				= 401;
	public final static int	CHANGE_VOLUME_DOWN 				= 402;

	public final static int	RESTART 						= 501;


}
