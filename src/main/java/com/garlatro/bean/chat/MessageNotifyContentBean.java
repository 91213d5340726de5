package com.garlatro.bean.chat;

import com.calsatec.sdk.body.BizBody;

/**
 * Body of an IM notice as its JSON reads: summary, text, catalog, sessions to refresh and the
 * attributed text parts; the members are those of {@link BizBody.IMNoticeBody}.
 */
public class MessageNotifyContentBean extends BizBody.IMNoticeBody {
}
