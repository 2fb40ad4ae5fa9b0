/*
 * Resolves the device's default locale to one of seven language variants and, for one Android
 * permission identifier, supplies localized text for a permission dialog. The text covers a title,
 * a request label, button labels, and rationale, denied and denied-forever messages. Callers go
 * through getInstance, which reads the locale, picks a nested subclass by substring match, and
 * passes the permission string to that subclass's constructor. Each constructor fills its own
 * three message fields once from a switch on the permission, while the five label getters return
 * fixed literals. No setters exist, so an instance never changes after construction, and a new one
 * is needed for another permission or after the locale changes.
 */
package com.lanrato.riversdk.permission;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Android 多语言适配封装
 *
 */

public class PermissionLang {

    /**
     * These base-class fields, like the three message fields declared further down, are never
     * assigned anywhere in this class, so they stay null. Every nested subclass overrides all
     * eight getters and returns its own literals or fields instead.
     */
    private String titleText;
    private String permissionRequestText;
    private String confirmText;
    private String exitGameText;
    private String settingText;

    /**
     * Base getters read the never-assigned base fields and therefore yield null unless overridden.
     * Any new variant has to override all eight getters, or the caller receives null for the
     * missing ones.
     */
    public String getTitleText() {
        return titleText;
    }

    public String getPermissionRequestText() {
        return permissionRequestText;
    }

    public String getConfirmText() {
        return confirmText;
    }


    public String getExitGameText() {
        return exitGameText;
    }

    public String getSettingText() {
        return settingText;
    }

    /**
     * The message getters are overridden in each subclass to read that subclass's own fields of
     * the same name. The base fields are private and are hidden by the subclasses' redeclarations,
     * so the subclass constructors never write them.
     */
    public String getRationaleMsg() {
        return rationaleMsg;
    }

    public String getDeniedMsg() {
        return deniedMsg;
    }

    public String getDeniedForeverMsg() {
        return deniedForeverMsg;
    }

    /**
     * These fields are private, so a subclass's same-named fields are separate variables, and
     * assigning those in a subclass constructor leaves these null.
     */
    private String rationaleMsg;
    private String deniedMsg;
    private String deniedForeverMsg;

