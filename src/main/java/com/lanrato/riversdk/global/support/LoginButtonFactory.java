/*
 * Builds login buttons for an account type and reads the resource array
 * g1_sdk_third_login_type_array to tell which third-party logins the app enables.
 * createLoginButton hands the same context, login listener and request callback to whichever
 * button subclass matches. The other two methods read the same array: one turns its entries into
 * short codes, and the other checks a single type against it.
 */
package com.lanrato.riversdk.global.support;

import android.content.Context;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.global.login.listener.LoginListener;
import com.lanrato.riversdk.global.login.view.BaseAuthorizedLoginButton;
import com.lanrato.riversdk.global.login.view.FbAuthorizedLoginBtn;
import com.lanrato.riversdk.global.login.view.GuestAuthorizedLoginBtn;
import com.lanrato.riversdk.global.login.view.LineAuthorizedLoginBtn;
import com.lanrato.riversdk.global.login.view.NaverAuthorizedLoginBtn;

import java.util.ArrayList;
import java.util.List;

public class LoginButtonFactory {
    /**
     * Returns null for any UserType without a case below, so callers must check the result. A null
     * type makes the switch throw NullPointerException.
     */
    public static BaseAuthorizedLoginButton createLoginButton(UserType type, Context context, LoginListener loginListener, RequestCallback requestCallback){
        BaseAuthorizedLoginButton button = null;
        switch (type){
            case FACEBOOK_TYPE:
                button = new FbAuthorizedLoginBtn(context, loginListener, requestCallback);
            break;
            case ANYNOMOUS_TYPE:
                button = new GuestAuthorizedLoginBtn(context, loginListener, requestCallback);
            break;
            case LINE_TYPE:
                button = new LineAuthorizedLoginBtn(context, loginListener, requestCallback);
                break;
            case NAVER_TYPE:
                button = new NaverAuthorizedLoginBtn(context, loginListener, requestCallback);
                break;
        }
        return button;
    }

    public static List<String> getThirdLoginTypes(Context context){
        List<String> loginTypeList = new ArrayList<>();
        try {
            // The array is looked up by name at run time. If the resource is missing or the lookup
            // fails, the catch below returns the list with whatever was added before the failure.
            String[] thirdLoginTypes = context.getResources().getStringArray(ResourceUtils.getArrayId(context, "g1_sdk_third_login_type_array"));
            for (String type : thirdLoginTypes){
                UserType userType = UserType.toUserType(type);
                // 按登录类型的枚举序号映射简称
                switch (userType.ordinal()){
                    case 3:
                        loginTypeList.add("fb");
                        break;
                    case 8:
                        loginTypeList.add("ln");
                        break;
                    case 9:
                        loginTypeList.add("nv");
                        break;
                    case 5:
                        loginTypeList.add("tw");
                        break;
                    case 7:
                        loginTypeList.add("mg");
                        break;
                    case 4:
                        loginTypeList.add("gp");
                        break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return loginTypeList;
    }

    public static boolean isThirdLoginSupported(Context context, UserType type){
        String[] thirdLoginTypes = context.getResources().getStringArray(ResourceUtils.getArrayId(context, "g1_sdk_third_login_type_array"));
        if (thirdLoginTypes != null){
            for (String supportType : thirdLoginTypes){
                // Entries are compared case-sensitively with the enum constant's exact name.
                // getThirdLoginTypes instead converts each entry through UserType.toUserType.
                if (supportType.equals(type.name())){
                    return true;
                }
            }
        }
        return false;
    }
}
