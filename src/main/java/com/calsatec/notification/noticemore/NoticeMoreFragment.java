/*
 * Builds a titled screen with one arrow row per entry of the default menu list, and routes a row
 * tap by that entry's flag. Flag 3 opens the contact picker for a single chat and flag 5 opens the
 * group-creation picker, both for the account read from the arguments; flag 2 opens the scanner.
 * The account is read in initDataFromFront, and the back button of the navigation bar hands over
 * to the activity's own back handling.
 */
package com.calsatec.notification.noticemore;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.chat.itemholder.itemView.ItemLineArrow;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.utils.NoticeMenuUtils;

/**
 * "More" screen of an account (bundle "current_temail"): one row per entry of the "+" menu
 * (flag 3 start a chat, 5 create a group, 2 scan).
 */
public class NoticeMoreFragment extends BaseTitleFragment {

    private String mCurTmail;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        Bundle bundle = getArguments();
        // Missing arguments leave the account null, and it is passed to the helper actions
        // unchanged.
        mCurTmail = bundle == null ? null : bundle.getString("current_temail");
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setTitle(getString(R.string.tip_new_tmail_title));
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        builder.setType(1);
        return builder;
    }

    @Override
    public View onCreateContentView() {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        // Each row's listener captures its own bean, so a tap reports that entry's flag even
        // though every row is built in the same loop.
        for (final NoticeMoreBean bean : NoticeMenuUtils.getDefaultMenuDataList(getActivity())) {
            ItemLineArrow.Builder row = new ItemLineArrow.Builder(getActivity());
            row.setLeftContent(bean.getTitle())
                    .setMarginTop(0)
                    .setOnItemClickListener(new ItemLineArrow.OnItemArrowViewClickListener() {
                        @Override
                        public void onItemClick(View v, String curText) {
                            onMenu(bean.getFlag());
                        }
                    });
            ll.addView(row.build());
        }
        return ll;
    }

    private void onMenu(int flag) {
        // A tap that arrives after the fragment is detached has no activity to open screens from,
        // so it is ignored.
        if (getActivity() == null) {
            return;
        }
        switch (flag) {
            case 3:
                NoticeMoreHelper.newTemail(getActivity(), mCurTmail);
                break;
            case 5:
                NoticeMoreHelper.createGroup(getActivity(), mCurTmail);
                break;
            case 2:
                MessageModel.getInstance().openScanActivity(getActivity(), getString(R.string.back), "", 1, -1);
                break;
            // Flags other than 3, 5 and 2 do nothing.
            default:
                break;
        }
    }
}
