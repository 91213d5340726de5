/*
 * Supplies the entries of the input panel's function menu for each input type and stores overrides
 * for single and group chat. getExtensibleMessageInputDataListFromSp is the entry point. For the
 * app type it asks the router whether the current talker is an input app and, if so, builds the
 * list from cached JSON features, even when that list is empty. For single and group chat it reads
 * a stored JSON array and rebuilds each entry's pressed/normal drawable. Other types, a negative
 * router answer, and stored data that is missing or empty fall back to getDefaultFunctionDataList,
 * which pairs resource string-array titles with drawable names.
 * putExtensibleMessageInputDataListFromSp writes under the same keys the reader uses.
 */
package com.syvero.panel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvero.panel.R;
import com.syvero.panel.bean.InputBoardOutput;
import com.syvero.panel.bean.TNPInputEntity;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.solbeto.router.AndroidRouter;
import com.calsatec.common.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对我们所需要用的输入面板的数据进行管理
 *
 */
public class MessageInputExtensibleUtils {
    /***
     * 通用的（工作圈）
     */
    public static int INPUT_COMMON_TYPE = 0;
    /***
     * 单聊/群聊
     */
    public static int INPUT_SINGLE_TYPE = 1;
    /**
     * Type codes are plain ints compared with ==; group chat selects the group arrays and the
     * messageInputFunctionGroup preference key.
     */
    public static int INPUT_GROUP_TYPE = 2;
    /***
     * 新闻评论/朋友评论
     */
    public static int INPUT_REPLY_TYPE = 3;
    /**
     * The app type has no arrays of its own, so its default menu is the common one.
     */
    public static int INPUT_APP_TYPE = 4;
    /**
     * 邮件类型
     */
    public static int INPUT_EML_TYPE = 5;

    /**
     * 获取默认的功能列表
     *
     * @return
     */
    public static List<TNPNoticeMenu> getDefaultFunctionDataList(Context context, int inputType) {
        List<TNPNoticeMenu> defaultList = new ArrayList<>();
        String[] input_common_func_menu;
        String[] input_common_func_menu_icon;
        // 单聊或者群聊
        if (inputType == INPUT_SINGLE_TYPE) {
            input_common_func_menu = context.getResources().getStringArray(R.array.input_single_func_menu);
            input_common_func_menu_icon = context.getResources().getStringArray(R.array.input_single_func_menu_icon_selector);
        } else if (inputType == INPUT_GROUP_TYPE) {
            input_common_func_menu = context.getResources().getStringArray(R.array.input_group_func_menu);
            input_common_func_menu_icon = context.getResources().getStringArray(R.array.input_group_func_menu_icon_selector);
        } else if(inputType == INPUT_EML_TYPE) {
            //默认邮件功能列表
            input_common_func_menu = context.getResources().getStringArray(R.array.input_eml_func_menu);
            input_common_func_menu_icon = context.getResources().getStringArray(R.array.input_eml_func_menu_icon_selector);
        } else {
            // Reply has its own arrays; common, app and any unknown type code share the common
            // arrays.
            if (inputType == INPUT_REPLY_TYPE) {
                input_common_func_menu = context.getResources().getStringArray(R.array.input_reply_func_menu);
                input_common_func_menu_icon = context.getResources().getStringArray(R.array.input_reply_func_menu_icon_selector);
            } else {
                // TODO: 这个地方做下判断 如果是 通用的则用这个，其他的另做处理
                input_common_func_menu = context.getResources().getStringArray(R.array.input_common_func_menu);
                input_common_func_menu_icon = context.getResources().getStringArray(R.array.input_common_func_menu_icon_selector);
            }
        }

        // Titles and icon names are paired by index, so each icon array must be at least as long
        // as its menu array; the menu string is used as both title and type name.
        for (int i = 0, length = input_common_func_menu.length; i < length; i++) {
            TNPNoticeMenu bean = new TNPNoticeMenu();
            bean.setTitle(input_common_func_menu[i]);
            bean.setTypeName(input_common_func_menu[i]);
            // getIdentifier yields 0 for an unknown drawable name, and getDrawable then throws
            // Resources.NotFoundException.
            bean.setSelectDrawable(context.getResources().getDrawable(MessageInputExtensibleUtils.getResource(context, input_common_func_menu_icon[i])));
            defaultList.add(bean);
        }
        return defaultList;
    }

