/*
 * Gives callers the phone's address book, either as a synced list of contact maps or through
 * direct lookups. getAddressBook checks contact permission, registers a listener on a new
 * MobileContactHelper and then starts its sync. Each completion reads all stored phone contacts
 * through ChatContactModuleRouter and passes them to the callback as string maps. The remaining
 * methods delegate to the SystemAddressBookManager singleton.
 */
package com.garlatro.contact.mobilecontact;

import android.app.Activity;

import com.garlatro.contact.base.utils.SystemAddressBookManager;
import com.garlatro.contact.bean.AddressBookInfo;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.interfaces.ResultCallBack;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressBookModel {

    public AddressBookModel() {
    }

    public void getAddressBook(Activity context,ResultCallBack callBack) {
        MobileContactHelper contactHelper = new MobileContactHelper();
        boolean hasPermission = contactHelper.hasContactPermission();
        if (!hasPermission) {
            // Without permission the callback gets a SecurityException and no sync starts.
            callBack.fail(new SecurityException());
            return;
        }else{
            // The listener is set before syncAddressBook starts the background task that reads it.
            // onComplete can fire more than once per sync, so success may receive several lists.
            contactHelper.setSyncAddressBookListener(new MobileContactHelper.SyncAddressBookListener() {
                @Override
                public void onComplete() {
                    if(callBack!=null){
                        // Each contact becomes a map with the keys title, tmail, avatar, mobile,
                        // pinyin and vcard; with no stored contacts the callback still gets an
                        // empty list.
                        List<Map<String, String>> mapList=new ArrayList<>();
                        ChatContactModuleRouter chatContactModuleRouter=new ChatContactModuleRouter();
                        List<CdtpContact> list=chatContactModuleRouter.getAllPhoneContacts();
                        if(list!=null&&list.size()>0){
                            for(CdtpContact info:list){
                                Map<String,String> map=new HashMap<>();
                                map.put("title",info.getName());
                                map.put("tmail",info.getTemail());
                                map.put("avatar",info.getAvartar());
                                map.put("mobile",info.getPhoneNumber());
                                map.put("pinyin",info.getNamePinyin());
                                map.put("vcard",info.getCardContent());
                                mapList.add(map);
                            }
                        }
                        callBack.success(mapList);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if(callBack!=null){
                        callBack.fail(e);
                    }
                }
            });
            contactHelper.syncAddressBook();
        }
    }

    public List<AddressBookInfo> getSystemAddressBook() {
        // Passes null as the id filter; the overload below takes a comma-separated id string, as
        // built in MobileContactHelper.mergeAddressBook.
        return SystemAddressBookManager.getInstance().getSystemAddressBookInfos(null);
    }

    public List<AddressBookInfo> getSystemAddressBook(String contactIds) {

        // Expects ids joined by commas with no trailing comma, e.g. "5,9".
        return SystemAddressBookManager.getInstance().getSystemAddressBookInfos2(contactIds);
    }

    public List<String> getSystemContactIds() {
        return SystemAddressBookManager.getInstance().getSystemContactIds();
    }

    public boolean isExist() {
        return SystemAddressBookManager.getInstance().isExistAddressBook();
    }

    public String getNickname(String contactId) {
        return SystemAddressBookManager.getInstance().getNicknameById(contactId);
    }

    public void deleteNickname(String contactId) {
        SystemAddressBookManager.getInstance().deleteNickname(contactId);
    }

    public String getNote(String contactId) {
        return SystemAddressBookManager.getInstance().getNoteById(contactId);
    }

    public void deleteNote(String contactId) {
        SystemAddressBookManager.getInstance().deleteNote(contactId);
    }
}
