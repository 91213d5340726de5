/*
 * Builds and runs a recipient-entry row: an auto-complete text field that draws each chosen
 * address as a colored chip span, followed by whatever the user is still typing. The
 * insertion-ordered receiver map, keyed by address, holds all the state. Every add, delete or
 * selection change writes to the map and then calls setTmailText, which rebuilds the whole field
 * from the map and moves the caret to the end. The caret position after that rebuild is saved as
 * the input start index. Text typed later is read from that index and committed as a new receiver
 * on the Next key, on loss of focus or when a suggestion is picked. Rows come only from the nested
 * Builder, whose constructor inflates the layout and wires every listener before any setter runs.
 */
package com.calsatec.chat.itemholder.itemView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.CreateChatReceiverBean;
import com.garlatro.email.sender.TmailSenderHelper;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.customviews.NoCursorChangedEdit;
import com.calsatec.chat.customviews.ReplaceTextSpan;
import com.calsatec.chat.customviews.TmailAutoCompleteTextView;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.module.utils.OnClickListenerThrottle;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加Tmail的输入行view
 */
public class ItemAddTemailsLine implements IBaseItemView {
    /**
     * Keyed by address, so adding the same address again replaces the bean but, as a
     * LinkedHashMap, keeps its first position; iteration order is the display order, and "last"
     * means most recently inserted.
     */
    private Map<String, CreateChatReceiverBean> mReceiveMap = new LinkedHashMap<>();
    private View mView;
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnTmailChangeListener mTmailChangeListener;

    //views
    private TextView mLeftTextView;
    private TmailAutoCompleteTextView mMailAutoTextView;
    private ImageView mAddTmailIcon;
    private View mAddTmailButton;

    /**
     * Private, so the Builder is the only way in; createView must run before initEvent because
     * initEvent uses the views that createView looks up.
     */
    private ItemAddTemailsLine(Context context, ViewGroup parentView) {
        mContext = context;
        mView = createView(context, parentView);
        initEvent();
    }

