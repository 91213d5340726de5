/*
 * Lets the user type text, pick a translation channel plus source and target languages, then send
 * a translate request and close the screen. loadData fetches the channel list through the router
 * and fills the three selector buttons from the first channel via refreshOriginalAndTarget. Each
 * selector opens TranslateListActivity for a result, and onActivityResult writes the pick into the
 * shared fields index, originalIndex, targetIndex and the three type keys. autoChange and exchange
 * handle the case where source and target name the same language. translate reads those keys when
 * the execute button is tapped.
 */
package com.syvero.inputapps.translate;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.inputapps.R;
import com.syvero.inputapps.base.InputAppBaseActivity;
import com.syvero.inputapps.view.ExchangeButton;
import com.syvero.inputapps.view.StrokeButton;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.StatusBarUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateActivity extends InputAppBaseActivity {

    private ExchangeButton original;
    private ExchangeButton target;
    private ExchangeButton channel;
    /**
     * Distinct request codes for startActivityForResult; onActivityResult uses them to tell which
     * selector the returned choice belongs to.
     */
    public static final int ORIGINAL = 0x3E9;
    public static final int TARGET = 0x3EA;
    public static final int CHANNEL = 0x3EB;

    /**
     * Extra keys that TranslateListActivity fills in its result: the picked entity and its row
     * position.
     */
    public static final String RESULT_DATA = "channel_data";
    public static final String RESULT_DATA_INDEX = "channel_data_index";

    /**
     * Channel list from loadData. It stays null until the response arrives, and openChooseList and
     * exchange do nothing while it is null.
     */
    private List<TranslateTypeListEntity> translateTypeListEntities;
    /**
     * Label and key for the auto source; translate sends AUTO_KEY_WORD as the source key when auto
     * is selected. Labels starting with CHANNEL_WORD are exempt from truncation in showText.
     */
    private final String AUTO_WORD = "自动检查";
    private final String AUTO_KEY_WORD = "auto";
    private final String CHANNEL_WORD = "渠道：";
    private Button btnExecute;
    private EditText mEditText;
    /**
     * index is the chosen channel's position in translateTypeListEntities. originalIndex and
     * targetIndex are rows in the chooser lists. On auto channels the source list has an extra
     * auto row at 0, so originalIndex 3 and targetIndex 2 both name language 2, while
     * originalIndex 0 is auto.
     */
    private int index = 0, originalIndex = 0, targetIndex = 0;
    /**
     * Keys sent as from, to and translator in the translate request; they stay null until loadData
     * or a selection sets them.
     */
    private String originalType;
    private String targetType;
    private String channelType;

    public static final String MY_TMAIL = "myTmail";  //发送者 tmail
    public static final String TALKER_TMAIL = "talkerTmail";  //接收者 tmail


    /**
     * Filled by initIntent and put into every router request as myTmail and talkerTmail.
     */
    private String sender;
    private String receiver;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_translate_app;
    }
    @Override
    public void loadView() {
        super.loadView();
        StatusBarUtil.setColorNoTranslucentWithSkin(TranslateActivity.this, ThemeConfigUtil.getColor("backgroundColor_dark"));
        LinearLayout linearLayout = findViewById(R.id.ll_activity_translate_parent);
        linearLayout.setBackgroundColor(ThemeUtil.getColor("backgroundColor_dark"));
        RelativeLayout mRelativeLayout = findViewById(R.id.rl_activity_translate_parent);
        // The cast needs the layout's background to be a GradientDrawable; only its fill colour
        // changes, so its shape stays.
        GradientDrawable myGrad = (GradientDrawable) mRelativeLayout.getBackground();
        myGrad.setColor(ThemeUtil.getColor("input_backgroundColor"));
        mEditText = findViewById(R.id.et_translate_app);
        ChangeCursorUtils.setCursorDrawableColor(mEditText);
        mEditText.setTextColor(ThemeUtil.getColor("msg_text_owner_color"));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The execute button is enabled only while the field holds at least one character,
                // so an empty text cannot trigger translate from the button.
                if (s.toString().length() > 0) {
                    btnExecute.setEnabled(true);
                    btnExecute.setTextColor(ThemeUtil.getColor("text_main_color"));
                } else {
                    btnExecute.setEnabled(false);
                    btnExecute.setTextColor(ThemeUtil.getColor("navBar_titleDisableColor"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping this button swaps source and target through exchange.
        StrokeButton strokeButton = findViewById(R.id.s_activity_translate_exchange);
        strokeButton.show();
        strokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
        Button btnCancel = findViewById(R.id.btn_translate_cancel);
        btnExecute = findViewById(R.id.btn_translate_execute);
        btnCancel.setTextColor(ThemeUtil.getColor("text_main_color"));
        btnExecute.setTextColor(ThemeUtil.getColor("navBar_titleDisableColor"));
        btnExecute.setEnabled(false);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnExecute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translate();
            }
        });
        original = findViewById(R.id.eb_activity_translate_original);
        target = findViewById(R.id.eb_activity_translate_target);
        channel = findViewById(R.id.eb_activity_translate_channel);
        // Placeholder labels shown until loadData replaces them with the loaded channel's
        // defaults; the language and channel keys stay null meanwhile.
        showText(original, AUTO_WORD);
        showText(target, "中文");
        showText(channel, CHANNEL_WORD + "百度");
        // Selector type 1 is the source, 2 the target and 3 the channel; openChooseList turns them
        // into the ORIGINAL, TARGET and CHANNEL request codes.
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChooseList(1);
            }
        });

        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChooseList(2);
            }
        });

        channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChooseList(3);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        KeyBoardUtil.showKeyBoard(this);
    }

    @Override
    protected void initIntent() {
        super.initIntent();
        // sender and receiver are read here and later put into the loadData and translate
        // requests.
        if(getIntent() != null){
            sender = getIntent().getStringExtra(MY_TMAIL);
            receiver = getIntent().getStringExtra(TALKER_TMAIL);
        }
    }
    @Override
    public void loadData() {
        super.loadData();
        HashMap<String,Object> map = new HashMap<>();
        // Asks for the channel list with path getTransTools. The result string is a JSON object
        // whose data field is itself the JSON of a TranslateTypeOutput.
        map.put("content","{\"path\":\"getTransTools\"}");
        map.put("contentType",800);
        map.put("myTmail", sender);
        map.put("talkerTmail", receiver);
        AndroidRouter.open("toon", "inputapp", "/request", map).call(new Resolve<String>() {
            @Override
            public void call(String result) {
                try {
                    // The response can come back after the user has left; a finishing activity
                    // skips all view and field updates.
                    if(isFinishing()){
                        return;
                    }
                    JSONObject jsonObjectResult =  new JSONObject(result);
                    if(jsonObjectResult.has("data")){
                        TranslateTypeOutput output= JsonConversionUtil.fromJson(jsonObjectResult.getString("data"), TranslateTypeOutput.class);
                        if (null != output && null != output.getData()) {
                            translateTypeListEntities = output.getData();

                            if (null != translateTypeListEntities) {
                                // Applies the channel at index, 0 on first load: its label, its
                                // tool key as channelType, then its default languages.
                                TranslateTypeListEntity translateTypeListEntity = translateTypeListEntities.get(index);
                                showText(channel, CHANNEL_WORD + translateTypeListEntity.getToolName());
                                channelType = translateTypeListEntity.getToolKey();
                                refreshOriginalAndTarget(translateTypeListEntity);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON parse failures are caught; they leave the placeholder labels and
                    // null keys in place.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Resets source and target to a channel's defaults. Auto channels get the auto source at row 0
     * and the first language as target at 0. Other channels get the first language as source and
     * the second as target (row 1), or the first again when the list has one entry. Example: a
     * non-auto list [A, B, C] gives source A at 0 and target B at 1.
     */
    private void refreshOriginalAndTarget(TranslateTypeListEntity translateTypeListEntity) {
        TranslateLangListEntity originalLangTypeListEntity = translateTypeListEntity.getLangList().get(0);
        if (translateTypeListEntity.isSupportAuto()) {
            showText(original, AUTO_WORD);
            originalType = AUTO_KEY_WORD;
            originalIndex = 0;
            showText(target, originalLangTypeListEntity.getLang());
            targetType = originalLangTypeListEntity.getName();
            targetIndex = 0;
        } else {
            showText(original, originalLangTypeListEntity.getLang());
            originalType = originalLangTypeListEntity.getName();
            originalIndex = 0;
            if (translateTypeListEntity.getLangList().size() > 1) {
                TranslateLangListEntity targetLangTypeListEntity = translateTypeListEntity.getLangList().get(1);
                showText(target, targetLangTypeListEntity.getLang());
                targetType = targetLangTypeListEntity.getName();
                targetIndex = 1;
            } else {
                showText(target, originalLangTypeListEntity.getLang());
                targetType = originalLangTypeListEntity.getName();
                targetIndex = 0;
            }
        }
    }

    /**
     * Posts the update with runOnUiThread, which runs it at once when already on the UI thread, so
     * callers on any thread can use it. A null button is skipped.
     */
    private void showText(final ExchangeButton target, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != target) {
                    String temp = text;
                    // Labels longer than four characters, other than channel labels, become their
                    // first two characters plus "•••". A label already cut to "AB•••" is five long
                    // and is cut back to the same text, so swapped truncated labels stay stable.
                    if (temp.length() > 4 && !temp.startsWith(CHANNEL_WORD)) {
                        temp = temp.substring(0, 2) + "•••";
                    }
                    target.setText(temp);
                }
            }
        });
    }

    /**
     * Opens the chooser for selector type 1, 2 or 3. Nothing happens before the channel list has
     * loaded. The whole channel list is always passed, and the chooser picks out the rows to show
     * from TRANSLATE_LIST_TYPE.
     */
    private void openChooseList(int type) {
        if (null != translateTypeListEntities) {
            int requestCode = ORIGINAL;
            Intent translateListIntent = new Intent(this, TranslateListActivity.class);
            translateListIntent.putExtra(TranslateListActivity.TRANSLATE_LIST, (Serializable) translateTypeListEntities);
            TranslateTypeListEntity translateTypeListEntity = translateTypeListEntities.get(index);
            if (type == 1) {
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_LIST_INDEX, originalIndex);
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_LIST_TYPE, index);
                // ENABLE_POSITION is the row the chooser disables: the other side's language. In
                // the source list the auto row shifts languages down by one, so target row 2 is
                // disabled as source row 3.
                if (translateTypeListEntity.isSupportAuto()) {
                    translateListIntent.putExtra(TranslateListActivity.ENABLE_POSITION, targetIndex + 1);
                } else {
                    translateListIntent.putExtra(TranslateListActivity.ENABLE_POSITION, targetIndex);
                }
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_TYPE, type);
            } else if (type == 2) {
                requestCode = TARGET;
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_LIST_INDEX, targetIndex);
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_LIST_TYPE, index);
                // In the target list the source row is shifted back by one. With the auto source
                // at 0 this gives -1, which matches no row, so nothing is disabled.
                if (translateTypeListEntity.isSupportAuto()) {
                    translateListIntent.putExtra(TranslateListActivity.ENABLE_POSITION, originalIndex - 1);
                } else {
                    translateListIntent.putExtra(TranslateListActivity.ENABLE_POSITION, originalIndex);
                }
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_TYPE, type);
            } else if (type == 3) {
                requestCode = CHANNEL;
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_LIST_INDEX, index);
                // -1 makes the chooser list channels instead of languages and show the channel
                // title. The current channel row gets the check mark.
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_LIST_TYPE, -1);
                translateListIntent.putExtra(TranslateListActivity.TRANSLATE_TYPE, -1);
            }
            startActivityForResult(translateListIntent, requestCode);
        }
    }

    /**
     * Swaps source and target labels, keys and indices together. Skipped when the source is auto
     * (row 0 on channels that support it) or names the same language as the target.
     */
    private void exchange() {
        boolean isOriginalAuto;
        if (null != translateTypeListEntities) {
            // isOriginalAuto is true when both sides name the same language after allowing for the
            // auto row. Example: on an auto channel, originalIndex 3 and targetIndex 2.
            if (translateTypeListEntities.get(index).isSupportAuto()) {
                isOriginalAuto = originalIndex - 1 == targetIndex;
            } else {
                isOriginalAuto = originalIndex == targetIndex;
            }
            if (!(translateTypeListEntities.get(index).isSupportAuto() && originalIndex == 0) && !isOriginalAuto) {
                // Labels are swapped from the buttons' displayed text, truncated or not, and not
                // looked up again from the list.
                String textOriginal = original.getText();
                String textTarget = target.getText();
                showText(original, textTarget);
                showText(target, textOriginal);
                String temp = originalType;
                originalType = targetType;
                targetType = temp;
                // Indices swap with the auto offset. On an auto channel, originalIndex 3 and
                // targetIndex 5 become originalIndex 6 and targetIndex 2, so each language keeps
                // its identity on the other side.
                int tempInt = originalIndex;
                boolean supportAuto = translateTypeListEntities.get(index).isSupportAuto();
                originalIndex = supportAuto ? targetIndex + 1 : targetIndex;
                targetIndex = supportAuto ? tempInt - 1 : tempInt;
            }
        }
    }

    /**
     * Sends the typed text with the source, target and channel keys as content
     * {"path":"translate","data":{q, from, to, translator}}, along with the same contentType and
     * tmail fields as loadData. The request is fired without a result callback, and the screen
     * closes right after it.
     */
    private synchronized void translate() {
        if (null != mEditText && !TextUtils.isEmpty(mEditText.getText().toString())) {
            HashMap<String, Object> map = new HashMap<>();

            map.put(MY_TMAIL, sender);
            map.put(TALKER_TMAIL, receiver);
            map.put("contentType", 800);

            JSONObject jsonObjectParent = new JSONObject();
            try {
                jsonObjectParent.put("path", "translate");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("q", mEditText.getText().toString());
                jsonObject.put("from", originalType);
                jsonObject.put("to", targetType);
                jsonObject.put("translator", channelType);
                jsonObjectParent.put("data", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("content", jsonObjectParent.toString());
            AndroidRouter.open("toon", "inputapp", "/request", map).call();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results change anything, so backing out of the chooser keeps the current
        // selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHANNEL:
                    if (null != data && null != data.getSerializableExtra(RESULT_DATA)) {
                        TranslateTypeListEntity translateTypeListEntity = (TranslateTypeListEntity) data.getSerializableExtra(RESULT_DATA);
                        showText(channel, CHANNEL_WORD + translateTypeListEntity.getToolName());
                        channelType = translateTypeListEntity.getToolKey();
                        int temp = index;
                        // A missing index extra (-1) leaves index unchanged. The label and
                        // channelType are still taken from the returned entity.
                        if (data.getIntExtra(RESULT_DATA_INDEX, -1) != -1) {
                            index = data.getIntExtra(RESULT_DATA_INDEX, -1);
                        }
                        // Source and target reset to the new channel's defaults only when the
                        // channel position changed. Picking the same channel again keeps the
                        // chosen languages.
                        if (temp != index && null != translateTypeListEntities.get(index)) {
                            TranslateTypeListEntity type = translateTypeListEntities.get(index);
                            refreshOriginalAndTarget(type);
                        }
                    }
                    break;
                case ORIGINAL:
                    if (null != data && null != data.getSerializableExtra(RESULT_DATA)) {
                        // For the source list on auto channels the returned row counts the auto
                        // row at 0, which matches how originalIndex is kept.
                        TranslateLangListEntity translateLangTypeListEntity = (TranslateLangListEntity) data.getSerializableExtra(RESULT_DATA);
                        showText(original, translateLangTypeListEntity.getLang());
                        originalType = translateLangTypeListEntity.getName();
                        if (data.getIntExtra(RESULT_DATA_INDEX, -1) != -1) {
                            originalIndex = data.getIntExtra(RESULT_DATA_INDEX, -1);
                        }
                        // The source just changed, so any clash is resolved by moving the target.
                        autoChange(0);
                    }
                    break;
                case TARGET:
                    if (null != data && null != data.getSerializableExtra(RESULT_DATA)) {
                        TranslateLangListEntity translateLangListEntity = (TranslateLangListEntity) data.getSerializableExtra(RESULT_DATA);
                        showText(target, translateLangListEntity.getLang());
                        targetType = translateLangListEntity.getName();
                        if (data.getIntExtra(RESULT_DATA_INDEX, -1) != -1) {
                            targetIndex = data.getIntExtra(RESULT_DATA_INDEX, -1);
                        }
                        // The target just changed, so any clash is resolved by moving the source.
                        autoChange(1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs only when source and target name the same language, with the auto row offset applied on
     * auto channels. Any type other than 0 or 1 changes nothing.
     */
    private void autoChange(int type) {
        boolean isSupportAuto = translateTypeListEntities.get(index).isSupportAuto();
        if (originalIndex == targetIndex && !isSupportAuto ||
                originalIndex - 1 == targetIndex && isSupportAuto) {
            if (type == 0) {
                // The target moves to the next language, wrapping to 0 past the end. Example: a
                // three-language non-auto channel with source 2 and target 2 ends with target 0.
                if (targetIndex + 1 < translateTypeListEntities.get(index).getLangList().size()) {
                    targetIndex += 1;
                } else {
                    targetIndex = 0;
                }
                TranslateLangListEntity translateLangListEntity = translateTypeListEntities.get(index).getLangList().get(targetIndex);
                showText(target, translateLangListEntity.getLang());
                targetType = translateLangListEntity.getName();
            } else if (type == 1) {
                // The source falls back to row 0: auto on auto channels, otherwise the first
                // language with its name as key.
                originalIndex = 0;
                TranslateLangListEntity translateLangListEntity = translateTypeListEntities.get(index).getLangList().get(originalIndex);
                showText(original, isSupportAuto ? AUTO_WORD : translateLangListEntity.getLang());
                originalType = isSupportAuto ? AUTO_KEY_WORD : translateLangListEntity.getName();
            }
        }
    }
}
