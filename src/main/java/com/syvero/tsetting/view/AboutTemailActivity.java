/*
 * Shows the About screen: a vertical list of four agreement entries, the company name and a
 * version line. onCreateContentView binds and themes the views, and initDataForActivity relies on
 * those fields being set to fill the list and texts. Tapping an entry compares its displayed name
 * with the same string resources used to build it, then opens the matching agreement through
 * TSettingProvider.
 */
package com.syvero.tsetting.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tsetting.adapter.OtherBaseAdapter;
import com.syvero.tsetting.bean.MutiLangBean;
import com.syvero.tsetting.provider.TSettingProvider;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class AboutTemailActivity extends BaseStyleTitleActivity {
    private RecyclerView rvAboutTemail;
    private TextView tvVersion;
    private TextView tvAppName;

    @Override
    public void onCreateHeader(NavigationBar container) {
        // Header type 1 with a title; only the back handler does anything, while right and title
        // clicks are ignored.
        container.init(new NavigationBuilder()
                .setTitle(getString(R.string.tsetting_about_tmail_title))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        AboutTemailActivity.this.onBackPressed();
                    }

                    @Override
                    public void onRightClick() {
                    }

                    @Override
                    public void onTitleClick(String s) {

                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_about_tmail, null);
        rvAboutTemail = view.findViewById(R.id.rv_about_temail);
        tvVersion = view.findViewById(R.id.tv_about_temail_version);
        tvAppName = view.findViewById(R.id.tv_about_temail_app_name);
        // Both labels take their colour from the theme key "text_subtitle_color" instead of the
        // layout, so they follow the current skin.
        tvAppName.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        tvVersion.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAboutTemail.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Each entry gets its localized title as name, an empty second value and true. The order
        // of the adds below sets the order on screen.
        MutiLangBean serviceBean = new MutiLangBean(
                getResources().getString(R.string.tsetting_protocol_title), "", true);
        MutiLangBean pricyBean = new MutiLangBean(
                getResources().getString(R.string.setting_privacy_protocol), "", true);
        MutiLangBean tcloudBean = new MutiLangBean(
                getResources().getString(R.string.setting_tcloud_use_protocol), "", true);
        MutiLangBean groupBean = new MutiLangBean(
                getResources().getString(R.string.setting_group_protocol), "", true);
        List<MutiLangBean> list = new ArrayList<>();
        list.add(serviceBean);
        list.add(pricyBean);
        list.add(tcloudBean);
        list.add(groupBean);
        // The adapter is attached before its click listener is set; entries only respond once
        // setClickListener has run.
        OtherBaseAdapter adapter = new OtherBaseAdapter(list);
        adapter.setIconDrawable(getResources().getDrawable(R.drawable.icon_skip));
        rvAboutTemail.setAdapter(adapter);
        adapter.setClickListener(new OtherBaseAdapter.OnMutiLangListClickListener() {
            @Override
            public void onClick(MutiLangBean bean) {
                // Entries are told apart by displayed text, not position. If two of these
                // resources resolved to the same text, the first matching branch would always win.
                // Renaming a resource must keep the list building and this dispatch in step.
                if (TextUtils.equals(bean.getName(), getResources().getString(R.string.tsetting_protocol_title))) {
                    new TSettingProvider().openTemailProtocol(AboutTemailActivity.this);
                } else if (TextUtils.equals(bean.getName(), getResources().getString(R.string.setting_privacy_protocol))) {
                    new TSettingProvider().openPrivacyAgreement(AboutTemailActivity.this);
                } else if (TextUtils.equals(bean.getName(), getResources().getString(R.string.setting_tcloud_use_protocol))) {
                    new TSettingProvider().openTcloudUseProtocol(AboutTemailActivity.this);
                } else if (TextUtils.equals(bean.getName(), getResources().getString(R.string.setting_group_protocol))) {
                    new TSettingProvider().openGroupAgreement(AboutTemailActivity.this);
                }
            }
        });
        // Runs after the list is built; the version text comes from getTemailVersion and the name
        // from a fixed resource.
        tvVersion.setText(getTemailVersion());
        tvAppName.setText(R.string.setting_company_name);
    }

    /**
     * Fills the build-version format resource with TAppManager.getVersion() and then
     * getVersionCode(), in that order. A format expecting more arguments than these two would make
     * String.format throw.
     */
    private String getTemailVersion() {
        return String.format(AboutTemailActivity.this.getString(R.string.setting_company_build_version),
                TAppManager.getVersion(),
                TAppManager.getVersionCode());
    }
}
