/*
 * Search screen whose header bar holds an edit field and a Cancel button, and whose content is a
 * hint line above a list. The list's rows are read straight from the presenter's getRoundData
 * list. Each text change either starts a presenter search for the trimmed text or, when blank,
 * clears that list and hides the hint locally. Rows of view type 1 are message rows, drawn grey
 * and not clickable. The public methods at the end show the hint, redraw the list, end loading and
 * show a network toast.
 */
package com.syvero.customhomepage.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.base.view.BaseActivity;
import com.syvero.customhomepage.base.view.Header;
import com.syvero.customhomepage.bean.SearchServiceResponse;
import com.syvero.customhomepage.presenter.ServeSearchPresenter;
import com.syvero.customhomepage.util.ToastUtil;

/**
 * Service search: the typed text is searched (app/search and the organisations' services) as it
 * changes; a found service opens on tap; "no network" and "no data" show as a row.
 */
public class ServeSearchActivity extends BaseActivity<ServeSearchPresenter> {

    private EditText mSearchEdit;
    private TextView mHeaderHint;
    /**
     * Holds no rows itself: count and items come from the presenter on every call, so
     * notifyDataSetChanged after that list changes is what redraws the screen.
     */
    private BaseAdapter mAdapter;

    @Override
    public ServeSearchPresenter newP() {
        return new ServeSearchPresenter();
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        mSearchEdit = new EditText(this);
        mSearchEdit.setHint(R.string.hp_search_hidetext);
        mSearchEdit.setSingleLine(true);
        TextView cancel = new TextView(this);
        cancel.setText(android.R.string.cancel);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        cancel.setPadding(pad, 0, pad, 0);
        cancel.setGravity(android.view.Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Zero width with weight 1 lets the edit field take all space left of the Cancel button.
        bar.addView(mSearchEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(bar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return new Header.Builder(this, container).build(true);
    }

    @Override
    public View onCreateContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderHint = new TextView(this);
        mHeaderHint.setText(R.string.hp_search_services_header);
        mHeaderHint.setVisibility(View.GONE);
        root.addView(mHeaderHint);
        ListView list = new ListView(this);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // getP is the presenter made by newP; the count is read from its list each time.
                return getP().getRoundData().size();
            }

            @Override
            public SearchServiceResponse.DocsBean getItem(int position) {
                return getP().getRoundData().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row here is a TextView, so a recycled row is reused and a new one is made
                // only when none is given.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(ServeSearchActivity.this);
                int pad = (int) (14 * getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                SearchServiceResponse.DocsBean bean = getItem(position);
                // View type 1 rows show their address text in grey; the others show the service
                // title in near-black.
                boolean notice = bean.getViewType() == 1;
                tv.setText(notice ? bean.getAddress() : bean.getAppTitle());
                tv.setTextColor(notice ? Color.GRAY : Color.parseColor("#FF222222"));
                return tv;
            }
        };
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchServiceResponse.DocsBean bean = getP().getRoundData().get(position);
                // Message rows do nothing on tap; service rows go to the presenter with their list
                // position.
                if (bean.getViewType() != 1) {
                    getP().roundListViewItemClick(position, bean);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter reads the launch intent before the text listener is added, so no search
        // can start before init.
        getP().init(getIntent());
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so text of only spaces counts as empty and clears the list.
                String text = s.toString().trim();
                if (!text.isEmpty()) {
                    // Every change that leaves text starts a new search with the fixed arguments
                    // "0" and "20"; there is no delay between keystrokes.
                    getP().refresh(text, "0", "20", false);
                } else {
                    // Blank text clears the presenter's list here, then hides the hint and redraws
                    // so the list empties at once.
                    getP().getRoundData().clear();
                    showOrHideHeader(false);
                    updateRoundListView();
                }
            }
        });
    }

    @Override
    public void skinSwitch() {
    }

    public void showOrHideHeader(boolean show) {
        mHeaderHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onRefreshComplete() {
        hideLoading();
    }

    public void updateRoundListView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Both network methods show the same open-network toast.
     */
    public void NetworkAnomaly() {
        ToastUtil.showTextViewPrompt(getString(R.string.hp_empty_open_net));
    }

    public void ShownetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.hp_empty_open_net));
    }
}
