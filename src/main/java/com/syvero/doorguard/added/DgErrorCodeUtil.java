/*
 * Turns numeric error codes into DgErrorCodeMessage objects whose text comes from the app's string
 * resources. A static SparseArray, filled once when the class loads, maps codes to resource names.
 * getMessage sends codes under six digits through that table and falls back to the generic
 * common_000_001 string, while larger codes build resource names from the code itself plus an
 * optional source suffix. Every lookup ends in the private getString(String). It resolves a name
 * to a resource id at run time through the context from TAppManager and gives an empty string when
 * the name is blank or unknown, or when the lookup throws.
 */
package com.syvero.doorguard.added;

import android.text.TextUtils;
import android.util.SparseArray;

import com.syvero.tutils.TAppManager;

public class DgErrorCodeUtil {
    /**
     * Keyed by int, so lookups avoid boxing. The table is written only in the static block and
     * only read afterwards. get returns null for an unmapped code, which getString(String) treats
     * as blank. Several codes share one name, for example 1013 and 1039, and a repeated put for
     * the same key would replace the earlier name.
     */
    private static final SparseArray<String> relation = new SparseArray<>();

    static {
        //protocol
        relation.put(1001, "login_207_002");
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
        // 104031 has six digits, so getMessage never reads this entry; only a direct
        // getString(int) call reaches it.
        relation.put(104031, "mycard_637_004");
        //im
        relation.put(13001, "common_001_001");//未输入昵称
        relation.put(13002, "common_001_001");//已被群主删除
        relation.put(13003, "common_001_001");//群名只允许英汉字符和特殊字符，可输入1-20个字
        relation.put(13004, "common_001_001");//服务器失败
        relation.put(13005, "common_001_001");//联系人已经在群中
        relation.put(13006, "common_001_001");//用户未登录
        relation.put(13007, "common_001_001");//客户端错误
        // Entries from 100000 up, here and in the company groups below, are read only through
        // getString(int); getMessage builds t_ keys for such codes instead of using this table.
        relation.put(102017, "group_errorcode_102017");//该群已被预定，3天内不允许解散，也不能添加成员
        relation.put(102018, "group_errorcode_102018");//群人数操作失败
        relation.put(102019, "group_errorcode_102019");//群人数超过100人
        // 102020 and 102021 point at names built from 13008 and 13009, not from their own codes.
        relation.put(102020, "group_errorcode_13008");//群人数超过10万人
        relation.put(102021, "group_errorcode_13009");//0-9群的数量已经超过100个
        relation.put(13010, "group_errorcode_13010");//用户无权限冻结群
        //card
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
        //-------------------- contact start -------------------------
        relation.put(3000, "common_001_001");
        // Most codes in these groups share common_001_001, so the user sees one generic text; only
        // listed exceptions such as 3008, 10081 or 4004 get their own string.
        relation.put(3001, "common_001_001");
        relation.put(3002, "common_001_001");
        relation.put(3003, "common_001_001");
        relation.put(3004, "common_001_001");
        relation.put(3005, "common_001_001");
        relation.put(3006, "common_001_001");
        relation.put(3007, "common_001_001");
        relation.put(3008, "mycard_617_005");
        //-------------------- contact end ---------------------------

        //-------------------- feed start ---------------------------
        relation.put(10001, "common_001_001");// 400
        relation.put(10002, "common_001_001");// 400
        relation.put(10003, "common_001_001");// 400
        relation.put(10004, "common_001_001");
        relation.put(10005, "common_001_001");
        relation.put(10006, "common_001_001");// 404  删除的动态未找到
        relation.put(10007, "common_001_001");
        relation.put(10008, "common_001_001");// 400-10008 状态错误
        relation.put(10009, "common_001_001");// 发表动态在去过滤词失败
        relation.put(10011, "common_001_001");// 添加用户到可见列表中失败
        relation.put(10012, "common_001_001");// filter 检查失败
        relation.put(10013, "common_001_001");// 水印有关的错误码
        relation.put(10014, "common_001_001");// filter 检查失败
        relation.put(10015, "common_001_001");// filter 退回页面
        relation.put(10016, "common_001_001");// 图片大小出错
        relation.put(10017, "common_001_001");
        relation.put(10018, "common_001_001");// 图片大小错误
        relation.put(10019, "common_001_001");
        relation.put(10021, "common_001_001");// feidvil解析失败
        relation.put(10022, "common_001_001");
        relation.put(10031, "common_001_001");// 获取任务失败
        relation.put(10032, "common_001_001");
        relation.put(10033, "common_001_001");// 抢红包失败
        relation.put(10034, "common_001_001");
        relation.put(10041, "common_001_001");// 217/10041-创建话题被服务器删除
        relation.put(10051, "common_001_001");// 207/10051-话题列表无消息数据
        relation.put(10052, "common_001_001");// 207/10052-话题列表目标检索失败
        relation.put(10061, "common_001_001");// 220/10061  创建评论失败
        relation.put(10062, "common_001_001");
        relation.put(10081, "plugin_000_10081");//回复需要先关注
        relation.put(10082, "plugin_000_10082");//该动态不能回复
        //-------------------- feed end ---------------------------

        //--------------------消息通知---------------------------
        relation.put(6000, "common_001_001");//外界传参有问题
        relation.put(6001, "common_001_001");//插入失败
        relation.put(6002, "common_001_001");//status和type错误
        relation.put(6003, "common_001_001");//刷新失败
        relation.put(6004, "group_errorcode_13003");//群名只允许英汉字符和特殊字符，可输入1-20个字
        relation.put(6005, "communication_330_001");//添加关注失败
        relation.put(6006, "communication_330_002");//取消关注失败
        // The three-digit codes 502 to 507 share the table with the 6000 range; no other group
        // here uses these values, so no entry replaces another.
        relation.put(502, "communication_330_003");//圈子不存在
        relation.put(503, "relation_507_008");//没有关注这个圈子
        relation.put(505, "communication_330_005");//关注圈子达到最大到1000就不能再关注了
        relation.put(506, "common_001_001");//传入对象是空的
        relation.put(507, "communication_330_006");//关注公众号太多了
        relation.put(107008, "communication_330_003");
        //--------------------消息通知---------------------------

        //--------------------搜索---------------------------
        relation.put(11001, "common_001_001");//搜索的类型不存在
        relation.put(11002, "common_001_001");//缺少参数传参错误
        relation.put(11003, "common_001_001");//请求method不对
        relation.put(11004, "common_001_001");//接口正在创建请求
        relation.put(11005, "common_001_001");//数据解析失败
        relation.put(11006, "subscribe_807_003");//未关注过该公众号
        //-------------------- 搜索 end --------------------------------

        //-------------------- card start --------------------------------
        relation.put(12001, "common_001_001");//参数无chatId
        relation.put(12002, "common_001_001");//参数无imId
        relation.put(12003, "common_001_001");//avatar服务器返回的错误码
        relation.put(12004, "common_001_001");//获取头像失败
        relation.put(12005, "common_001_001");//Json解析失败
        relation.put(12006, "common_001_001");//获取图标失败
        //-------------------- card end ---------------------------------

        //--------------------org start---------------------
        relation.put(4001, "common_001_001");
        relation.put(4002, "common_001_001");
        relation.put(4003, "common_001_001");
        relation.put(4004, "org_create_staff");
        //--------------------org end-----------------------

        //-------------------- 再次编辑---------------------------
        //service company
        relation.put(103101, "company_103101");//业务失败,服务器异常
        relation.put(103102, "company_103102");//参数为空
        relation.put(103103, "company_103103");//不存在该关系
        relation.put(103999, "company_103999");//数据库未知异常
        //service project
        relation.put(103201, "company_103201");//业务失败,服务器异常
        relation.put(103202, "company_103202");//参数为空
        relation.put(103203, "company_103203");//不存在该关系
        //service committee
        relation.put(103301, "company_103301");//业务失败,服务器异常
        relation.put(103302, "company_103302");//参数为空
        relation.put(103303, "company_103303");//不存在该关系
        relation.put(103304, "company_103304");//用户在该组织下没有ToonID,不允许操作
        relation.put(103305, "company_103305");//用户在该成就中机构角色非公开
        relation.put(103306, "company_103306");//已被其他公司认领
        relation.put(103307, "company_103307");//已提供人员，不允许操作
        relation.put(103399, "company_103399");//数据库未知异常
        //service location policy
        relation.put(103401, "company_103401");//业务失败,服务器异常
        relation.put(103402, "company_103402");//参数为空
        relation.put(103403, "company_103403");//不存在该关系
        //-------------------- 再次编辑---------------------------
        relation.put(-1, "common_000_001");
        relation.put(404, "common_000_001");

        // Codes 800 to 809, 820 and 821 each map to a name ending in the same number.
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

        //抽奖模块
        relation.put(2000, "prize_000_2000");
        relation.put(2001, "prize_000_2001");
        relation.put(2002, "prize_000_2002");
        relation.put(2101, "prize_000_2101");
        relation.put(2102, "prize_000_2102");
        relation.put(2103, "prize_000_2103");
    }

