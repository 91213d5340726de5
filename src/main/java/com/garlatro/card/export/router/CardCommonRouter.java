package com.garlatro.card.export.router;

import android.content.Context;
import android.graphics.Color;

import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;

/**
 * Common dialogs of the card screens, opened through the view provider's routes.
 */
public class CardCommonRouter {

    /**
     * Bottom operate dialog with one row per text; the tapped row's index goes to resolve. Rows
     * from index highlightCount on are plain, earlier ones use the highlight colour when
     * highlight is set.
     */
    public void dialogDividerOperate(Context context, List<String> items, int highlightCount, boolean highlight,
                                     final Resolve<Integer> resolve) {
        List<TDialogBean> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TDialogBean row = new TDialogBean();
            row.setName(items.get(i));
            row.setColor(highlight && i < highlightCount ? Color.parseColor("#FF3B30") : Color.parseColor("#222222"));
            rows.add(row);
        }
        TOperateDialogBean dialogBean = new TOperateDialogBean();
        dialogBean.setListStr(rows);
        new TViewModuleRouter().operateDialogs(context, dialogBean).call(resolve, new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }
}
