/*
 * Builds and fills a card from input-app message content. initView looks up the child views, and
 * show parses the content to toggle the title, image, text and up to two action buttons. A button
 * click routes its action either to a web opener or to a router URL. initView must run before
 * show, because show writes to the views it looks up.
 */
package com.garlatro.inputapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.inputapp.entity.InputAppActionEntity;
import com.garlatro.inputapp.entity.InputAppReceiverEntity;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.JsonConversionUtil;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InputAppShowStyleOneView {
    private TextView tvTitle, tvContent;
    private ImageView ivPicture;
    private LinearLayout action;
    private RelativeLayout rlAction1, rlAction2;
    private TextView tvAction1, tvAction2;
    private View mView;

    public View initView(Context context, ViewGroup viewGroup) {
        // With a non-null viewGroup, View.inflate attaches the layout and returns the group
        // itself. mView is therefore the group, and later calls reuse it without inflating again.
        if(mView==null){
            mView = View.inflate(context, R.layout.item_input_app_show_style_1, viewGroup);
        }
        tvTitle = mView.findViewById(R.id.tv_item_input_app_show_1_title);
        tvContent = mView.findViewById(R.id.tv_item_input_app_show_1_content);
        ivPicture = mView.findViewById(R.id.tv_item_input_app_show_1_pic);
        action = mView.findViewById(R.id.ll_item_input_app_show_1_action);
        rlAction1=mView.findViewById(R.id.rl_item_input_app_show_1_action);
        rlAction2=mView.findViewById(R.id.rl_item_input_app_show_2_action);
        tvAction1 = mView.findViewById(R.id.tv_item_input_app_show_1_arrow_1);
        tvAction2 = mView.findViewById(R.id.tv_item_input_app_show_1_arrow_2);
        return mView;
    }

    public void show(String content) {
        // showContent is re-serialized into a JSONObject so each optional key can be tested with
        // has(). A null entity leaves all views untouched.
        InputAppReceiverEntity inputAppReceiverEntity = JsonConversionUtil.fromJson(content, InputAppReceiverEntity.class);
        final JSONObject jsonObject;
        try {
            if (inputAppReceiverEntity != null) {
                jsonObject = new JSONObject(JsonConversionUtil.toJson(inputAppReceiverEntity.getShowContent()));
                // Each optional key either shows and fills its view or hides it, so a reused card
                // does not keep the previous message's title, image or text.
                if (jsonObject.has("title")) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(jsonObject.getString("title"));
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                if (jsonObject.has("imageUrl")) {
                    ivPicture.setVisibility(View.VISIBLE);
                    // The image is decoded as RGB_565 and cached both in memory and on disk.
                    ToonImageLoader.getInstance().displayImage(jsonObject.getString("imageUrl"), ivPicture, new ToonDisplayImageConfig.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).cacheInMemory(true).build());
                } else {
                    ivPicture.setVisibility(View.GONE);
                }
                if (jsonObject.has("text")) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(jsonObject.getString("text"));
                } else {
                    tvContent.setVisibility(View.GONE);
                }
                List<InputAppActionEntity> actionEntities = inputAppReceiverEntity.getActions();
                action.setVisibility(View.VISIBLE);
                // A null or empty action list hides the whole action row.
                if (actionEntities != null) {
                    action.setVisibility(View.VISIBLE);
                    // With more than two actions, only the first two get buttons.
                    if (actionEntities.size() > 1) {
                        rlAction1.setVisibility(View.VISIBLE);
                        final InputAppActionEntity left = actionEntities.get(0);
                        tvAction1.setText(left.getTitle());
                        rlAction1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionClick(left);
                            }
                        });
                        final InputAppActionEntity right= actionEntities.get(1);
                        rlAction2.setVisibility(View.VISIBLE);
                        rlAction2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionClick(right);
                            }
                        });
                        tvAction2.setText(actionEntities.get(1).getTitle());
                    } else if(actionEntities.size() > 0){
                            rlAction1.setVisibility(View.VISIBLE);
                            tvAction1.setText(actionEntities.get(0).getTitle());
                            final InputAppActionEntity only = actionEntities.get(0);
                            rlAction1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    actionClick(only);
                                }
                            });
                            // A single action hides the second slot, which may still be visible
                            // from an earlier two-action message.
                            rlAction2.setVisibility(View.GONE);
                    }else {
                        action.setVisibility(View.GONE);
                    }
                } else {
                    action.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null URL. A URL starting with "http", which also covers https, opens as a
     * web page; any other URL goes to the router, with params only when present.
     */
    private void actionClick(InputAppActionEntity inputAppActionEntity){
        if (inputAppActionEntity.getUrl() != null) {
            if (inputAppActionEntity.getUrl().startsWith("http")) {
                openWeb(inputAppActionEntity.getUrl(), inputAppActionEntity.getParams());
            } else {
                if (inputAppActionEntity.getParams() == null) {
                    AndroidRouter.open(inputAppActionEntity.getUrl()).call();
                } else {
                    AndroidRouter.open(inputAppActionEntity.getUrl(), inputAppActionEntity.getParams()).call();
                }
            }
        }
    }
    /**
     * The view's context goes in as "activity" and the URL as "appUrl". Params are added as JSON
     * under "userInfo" only when non-null.
     */
    private void openWeb(String url, HashMap params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", mView.getContext());
        map.put("appUrl", url);
        if (params != null) {
            map.put("userInfo", JsonConversionUtil.toJson(params));
        }
        AndroidRouter.open("toon", "tnwebappui", "/openapp", map).call();
    }

    /**
     * Returns null until initView has run.
     */
    public View getView(){
        return mView;
    }
}
