/*
 * Lets the user choose Chinese or English. initDataForActivity reads the saved "language"
 * preference, marks the matching entry and tracks each tapped language in currentLang; every tap
 * enables or greys the Finish text. Finish calls MultilingualUtil.switchMultilingual only when the
 * choice differs from the starting language, then reopens the chat session and leaves.
 * onCreateHeader must have stored navigationBar before any tap.
 */
package com.syvero.tsetting.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tsetting.adapter.MutiLangAdapter;
import com.syvero.tsetting.bean.MutiLangBean;
import com.syvero.tsetting.router.TemailModuleRouter;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MutiLangActivity extends BaseStyleTitleActivity {
    /**
     * Theme colour names for the Finish text: greyed while the choice is unchanged, normal once it
     * differs.
     */
    private static final String NAVBAR_RIGHT_DISABLE = "navBar_titleDisableColor";
    private static final String NAVBAR_RIGHT_ENABLE = "navBar_rightTitleColor";

    private RecyclerView rvMutiLang;
    private String originLang;
    private String currentLang;
    /**
     * Kept from onCreateHeader so the list's click listener can recolour the Finish text.
     */
    private NavigationBar navigationBar;

    @Override
    public void onCreateHeader(NavigationBar container) {
        navigationBar = container;
        container.init(new NavigationBuilder()
                .setType(3)
                .setTitle(getString(R.string.tsetting_mutilang_title))
                .setRight(getString(R.string.tsetting_finsih))
                .setRightTextColorResName(NAVBAR_RIGHT_DISABLE)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // changeLang returns false for an unchanged choice, so Finish then does
                        // nothing and the screen stays open.
                        if (changeLang()) {
                            new TemailModuleRouter().openSession(MutiLangActivity.this);
                            MutiLangActivity.this.onBackPressed();
                        }
                    }

                    @Override
                    public void onBackClick() {
                        MutiLangActivity.this.onBackPressed();
                    }

                    @Override
                    public void onTitleClick(String s) {

                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_muti_lang, null);
        rvMutiLang = view.findViewById(R.id.rv_muti_lang);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMutiLang.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        originLang = SPUtils.getInstance().getString("language", "system");
        currentLang = SPUtils.getInstance().getString("language", "system");
        // A stored "system" preference is shown as Chinese. currentLang starts from the same
        // value.
        if (TextUtils.equals(originLang, "system")) {
            originLang = "zh";
            currentLang = originLang;
        }
        List<MutiLangBean> langs = new ArrayList<>();
        // The flag checks the entry equal to originLang. A stored value other than "zh" or "en"
        // leaves neither entry checked.
        MutiLangBean zhBean = new MutiLangBean(getString(R.string.tsetting_muti_lang_ch),
                "zh", "zh".equals(originLang));
        MutiLangBean enBean = new MutiLangBean(getString(R.string.tsetting_muti_lang_en),
                "en", "en".equals(originLang));
        langs.add(zhBean);
        langs.add(enBean);
        MutiLangAdapter adapter = new MutiLangAdapter(langs);
        adapter.setClickListener(new MutiLangAdapter.OnMutiLangListClickListener() {
            @Override
            public void onClick(MutiLangBean bean) {
                currentLang = bean.getLanguage();
                // Tapping back to the original language greys Finish again. The colour only shows
                // state; changeLang repeats the comparison itself.
                if (!TextUtils.equals(currentLang, originLang)) {
                    navigationBar.refreshRightColorName(NAVBAR_RIGHT_ENABLE);
                } else {
                    navigationBar.refreshRightColorName(NAVBAR_RIGHT_DISABLE);
                }
            }
        });
        rvMutiLang.setAdapter(adapter);
    }

    /**
     * currentLang can only differ from originLang after a tap sets it to "zh" or "en", so
     * switchMultilingual never receives "system". The switch runs between showing and dismissing
     * the loading dialog.
     */
    private boolean changeLang() {
        if (TextUtils.equals(originLang, currentLang)) {
            return false;
        }
        showLoadingDialog(true, getResources().getString(R.string.tsetting_changing_lang));
        MultilingualUtil.switchMultilingual(this, currentLang);
        dismissLoadingDialog();
        return true;
    }

}
