/*
 * Defines menu and type codes. BusinessNoticeViewState's filter switches on the inbox, group, VIP,
 * topic and archive codes, and its title lookup checks MENU_TEMAIL.
 */
package com.garlatro.chat.session;

public interface SessionConst {

    int MENU_INBOX = 4096;
    int MENU_GROUP = 4097;
    int MENU_VIP = 4098;
    int MENU_WASTEBASKET = 4099;
    int MENU_CONTACT = 4100;
    int MENU_SETTING = 4101;
    int MENU_ACCOUNT_MANAGER = 4103;
    int MENU_MY_APPS = 4104;
    int MENU_DISCOVER = 4105;
    int MENU_TEMAIL = 4112;     //IN TEMAIL
    int MENU_ARCHIVE = 4115;
    int MENU_TOPIC = 4116;
    int CUSTOM_TYPE = 4114;

    int OTHER_TYPE = 4113;

}
