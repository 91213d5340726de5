/*
 * Turns numeric error codes into DgErrorCodeMessage objects whose texts come from Android string
 * resources looked up by name at run time. A static SparseArray, filled once in the static
 * initializer, maps codes to resource names. getString(int) reads that table and falls back to the
 * common_000_001 resource for codes it lacks. getMessage sends codes between -99999 and 99999 to
 * that table path, and builds names of the form t_<code> and t_<code>_<module> for larger ones.
 * Every lookup ends in the private getString(String), which needs TAppManager.getContext() and
 * yields an empty string on any failure.
 */
package com.welreren.doorguard.added;

import android.text.TextUtils;
import android.util.SparseArray;

import com.syvero.tutils.TAppManager;

/**
 * Describe:错误代码和错误提示语
 */
public class DgErrorCodeUtil {
    /**
     * key:error code,value:string resource name。
     */
    private static final SparseArray<String> relation = new SparseArray<>();
    static {
        // 登录
        relation.put(1001, "login_207_002");
        // Values are resource names, not display text, and many codes share one name: 1004 and
        // 1005 both map to login_205_007. Each code is put once here; a second put for the same
        // key would replace the first.
        relation.put(1002, "login_207_006");
        relation.put(1003, "login_207_007");
        relation.put(1004, "login_205_007");
        relation.put(1005, "login_205_007");
        relation.put(1006, "login_207_008");
        relation.put(1007, "login_207_009");
        relation.put(1008, "login_207_010");
        relation.put(1009, "login_207_011");
        relation.put(1010, "login_207_012");
        relation.put(1011, "mycard_646_001");
        relation.put(1012, "login_207_013");
        relation.put(1013, "mycard_640_005");
        relation.put(1014, "login_207_014");
        relation.put(1025, "login_202_003");
        relation.put(1026, "login_207_015");
        relation.put(1027, "mycard_638_001");
        relation.put(1028, "mycard_638_002");
        relation.put(1029, "mycard_638_003");
        relation.put(1030, "common_001_001");
        relation.put(1031, "mycard_637_004");
        relation.put(1032, "mycard_637_005");
        relation.put(1033, "mycard_637_018");
        relation.put(1034, "mycard_637_019");
        relation.put(1035, "mycard_637_020");
        relation.put(1036, "login_207_005");
        relation.put(1037, "mycard_637_021");
        relation.put(1038, "login_207_016");
        relation.put(1039, "mycard_640_005");
        relation.put(1040, "mycard_640_002");
        relation.put(1041, "mycard_644_006");
        relation.put(1043, "mycard_646_006");
        relation.put(1046, "mycard_644_007");
        relation.put(1090, "mycard_640_006");
        relation.put(1100, "common_000_013");
        // 104031 is 100000 or more, so getMessage never consults the table for it and looks up
        // t_104031 instead; only getString(int) returns this mapping.
        relation.put(104031, "mycard_637_004");

        // 组织
        relation.put(13001, "common_001_001");
        relation.put(13002, "common_001_001");
        relation.put(13003, "common_001_001");
        relation.put(13004, "common_001_001");
        relation.put(13005, "common_001_001");
        relation.put(13006, "common_001_001");
        relation.put(13007, "common_001_001");
        // Keys 102017 to 102021 are also 100000 or more and are reachable only through
        // getString(int), not getMessage.
        relation.put(102017, "group_errorcode_102017");
        relation.put(102018, "group_errorcode_102018");
        relation.put(102019, "group_errorcode_102019");
        relation.put(102020, "group_errorcode_13008");
        relation.put(102021, "group_errorcode_13009");
        relation.put(13010, "group_errorcode_13010");

        // 登录 凭证
        relation.put(1015, "mycard_637_008");
        relation.put(1016, "mycard_637_009");
        relation.put(1017, "mycard_637_010");
        relation.put(1018, "mycard_637_011");
        relation.put(1019, "mycard_637_012");
        relation.put(1020, "mycard_637_013");
        relation.put(1021, "mycard_637_014");
        relation.put(1022, "mycard_637_015");
        relation.put(1023, "mycard_637_016");
        relation.put(1024, "mycard_637_017");

        // 311标签服务
        relation.put(3000, "common_001_001");
        relation.put(3001, "common_001_001");
        relation.put(3002, "common_001_001");
        relation.put(3003, "common_001_001");
        relation.put(3004, "common_001_001");
        relation.put(3005, "common_001_001");
        relation.put(3006, "common_001_001");
        relation.put(3007, "common_001_001");
        relation.put(3008, "mycard_617_005");

        // fileTransfer
        relation.put(10001, "common_001_001");
        relation.put(10002, "common_001_001");
        relation.put(10003, "common_001_001");
        relation.put(10004, "common_001_001");
        relation.put(10005, "common_001_001");
        relation.put(10006, "common_001_001");
        relation.put(10007, "common_001_001");
        relation.put(10008, "common_001_001");
        relation.put(10009, "common_001_001");
        relation.put(10011, "common_001_001");
        relation.put(10012, "common_001_001");
        relation.put(10013, "common_001_001");
        relation.put(10014, "common_001_001");
        relation.put(10015, "common_001_001");
        relation.put(10016, "common_001_001");
        relation.put(10017, "common_001_001");
        relation.put(10018, "common_001_001");
        relation.put(10019, "common_001_001");
        relation.put(10021, "common_001_001");
        relation.put(10022, "common_001_001");
        relation.put(10031, "common_001_001");
        relation.put(10032, "common_001_001");
        relation.put(10033, "common_001_001");
        relation.put(10034, "common_001_001");
        relation.put(10041, "common_001_001");
        relation.put(10051, "common_001_001");
        relation.put(10052, "common_001_001");
        relation.put(10061, "common_001_001");
        relation.put(10062, "common_001_001");
        relation.put(10081, "plugin_000_10081");
        relation.put(10082, "plugin_000_10082");

        // browser
        relation.put(6000, "common_001_001");
        relation.put(6001, "common_001_001");
        relation.put(6002, "common_001_001");
        relation.put(6003, "common_001_001");
        relation.put(6004, "group_errorcode_13003");
        relation.put(6005, "communication_330_001");
        relation.put(6006, "communication_330_002");
        relation.put(502, "communication_330_003");
        relation.put(503, "relation_507_008");
        relation.put(505, "communication_330_005");
        relation.put(506, "common_001_001");
        relation.put(507, "communication_330_006");
        // The same holds for 107008: getMessage resolves it through t_107008 rather than through
        // this entry.
        relation.put(107008, "communication_330_003");

        // 一卡通 支付密码
        relation.put(11001, "common_001_001");
        relation.put(11002, "common_001_001");
        relation.put(11003, "common_001_001");
        relation.put(11004, "common_001_001");
        relation.put(11005, "common_001_001");
        relation.put(11006, "subscribe_807_003");

        // 公共管理服务
        relation.put(12001, "common_001_001");
        relation.put(12002, "common_001_001");
        relation.put(12003, "common_001_001");
        relation.put(12004, "common_001_001");
        relation.put(12005, "common_001_001");
        relation.put(12006, "common_001_001");

        // org add staff
        relation.put(4001, "common_001_001");
        relation.put(4002, "common_001_001");
        relation.put(4003, "common_001_001");
        relation.put(4004, "org_create_staff");

        // 服务模块
        relation.put(103101, "company_103101");
        // All service-module keys have six digits. getMessage(103101) computes 103101 / 100000 =
        // 1, takes the else branch and reads t_103101; only getString(103101) yields
        // company_103101.
        relation.put(103102, "company_103102");
        relation.put(103103, "company_103103");
        relation.put(103999, "company_103999");
        relation.put(103201, "company_103201");
        relation.put(103202, "company_103202");
        relation.put(103203, "company_103203");
        relation.put(103301, "company_103301");
        relation.put(103302, "company_103302");
        relation.put(103303, "company_103303");
        relation.put(103304, "company_103304");
        relation.put(103305, "company_103305");
        relation.put(103306, "company_103306");
        relation.put(103307, "company_103307");
        relation.put(103399, "company_103399");
        relation.put(103401, "company_103401");
        relation.put(103402, "company_103402");
        relation.put(103403, "company_103403");

        // 公共异常
        relation.put(-1, "common_000_001");
        // common_000_001 is also the fallback name that getString(int) uses for any code missing
        // from the table.
        relation.put(404, "common_000_001");
        relation.put(800, "common_000_800");
        relation.put(801, "common_000_801");
        relation.put(802, "common_000_802");
        relation.put(803, "common_000_803");
        relation.put(804, "common_000_804");
        relation.put(805, "common_000_805");
        relation.put(806, "common_000_806");
        relation.put(807, "common_000_807");
        relation.put(808, "common_000_808");
        relation.put(809, "common_000_809");
        relation.put(820, "common_000_820");
        relation.put(821, "common_000_821");

        // 取参数失败异常
        relation.put(2000, "prize_000_2000");
        relation.put(2001, "prize_000_2001");
        relation.put(2002, "prize_000_2002");

        // 保存参数失败异常
        relation.put(2101, "prize_000_2101");
        relation.put(2102, "prize_000_2102");
        relation.put(2103, "prize_000_2103");
    }