    /**
     * 根据drawable资源生成StateListDrawable
     *
     * @param selectImgStr 选中时的图片名
     * @param imgStr       默认时的图片名
     * @return
     */
    public static Drawable buildSelectorDrawable(String selectImgStr, String imgStr) {
        // Uses the context from TAppManager rather than a caller's, so both names must be
        // drawables in this app's package.
        Context context = TAppManager.getContext();
        StateListDrawable drawable = new StateListDrawable();
        Drawable selectedDrawable = context.getResources().getDrawable(MessageInputExtensibleUtils.getResource(context, selectImgStr));
        Drawable normalDrawable = context.getResources().getDrawable(MessageInputExtensibleUtils.getResource(context, imgStr));
        // StateListDrawable uses the first state that matches, so the pressed state shows the
        // selected image and every other state shows the normal one.
        drawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        return drawable;
    }

    private static int getResource(Context context, String imageName) {
        // Looks the name up among drawables of this app's package; the result is 0 when no
        // drawable has that name.
        int resId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return resId;
    }

    /**
     * 如果数据为空，请求默认数据
     * @param inputType
     * @param context
     * @return
     */
    public static List<TNPNoticeMenu> getExtensibleMessageInputDataListFromSp(int inputType, Context context) {
        // An empty key means no preference is read, and the defaults for inputType are returned.
        String key = "";
        if (inputType == INPUT_GROUP_TYPE) {
            key = "messageInputFunctionGroup";
        } else if (inputType == INPUT_SINGLE_TYPE) {
            key = "messageInputFunctionSingle";
        } else if(inputType == INPUT_APP_TYPE){
            try {
                 //  获取当前对话
                String talker = SPUtils.getInstance().getString(InputConfigs.INPUT_CURRENT_TALKER);
                //  将当前的the talker信息存进路由所需的map中
                HashMap<String, Object> params = new HashMap<>();
                // The talker is split at its first colon: "a:b" gives myTmail "a" and talkerTmail
                // "b", while "a:b:c" gives talkerTmail "b:c"; without a colon the router gets no
                // parameters.
                if (talker != null && talker.contains(":")) {
                    params.put("myTmail", talker.substring(0, talker.indexOf(":")));
                    params.put("talkerTmail", talker.substring(talker.indexOf(":") + 1));
                }
                // A non-null result is cast to boolean; any exception here or below, including a
                // failed cast, is caught and the default path runs.
                Object isInputApp = AndroidRouter.open("toon", "inpututils", "/isInputApp", params).getValue();
                //判断appTmail是否合法
                if (isInputApp != null && (boolean) isInputApp) {
                  // The cached board info is keyed by prefix, full talker string and current
                  // language, so each language keeps its own copy; if parsing gives no features,
                  // an empty list is returned and no defaults are used.
                  String infoJson = SPUtils.getInstance().getString(InputConfigs.INPUT_TMAIL_INFO + talker + MultilingualUtil.currentLanguage());
                  InputBoardOutput inputboardOutput = JsonConversionUtil.fromJson(infoJson, InputBoardOutput.class);
                  List<TNPNoticeMenu> inputAppMenus = new ArrayList<TNPNoticeMenu>();
                  if (inputboardOutput != null && inputboardOutput.getFeatures() != null) {
                      List<TNPInputEntity> temp = inputboardOutput.getFeatures();
                      Resources resources = context.getResources();
                      // Adding TNPInputEntity items to a TNPNoticeMenu list compiles only because
                      // TNPInputEntity is a TNPNoticeMenu subtype.
                      for (TNPInputEntity t : temp) {
                          // Titles of the form #@n are placeholders for localized built-in
                          // function names, e.g. #@5 becomes the input_func_picture string; a #@
                          // title not matched below keeps its raw text.
                          if (!TextUtils.isEmpty(t.getTitle()) && t.getTitle().startsWith("#@")) {
                              switch (t.getTitle()) {
                                  case "#@1":
                                      t.setTitle(resources.getString(R.string.input_func_text));
                                      break;
                                  case "#@2":
                                      t.setTitle(resources.getString(R.string.input_func_voice));
                                      break;
                                  case "#@3":
                                      t.setTitle(resources.getString(R.string.input_func_emoji));
                                      break;
                                  case "#@4":
                                      t.setTitle(resources.getString(R.string.input_func_card));
                                      break;
                                  case "#@5":
                                      t.setTitle(resources.getString(R.string.input_func_picture));
                                      break;
                                  case "#@6":
                                      t.setTitle(resources.getString(R.string.input_func_camera));
                                      break;
                                  case "#@7":
                                      t.setTitle(resources.getString(R.string.input_func_video_call));
                                      break;
                                  case "#@8":
                                      t.setTitle(resources.getString(R.string.input_func_file));
                                      break;
                                  case "#@9":
                                      t.setTitle(resources.getString(R.string.input_func_local));
                                      break;
                                  case "#@10":
                                      t.setTitle(resources.getString(R.string.input_func_media));
                                      break;
                                  case "#@11":
                                      t.setTitle(resources.getString(R.string.input_func_gif));
                                      break;
                                  case "#@12":
                                      t.setTitle(resources.getString(R.string.input_func_email));
                                      break;
                              }
                          }
                          // Every feature is kept, whether or not its title was replaced.
                          inputAppMenus.add(t);
                      }
                  }
                  // Returned even when empty; only a false or null router answer, or an exception,
                  // falls through to the preference lookup.
                  return inputAppMenus;
                }
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        String data = "";
        if (!TextUtils.isEmpty(key)) {
            data = SharedPreferencesUtil.getInstance().getObject(key, String.class);
        }
        List<TNPNoticeMenu> menuList;
        if (TextUtils.isEmpty(data)) {
            menuList = getDefaultFunctionDataList(context,inputType);
        } else {
            Gson gson = new Gson();
            TNPNoticeMenu[] temp = gson.fromJson(data, TNPNoticeMenu[].class);
            // A stored empty array counts the same as no data.
            if (temp == null || temp.length == 0) {
                menuList = getDefaultFunctionDataList(context,inputType);
            } else {
                // Arrays.asList returns a fixed-size list backed by the parsed array, so callers
                // cannot add or remove entries.
                menuList = Arrays.asList(temp);
                //将未处理的背景图片处理为本地StateListDrawable
                for (TNPNoticeMenu menu:menuList) {
                    if (menu != null) {
                        String itemBg = menu.getItemBg();
                        try {
                            // itemBg holds a JSON object with selected and normal drawable names;
                            // a null, empty or incomplete value throws JSONException and that
                            // entry is left as parsed.
                            JSONObject jsonObject = new JSONObject(itemBg == null ? "" : itemBg);
                            String high = jsonObject.getString("selected");
                            String normal = jsonObject.getString("normal");
                            menu.setSelectDrawable(buildSelectorDrawable(high, normal));
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
        return menuList;
    }

    /**
     * 储存数据到本地sp中
     */
    public static void putExtensibleMessageInputDataListFromSp(boolean isGroup, String  data) {
        // Only single and group lists can be stored; the reader parses the string with Gson as a
        // TNPNoticeMenu array, so data written here replaces the defaults for those two types.
        String key = isGroup ? "messageInputFunctionGroup" : "messageInputFunctionSingle";
        SharedPreferencesUtil.getInstance().setObject(key, data);

    }

}
