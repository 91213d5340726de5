/*
 * Shows one selection list for TranslateActivity and returns the tapped row. initIntent reads the
 * extras that openChooseList sets: the channel list, the mode (-1 channels, 1 source languages, 2
 * target languages), the channel position, the currently selected row and the row to disable.
 * loadView passes them to TranslateListAdapter. onItemClick sends back the row position and its
 * entity under RESULT_DATA_INDEX and RESULT_DATA with RESULT_OK, then finishes.
 */
package com.syvero.inputapps.translate;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.inputapps.R;
import com.syvero.inputapps.base.InputAppBaseActivity;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.ui.StatusBarUtil;

import java.util.List;

public class TranslateListActivity extends InputAppBaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Row shown with the check mark, from TRANSLATE_LIST_INDEX; defaults to 0 when the extra is
     * absent.
     */
    public int index = 0;
    private List<TranslateTypeListEntity> mTranslateTypeListEntityList;
    private TranslateListAdapter translateListAdapter;
    public static final String TRANSLATE_LIST = "translateList";
    public static final String TRANSLATE_LIST_INDEX = "index";
    public static final String TRANSLATE_LIST_TYPE = "translateListType";
    public static final String TRANSLATE_TYPE = "translateType";
    public static final String ENABLE_POSITION = "enablePosition";
    /**
     * Without extras, type defaults to -1 (channel mode), position to channel 0, and
     * enablePosition to -1, which disables no row.
     */
    private int type = -1;
    private int position;
    private int enablePosition = -1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translate_list_type;
    }
    @Override
    protected void initIntent() {
        super.initIntent();
        if (getIntent() != null) {
            type = getIntent().getIntExtra(TRANSLATE_TYPE, -1);
            position = getIntent().getIntExtra(TRANSLATE_LIST_TYPE, 0);
            index = getIntent().getIntExtra(TRANSLATE_LIST_INDEX, 0);
            enablePosition = getIntent().getIntExtra(ENABLE_POSITION, -1);
            // The list comes in as a Serializable extra and is cast unchecked to the entity list
            // type.
            mTranslateTypeListEntityList = (List<TranslateTypeListEntity>) getIntent().getSerializableExtra(TRANSLATE_LIST);
        }
    }

    @Override
    public void loadView() {
        super.loadView();
        StatusBarUtil.setColorNoTranslucentWithSkin(TranslateListActivity.this, ThemeConfigUtil.getColor("navBar_backgroundColor"));
        RelativeLayout relativeLayout = findViewById(R.id.rl_activity_translate_list_type);
        relativeLayout.setBackgroundColor(ThemeUtil.getColor("navBar_backgroundColor"));
        mListView = findViewById(R.id.lv_activity_translate_list);
        mListView.setBackgroundColor(ThemeUtil.getColor("backgroundColor"));
        Button btnCancel = findViewById(R.id.btn_item_translate_cancel);
        TextView title = findViewById(R.id.tv_item_translate_title);
        // Only channel mode sets the title here. Language modes keep whatever title the layout
        // defines.
        if (type == -1) {
            title.setText(getResources().getString(R.string.translate_choose_language_type));
        }
        btnCancel.setTextColor(ThemeUtil.getColor("text_main_color"));
        title.setTextColor(ThemeUtil.getColor("text_main_color"));
        translateListAdapter = new TranslateListAdapter(this, enablePosition, type, position, index, mTranslateTypeListEntityList);
        mListView.setAdapter(translateListAdapter);
        mListView.setOnItemClickListener(this);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != translateListAdapter) {
            // The check mark moves to the tapped row before the result is set and the screen
            // closes.
            translateListAdapter.refreshIndex(position);
            Intent intent = new Intent();
            intent.putExtra(TranslateActivity.RESULT_DATA_INDEX, position);
            if (type == -1) {
                intent.putExtra(TranslateActivity.RESULT_DATA, (TranslateTypeListEntity) translateListAdapter.getItem(position));
            } else if (type == 1 || type == 2) {
                intent.putExtra(TranslateActivity.RESULT_DATA, (TranslateLangListEntity) translateListAdapter.getItem(position));
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
