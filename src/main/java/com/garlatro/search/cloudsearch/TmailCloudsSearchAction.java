/*
 * Builds the action that requests a cloud search of group chat messages. Its static factory packs
 * the query, group id, own address, page number and request time into a LightBundle under the
 * names in Keys.
 */
package com.garlatro.search.cloudsearch;

import com.calsatec.common.archframework.avs.AbstractAction;
import com.calsatec.common.archframework.avs.LightBundle;

public class TmailCloudsSearchAction extends AbstractAction {
	//	消息体
	public interface Keys {
		 /**
		  * Numeric type codes and bundle key names; fields of an interface are implicitly public
		  * static final constants.
		  */
		 int SESSION_TYPE = 1000;
		 int SINGLE_CHAT_TYPE = 1001;
		 int GROUP_CHAT_TYPE = 1002;
		 String KEY = "key";
		 String GROUPID = "groupid";
		 String MTMAIL="mTmail";
		 String QUERY = "query";
		 String pageNum = "pageNum";
		 String pageSize = "pageSize";
		 String REQUESTTIME = "requestTime";
		 String S_SEARCH_RESULT = "s_search_result";
		 //查询结果列表
		 String S_SEARCH_RESULT_LIST = "s_search_result_list";
	}
	//查询
	public static final String GROUP_CHAT_SEARCH_ACTION = "group_chat_search_actions";
	public static final String SINGLE_CHAT_SEARCH_ACTION = "single_chat_search_actions";
	public static final String TMAIL_SEARCH_ACTION = "tmail_search_actions";
	public TmailCloudsSearchAction(String mark, LightBundle data) {
		super(mark, data);
	}

	/**
	 * 执行搜索操作
	 */
	public  static TmailCloudsSearchAction excuteSearchAction( String mTmail,String gruopId,int pageNum, String queryContent) {
		// Only KEY, GROUPID, MTMAIL, pageNum and REQUESTTIME are filled here, so QUERY and
		// pageSize stay unset in this bundle.
		LightBundle data =new LightBundle();
		data.putValue(Keys.KEY, queryContent);
		data.putValue(Keys.GROUPID, gruopId);
		data.putValue(Keys.MTMAIL, mTmail);
		data.putValue(Keys.pageNum, pageNum);
		// Stamped with the current time in epoch milliseconds.
		data.putValue(Keys.REQUESTTIME,System.currentTimeMillis());
		// The mark is always the group chat search action, whatever the other inputs.
		return new TmailCloudsSearchAction(GROUP_CHAT_SEARCH_ACTION, data);
	}

}
