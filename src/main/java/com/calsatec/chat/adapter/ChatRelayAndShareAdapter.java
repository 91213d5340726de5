/*
 * Lists chat sessions as targets for relaying or sharing a message, and reports the chosen
 * session's type, own tmail and topic to an OnChatRelayListener. replaceList rebuilds mRepeatTmail
 * before the list reaches the base adapter, so each bind sees the current set. The set holds every
 * topic that occurs in more than one session. onBindViewHolder marks those rows with a corner
 * avatar of the session's own tmail, so entries that share a topic can be told apart. Sessions of
 * type 1 use avatar style 1 and never get the corner avatar; all other types use style 4.
 */
package com.calsatec.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.ShapeImageView;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.common.adapter.BaseViewHolder;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TmailDetail;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatRelayAndShareAdapter extends BaseRecyclerAdapter<CTNSession> {

    /**
     * mRepeatTmail holds topics seen in more than one session of the current list and is rebuilt
     * on each replaceList.
     */
    private Set<String> mRepeatTmail = new HashSet<>();

    public interface OnChatRelayListener{
        void  onChatRelayListener(int actionType, String myTmail, String topic);
    }

    /**
     * mListener may stay null, in which case taps are ignored.
     */
    private OnChatRelayListener mListener;

    public void setChatRelayListener(OnChatRelayListener listener){
        mListener = listener;
    }

    public ChatRelayAndShareAdapter(Context context){
        super(context);
    }
    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_view_share_contact;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        //初始化
        View containerView = viewHolder.getConvertView();
        // The background is set on every bind because views are recycled.
        containerView.setBackgroundColor(mContext.getResources().getColor(R.color.c20));
        ShapeImageView icon = viewHolder.get(R.id.iv_item_view_share_contact_avatar);
        ShapeImageView rightIcon = viewHolder.get(R.id.iv_item_view_share_contact_other_avatar);
        LinearLayout rightLayout = viewHolder.get(R.id.ll_item_view_share_contact_right);
        TextView title = viewHolder.get(R.id.tv_item_view_share_contact_basic_name);
        View shortLine = viewHolder.get(R.id.v_item_view_share_contact_divider_short);
        final CTNSession bean = getItem(position);

        if(bean != null){
            // The last row's divider is made INVISIBLE rather than GONE, so it keeps its space and
            // the row keeps its height.
            if(position == mList.size() - 1){
                shortLine.setVisibility(View.INVISIBLE);
            }else {
                shortLine.setVisibility(View.VISIBLE);
            }
            // An empty title falls back to the suffix of the session topic.
            title.setText(!TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : ChatUtils.getTmailSuffix(bean.getTopic()));
            icon.setFrameStrokeWidth(0);
            switch (bean.getType()){
              case 1:
                  MessageModel.getInstance().showAvatar(bean.getAvatarId(), 1,icon);
                  rightLayout.setVisibility(View.GONE);//不用显示右下角头像
                  break;
              default:
                  //会话主题重复时在右下角显示自己的头像
                  if(mRepeatTmail.contains(bean.getTopic())){
                      rightLayout.setVisibility(View.VISIBLE);
                      // The corner avatar is filled in asynchronously from the myTmail detail. On
                      // failure the corner stays empty.
                      rightIcon.setImageDrawable(null);
                      // Tagging the layout with this bean lets the callback check that the
                      // recycled row still shows the same session before drawing into it.
                      rightLayout.setTag(bean);
                      TmailModel.getInstance().queryTmailDetail(bean.getMyTmail(), new ModelListener<TmailDetail>() {
                          @Override
                          public void onSuccess(TmailDetail tmailDetail) {
                              if (tmailDetail != null && rightLayout.getTag() == bean) {
                                  MessageModel.getInstance().showAvatar(tmailDetail.getAvatar(), 4,rightIcon);
                              }
                          }

                          @Override
                          public void onFail(int errorCode, String errorMsg) {

                          }
                      });

                  }else {
                      rightLayout.setVisibility(View.GONE);
                  }
                  MessageModel.getInstance().showAvatar(bean.getAvatarId(), 4,icon);
                  break;
            }
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps that NoticeFastClickUtils reports as fast clicks for this view id are
                    // dropped before the listener is called.
                    if (NoticeFastClickUtils.isFastClick(view.getId())) {
                        return;
                    }
                    if(mListener != null)
                        mListener.onChatRelayListener(bean.getType(),bean.getMyTmail(),bean.getTopic());
                }
            });
        }


    }

    @Override
    public void replaceList(List<CTNSession> list) {
        // The repeat set is computed before the list is handed to the base adapter.
        getRepeatTmail(list);
        super.replaceList(list);
    }

    /**
     * For example, topics A, B, A: the third add returns false, so mRepeatTmail becomes {A}. The
     * old set is cleared first, so a null or empty list leaves no repeats. A topic seen three
     * times is added again, but the set keeps it once.
     */
    private void getRepeatTmail(List<CTNSession> lists){
        Set<String> repeats = new HashSet<>();
        mRepeatTmail.clear();
        if(lists==null||lists.isEmpty()) return;
        for(CTNSession bean:lists){
            boolean result = repeats.add(bean.getTopic());
            if(!result)
                mRepeatTmail.add(bean.getTopic());
        }
    }


}