    /**
     * 根据错误码查找对应的字符串资源，找不到时使用通用错误提示
     */
    public static DgErrorCodeMessage getString(int code) {
        // relation.get returns null for an unmapped code, which the helper turns into "". For
        // example, 9999 is not mapped, so the message becomes the common_000_001 text. If that
        // resource is missing too, both messages stay empty strings rather than null.
        String message = getString(relation.get(code));
        DgErrorCodeMessage data = new DgErrorCodeMessage(code);
        if (TextUtils.isEmpty(message)) {
            message = getString("common_000_001");
        }
        data.innerMessage = message;
        // Both fields get the same text, so on this path userMessage is never null.
        data.userMessage = message;
        return data;
    }

    public static DgErrorCodeMessage getMessage(int code) {
        // Uses "000" as the source, so a six-digit code c reads t_c for the inner text and t_c_000
        // for the user text.
        return getMessage(code, "000");
    }

    public static DgErrorCodeMessage getMessage(int code, String source) {
        DgErrorCodeMessage data;
        //code过小直接按照小于6位数处理
        if ((code / 100000) == 0) {
            // Integer division truncates toward zero, so every code from -99999 to 99999 gives 0
            // and goes through the table, e.g. 1001 / 100000 == 0; 104031 / 100000 == 1 and
            // -100000 / 100000 == -1 take the else branch.
            data = getString(code);
        } else {
            // This branch has no generic fallback: when the built name has no resource,
            // innerMessage stays "".
            data = new DgErrorCodeMessage(code);
            if (code == -1) {
                String message = getString("common_000_001");
                data.innerMessage = message;
                data.userMessage = message;
            } else {
                // E.g. code 123456 with source "000" reads t_123456 for the inner text and
                // t_123456_000 for the user text.
                String key = "t_" + code;
                data.innerMessage = getString(key);
                // With a null or empty source, userMessage keeps the null it has from
                // construction, since the constructor sets only code.
                if (!TextUtils.isEmpty(source)) {
                    data.userMessage = getString(key + "_" + source);
                }
            }
        }
        return data;
    }

    //包含访问字符串的id反射,当id为0时,返回空字符串
    private static String getString(String idStr) {
        // Starts as "", so the early return and any caught exception yield empty text, never null.
        String message = "";
        try {
            if (TextUtils.isEmpty(idStr)) {
                return message;
            }
            // getIdentifier searches this package's string resources by name at run time and
            // returns 0 when none matches; checking for 0 avoids calling getString with an invalid
            // id, which would throw.
            int resId = TAppManager.getContext().getResources().getIdentifier(idStr, "string", TAppManager.getContext().getPackageName());
            message = resId == 0 ? "" : TAppManager.getContext().getResources().getString(resId);
        } catch (Exception e) {
        }
        // Any exception from the lookup is swallowed above, so callers get "" instead of a
        // failure.
        return message;
    }
}
