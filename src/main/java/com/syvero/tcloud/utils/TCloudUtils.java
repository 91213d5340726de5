/*
 * Helpers for a country-code picker, plus one that focuses an EditText and forces the soft
 * keyboard visible. A bundled asset is read as text and parsed as a JSON array of countries. Each
 * entry becomes a bean with a display name, a sort key and a group letter, chosen by the current
 * language. The beans are sorted by that key, then walked once to build the list of distinct
 * letters and the entry count per letter, in the same order.
 */
package com.syvero.tcloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.syvero.tcloud.bean.SelectCountryAllBean;
import com.syvero.tcloud.bean.SelectCountryBean;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.StringsUtils;
import com.syvero.tutils.TAppManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCloudUtils {

    /**
     * Makes the view focusable, including in touch mode, and focuses it. It then sets the window's
     * soft-input mode to always visible so the keyboard opens.
     */
    public void showSoftInputFromWindow(Activity activity, EditText edittext) {
        edittext.setFocusable(true);
        edittext.setFocusableInTouchMode(true);
        edittext.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 从Asset中读取文本
     */
    public String readTextFromSDcard(Context context, String jsonName) {
        // Lines are joined without separators. If the asset cannot be opened the result is "", and
        // a later read error returns the text read so far.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(assetManager.open(jsonName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Returns null when the asset text is empty. On a JSONException it returns a bean with none of
     * its three lists set.
     */
    public SelectCountryAllBean analysisCountryJson2Bean() {
        Context context = TAppManager.getContext();
        String s = readTextFromSDcard(context, "countryCode.json");
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        SelectCountryAllBean selectCountryAllBean = new SelectCountryAllBean();
        StringBuilder sb = new StringBuilder();
        List<String> mLetterList = new ArrayList<>();// 字母集合
        List<Integer> mLengthList = new ArrayList<>();// 每个组的数量集合
        List<SelectCountryBean> mCountryCodeList = new ArrayList<>();

        // 跟随系统语言， 取中文和英文字段
        String currentLanguage = MultilingualUtil.currentLanguage();
        try {
            JSONArray jsonArray = new JSONArray(s);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SelectCountryBean selectCountryBean = new SelectCountryBean();
                // For English, "country-en" serves as both the display name and the sort key.
                // Otherwise "country-zh" is shown and its spelled form from StringsUtils is the
                // sort key.
                if (TextUtils.equals(currentLanguage, "en")) {
                    String country = jsonObject.getString("country-en");
                    selectCountryBean.setCountry(country);
                    selectCountryBean.setCountry2PJ(country);
                } else {
                    String country = jsonObject.getString("country-zh");
                    selectCountryBean.setCountry(country);
                    String countryPinyin = StringsUtils.converterToSpell(country);
                    selectCountryBean.setCountry2PJ(countryPinyin);
                }
                String spell = null;
                if (TextUtils.equals(currentLanguage, "en")) {
                    spell = selectCountryBean.getCountry();
                } else {
                    spell = selectCountryBean.getCountry2PJ();
                }
                // The group letter comes from the same string used for sorting, so sort order and
                // grouping match.
                selectCountryBean.setLetterStr(StringsUtils.convertToFirstCode(spell));
                selectCountryBean.setCode(jsonObject.getString("code"));
                mCountryCodeList.add(selectCountryBean);
            }
            //排序 ，取拼音
            Collections.sort(mCountryCodeList, new Comparator<SelectCountryBean>() {
                @Override
                public int compare(SelectCountryBean lhs, SelectCountryBean rhs) {
                    // Plain String.compareTo, so ordering is case-sensitive.
                    return lhs.getCountry2PJ().compareTo(rhs.getCountry2PJ());
                }
            });

            // 下标
            int currChar = 1;
            for (SelectCountryBean selectCountryBean : mCountryCodeList) {
                // A letter not yet in sb opens a new group: the previous group's count is pushed
                // and the count restarts. Trace for A,A,B,C,C,C: pushes 1 at A, reaches 2, pushes
                // 2 at B, pushes 1 at C, then reaches 3.
                if (!sb.toString().contains(selectCountryBean.getLetterStr())) {
                    mLetterList.add(selectCountryBean.getLetterStr());
                    sb.append(selectCountryBean.getLetterStr());
                    mLengthList.add(currChar);
                    currChar = 1;//开始新的字母，重置为1
                } else {// 已存在，就相同字母增1
                    currChar++;
                }
            }
            // Pushes the last group's count, which no later letter closes; the trace becomes
            // [1,2,1,3].
            mLengthList.add(currChar);
            //因为mLengthList会多一个，故移除
            mLengthList.remove(0);

            selectCountryAllBean.setBeanList(mCountryCodeList);
            selectCountryAllBean.setLengthList(mLengthList);
            selectCountryAllBean.setLetterList(mLetterList);

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return selectCountryAllBean;
    }
}