    /**
     * 根据本地错误码表获取错误提示，找不到时使用通用提示
     *
     * @param errorCode      errorCode
     * @return errorMessage
     */
    public static DgErrorCodeMessage getString(int errorCode) {
        // SparseArray.get returns null for a code with no entry, for example 9999.
        String key = relation.get(errorCode);
        // Because key is a String, this calls the private getString(String). That method returns
        // an empty string for a null key, for a name with no matching resource, or on any
        // exception.
        String errorMessage = getString(key);

        DgErrorCodeMessage message = new DgErrorCodeMessage(errorCode);
        // An empty lookup result is replaced by the common_000_001 text, and both fields get the
        // same string. Tracing 9999: the key is null, the lookup gives an empty string, so both
        // messages become the common text. If that resource is also absent, both stay empty.
        message.innerMessage = TextUtils.isEmpty(errorMessage) ? getString("common_000_001") : errorMessage;
        message.userMessage = TextUtils.isEmpty(errorMessage) ? getString("common_000_001") : errorMessage;
        return message;
    }

    /**
     * 获取到errorCode对应的错误提示语
     *
     * @param errorCode int型的error code
     * @return 提示语
     */
    public static DgErrorCodeMessage getMessage(int errorCode) {
        // Delegates with module "000", so a large code such as 200001 reads resource t_200001 for
        // innerMessage and t_200001_000 for userMessage.
        return getMessage(errorCode, "000");
    }