    /**
     * Builds a new variant object on every call; nothing is cached between calls. The permission
     * string goes straight to the chosen constructor unchanged. On API 24 (N) and later the first
     * entry of the default LocaleList is used, and earlier versions fall back to
     * Locale.getDefault.
     */
    public static PermissionLang getInstance(Context context,String permission){
        // Locale.toString joins language, country and any variant or script with underscores. A
        // Traditional Chinese device gives a string such as "zh_TW" or "zh_TW_#Hant", and the
        // checks below search this whole string rather than the language code alone.
        String language = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault()).toString();
        // Prints the exact locale string that the following checks match against to standard
        // output.
        System.out.println("-------------" + language);
        // Matching is by substring and the first true branch wins, so the order of tests matters.
        // Trace: "ko_KR" stops here and gets krLang. "zh_HK" fails this test and passes the next,
        // returning twLang. "zh_CN" fails the TW/HK test and reaches the plain "zh" test for
        // cnLang. "en_US" matches nothing and falls through to enLang.
        if (language.contains("ko")) {
            return new krLang(permission);
        } else if (language.contains("zh_TW") || language.contains("zh_HK")) {
            return new twLang(permission);
        } else if (language.contains("vi")) {
            return new vmLang(permission);
        } else if (language.contains("th")) {
            return new thLang(permission);
        } else if (language.contains("zh")) {
            return new cnLang(permission);
        } else if (language.contains("ja")) {
            return new jpLang(permission);
        } else {
            // Every locale not caught above, including every language without its own variant,
            // gets English text.
            return new enLang(permission);
        }
    }

    /**
     * Korean variant, chosen for locales containing "ko". It keeps its own copies of the three
     * message fields, filled once by the constructor, and returns fixed Korean labels. Its
     * WRITE_SETTINGS entry carries English text.
     */
    static class krLang extends PermissionLang{
        private String rationaleMsg;
        private String deniedMsg;
        private String deniedForeverMsg;
        /**
         * Compares the permission exactly and case-sensitively against six identifiers: camera,
         * storage, microphone, location and phone groups plus the single WRITE_SETTINGS
         * permission. Any other string leaves all three messages null.
         */
        public krLang(String permission){
            // The base class declares no constructor, so this runs the implicit one, which assigns
            // nothing.
            super();
            // Switching on a String throws NullPointerException when the permission is null,
            // before any case is compared.
            switch (permission) {
                case "android.permission-group.CAMERA":
                    rationaleMsg = "더 좋은 게임  체험을 얻기 위하여 인게임에서 프로필 변경 및 문제 제출할 수 있습니다";
                    deniedMsg = "죄송합니다!촬영 접근 권한을 거절하신 것으로 해당 서비스를 제공해 드릴 수 없습니다";
                    deniedForeverMsg = "죄송합니다!촬영 접근 권한 부여를 거절하신 것으로 해당 서비스를 제공해 드릴 수 없습니다.설정에서 권한을 오픈할 수 있습니다";
                    break;
                case "android.permission-group.STORAGE":
                    rationaleMsg = "더 좋은 게임 서비스를 제공해 드리기 위하여 게임 진도와 자원을 저장할 때 장치 저장 권이 부여가 필요합니다";
                    deniedMsg = "죄송합니다.게임 실행하려면 장치 저장 권한이 있어야 합니다.장치 저장 권한 부여가 안 될 경우,게임이 정상적으로 실행 못 할 수 있습니다";
                    deniedForeverMsg = "죄송합니다!게임 실행하려면 장치 저장 권한이 있어야 합니다.권한 미개방 시 정상적으로 게임 실행을 못  할 수 있습니다.설정에서 권한을 오픈할 수 있습니다";
                    break;
                case "android.permission-group.MICROPHONE":
                    rationaleMsg = "게임에서 음성 메모와 음성 채팅 전환 기능을 제공합니다.해당 서비스를 이용하시려면 마이크 접근 권한을 허용하셔야 합니다";
                    deniedMsg = "죄송합니다!마이크 접근 권한 부여를 거절하신 것으로 음성 채팅 서비스를 제공해 드릴 수 없습니다";
                    deniedForeverMsg = "죄송합니다!마이크 접근 권한 부여를 거절하신 것으로 음성 채팅 서비스를 제공해 드릴 수 없습니다.설정에서 권한을 오픈할 수 있습니다";
                    break;
                // Location and phone get empty text rather than null, so a caller can tell these
                // known groups from an unrecognised name by null versus empty.
                case "android.permission-group.LOCATION":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                case "android.permission-group.PHONE":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                // WRITE_SETTINGS is matched by its single permission name, not a group name, so it
                // has to be passed in exactly this form.
                case "android.permission.WRITE_SETTINGS":
                    rationaleMsg = "The game provides voice message and voice text conversion function, the game needs to use the modify settings permission";
                    deniedMsg = "You have refused to grant access to modify settings permission. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to modify settings permission. The service is not available. Please grant modify settings permission in settings.";
                    break;
                // Unrecognised permissions leave all three messages null.
                default:
                    break;
            }

        }

        /**
         * This override is required because the inherited getter reads the hidden base field,
         * which stays null.
         */
        @Override
        public String getRationaleMsg() {
            return rationaleMsg;
        }

        @Override
        public String getDeniedMsg() {
            return deniedMsg;
        }

        @Override
        public String getDeniedForeverMsg() {
            return deniedForeverMsg;
        }

        /**
         * Label getters ignore the permission and return the same Korean literal for every
         * instance.
         */
        @Override
        public String getTitleText() {
            return "알림";
        }

        @Override
        public String getPermissionRequestText() {
            return "권한 부여가 필요합니다";
        }

        @Override
        public String getConfirmText() {
            return "확인";
        }

        @Override
        public String getExitGameText() {
            return "게임 종료";
        }

        @Override
        public String getSettingText() {
            return "설정";
        }
    }

    /**
     * Japanese variant, reached for locales containing "ja" that matched no earlier test. Only its
     * storage messages are in Japanese. Its camera, microphone and WRITE_SETTINGS entries are the
     * same English sentences that enLang uses.
     */
    static class jpLang extends PermissionLang{
        private String rationaleMsg;
        private String deniedMsg;
        private String deniedForeverMsg;
        /**
         * Uses the same six-case table as the Korean variant. Unknown permissions leave the
         * messages null, and a null permission throws from the switch.
         */
        public jpLang(String permission){
            super();
            switch (permission) {
                case "android.permission-group.CAMERA":
                    rationaleMsg = "You may customize your avatar and submit feedbacks.";
                    deniedMsg = "You have refused to grant access to the camera. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to the camera. The service is not available. Please grant camera access in settings.";
                    break;
                case "android.permission-group.STORAGE":
                    rationaleMsg = "セーブデータやリソースを保存し、ゲーム体験を良くするために、ストレージを使用する必要があります。";
                    deniedMsg = "申し訳ございません。ゲームの実行にはストレージの権限が必要です。ストレージの権限がないため、ゲームは正常に実行できません。";
                    deniedForeverMsg = "申し訳ございません。ゲームの実行にはストレージの権限が必要です。ゲームが正常に実行できないかもしれません。システム設定に認証してください。";
                    break;
                case "android.permission-group.MICROPHONE":
                    rationaleMsg = "Voice message and Voice-to-text function require access to the microphone";
                    deniedMsg = "You have refused to grant access to the microphone. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to the microphone. The service is not available. Please grant microphone access in settings.";
                    break;
                // Location and phone are set to empty text here as well, not left null.
                case "android.permission-group.LOCATION":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                case "android.permission-group.PHONE":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                case "android.permission.WRITE_SETTINGS":
                    rationaleMsg = "The game provides voice message and voice text conversion function, the game needs to use the modify settings permission";
                    deniedMsg = "You have refused to grant access to modify settings permission. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to modify settings permission. The service is not available. Please grant modify settings permission in settings.";
                    break;
                default:
                    break;
            }
        }

        @Override
        public String getRationaleMsg() {
            return rationaleMsg;
        }

        @Override
        public String getDeniedMsg() {
            return deniedMsg;
        }

        @Override
        public String getDeniedForeverMsg() {
            return deniedForeverMsg;
        }

        /**
         * Fixed Japanese labels, independent of the permission passed in.
         */
        @Override
        public String getTitleText() {
            return "権限付与申請";
        }

        @Override
        public String getPermissionRequestText() {
            return "権限付与を申請";
        }

        @Override
        public String getConfirmText() {
            return "確認";
        }

        @Override
        public String getExitGameText() {
            return "ゲーム終了";
        }

        @Override
        public String getSettingText() {
            return "設定";
        }
    }

    /**
     * Vietnamese variant for locales containing "vi". Its switch has no location or phone case, so
     * for those groups the three messages stay null. Every other variant except the Thai one sets
     * empty text for them instead.
     */
    static class vmLang extends PermissionLang{
        private String rationaleMsg;
        private String deniedMsg;
        private String deniedForeverMsg;
        /**
         * Recognises four identifiers: camera, storage and microphone with Vietnamese text, and
         * WRITE_SETTINGS with English text. Everything else, location and phone included, falls to
         * default.
         */
        public vmLang(String permission){
            super();
            switch (permission) {
                case "android.permission-group.CAMERA":
                    rationaleMsg = "Để bạn có thể trải nghiệm game tốt hơn, trong game có thể tự đặt avatar và phản hồi vấn đề";
                    deniedMsg = "Rất tiếc vì bạn đã từ chối việc cấp quyền sử dụng camera nên chúng tôi không thể cung cấp cho bạn phục vụ này";
                    deniedForeverMsg = "Rất tiếc vì bạn đã từ chối việc cấp quyền sử dụng camera nên chúng tôi không thể cung cấp cho bạn phục vụ này. Nếu muốn sử dụng bạn cần đến cài đặt để thiết lập lại";
                    break;
                case "android.permission-group.STORAGE":
                    rationaleMsg = "Để bạn có thể trải nghiệm game tốt hơn, game cần được quyền sử dụng bộ nhớ của bạn để lưu giữ lại thông tin tài nguyên và tiến độ của bạn";
                    deniedMsg = "Rất tiếc! Game cần được cấp quyền bộ nhớ, nếu không được cấp quyền, game không thể tiến hành bình thường";
                    deniedForeverMsg = "Rất tiếc! Để game có thể khởi động cần cấp quyền bộ nhớ, nếu không có game không thể tiến hành chạy, hãy đến cài đặt để thiết lập cấp quyền";
                    break;
                case "android.permission-group.MICROPHONE":
                    rationaleMsg = "Game có hỗ trợ chức năng để lại tin nhắn thoại và chuyển thoại sang văn bản, phục vụ này cần được cấp quyền sử dụng microphone của bạn";
                    deniedMsg = "Rất tiếc vì bạn đã từ chối việc cấp quyền sử dụng microphone nên chúng tối không thể cung cấp cho bạn phục vụ này";
                    deniedForeverMsg = "Rất tiếc vì bạn đã từ chối việc cấp quyền sử dụng microphone nên chúng tối không thể cung cấp cho bạn phục vụ này. Nếu muốn sử dụng bạn cần đến cài đặt để thiết lập lại";
                    break;
                // English WRITE_SETTINGS text, word for word the same as the enLang entry.
                case "android.permission.WRITE_SETTINGS":
                    rationaleMsg = "The game provides voice message and voice text conversion function, the game needs to use the modify settings permission";
                    deniedMsg = "You have refused to grant access to modify settings permission. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to modify settings permission. The service is not available. Please grant modify settings permission in settings.";
                    break;
                default:
                    break;
            }

        }

        @Override
        public String getRationaleMsg() {
            return rationaleMsg;
        }

        @Override
        public String getDeniedMsg() {
            return deniedMsg;
        }

        @Override
        public String getDeniedForeverMsg() {
            return deniedForeverMsg;
        }

        /**
         * Title and request label return the same string in this variant.
         */
        @Override
        public String getTitleText() {
            return "Xin quyền hạn";
        }

        @Override
        public String getPermissionRequestText() {
            return "Xin quyền hạn";
        }

        @Override
        public String getConfirmText() {
            return "Xác nhận";
        }

        @Override
        public String getExitGameText() {
            return "Thoát game";
        }

        @Override
        public String getSettingText() {
            return "Cài đặt";
        }
    }

    /**
     * Thai variant for locales containing "th". Like the Vietnamese one it has no location or
     * phone case, so those groups yield null messages. Its camera and WRITE_SETTINGS messages are
     * English, while storage and microphone are Thai.
     */
    static class thLang extends PermissionLang{
        private String rationaleMsg;
        private String deniedMsg;
        private String deniedForeverMsg;
        /**
         * Recognises four identifiers. Any other string, including the location and phone groups,
         * leaves all three messages null.
         */
        public thLang(String permission){
            super();
            switch (permission) {
                case "android.permission-group.CAMERA":
                    rationaleMsg = "You may customize your avatar and submit feedbacks.";
                    deniedMsg = "You have refused to grant access to the camera. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to the camera. The service is not available. Please grant camera access in settings.";
                    break;
                case "android.permission-group.STORAGE":
                    rationaleMsg = "เพื่อให้ท่านเล่นเกมได้โดยไม่มีปัญหาใดๆ เกมจึงต้องใช้หน่วยความจำในเครื่องของท่าน เพื่อเก็บบันทึกข้อมูลของเกม";
                    deniedMsg = "ขออภัย!ท่านปฏิเสธให้เกมใช้หน่วยความจำในเครื่อง เกมจึงไม่สามารถทำงานตามปกติได้";
                    deniedForeverMsg = "ขออภัย!ท่านปฏิเสธให้เกมใช้หน่วยความจำในเครือง เกมจึงไม่สามารถทำงานตามปกติได้ หากต้องการรับการบริการ โปรดตั้งค่าใหม่";
                    break;
                case "android.permission-group.MICROPHONE":
                    rationaleMsg = "ขณะนี้ในเกมสามารถทิ้งข้อความเสียงและแปรเสียงเป็นตัวหนังสือได้ แต่ท่านต้องให้เกมเข้าถึงไมค์ของท่าน";
                    deniedMsg = "ขออภัย!ท่านปฏิเสธให้เกมใช้ไมค์ เราจึงไม่สามารถให้บริการท่านได้";
                    deniedForeverMsg = "ขออภัย!ท่านปฏิเสธให้เกมใช้ไมค์ เราจึงไม่สามารถให้บริการท่านได้ หากต้องการรับการบริการ โปรดตั้งค่าใหม่";
                    break;
                case "android.permission.WRITE_SETTINGS":
                    rationaleMsg = "The game provides voice message and voice text conversion function, the game needs to use the modify settings permission";
                    deniedMsg = "You have refused to grant access to modify settings permission. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to modify settings permission. The service is not available. Please grant modify settings permission in settings.";
                    break;
                default:
                    break;
            }

        }

        @Override
        public String getRationaleMsg() {
            return rationaleMsg;
        }

        @Override
        public String getDeniedMsg() {
            return deniedMsg;
        }

        @Override
        public String getDeniedForeverMsg() {
            return deniedForeverMsg;
        }

        /**
         * Title and request label are the same Thai string.
         */
        @Override
        public String getTitleText() {
            return "ขอสิทธิ์การเข้าถึง";
        }

        @Override
        public String getPermissionRequestText() {
            return "ขอสิทธิ์การเข้าถึง";
        }

        @Override
        public String getConfirmText() {
            return "ยืนยัน";
        }

        @Override
        public String getExitGameText() {
            return "ออกจากเกม";
        }

        @Override
        public String getSettingText() {
            return "ตั้งค่า";
        }
    }

    /**
     * Simplified Chinese variant, reached by any locale containing "zh" that did not match the TW
     * or HK test. Its switch has no WRITE_SETTINGS case, so that permission yields null messages
     * here, although the traditional Chinese and English variants supply text for it.
     */
    static class cnLang extends PermissionLang{
        private String rationaleMsg;
        private String deniedMsg;
        private String deniedForeverMsg;
        /**
         * Has five cases: camera, storage and microphone with Chinese text, and location and phone
         * with empty text. WRITE_SETTINGS and unknown names fall to default and stay null.
         */
        public cnLang(String permission){
            super();
            switch (permission) {
                case "android.permission-group.CAMERA":
                    rationaleMsg = "为了您能够获得能好的游戏体验,游戏内可以自定义个性头像及问题反馈";
                    deniedMsg = "非常抱歉!由于您拒绝授予游戏提供拍摄权限,我们无法给您提供这项服务";
                    deniedForeverMsg = "非常抱歉!由于您拒绝授予游戏提供拍摄权限,我们无法给您提供这项服务.如需使用该服务请前往设置";
                    break;
                case "android.permission-group.STORAGE":
                    rationaleMsg = "为了您能够获得能好的游戏体验,游戏需要使用存储设备权限用于保存您的游戏进度与资源";
                    deniedMsg = "非常抱歉!游戏运行需要使用存储设备权限,如果没有存储设备的使用授权,游戏无法保证正常运行";
                    deniedForeverMsg = "非常抱歉!游戏运行需要使用存储设备权限,缺失游戏可能无法正常运行,请前往系统设置授权";
                    break;
                case "android.permission-group.MICROPHONE":
                    rationaleMsg = "游戏内提供语音留言及语音文字转换功能,该服务需要使用您的麦克风权限";
                    deniedMsg = "非常抱歉!由于您拒绝授予游戏提供麦克风权限,我们无法给您提供语音服务";
                    deniedForeverMsg = "非常抱歉!由于您拒绝授予游戏提供麦克风权限,我们无法给您提供语音服务.如需使用该服务请前往系统设置";
                    break;
                case "android.permission-group.LOCATION":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                case "android.permission-group.PHONE":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                default:
                    break;
            }
        }

        @Override
        public String getRationaleMsg() {
            return rationaleMsg;
        }

        @Override
        public String getDeniedMsg() {
            return deniedMsg;
        }

        @Override
        public String getDeniedForeverMsg() {
            return deniedForeverMsg;
        }

        /**
         * Fixed simplified Chinese labels, the same for every permission.
         */
        @Override
        public String getTitleText() {
            return "权限申请";
        }

        @Override
        public String getPermissionRequestText() {
            return "申请权限";
        }

        @Override
        public String getConfirmText() {
            return "确定";
        }

        @Override
        public String getExitGameText() {
            return "退出游戏";
        }

        @Override
        public String getSettingText() {
            return "设置";
        }
    }

    /**
     * Traditional Chinese variant for "zh_TW" and "zh_HK" locales. Apart from enLang, it is the
     * only variant whose non-empty messages are all in its own language, and the only Chinese one
     * that covers WRITE_SETTINGS.
     */
    static class twLang extends PermissionLang{
        private String rationaleMsg;
        private String deniedMsg;
        private String deniedForeverMsg;
        /**
         * Covers all six identifiers. Location and phone get empty text, and unknown names leave
         * null.
         */
        public twLang(String permission){
            super();
            switch (permission) {
                case "android.permission-group.CAMERA":
                    rationaleMsg = "為了您能夠獲得能好的遊戲體驗,遊戲內可以自定義個性頭像及問題反饋";
                    deniedMsg = "非常抱歉!由於您拒絕授予遊戲提供拍攝權限,我們無法給您提供這項服務";
                    deniedForeverMsg = "非常抱歉!由於您拒絕授予遊戲提供拍攝權限,我們無法給您提供這項服務.如需使用該服務請前往設置";
                    break;
                case "android.permission-group.STORAGE":
                    rationaleMsg = "為了您能夠獲得能好的遊戲體驗,遊戲需要使用儲存設備權限用於保存您的遊戲進度與資源";
                    deniedMsg = "非常抱歉!遊戲運行需要使用儲存設備權限,如果沒有儲存設備的使用授權,遊戲無法保證正常運行";
                    deniedForeverMsg = "非常抱歉!遊戲運行需要使用儲存設備權限,缺失遊戲可能無法正常運行,請前往系統設置授權";
                    break;
                case "android.permission-group.MICROPHONE":
                    rationaleMsg = "遊戲內提供語音留言及語音文字轉換功能,該服務需要使用您的麥克風權限";
                    deniedMsg = "非常抱歉!由於您拒絕授予遊戲提供麥克風權限,我們無法給您提供語音服務";
                    deniedForeverMsg = "非常抱歉!由於您拒絕授予遊戲提供麥克風權限,我們無法給您提供語音服務.如需使用該服務請前往系統設置";
                    break;
                case "android.permission-group.LOCATION":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                case "android.permission-group.PHONE":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                // Localized WRITE_SETTINGS text; the simplified Chinese variant has no matching
                // case.
                case "android.permission.WRITE_SETTINGS":
                    rationaleMsg = "遊戲內提供語音留言及語音文字轉換功能,遊戲需要使用修改設置權限";
                    deniedMsg = "非常抱歉!遊戲運行需要使用修改設置權限,如果沒有修改設置權限的使用授權,語音無法保證正常運行";
                    deniedForeverMsg = "非常抱歉!遊戲運行需要使用修改設置權限,缺失遊戲可能無法正常運行,請前往系統設置授權";
                    break;
                default:
                    break;
            }

        }

        @Override
        public String getRationaleMsg() {
            return rationaleMsg;
        }

        @Override
        public String getDeniedMsg() {
            return deniedMsg;
        }

        @Override
        public String getDeniedForeverMsg() {
            return deniedForeverMsg;
        }

        /**
         * Fixed traditional Chinese labels, the same for every permission.
         */
        @Override
        public String getTitleText() {
            return "權限申請";
        }

        @Override
        public String getPermissionRequestText() {
            return "申請權限";
        }

        @Override
        public String getConfirmText() {
            return "確定";
        }

        @Override
        public String getExitGameText() {
            return "退出遊戲";
        }

        @Override
        public String getSettingText() {
            return "設置";
        }
    }

    /**
     * English fallback for every locale that matched no earlier test. Several other variants reuse
     * its camera, microphone and WRITE_SETTINGS sentences word for word.
     */
    static class enLang extends PermissionLang{
        private String rationaleMsg;
        private String deniedMsg;
        private String deniedForeverMsg;
        /**
         * Covers the same six identifiers as the Korean table, with empty text for location and
         * phone. An unrecognised permission still leaves all three messages null, so falling back
         * to English does not also give a fallback message.
         */
        public enLang(String permission){
            super();
            switch (permission) {
                case "android.permission-group.CAMERA":
                    rationaleMsg = "You may customize your avatar and submit feedbacks.";
                    deniedMsg = "You have refused to grant access to the camera. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to the camera. The service is not available. Please grant camera access in settings.";
                    break;
                case "android.permission-group.STORAGE":
                    rationaleMsg = "The app requires access to the device memory for storing progress and resources.";
                    deniedMsg = "The app cannot run properly without access to device memory.";
                    deniedForeverMsg = "The app cannot run properly without access to device memory. Please grant memory access in settings.";
                    break;
                case "android.permission-group.MICROPHONE":
                    rationaleMsg = "Voice message and Voice-to-text function require access to the microphone";
                    deniedMsg = "You have refused to grant access to the microphone. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to the microphone. The service is not available. Please grant microphone access in settings.";
                    break;
                case "android.permission-group.LOCATION":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                case "android.permission-group.PHONE":
                    rationaleMsg = "";
                    deniedMsg = "";
                    deniedForeverMsg = "";
                    break;
                case "android.permission.WRITE_SETTINGS":
                    rationaleMsg = "The game provides voice message and voice text conversion function, the game needs to use the modify settings permission";
                    deniedMsg = "You have refused to grant access to modify settings permission. The service is not available.";
                    deniedForeverMsg = "You have refused to grant access to modify settings permission. The service is not available. Please grant modify settings permission in settings.";
                    break;
                default:
                    break;
            }

        }

        @Override
        public String getRationaleMsg() {
            return rationaleMsg;
        }

        @Override
        public String getDeniedMsg() {
            return deniedMsg;
        }

        @Override
        public String getDeniedForeverMsg() {
            return deniedForeverMsg;
        }

        /**
         * Fixed English labels, identical for every permission.
         */
        @Override
        public String getTitleText() {
            return "Attention";
        }

        @Override
        public String getPermissionRequestText() {
            return "ASK FOR PERMISSION";
        }

        @Override
        public String getConfirmText() {
            return "Yes";
        }

        @Override
        public String getExitGameText() {
            return "Exit Game";
        }

        @Override
        public String getSettingText() {
            return "Setting";
        }
    }
}
