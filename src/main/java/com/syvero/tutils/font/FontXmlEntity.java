/*
 * Holds one configured key with its raw per-level text and derives the value for the current
 * FontConvertUtil.mLevel on demand. The content is a comma-separated list indexed by level; each
 * entry may end in @type, where 0 means use as is, 1 means multiply by the caller's default and 3
 * means a string. The value getters split the content on first use and cache the result in a field
 * whose start value marks it as not yet computed, so later calls skip parsing.
 */
package com.syvero.tutils.font;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * xml字体配置类<br>
 */

public class FontXmlEntity implements Serializable {
    //item标签key值
    private String key;
    //数值类型（@后的编号：0表示直接取值，1表示与默认值相乘，3表示字符串）
    private int type=-1;
    //与当前字体级别对应的原始字符串值
    private String realData;
    //与此字体级别对应的真实值
    private float realFloatData;
    //与此字体级别对应的真实值
    private String realStringData="0";

    public FontXmlEntity() {
    }

    //xml中value配置字符串内容
    private String content;

    public FontXmlEntity(String content) {
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        // An entry without @ counts as type 0, and empty content keeps -1. This also fills
        // realData, which getRealData then returns without parsing again.
        if (type==-1&&!TextUtils.isEmpty(content)) {
            type=0;
            String[] c = content.split(",");
            if (c.length > 0 && c.length > FontConvertUtil.mLevel) {
                String[] real = c[FontConvertUtil.mLevel].split("@");
                realData=real[0];
                if (real.length > 1) {
                    type=Integer.parseInt(real[1]);
                }
            }
        }
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        //去除空行和空格
        this.content = content.replaceAll("\\s", "").replace("\n", "");
    }

    /**
     * 拿到真实使用数据
     *
     * @return float类型数值
     */
    public float getRealFloatData(float defaultValue) {
        // A zero realFloatData doubles as the not-computed marker, so a configured 0 is parsed
        // again on every call. Example: content 14@0,1.2@1,20 at level 1 with defaultValue 10
        // gives 1.2 * 10 = 12.
        if (realFloatData==0&&!TextUtils.isEmpty(content)) {
            //没有就赋值，有就直接传递
            String[] c = content.split(",");
            if (c.length > 0 && c.length > FontConvertUtil.mLevel) {
                String[] real = c[FontConvertUtil.mLevel].split("@");
                if (real.length>1) {
                    realData=real[0];
                    if (TextUtils.equals(real[1],"0")) {
                        realFloatData= Float.parseFloat(real[0]);
                    }else if (TextUtils.equals(real[1],"1")) {
                        realFloatData= Float.parseFloat(real[0])*defaultValue;
                    }else {
                        // Any type other than 0 or 1 yields 1, the same as an out-of-range level.
                        realFloatData=1;
                    }
                }else {
                    realFloatData= Float.parseFloat(real[0]);
                }
            } else {
                //说明配置有问题，默认百分之百的缩放级别
                realFloatData=1;
            }
        }
        //根据type做不同的处理
        else if (TextUtils.equals(getType()+"","1")){
            // After the first call, type-1 entries are recomputed from realData with each call's
            // defaultValue, so an earlier product is not reused; other types return the cached
            // value.
            realFloatData=Float.parseFloat(realData)*defaultValue;
        }
        return realFloatData;
    }

    /**
     * 拿到真实使用数据
     *
     * @return int类型数值
     */
    public int getRealIntData(float defaultValue) {
        // Same rules as getRealFloatData, with each result rounded by Math.round. Both methods
        // share realFloatData, so for entries not typed 1 whichever runs first fixes the value the
        // other returns; for example 1.5@0 read here first becomes 2.
        if (realFloatData==0&&!TextUtils.isEmpty(content)) {
            //没有就赋值，有就直接传递
            String[] c = content.split(",");
            if (c.length > 0 && c.length > FontConvertUtil.mLevel) {
                String[] real = c[FontConvertUtil.mLevel].split("@");
                if (real.length>1) {
                    realData=real[0];
                    if (TextUtils.equals(real[1],"0")) {
                        realFloatData= Math.round(Float.parseFloat(real[0]));
                    }else if (TextUtils.equals(real[1],"1")) {
                        realFloatData= Math.round(Float.parseFloat(real[0])*defaultValue);
                    }else {
                        realFloatData=1;
                    }
                }else {
                    realFloatData= Math.round(Float.parseFloat(real[0]));
                }
            } else {
                //说明配置有问题，默认百分之百的缩放级别
                realFloatData=1;
            }
        }
        //根据type做不同的处理
        else if (TextUtils.equals(getType()+"","1")){
            realFloatData= Math.round(Float.parseFloat(realData)*defaultValue);
        }
        return (int) realFloatData;
    }

    public void setRealFloatData(float realFloatData) {
        this.realFloatData = realFloatData;
    }

    /**
     * 拿到真实使用数据，只处理当@后边是3的
     *
     * @return 字符串
     */
    public String getRealStringData(String defaultValue) {
        // "0" marks not yet computed. Entries typed other than 3 resolve to an empty string and
        // untyped ones to their raw text. An out-of-range level stores "" and returns
        // defaultValue, and later calls return it too because the length check fails again.
        if (TextUtils.equals(realStringData,"0")&&!TextUtils.isEmpty(content)) {
            //没有就赋值，有就直接传递
            String[] c = content.split(",");
            if (c.length > 0 && c.length > FontConvertUtil.mLevel) {
                String[] real = c[FontConvertUtil.mLevel].split("@");
                if (real.length>1) {
                    if (TextUtils.equals(real[1],"3")) {
                        realStringData=real[0];
                    }else {
                        realStringData="";
                    }
                }else {
                    realStringData=real[0];
                }
                defaultValue=realStringData;
            } else {
                //说明配置有问题，返回默认值
                realStringData="";
            }
        } else if (!TextUtils.isEmpty(content) && content.split(",").length > FontConvertUtil.mLevel) {
            defaultValue=realStringData;
        }
        return defaultValue;
    }

    public void setRealStringData(String realStringData) {
        this.realStringData = realStringData;
    }

    /**
     * 拿到真实使用数据
     *
     * @return 真实数据content的相对应级别的字符串
     */
    public String getRealData(String defaultValue) {
        // Gives the text before @ for the current level, cached in realData. An out-of-range level
        // yields an empty string rather than defaultValue; only empty content returns the default.
        if (TextUtils.isEmpty(realData) && !TextUtils.isEmpty(content)) {
            String[] c = content.split(",");
            if (c.length > 0 && c.length > FontConvertUtil.mLevel) {
                String[] split = c[FontConvertUtil.mLevel].split("@");
                realData=split[0];
            } else {
                realData="";
            }

            return realData;
        } else if (!TextUtils.isEmpty(realData)) {
            return realData;
        } else {
            return defaultValue;
        }
    }

}