    /**
     * 获取到errorCode对应的错误提示
     *
     * @param errorCode    int型的error code
     * @param moduleSource 模块来源 module：3
     * @return 提示语
     */
    public static DgErrorCodeMessage getMessage(int errorCode, String moduleSource) {
        DgErrorCodeMessage message;
        // Integer division truncates toward zero, so the quotient is 0 exactly for -99999 to
        // 99999. Codes -1, 404 and 1001 go to the table, while 102017 and -100000 go to the else
        // branch.
        if (errorCode / 100000 == 0) {
            message = getString(errorCode);
        } else {
            message = new DgErrorCodeMessage(errorCode);
            if (errorCode == -1) {
                message.innerMessage = getString("common_000_001");
                message.userMessage = getString("common_000_001");
            } else {
                // Unlike the table path, this branch has no fallback: a missing t_ resource leaves
                // innerMessage empty.
                String key = "t_" + errorCode;
                message.innerMessage = getString(key);
                // With a null or empty moduleSource, userMessage is never assigned and keeps its
                // default of null.
                if (!TextUtils.isEmpty(moduleSource)) {
                    message.userMessage = getString(key + "_" + moduleSource);
                }
            }
        }
        return message;
    }

    /**
     * 根据字符串资源名获取message
     *
     * @param stringName 字符串资源名
     * @return 资源文本，找不到时为空串
     */
    private static String getString(String stringName) {
        String str = "";
        try {
            // isEmpty covers both null and an empty string, so codes absent from the table return
            // here without touching the context.
            if (TextUtils.isEmpty(stringName)) {
                return str;
            }
            // getIdentifier searches the app's own package for a string resource with exactly this
            // name and returns 0 when none exists.
            int resId = TAppManager.getContext().getResources()
                    .getIdentifier(stringName, "string", TAppManager.getContext().getPackageName());
            if (resId == 0) {
                return str;
            }
            // str changes only after getString succeeds, so an exception thrown here or earlier
            // still leaves the initial empty string to be returned.
            str = TAppManager.getContext().getResources().getString(resId);
        } catch (Exception e) {
        }
        return str;
    }
}
