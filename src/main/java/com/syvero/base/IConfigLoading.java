package com.syvero.base;

import java.util.Map;

/**
 * Loading indicator contract whose parameters mirror BaseStyleTitleActivity.showLoadingDialog.
 */
public interface IConfigLoading {
    /**
     * 展示Loading. Loading的显示/隐藏 可根据需要设计
     *
     * @param cancelable 设置您的 loading 在点击屏幕和点击返回键的时候是否要消失，true为可以按返回键取消，false不可取消
     * @param note    Dialog 弹出的msg文本框内容
     * @param map 兼容多端特殊参数。{@param cancelable}、{@param note}均无法满足需求时,通过 Map 封装参数
     */
    void showLoading(boolean cancelable, String note, Map<String, Object> map);

    /**
     * 关闭Loading
     */
    void dismissLoading();

}
