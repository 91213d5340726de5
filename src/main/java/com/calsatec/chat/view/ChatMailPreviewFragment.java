/*
 * Shows one mail message from a chat as a read-only detail screen: header fields, the HTML body in
 * a WebView and an attachment list, with a menu to reply, reply to all or forward. Creating the
 * view reads the session id and message from the arguments, then after a 500 ms timer initData
 * either binds an already downloaded .eml file or downloads it first and binds when the download
 * finishes. bindEml parses the file on a computation thread, fills a "cid:" map of inline
 * attachments, and fills the views on the main thread; the WebView later reads that map to serve
 * inline resources. The parsed mail, kept in mEmlBody, is shared with the header toggle and with
 * handleMail, which builds the bundle for a new reply or forward.
 */
package com.calsatec.chat.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.RightMenuPopWindow;
import com.garlatro.contact.bean.RightMenuBean;
import com.garlatro.email.sender.TmailBuilder;
import com.garlatro.email.sender.TmailSenderHelper;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.customviews.TmailAttachmentListWidget;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.module.utils.icloud.ChatAttachmentManager;
import com.calsatec.module.utils.icloud.FileTransferCallback;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.message.CTNMessage;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatMailPreviewFragment extends BaseTitleFragment {
    private final String TAG = ChatMailPreviewFragment.class.getName();

    /**
     * Argument key for the session id; handleMail takes the part before the first ":" of that id
     * as the user's own mail address.
     */
    public static final String INTENT_SESSION_ID = "session_id";//SessionId

    private String sessionId;

    private TextView tv_Title;//邮件标题
    private TextView tv_Sender;//发件人
    private TextView tv_Sender_hint;//发件人
    private TextView tv_Receiver;//收件人
    private TextView tv_CC;//抄送人
    private TextView tv_SCC;//密送人
    private TextView tv_Time;//时间

    private View layout_CC, layout_SCC, layout_Other;

    private WebView wb_content;

    private TmailAttachmentListWidget mailAttachment;

    /**
     * Message passed in under the "chatMsg" argument; it is only treated as a mail when its
     * content type is 22 and its body is a MailBody.
     */
    private CTNMessage mMessage;
    MailBody mail;

    /**
     * Parsed .eml contents, null until bindEml parses the file or a finished download supplies a
     * parsed body; the header toggle and handleMail fall back to empty or default values while it
     * is null.
     */
    MailBody.MailEmlBody mEmlBody;
    /**
     * Maps "cid:" plus each attachment url to its local file path; bindEml fills it before any
     * HTML is loaded, and the WebView's request interceptor looks up inline resources by the exact
     * requested URL.
     */
    private Map<String, String> mAttachments = new HashMap<>();
    /**
     * Local path of the .eml file; an empty value makes initData download the file instead of
     * parsing it.
     */
    private String mEmlPath = "";

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // A null builder is replaced with a new one so the rest of the setup always has a builder
        // to configure.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setType(4);
        builder.setTitle(getString(R.string.chat_mail_detail));
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // The right button opens the reply/forward menu anchored to the navigation bar's
                // right view; showRightMenu ignores a null anchor.
                showRightMenu(mNavigationBar.getNarBarRightView());
            }

            @Override
            public void onBackClick() {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }

            @Override
            public void onTitleClick(String title) {
            }
        });
        builder.setRightResName("icon_navigation_chat_setting");
        return builder;
    }

    @Override
    public View onCreateContentView() {
        // Without arguments, sessionId and mMessage stay null, so initData binds nothing and
        // handleMail sends an empty own address.
        if (getArguments() != null) {
            sessionId = getArguments().getString(INTENT_SESSION_ID);
            mMessage = (CTNMessage) getArguments().getSerializable("chatMsg");
        }
        View v = View.inflate(getActivity(), R.layout.activity_mail_preview, null);
        tv_Title = (TextView) v.findViewById(R.id.subject_d);
        tv_Sender = (TextView) v.findViewById(R.id.sender_d);
        tv_Sender_hint = (TextView) v.findViewById(R.id.sender);
        tv_Receiver = (TextView) v.findViewById(R.id.receiver_d);
        tv_CC = (TextView) v.findViewById(R.id.cc_d);
        tv_SCC = (TextView) v.findViewById(R.id.scc_d);
        tv_Time = (TextView) v.findViewById(R.id.time_d);

        layout_CC = v.findViewById(R.id.cc_layout);
        layout_SCC = v.findViewById(R.id.scc_layout);
        layout_Other = v.findViewById(R.id.other_layout);

        final TextView hideShow = (TextView) v.findViewById(R.id.show_hide);
        hideShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing hides the extra recipient rows and the sender label and shows the
                // sender's bare address in grey; expanding shows the display name, or the address
                // when the name is empty, in dark text.
                if (layout_Other.isShown()) {
                    layout_Other.setVisibility(View.GONE);
                    tv_Sender_hint.setVisibility(View.GONE);
                    // mEmlBody can still be null if the toggle is tapped before parsing finishes;
                    // then only colours and the toggle label change.
                    if (mEmlBody != null && mEmlBody.from != null) {
                        tv_Sender.setText(mEmlBody.from.addr);
                    }
                    tv_Sender.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                    hideShow.setText(R.string.msg_detail_show);
                } else {
                    layout_Other.setVisibility(View.VISIBLE);
                    tv_Sender_hint.setVisibility(View.VISIBLE);
                    if (mEmlBody != null && mEmlBody.from != null) {
                        tv_Sender.setText(TextUtils.isEmpty(mEmlBody.from.name) ? mEmlBody.from.addr : mEmlBody.from.name);
                    }
                    tv_Sender.setTextColor(getResources().getColor(R.color.color_1a1a1a));
                    hideShow.setText(R.string.msg_detail_hide);
                }
            }
        });
        wb_content = (WebView) v.findViewById(R.id.wb_mail_content);
        mailAttachment = (TmailAttachmentListWidget) v.findViewById(R.id.widget_mail_attachment);

        // initData runs on the timer's own thread 500 ms after the view is created; cancelling
        // inside run stops the timer so its thread does not live on after this single use.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                initData();
            }
        },500);
        return v;
    }

    private void initData() {
        // Only a message with content type 22 whose body is a MailBody yields a mail; anything
        // else leaves mail null and the screen stays empty.
        if (mMessage != null && mMessage.getContentType() == 22 && mMessage.getMsgBody() instanceof MailBody) {
            mail = (MailBody) mMessage.getMsgBody();
        }
        if (mail != null) {
            mEmlPath = mail.emlPath;
            // An empty emlPath means the file is not local yet, so the download callback sets the
            // path and calls bindEml itself.
            if (TextUtils.isEmpty(mEmlPath)) {
                //如果邮件实体还没下载，则先下载，下载完毕后再绑定数据
                downloadEml(mMessage);
            } else {
                bindEml();
            }
        }
    }

    private void bindEml() {
        if (mail != null) {
            // The map step runs on the computation scheduler, so parsing the file stays off the
            // main thread, while onNext and onError are delivered on the main thread where views
            // may be touched.
            Observable.just(mail).map(new Func1<MailBody, MailBody.MailEmlBody>() {
                @Override
                public MailBody.MailEmlBody call(MailBody mailBody) {
                    // A body already supplied by a finished download is reused; parsing from
                    // mEmlPath only happens when none is cached.
                    if (mEmlBody == null) {
                        mEmlBody = ChatUtils.getInstance().parseEml(mEmlPath);
                    }
                    if (mEmlBody != null && mEmlBody.attachment != null && mEmlBody.attachment.length > 0) {
                        for (MailBody.AttachmentAttribute attac : mEmlBody.attachment) {
                            // Keys carry the "cid:" prefix so they match the URLs the HTML body
                            // requests for inline images, e.g. url "img1" is stored as "cid:img1".
                            mAttachments.put("cid:" + attac.url, attac.localPath);
                        }
                    }
                    return mEmlBody;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MailBody.MailEmlBody>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A parse exception dismisses any loading dialog shown by a download
                            // and shows a parse-failure toast; no header or body views are filled.
                            dismissLoadingDialog();
                            ToastUtil.showTextViewPrompt("解析eml失败");
                        }

                        @Override
                        public void onNext(MailBody.MailEmlBody emlBody) {
                            dismissLoadingDialog();
                            if (emlBody == null) {
                                ToastUtil.showTextViewPrompt("解析eml失败");
                                return;
                            }
                            //绑定数据
                            MailBody.TextAttribute textAttribute = emlBody.subject != null && emlBody.subject.length > 0 ? emlBody.subject[0] : null;
                            if (textAttribute != null) {
                                tv_Title.getPaint().setFakeBoldText(textAttribute.bold > 0);
                            }
                            tv_Title.setText(textAttribute != null && !TextUtils.isEmpty(textAttribute.text) ? textAttribute.text : getString(R.string.mail_no_subject));
                            if (emlBody.from != null) {
                                tv_Sender.setText(TextUtils.isEmpty(emlBody.from.name) ? emlBody.from.addr : emlBody.from.name);
                            }
                            // Recipients are joined with "; ", each shown by name or, when the
                            // name is empty, by address; e.g. [{name "", addr "a@x"}, {name
                            // "Bob"}] gives "a@x; Bob". With no To entries the receiver view keeps
                            // its layout text.
                            if (emlBody.to != null && emlBody.to.length > 0) {
                                String tos;
                                if (TextUtils.isEmpty(emlBody.to[0].name)) {
                                    tos = emlBody.to[0].addr;
                                } else {
                                    tos = emlBody.to[0].name;
                                }

                                for (int i = 1; i < emlBody.to.length; i++) {
                                    tos = tos + "; " + (TextUtils.isEmpty(emlBody.to[i].name) ? emlBody.to[i].addr : emlBody.to[i].name);
                                }
                                tv_Receiver.setText(tos);
                            }
                            if (emlBody.cc != null && emlBody.cc.length > 0) {
                                String tos;
                                if (TextUtils.isEmpty(emlBody.cc[0].name)) {
                                    tos = emlBody.cc[0].addr;
                                } else {
                                    tos = emlBody.cc[0].name;
                                }

                                for (int i = 1; i < emlBody.cc.length; i++) {
                                    tos = tos + "; " + (TextUtils.isEmpty(emlBody.cc[i].name) ? emlBody.cc[i].addr : emlBody.cc[i].name);
                                }
                                tv_CC.setText(tos);
                            } else {
                                layout_CC.setVisibility(View.GONE);
                            }
                            if (emlBody.scc != null && emlBody.scc.length > 0) {
                                String tos;
                                if (TextUtils.isEmpty(emlBody.scc[0].name)) {
                                    tos = emlBody.scc[0].addr;
                                } else {
                                    tos = emlBody.scc[0].name;
                                }

                                for (int i = 1; i < emlBody.scc.length; i++) {
                                    tos = tos + "; " + (TextUtils.isEmpty(emlBody.scc[i].name) ? emlBody.scc[i].addr : emlBody.scc[i].name);
                                }
                                tv_SCC.setText(tos);
                            } else {
                                layout_SCC.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(emlBody.time)) {
                                tv_Time.setText(emlBody.time);
                            }
                            boolean showHtml = false;
                            if (emlBody.body != null && emlBody.body.length > 0) {
                                for (MailBody.TextAttribute bodyAttribute : emlBody.body) {
                                    // The loop stops at the first TEXT/HTML part that loads
                                    // without an exception; if binding throws, the search goes on
                                    // to later parts, and with no success the WebView is hidden.
                                    if (bodyAttribute != null && bodyAttribute.type.toUpperCase().equals("TEXT/HTML")) {
                                        try {
                                            bindHtmlAttribute(wb_content, emlBody);
                                            showHtml = true;
                                            break;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            wb_content.setVisibility(showHtml ? View.VISIBLE : View.GONE);

                            // Attachments are bound whether or not an HTML body was shown.
                            bindAttachmentAttribute(emlBody.attachment);
                        }
                    });
        }
    }

    private void downloadEml(CTNMessage msg) {
        if (msg != null) {
            // The download reports through callbacks: start shows a loading dialog, while cancel,
            // fail and finish each dismiss it.
            ChatAttachmentManager.peekInstance().downloadFile(msg, new FileTransferCallback() {
                @Override
                public void onStart(int messageId) {
                    super.onStart(messageId);
                    showLoadingDialog(true);
                }

                @Override
                public void onProgress(int messageId, long current, long total) {
                    super.onProgress(messageId, current, total);
                }

                @Override
                public void onCancel(int messageId) {
                    super.onCancel(messageId);
                    dismissLoadingDialog();
                }

                @Override
                public void onFinish(int messageId, String path) {
                    super.onFinish(messageId, path);
                    dismissLoadingDialog();
                    // The captured message is checked again before use; a finished download with a
                    // non-mail body binds nothing.
                    if (msg.getContentType() == 22 && msg.getMsgBody() instanceof MailBody) {
                        mail = (MailBody) msg.getMsgBody();
                        // The callback's path becomes the .eml location, and any body already
                        // parsed by the download is reused so bindEml can skip parsing.
                        mEmlPath = path;
                        mEmlBody = mail.emlBody;
                        bindEml();
                    }
                }

                @Override
                public void onFail(int messageId, int errorCode, String errorMsg) {
                    // A failed download only dismisses the dialog; the screen stays empty and no
                    // message is shown.
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Copies text and bold flag from one parsed text part to a view; a bold value above zero turns
     * on fake bold.
     */
    private void bindTextAttribute(TextView tv, MailBody.TextAttribute text) {
        tv.setText(text.text);
        tv.getPaint().setFakeBoldText(text.bold > 0);
    }

    /**
     * Sets up the WebView for the mail HTML, with external link handling and local "cid:"
     * resources, then loads the first HTML body part.
     */
    private void bindHtmlAttribute(WebView wb, MailBody.MailEmlBody em) {
        if (wb != null) {
            WebSettings wbSetting = wb.getSettings();
            if (wbSetting != null) {
                wbSetting.setDefaultTextEncodingName("UTF-8");
            }
            wb.setHorizontalScrollBarEnabled(false);
            wb.setVerticalScrollBarEnabled(false);

            // Initial scale 100 together with wide viewport and overview mode makes the page open
            // fitted to the view width, while pinch zoom stays available without the on-screen
            // zoom buttons.
            wb.setInitialScale(100);
            wbSetting.setJavaScriptEnabled(false);
            wbSetting.setSupportZoom(true);
            wbSetting.setBuiltInZoomControls(true);
            wbSetting.setUseWideViewPort(true);
            wbSetting.setLoadWithOverviewMode(true);
            wbSetting.setDisplayZoomControls(false); //隐藏原生的缩放控件

            wb.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation from the mail body is handed to an ACTION_VIEW intent and
                    // true is returned, so the WebView itself never leaves the mail; if starting
                    // the activity throws, the default handling decides.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // no activity can handle the link, let the WebView decide
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // From API 24 the request-based overload is called instead, so it delegates to
                    // the string version to keep one code path.
                    return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
                }

                // inline "cid:" resources are served from the downloaded attachments
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    // A cid with no entry in mAttachments, or a file that cannot be opened, lands
                    // in the catch and null is returned, so the WebView handles the request
                    // normally; MIME type and encoding are left empty.
                    try {
                        if (url.startsWith("cid:")) {
                            String filepath = mAttachments.get(url);
                            FileInputStream fis = new FileInputStream(filepath);
                            return new WebResourceResponse("", "", fis);
                        }
                    } catch (Exception e) {
                    }
                    return null;
                }

                @TargetApi(21)
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // From API 21 the WebView calls this overload, so it forwards the URL to the
                    // string version above.
                    return shouldInterceptRequest(view, request.getUrl().toString());
                }
            });
            wb.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // When the page reports full progress the body font size is set to 36, using
                    // evaluateJavascript above API level 18 and a javascript: URL on older
                    // devices.
                    if (newProgress == 100) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            view.evaluateJavascript("document.body.style.fontSize = 36;", null);
                        } else {
                            view.loadUrl("javascript: document.body.style.fontSize = 36;");
                        }
                    }
                }
            });
            // body[0] is the fallback when no part has type TEXT/HTML; the caller only gets here
            // after finding such a part.
            MailBody.TextAttribute htmlPart = em.body[0];
            for (MailBody.TextAttribute part : em.body) {
                if (part != null && part.type.toUpperCase().equals("TEXT/HTML")) {
                    htmlPart = part;
                    break;
                }
            }
            // Newlines become <br> so line breaks in the part survive HTML rendering; a fixed base
            // URL is given so relative links in the body resolve against it.
            wb.loadDataWithBaseURL("http://preview.example/", htmlPart.text.replace("\n", "<br>"), "text/html;", null, null);
        }
    }

    private void bindAttachmentAttribute(MailBody.AttachmentAttribute[] att) {
        if (att != null && att.length != 0) {
            // With four or fewer attachments the list gets a fixed 100 dp height pinned to the
            // bottom left of its parent; with more it keeps the params from the layout file.
            if(att.length <= 4) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(100));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mailAttachment.setLayoutParams(layoutParams);
            }
            mailAttachment.setVisibility(View.VISIBLE);
            mailAttachment.init(sessionId, att);
        } else {
            mailAttachment.setVisibility(View.GONE);
        }
    }

    private void showRightMenu(View view) {
        if (view == null) {
            return;
        }
        RightMenuPopWindow rightMenuPopWindow = new RightMenuPopWindow(getActivity(), view);
        rightMenuPopWindow.setWindowWidth(175);
        rightMenuPopWindow.setBackgroundColor(R.color.color_222222);
        rightMenuPopWindow.setItemDrawable(R.color.color_222222, R.color.color_2e2e2e);
        rightMenuPopWindow.setTextColor(R.color.white);
        rightMenuPopWindow.setMenuData(getDefaultMenuDataList());
        rightMenuPopWindow.setOnMenuClickListener(new RightMenuPopWindow.OnMenuClickListener() {
            @Override
            public void onClick(RightMenuBean rightMenuBean) {
                if (rightMenuBean != null) {
                    // Only type 0 items are handled, and the item's title is passed on; handleMail
                    // tells the actions apart by comparing it with the same string resources that
                    // getDefaultMenuDataList used.
                    if (rightMenuBean.getType() == 0) {
                        handleMail(rightMenuBean.getTitle());
                    }
                }
            }
        });
        rightMenuPopWindow.showMenu();
    }

    /**
     * Builds the three menu entries, reply all, reply and forward, each of type 0 so the click
     * listener handles them.
     */
    public List<RightMenuBean> getDefaultMenuDataList() {
        List<RightMenuBean> defaultItems = new ArrayList<>();
        RightMenuBean menuBeanPrivate = new RightMenuBean();
        menuBeanPrivate.setTitle(getString(R.string.mail_all_reply));
        menuBeanPrivate.setIcon("icon_mail_all_reply");
        menuBeanPrivate.setType(0);
        defaultItems.add(menuBeanPrivate);
        RightMenuBean menuBeanGroup0 = new RightMenuBean();
        menuBeanGroup0.setTitle(getString(R.string.mail_reply));
        menuBeanGroup0.setIcon("icon_mail_reply");
        menuBeanGroup0.setType(0);
        defaultItems.add(menuBeanGroup0);
        RightMenuBean menuBeanGroup1 = new RightMenuBean();
        menuBeanGroup1.setTitle(getString(R.string.mail_forward));
        menuBeanGroup1.setIcon("icon_mail_forward");
        menuBeanGroup1.setType(0);
        defaultItems.add(menuBeanGroup1);
        return defaultItems;
    }

    private void handleMail(String key) {
        String myTmail = "";
        // The own address is the part of sessionId before the first ":", e.g. "me@x:peer" gives
        // "me@x"; without a ":" it stays empty.
        if (!TextUtils.isEmpty(sessionId) && sessionId.contains(":")) {
            int index = sessionId.indexOf(":");
            myTmail = sessionId.substring(0,index);
        }
        Bundle bundle = new Bundle();
        bundle.putString("topic_myTmail",myTmail);
        bundle.putString("topic_title",key);
        String sub = getString(R.string.mail_no_subject);
        if (mEmlBody != null && mEmlBody.subject != null && mEmlBody.subject.length > 0) {
            MailBody.TextAttribute text = mEmlBody.subject[0];
            if (text != null && !TextUtils.isEmpty(text.text)) {
                sub = text.text;
            } else {
                sub = getString(R.string.mail_no_subject);
            }
            // One leading reply or forward prefix is removed without regard to case before a new
            // one is added, e.g. "RE: Hi" becomes " Hi" and then "Re: Hi"; "FWD:Hi" becomes "Hi"
            // and then "Fwd:Hi".
            if (sub.toUpperCase().startsWith("RE:") || sub.toUpperCase().startsWith("FW:")) {
                sub = sub.substring(3);
            } else if (sub.toUpperCase().startsWith("FWD:")) {
                sub = sub.substring(4);
            }
        }
        String title = sub;
        if (TextUtils.equals(key,getString(R.string.mail_all_reply)) ||
                TextUtils.equals(key, getString(R.string.mail_reply))) {
            title = "Re:"+sub;
        } else if (TextUtils.equals(key, getString(R.string.mail_forward))) {
            title = "Fwd:"+sub;
        }
        bundle.putString("tmail_sender_title",title);//邮件标题

        if (TextUtils.equals(key,getString(R.string.mail_all_reply)) ||
                TextUtils.equals(key, getString(R.string.mail_reply))) {
            String receiveTmail = "";
            // Reply and reply all send to the sender's address, or to an empty string if the mail
            // was not parsed.
            if (mEmlBody != null && mEmlBody.from != null) {
                receiveTmail = mEmlBody.from.addr;
            }
            bundle.putString("topic_receiveTmail",receiveTmail);//回复需要接收方
        }

        if (TextUtils.equals(key,getString(R.string.mail_all_reply))) {
            // The HashSet merges duplicate addresses from To and CC and loses their order; the
            // user's own address is removed so a reply to all does not copy the sender.
            Set<String> ccList = new HashSet<>();
            if (mEmlBody != null && mEmlBody.to != null && mEmlBody.to.length > 0) {
                for (MailBody.MailAddress tos : mEmlBody.to) {
                    ccList.add(tos.addr);
                }
            }
            if (mEmlBody != null && mEmlBody.cc != null && mEmlBody.cc.length > 0) {
                for (MailBody.MailAddress tos : mEmlBody.cc) {
                    ccList.add(tos.addr);
                }
            }
            ccList.remove(myTmail);
            bundle.putStringArrayList("cc_tmail_list",new ArrayList<>(ccList));//全回复需要抄送方
        }

        if (TextUtils.equals(key, getString(R.string.mail_forward))) {
            ArrayList<TopicBody.TopicContentBody> topicContentBodies = new ArrayList<>();
            // Forwarding attaches the .eml file itself, named after the cleaned subject with
            // ".eml" added; if no mail was loaded the content list is sent empty.
            if (mail != null) {
                TopicBody.TopicContentBody contentBody = new TmailBuilder().buildChatFile(mEmlPath, sub + ".eml", "application/eml");
                topicContentBodies.add(contentBody);
            }
            bundle.putParcelableArrayList("tmail_content_data",topicContentBodies);
        }

        TmailSenderHelper.newTopic(getActivity(),bundle, 1);
    }

    @Override
    public boolean onBackPress() {
        // Back is handled by the attachment list's adapter when it has one; otherwise false is
        // returned.
        if (mailAttachment != null && mailAttachment.getAdapter() != null) {
            return mailAttachment.getAdapter().onBackPress();
        }
        return false;
    }
}
