/*
 * Filters a country list by a search key and rebuilds it with a section letter list and per-letter
 * counts. The filtered list is kept in a field so onDestroyPresenter can clear it. A null input
 * returns an empty bean with no lists set.
 */
package com.syvero.tcloud.presenter;

import com.syvero.tcloud.bean.SelectCountryAllBean;
import com.syvero.tcloud.bean.SelectCountryBean;
import com.syvero.tcloud.contract.SelectCountryContract;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryPresenter implements SelectCountryContract.Presenter {

    List<SelectCountryBean> countryBeans;

    @Override
    public SelectCountryAllBean getSearchData(SelectCountryAllBean selectCountryAllBean, String key) {

        countryBeans = new ArrayList<>();
        int count = 1;
        SelectCountryAllBean allBean = new SelectCountryAllBean();
        List<String> letterStr = new ArrayList<>();
        List<Integer> lengthStr = new ArrayList<>();
        if (selectCountryAllBean != null) {

            for (SelectCountryBean bean : selectCountryAllBean.getBeanList()) {
                if (bean.getCountry().contains(key)) {
                    countryBeans.add(bean);

                    // Counts line up with letterStr only when matching beans arrive grouped by
                    // letter.
                    if (letterStr.contains(bean.getLetterStr())) {
                        count++;
                    } else {
                        letterStr.add(bean.getLetterStr());
                        lengthStr.add(count);
                        count = 1;
                    }
                }
            }
            lengthStr.add(count);
            allBean.setBeanList(countryBeans);
            allBean.setLetterList(letterStr);
            // Removes by index because the argument is an int. For letters A, A, B, the list is
            // [1,2,1] before this step and [2,1] after it. With no matches it is [1], which
            // becomes empty.
            lengthStr.remove(0);
            allBean.setLengthList(lengthStr);

        }
        return allBean;
    }

    @Override
    public void onDestroyPresenter() {
        if (countryBeans != null) {
            countryBeans.clear();
            countryBeans = null;
        }
    }
}