    private void initEvent() {
        // The add action belongs to the caller; until setItemClickListener has been called a click
        // does nothing.
        mAddTmailButton.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mItemClickListener != null) mItemClickListener.onAddClick(v);
            }
        });
        mMailAutoTextView.setKeyDownListener(new NoCursorChangedEdit.KeyDownListener() {
            // Delete key: the first press marks a chip selected and a second press removes it;
            // either way the listener then gets the new map and the field is redrawn so the chip
            // shows its new state.
            @Override
            public boolean onKeyDel() {
                boolean isDeal = onDelKeyDown();
                if (mTmailChangeListener != null) mTmailChangeListener.onTmailChange(mReceiveMap);
                setTmailText(true);
                return isDeal;
            }

            // Next key commits the text typed after the chips: if the chips take 5 characters
            // (start index 5) and the cursor is at 9 after typing "bo b", the substring "bo b"
            // becomes "bob" and is added. Nothing is added when the cursor is at or before the
            // start index.
            @Override
            public boolean onKeyNext() {
                int selection = mMailAutoTextView.getSelectionEnd();
                String str = mMailAutoTextView.getText().toString();
                if (!TextUtils.isEmpty(str) && selection > mInputStartIndex) {
                    str = str.substring(mInputStartIndex, selection);
                    str = str.replace(" ", "");
                    setTmailTextMark(str);
                }
                if (mTmailChangeListener != null) mTmailChangeListener.onTmailChange(mReceiveMap);
                return true;
            }
        });
    }

    /**
     * Inflates the row without attaching it to the parent, caches its four views, applies theme
     * colors by key and then sets up the auto-complete field; the returned view becomes mView.
     */
    private View createView(final Context context, ViewGroup parentView) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_temails_line, parentView, false);
        this.mLeftTextView = (TextView) view.findViewById(R.id.selected_receiver_item_tv);
        this.mMailAutoTextView = (TmailAutoCompleteTextView) view.findViewById(R.id.selected_tmail_edt);
        this.mAddTmailIcon = (ImageView) view.findViewById(R.id.add_tmail_iv);
        this.mAddTmailButton = view.findViewById(R.id.add_tmail_btn);
        //set skin
        IMSkinUtils.setViewBgColor(view, "list_background_color");
        IMSkinUtils.setTextColor(mLeftTextView, "text_subtitle_color");
        IMSkinUtils.setEditTextCursor(mMailAutoTextView);
        IMSkinUtils.setEditTextColor(mMailAutoTextView, "text_main_color", "text_placeholder_color");
        IMThemeUtil.setDrawableBGWithColor(mAddTmailIcon, "create_new_chat_add_tmail", "choose_icon_color");
        initMailAuto();
        return view;
    }

    private TemailInputTipAdapter mailAdapter;
    private List<CdtpContact> mContactList;
    private String mInputStart;
    /**
     * Character offset where typed input begins, equal to the length of the chip text after the
     * last redraw; every change is also passed to the adapter through setInputIndex.
     */
    private int mInputStartIndex;

    private void initMailAuto() {
        // Starts with an empty list so the adapter always gets a non-null list;
        // Builder.setContactList later hands real data to the adapter.
        if (mContactList == null) mContactList = new ArrayList<>();
        mailAdapter = new TemailInputTipAdapter(mContext, R.layout.item_auto_list, mContactList);
        mMailAutoTextView.setAdapter(mailAdapter);
        //set view size
        mMailAutoTextView.setDropDownHeight(ScreenUtil.dp2px(200));
        // A threshold of 1 shows suggestions after a single typed character; the dropdown is at
        // most 200dp high and as wide as the screen.
        mMailAutoTextView.setThreshold(1);
        mMailAutoTextView.setDropDownBackgroundDrawable(new ColorDrawable(ThemeConfigUtil.getColor("backgroundColor")));
        mMailAutoTextView.setDropDownWidth(ScreenUtil.widthPixels);
        //adapter item click
        mMailAutoTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A suggestion with no address is ignored; otherwise its address takes the same
                // path as typed input.
                CdtpContact contact = mailAdapter.getItem(position);
                if (contact == null || TextUtils.isEmpty(contact.getTemail())) return;
                setTmailTextMark(contact.getTemail());
            }
        });
        //禁止复制粘贴
        mMailAutoTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        //add text change listener
        mMailAutoTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s != null) mInputStart = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, including the empty string that setTmailText writes when the map is
                // empty, resets the start index to 0 and clears every receiver, so the map and the
                // field stay in step.
                if (TextUtils.isEmpty(s)) {
                    mInputStartIndex = 0;
                    mailAdapter.setInputIndex(mInputStartIndex);
                    mReceiveMap.clear();
                } else if (s.length() > mInputStartIndex) {
                    CharSequence test = s.subSequence(mInputStartIndex, s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    mInputStartIndex = 0;
                    mailAdapter.setInputIndex(mInputStartIndex);
                    return;
                }
                // Keeps the start index inside the text: if the chips took 20 characters but the
                // text is now 15 long, the index is pulled back to 15 so later substring calls
                // stay in range.
                if (mInputStartIndex >= s.length()) {
                    mInputStartIndex = s.length();
                    mailAdapter.setInputIndex(mInputStartIndex);
                }
            }
        });
        //set focus listener
        mMailAutoTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On loss of focus, pending typed text (up to the end of the text, not the cursor)
                // is committed, chip selection is cleared, the add button is hidden and the row is
                // redrawn in collapsed form; on gaining focus the button shows and the full,
                // clickable list is drawn.
                if (!hasFocus) {
                    String str = ((TextView) v).getText().toString();
                    int selection = str.length();
                    if (!TextUtils.isEmpty(str) && selection > mInputStartIndex) {
                        str = str.substring(mInputStartIndex, selection);
                        str = str.replace(" ", "");
                        setTmailTextMark(str);
                    }
                    mMailAutoTextView.setTmailClickable(false);
                    cleanClickStatue();
                    mAddTmailButton.setVisibility(View.GONE);
                    setTmailText(true, false);
                } else {
                    mAddTmailButton.setVisibility(View.VISIBLE);
                    setTmailText(true);
                }

            }
        });

    }

    /**
     * Adds one address after stripping all spaces; a later add of the same address replaces the
     * earlier bean along with its nickname. Redraws first, then notifies.
     */
    public void setTmailTextMark(String mark) {
        if (TextUtils.isEmpty(mark)) return;
        CreateChatReceiverBean bean = new CreateChatReceiverBean();
        mark = mark.replace(" ", "");
        bean.setTmailId(mark);
        if (mReceiveMap != null) mReceiveMap.put(bean.getTmailId(), bean);
        setTmailText(true);
        if (mTmailChangeListener != null) mTmailChangeListener.onTmailChange(mReceiveMap);
    }

    /**
     * Adds receivers that carry an address and a nickname, skipping entries with no address. The
     * listener is called once for each entry added, and the field is not redrawn here.
     */
    public void addToReceiveMap(List<TmailDetail> joinList) {
        if (joinList != null && joinList.size() > 0) {
            for (TmailDetail joinTmail : joinList) {
                if (joinTmail != null && !TextUtils.isEmpty(joinTmail.getTmail())) {
                    CreateChatReceiverBean bean = new CreateChatReceiverBean();
                    bean.setTmailId(joinTmail.getTmail());
                    bean.setNickName(joinTmail.getNickname());
                    mReceiveMap.put(joinTmail.getTmail(), bean);
                    if (mTmailChangeListener != null) mTmailChangeListener.onTmailChange(mReceiveMap);
                }
            }
        }
    }

    /**
     * Adds one address without a nickname, notifies and then redraws; an empty string does
     * nothing.
     */
    public void addTalkTmailToReceiveMap(String mailBeans) {
        if (!TextUtils.isEmpty(mailBeans)) {
            CreateChatReceiverBean bean = new CreateChatReceiverBean();
            bean.setTmailId(mailBeans);
            mReceiveMap.put(mailBeans, bean);
            if (mTmailChangeListener != null) {
                mTmailChangeListener.onTmailChange(mReceiveMap);
            }
            setTmailText(true);
        }
    }

    /**
     * Adds every non-empty address in the list, then notifies once and redraws once; a null or
     * empty list does nothing.
     */
    public void addTmailList(List<String> tmails) {
        if (tmails != null && tmails.size() != 0) {
            for (String tmail : tmails) {
                if (!TextUtils.isEmpty(tmail)) {
                    CreateChatReceiverBean bean = new CreateChatReceiverBean();
                    bean.setTmailId(tmail);
                    mReceiveMap.put(tmail, bean);
                }
            }
            if (mTmailChangeListener != null) mTmailChangeListener.onTmailChange(mReceiveMap);
            setTmailText(true);
        }
    }

    /**
     * Removes the most recently inserted receiver, whether or not it is selected, and redraws.
     */
    public void deleteLastTmail() {
        if (mReceiveMap != null && !mReceiveMap.isEmpty()) {
            Map.Entry<String, CreateChatReceiverBean> lastEntry = getLastTmail();
            String lastKey = lastEntry.getKey();
            mReceiveMap.remove(lastKey);
            setTmailText(true);
        }
    }

    /**
     * Walks the map and stops at the first selected bean; if none is selected, the walk ends on
     * the last entry. A selected target is removed and an unselected one becomes selected, and
     * both return true: with A, B and C and nothing selected, one call selects C and the next
     * removes it. Returns false only for a null or empty map.
     */
    public boolean onDelKeyDown() {
        if (mReceiveMap != null && !mReceiveMap.isEmpty()) {
            Map.Entry<String, CreateChatReceiverBean> lastEntry = null;
            Iterator<Map.Entry<String, CreateChatReceiverBean>> iterator = mReceiveMap.entrySet().iterator();
            while (iterator.hasNext()) {
                lastEntry = iterator.next();
                if (lastEntry != null) {
                    CreateChatReceiverBean receiveBean = lastEntry.getValue();
                    if (receiveBean != null && receiveBean.isSelected()) {
                        break;
                    }
                }
            }
            if (lastEntry != null && lastEntry.getValue() != null) {
                CreateChatReceiverBean bean = lastEntry.getValue();
                if (bean.isSelected()) {
                    mReceiveMap.remove(bean.getTmailId());
                    return true;
                } else {
                    bean.setSelected(true);
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Clears the selected flag on every bean, so no chip stays highlighted once focus is lost.
     */
    private void cleanClickStatue() {
        if (mReceiveMap != null) {
            Iterator<Map.Entry<String, CreateChatReceiverBean>> iterator = mReceiveMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CreateChatReceiverBean> tail = iterator.next();
                if (tail != null && tail.getValue() != null) {
                    CreateChatReceiverBean bean = tail.getValue();
                    if (bean.isSelected()) bean.setSelected(false);
                }
            }
        }
    }

    /**
     * LinkedHashMap gives no direct access to its tail, so the whole entry set is walked; returns
     * null for an empty map, which deleteLastTmail avoids by checking emptiness first.
     */
    private Map.Entry<String, CreateChatReceiverBean> getLastTmail() {
        Map.Entry<String, CreateChatReceiverBean> tail = null;
        Iterator<Map.Entry<String, CreateChatReceiverBean>> iterator = mReceiveMap.entrySet().iterator();
        while (iterator.hasNext()) {
            tail = iterator.next();
        }
        return tail;
    }


    /**
     * Draws with focused styling, so chips respond to clicks.
     */
    public void setTmailText(boolean isShowNickname) {
        setTmailText(isShowNickname, true);
    }


    /**
     * Rebuilds the field from the map. Each chip shows the nickname when asked for and present,
     * otherwise the address, ellipsized to the inner width less 32dp; before layout that width is
     * 0 or less, so nothing is ellipsized. Colors are normal, warning when
     * TmailSenderHelper.isMatchReceiver rejects the address, or inverted when focused and
     * selected.
     */
    public void setTmailText(final boolean isShowNickname, final boolean isFocus) {
        if (mReceiveMap == null || mReceiveMap.isEmpty()) {
            mMailAutoTextView.setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        float textSize = mMailAutoTextView.getTextSize();
        int maxWidth = mMailAutoTextView.getWidth() - mMailAutoTextView.getPaddingLeft() - mMailAutoTextView.getPaddingRight() - ScreenUtil.dp2px(32);
        TextPaint paint = mMailAutoTextView.getPaint();
        for (Map.Entry<String, CreateChatReceiverBean> entry : mReceiveMap.entrySet()) {
            CreateChatReceiverBean bean = entry.getValue();
            if (bean == null || TextUtils.isEmpty(bean.getTmailId())) continue;
            String showText;
            if (isShowNickname && !TextUtils.isEmpty(bean.getNickName())) {
                showText = bean.getNickName();
            } else {
                showText = bean.getTmailId();
            }
            if (TextUtils.isEmpty(showText)) continue;
            if (maxWidth > 0) showText = (String) TextUtils.ellipsize(showText, paint, maxWidth, TextUtils.TruncateAt.END);
            int markFColor = ThemeConfigUtil.getColor("text_main_color2");
            int markBGColor = ThemeConfigUtil.getColor("mail_normalColor");
            if (!TmailSenderHelper.isMatchReceiver(bean.getTmailId())) {
                markFColor = ThemeConfigUtil.getColor("mail_text_warningColor");
                markBGColor = ThemeConfigUtil.getColor("mail_warningColor");
            }
            // Selection styling applies only while focused, so a selected flag never shows on a
            // collapsed row.
            if (isFocus && bean.isSelected()) {
                markFColor = ThemeConfigUtil.getColor("mail_normalColor");
                markBGColor = ThemeConfigUtil.getColor("text_main_color2");
            }
            SpannableString span = new SpannableString(showText);
            ReplaceTextSpan tmailSpan = new ReplaceTextSpan(markBGColor, markFColor, showText, textSize,
                    new ReplaceTextSpan.onTextSpanClickListener() {
                        // The closure keeps this draw's isFocus value, so chips drawn without
                        // focus ignore clicks; a click moves the selection to this chip's key and
                        // redraws.
                        @Override
                        public void onTextSpanClick(View view, String spanKey, String spanText) {
                            if (isFocus) {
                                setTmailClickState(spanKey);
                                setTmailText(isShowNickname, isFocus);
                            }
                        }
                    });
            // The key is the address, which setTmailClickState compares with each bean's address.
            tmailSpan.setSpanKey(bean.getTmailId());
            span.setSpan(tmailSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
        }
        if (!TextUtils.isEmpty(builder)) {
            mMailAutoTextView.setText(builder.toString());
            int editMaxWidth = mMailAutoTextView.getWidth() - mMailAutoTextView.getPaddingLeft() - mMailAutoTextView.getPaddingRight();
            // Only when unfocused and wrapping: with chips A to D on two lines, the tail span D is
            // deleted and the check repeats with the tip appended, until the rest plus the tip fit
            // on one line or no span is left. The tip shows mReceiveMap.size(), the total count,
            // not the number hidden.
            if (!isFocus && textNotFitSingle(paint, builder, editMaxWidth, false)) {
                // drop trailing receivers until the rest plus the count tip fits on one line
                while (textNotFitSingle(paint, builder, editMaxWidth, true)) {
                    ReplaceTextSpan[] mSpans = builder.getSpans(0, builder.toString().length(), ReplaceTextSpan.class);
                    if (mSpans != null && mSpans.length > 0) {
                        ReplaceTextSpan tail = mSpans[mSpans.length - 1];
                        int start = builder.getSpanStart(tail);
                        int end = builder.getSpanEnd(tail);
                        builder.delete(start, end);
                    } else {
                        break;
                    }
                }
                builder.append(getExString());
                mMailAutoTextView.setText(builder);
            } else {
                mMailAutoTextView.setText(builder);
            }
            // The caret goes to the end and that offset becomes the new input start, so only
            // characters typed after the chips count as pending input.
            mMailAutoTextView.setSelection(mMailAutoTextView.length());
            mInputStartIndex = mMailAutoTextView.getSelectionEnd();
            mailAdapter.setInputIndex(mInputStartIndex);
        }
    }

    /**
     * Records the last selected bean and the bean whose address matches the key, sets the new flag
     * and then clears the old one. Clicking a chip that is already selected finds the same bean in
     * both roles, so it ends up deselected and a second click acts as a toggle.
     */
    private void setTmailClickState(String key) {
        if (TextUtils.isEmpty(key) || mReceiveMap == null) return;
        Iterator<Map.Entry<String, CreateChatReceiverBean>> iterator = mReceiveMap.entrySet().iterator();
        CreateChatReceiverBean resetClickBean = null;
        CreateChatReceiverBean setClickBean = null;
        while (iterator.hasNext()) {
            Map.Entry<String, CreateChatReceiverBean> tail = iterator.next();
            CreateChatReceiverBean receiverBean = tail.getValue();
            if (receiverBean == null) continue;
            if (receiverBean.isSelected()) resetClickBean = receiverBean;
            if (TextUtils.equals(receiverBean.getTmailId(), key)) setClickBean = receiverBean;
        }
        if (setClickBean != null) setClickBean.setSelected(true);
        if (resetClickBean != null) resetClickBean.setSelected(false);
    }

    /**
     * Formats the localized count tip with the number of all receivers in the map.
     */
    private String getExString() {
        return String.format(mContext.getString(R.string.tmail_input_ex_tip), mReceiveMap.size());
    }

    /**
     * Measures a copy so the builder being trimmed is never changed here; a StaticLayout at the
     * given width, with spacing multiplier 1 and no extra spacing, reports whether more than one
     * line is needed.
     */
    private boolean textNotFitSingle(TextPaint tp, SpannableStringBuilder ss, int reqWidth, boolean addEx) {
        SpannableStringBuilder cs = new SpannableStringBuilder(ss);
        if (addEx) {
            cs.append(getExString());
        }
        StaticLayout staticLayout = new StaticLayout(cs, tp, reqWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        int lines = staticLayout.getLineCount();
        return lines > 1;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnTmailChangeListener(OnTmailChangeListener tmailChangeListener) {
        this.mTmailChangeListener = tmailChangeListener;
    }

    @Override
    public View getView() {
        return mView;
    }

    public interface OnItemClickListener {
        void onAddClick(View view);
    }

    /**
     * The listener gets the live map object itself, not a copy, so any change it makes shows up in
     * this row.
     */
    public interface OnTmailChangeListener {
        void onTmailChange(Map<String, CreateChatReceiverBean> receiveMap);
    }

    /**
     * Each setter acts on the line at once and returns the Builder; the constructor has already
     * made the views, the adapter and the listeners.
     */
    public static class Builder {
        public ItemAddTemailsLine line;

        public Builder(Context context, ViewGroup parentView) {
            line = new ItemAddTemailsLine(context, parentView);
        }

        public Builder setLeftText(CharSequence text) {
            line.mLeftTextView.setText(text);
            return this;
        }

        public Builder setHintText(CharSequence text) {
            line.mMailAutoTextView.setHint(text);
            return this;
        }

        /**
         * A null list is ignored; otherwise both the field and the existing adapter get the new
         * list.
         */
        public Builder setContactList(List<CdtpContact> contactList) {
            if (contactList != null) {
                line.mContactList = contactList;
                if (line.mailAdapter != null) line.mailAdapter.setData(contactList);
            }
            return this;
        }

        /**
         * Uses new MATCH_PARENT by WRAP_CONTENT LinearLayout params when the field has none; any
         * existing params are cast to margin params.
         */
        public Builder setAutoTextMarginLeft(int offSet) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) line.mMailAutoTextView.getLayoutParams();
            if (params == null) params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = offSet;
            line.mMailAutoTextView.setLayoutParams(params);
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener itemClickListener) {
            line.setItemClickListener(itemClickListener);
            return this;
        }

        public Builder setOnTmailChangeListener(OnTmailChangeListener tmailChangeListener) {
            line.setOnTmailChangeListener(tmailChangeListener);
            return this;
        }

        /**
         * Replaces the map reference, so the caller's map becomes the row's state and later edits
         * here change it; its contents appear only after setTmailText is called.
         */
        public Builder setReceiveMap(Map<String, CreateChatReceiverBean> receiveMap) {
            line.mReceiveMap = receiveMap;
            return this;
        }

        /**
         * Same fallback as for the field margin, but on the row's root view, which has no params
         * before it is added to a parent.
         */
        public Builder setMarginRight(int offSet) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) line.mView.getLayoutParams();
            if (params == null) params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = offSet;
            line.mView.setLayoutParams(params);
            return this;
        }

        public Builder addToReceiveMap(List<TmailDetail> joinList) {
            line.addToReceiveMap(joinList);
            return this;
        }

        public Builder addTalkTmailToReceiveMap(String mailBeans) {
            line.addTalkTmailToReceiveMap(mailBeans);
            return this;
        }

        public Builder addTmailList(List<String> tmails) {
            line.addTmailList(tmails);
            return this;
        }

        public Builder setTmailText(boolean isShowNickname) {
            line.setTmailText(isShowNickname);
            return this;
        }

        public Builder deleteLastTmail() {
            line.deleteLastTmail();
            return this;
        }

        /**
         * Focuses the field and shows the soft keyboard when the context resolves to an Activity.
         */
        public Builder requestFocus() {
            line.mMailAutoTextView.requestFocus();
            Activity activity = ChatUtils.getActivity(line.mContext);
            if (activity != null) KeyBoardUtil.showKeyBoard(activity, line.mMailAutoTextView);
            return this;
        }

        /**
         * Returns a new list of addresses in insertion order, so changes to it never touch the
         * map.
         */
        public List<String> getTmails() {
            return new ArrayList<>(line.mReceiveMap.keySet());
        }

        /**
         * Returns the same root view on every call; the Builder can still change the row
         * afterwards.
         */
        public View build() {
            return line.mView;
        }

        public TmailAutoCompleteTextView getEditText() {
            return line.mMailAutoTextView;
        }
    }

}
