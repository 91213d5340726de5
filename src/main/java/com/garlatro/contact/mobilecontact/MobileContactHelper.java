/*
 * Copies the device address book into the app's phone-contact store, either as a full first import
 * or as a merge of newly added entries. syncAddressBook picks the path from a stored boolean flag.
 * Both paths run on TaskDispatcher, turn entries into CdtpContact records with collectContacts,
 * save some through ChatContactModuleRouter and then ask NewFriendModel for cloud matches. Ids of
 * system contacts already handled are kept as a comma-joined preference string, which the merge
 * path subtracts from the current system ids. Progress goes to one optional
 * SyncAddressBookListener, which must be set before a sync starts.
 */
package com.garlatro.contact.mobilecontact;

import android.text.TextUtils;

import com.garlatro.base.utils.SharedPreferencesUtil;
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.base.utils.PinyinUtils;
import com.garlatro.contact.base.utils.StringUtils;
import com.garlatro.contact.base.utils.SystemAddressBookManager;
import com.garlatro.contact.bean.AddressBookInfo;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.export.router.ExternalRouter;
import com.garlatro.contact.newfriend.NewFriendModel;
import com.syvero.tdispatcher.TaskDispatcher;
import com.calsatec.sdk.entitys.CdtpContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MobileContactHelper {
    /**
     * Preference key of the flag that marks the first import as done; once it is true,
     * syncAddressBook merges instead of importing.
     */
    public static final String IMPORT_CONTACTS = "import_contacts";

    /**
     * Read from inside the background task, so replacing it during a sync changes which listener
     * hears the result.
     */
    private SyncAddressBookListener mSyncAddressBookListener;

    /**
     * 导入通讯录
     */
    public void importAddressBook() {
        // The work runs in a dispatched task, and the listener is called from inside that task.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    AddressBookModel addressBookModel = new AddressBookModel();
                    List<AddressBookInfo> beans = addressBookModel.getSystemAddressBook();
                    if (beans != null && beans.size() > 0) {
                        ArrayList<CdtpContact> dbContacts = new ArrayList<>();
                        // collectContacts fills dbContacts as a side list and returns a second
                        // list; the two hold different records, as described at collectContacts.
                        ArrayList<CdtpContact> allContacts = collectContacts(beans, dbContacts);
                        if (dbContacts != null && dbContacts.size() > 0) {
                            //保存手机联系人
                            ChatContactModuleRouter chatContactModuleRouter = new ChatContactModuleRouter();
                            // The save is started with call() before the listener is told of
                            // completion.
                            chatContactModuleRouter.importPhoneContacts(dbContacts).call();
                        }
                        // The flag is set even when no contact had an email, so later syncs take
                        // the merge path.
                        SharedPreferencesUtil.getInstance().putSpBoolean(IMPORT_CONTACTS, true);
                        if (mSyncAddressBookListener != null) {
                            // Completion is reported once after the local save and again if the
                            // cloud lookup succeeds, so listeners may run twice; a cloud failure
                            // is ignored.
                            mSyncAddressBookListener.onComplete();
                        }
                        NewFriendModel.getCloudPhoneContacts(allContacts, new NewFriendModel.NewFriendCallBack() {
                            @Override
                            public void success(Object object) {
                                if (mSyncAddressBookListener != null) {
                                    mSyncAddressBookListener.onComplete();
                                }
                            }

                            @Override
                            public void fail(Throwable e) {

                            }
                        });
                    } else {
                        // An address book that yields null or no entries still marks the import as
                        // done and reports completion.
                        SharedPreferencesUtil.getInstance().putSpBoolean(IMPORT_CONTACTS, true);
                        if (mSyncAddressBookListener != null) {
                            mSyncAddressBookListener.onComplete();
                        }
                    }
                } catch (Exception e) {
                    // An exception thrown in the task, for example from collectContacts or the
                    // save, goes to onError instead of onComplete.
                    if (mSyncAddressBookListener != null) {
                        mSyncAddressBookListener.onError(e);
                    }

                }
            }
        });
    }


    /**
     * 合并新增的手机联系人系统通讯录ID
     **/
    public void mergeAddressBook() {
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                try {
                    AddressBookModel addressBookModel = new AddressBookModel();
                    //获取系统通讯录id
                    List<String> sysList = addressBookModel.getSystemContactIds();
                    //获取数据库通讯录id
                    List<String> dbList = getMobileContactIds();
                    //去掉数据库已保存的和系统的含有id的,得到新增的系统通讯录id
                    List<String> newList = getNewContactIds(sysList, dbList);
                    if (newList != null && newList.size() > 0) {
                        //获取新增的手机联系人
                        StringBuffer contactIds = new StringBuffer("");
                        for (String id : newList) {
                            // Ids are joined with a trailing comma, e.g. "5,9,", which the
                            // substring call below trims to "5,9".
                            contactIds.append(id + ",");
                        }
                        if (contactIds.length() > 0) {
                            //根据ID获取手机添加的名片
                            List<AddressBookInfo> beans = addressBookModel.getSystemAddressBook(contactIds.toString().substring(0, contactIds.length() - 1));
                            ArrayList<CdtpContact> dbContacts = new ArrayList<>();
                            ArrayList<CdtpContact> allContacts = collectContacts(beans, dbContacts);
                            if (dbContacts != null && dbContacts.size() > 0) {
                                //保存手机联系人并保存到DB
                                ChatContactModuleRouter chatContactModuleRouter = new ChatContactModuleRouter();
                                chatContactModuleRouter.importPhoneContacts(dbContacts).call();
                            }
                            // As in importAddressBook, completion is reported after the save and
                            // again after a successful cloud lookup; this path never touches the
                            // import flag.
                            if (mSyncAddressBookListener != null) {
                                mSyncAddressBookListener.onComplete();
                            }
                            NewFriendModel.getCloudPhoneContacts(allContacts, new NewFriendModel.NewFriendCallBack() {
                                @Override
                                public void success(Object object) {
                                    if (mSyncAddressBookListener != null) {
                                        mSyncAddressBookListener.onComplete();
                                    }
                                }

                                @Override
                                public void fail(Throwable e) {

                                }
                            });
                        }
                    } else {
                        // When the system address book has nothing new, the merge still ends with
                        // onComplete.
                        if (mSyncAddressBookListener != null) {
                            mSyncAddressBookListener.onComplete();
                        }
                    }

                } catch (Exception e) {
                    if (mSyncAddressBookListener != null) {
                        mSyncAddressBookListener.onError(e);
                    }
                }
            }
        });

    }

    /**
     * 获取新增的id
     */
    public List<String> getNewContactIds(List<String> sysList, List<String> dbList) {
        // Both lists are changed in place, and each stored id removes its matching system id. For
        // system ids [1, 2, 3] and stored ids [2], the returned list is [1, 3] and dbList ends
        // empty. If either list is null or empty, sysList comes back unchanged and may be null.
        // Exceptions are printed, and the partly reduced sysList is returned.
        try {
            if (sysList != null && sysList.size() > 0 && dbList != null && dbList.size() > 0) {
                Iterator<String> iterator = dbList.iterator();
                while (iterator.hasNext()) {
                    String extId = iterator.next();
                    if (extId != null) {
                        Iterator<String> itor = sysList.iterator();
                        while (itor.hasNext()) {
                            String sysId = itor.next();
                            if (TextUtils.equals(extId, sysId)) {
                                iterator.remove();
                                itor.remove();
                                dbList.remove(extId);
                                sysList.remove(sysId);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysList;
    }

    /**
     * 自动同步系统通讯录
     */
    public void syncAddressBook() {
        // Until importAddressBook has stored the flag as true, a sync imports everything;
        // afterwards it only merges new ids.
        if (!SharedPreferencesUtil.getInstance().getSpBoolean(IMPORT_CONTACTS)) {
            importAddressBook();
        } else {
            mergeAddressBook();
        }
    }

    /**
     * Keeps new contacts whose temail is non-empty and not already present in contacts, matched
     * with TextUtils.equals.
     */
    private ArrayList<CdtpContact> getNewContactList(List<CdtpContact> contacts, List<CdtpContact> newContacts) {
        ArrayList<CdtpContact> list = new ArrayList<>();
        for (CdtpContact newContact : newContacts) {
            if (!isExistContact(contacts, newContact.getTemail()) && !TextUtils.isEmpty(newContact.getTemail())) {
                list.add(newContact);
            }
        }
        return list;
    }

    private boolean isExistContact(List<CdtpContact> contacts, String email) {
        // A null or empty list never contains the address.
        if (contacts != null && contacts.size() > 0) {
            for (CdtpContact contact : contacts) {
                if (TextUtils.equals(contact.getTemail(), email)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns each address-book entry into zero or more CdtpContact records and records every
     * entry's contact id, whichever branch it takes.
     */
    private ArrayList<CdtpContact> collectContacts(List<AddressBookInfo> addressbooks, ArrayList<CdtpContact> dbContacts) {
        ArrayList<CdtpContact> contacts = new ArrayList<>();
        Set<String> contactIds = new HashSet<>();
        for (AddressBookInfo bean : addressbooks) {
            CdtpContact contact = new CdtpContact();
            contact.setName(bean.getName());
            contact.setTitle(bean.getPosition());
            contact.setOrg(bean.getCompany());
            contact.setAvartar(bean.getAvatar());
            contact.setPhoneNumber(bean.getPhoneNumbers());
            // Contacts built from the phone address book get fixed values: src 2, isEmail 1,
            // marked read, with the system contact id stored in ext.
            contact.setSrc(2);
            contact.setIsEmail(1);
            contact.setReaded(true);
            contact.setExt(bean.getContactId());
            contactIds.add(bean.getContactId());
            if (!TextUtils.isEmpty(bean.getName())) {
                contact.setNamePinyin(PinyinUtils.getIntance().getPinyin(bean.getName()));
            }
            //这里的数据记得获取后处理
            String[] emails = bean.getEmails() != null ? bean.getEmails().split(",") : new String[0];
            String[] mobiles = bean.getPhoneNumbers() != null ? bean.getPhoneNumbers().split(",") : new String[0];
            // Both fields are split on commas, and a non-null empty string still gives one empty
            // entry, so it counts as present. With both lists, every email is paired with every
            // number: 2 emails and 3 numbers give 6 records, each added to both the returned list
            // and dbContacts.
            if (emails.length > 0 && mobiles.length > 0) {
                for (int i = 0; i < emails.length; i++) {
                    String email = emails[i];
                    for (int j = 0; j < mobiles.length; j++) {
                        try {
                            String mobile = mobiles[j];
                            CdtpContact newContact = contact;
                            // The first pair reuses the base object and later pairs clone it; a
                            // clone carries the first pair's values, which the setters below then
                            // overwrite.
                            if (i > 0 || j > 0) {
                                newContact = (CdtpContact) contact.clone();
                            }
                            newContact.setTemail(email);
                            newContact.setPhoneNumber(mobile);
                            newContact.setCardContent(ContactTools.buildVCardContent(newContact));
                            contacts.add(newContact);
                            dbContacts.add(newContact);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else if (emails.length > 0 && mobiles.length <= 0) {
                for (int i = 0; i < emails.length; i++) {
                    try {
                        String email = emails[i];
                        CdtpContact newContact = contact;
                        if (i > 0) {
                            newContact = (CdtpContact) contact.clone();
                        }
                        newContact.setTemail(email);
                        newContact.setCardContent(ContactTools.buildVCardContent(newContact));
                        dbContacts.add(newContact);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (emails.length <= 0 && mobiles.length > 0) {
                // Number-only entries yield one record per number and go only to the returned
                // list, so they reach the cloud lookup but are not saved by importPhoneContacts.
                for (int j = 0; j < mobiles.length; j++) {
                    try {
                        String mobile = mobiles[j];
                        CdtpContact newContact = contact;
                        if (j > 0) {
                            newContact = (CdtpContact) contact.clone();
                        }
                        newContact.setPhoneNumber(mobile);
                        newContact.setCardContent(ContactTools.buildVCardContent(newContact));
                        contacts.add(newContact);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Ids are saved even for entries that produced no record, so a later merge will not treat
        // them as new again.
        saveMobileContactIds(contactIds);
        return contacts;
    }

    public void saveMobileContactIds(Set<String> contactIds) {
        // Nothing is stored for an empty set, or when ExternalRouter.getTelephoneNum() returns an
        // empty value.
        if (contactIds != null && contactIds.size() != 0) {
            String mobile = ExternalRouter.getTelephoneNum();
            if (!TextUtils.isEmpty(mobile)) {
                Set<String> dataSet;
                String strIds = SharedPreferencesUtil.getInstance().getObject("mobile_contact_ids", String.class);
                if (TextUtils.isEmpty(strIds)) {
                    dataSet = new HashSet<>();
                } else {
                    // Stored and new ids are merged through a set, so duplicates collapse: stored
                    // "3,7" plus {7, 9} is written back as the three ids 3, 7 and 9, in HashSet
                    // order.
                    List<String> mobileContactIds = new ArrayList<>(Arrays.asList(strIds.split(",")));
                    dataSet = new HashSet<>(mobileContactIds);
                }
                dataSet.addAll(contactIds);
                SharedPreferencesUtil.getInstance().setObject("mobile_contact_ids", StringUtils.join(dataSet.toArray(), ','));
            }
        }
    }

    /**
     * Splits the stored comma-joined string into a mutable ArrayList, which getNewContactIds may
     * shrink; returns null when nothing is stored.
     */
    public List<String> getMobileContactIds() {
        List<String> mobileContactIds = null;
        String strIds = SharedPreferencesUtil.getInstance().getObject("mobile_contact_ids", String.class);
        if (!TextUtils.isEmpty(strIds)) {
            mobileContactIds = new ArrayList<>(Arrays.asList(strIds.split(",")));
        }
        return mobileContactIds;
    }

    public boolean hasContactPermission() {
        return SystemAddressBookManager.getInstance().hasContactPermission();
    }

    public void setSyncAddressBookListener(SyncAddressBookListener l) {
        mSyncAddressBookListener = l;
    }

    /**
     * onComplete can arrive twice for one sync, and onError only for exceptions thrown inside the
     * background task.
     */
    public interface SyncAddressBookListener {
        void onComplete();

        void onError(Exception e);
    }
}
