/*
 * Reads contacts from the system ContactsContract provider through the application context, which
 * it takes on every call. query() reads the Data table in one pass and merges each contact's rows
 * into one AddressBookInfo. The nickname and note helpers read or null a single column of a
 * contact's rows of a given MIME type. The callers must hold the contacts permissions;
 * hasContactPermission checks only READ_CONTACTS.
 */
package com.garlatro.contact.base.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.garlatro.base.utils.AppContextUtils;
import com.garlatro.contact.bean.AddressBookInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone book (ContactsContract): contacts with name, numbers, emails, company, job and
 * photo; nickname and note rows can be read and cleared.
 */
public class SystemAddressBookManager {

    /**
     * Created eagerly when the class loads, with no state apart from the context taken per call.
     */
    private static final SystemAddressBookManager INSTANCE = new SystemAddressBookManager();

    public static SystemAddressBookManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppContextUtils.getAppContext();
    }

    public boolean hasContactPermission() {
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * All contacts when contactIds is empty, else only those with the given ids.
     */
    public List<AddressBookInfo> getSystemAddressBookInfos(String contactIds) {
        // A null or empty id string gives no selection, so every contact on the phone comes back.
        return query(contactIds);
    }

    /**
     * The contacts with the comma-joined ids.
     */
    public List<AddressBookInfo> getSystemAddressBookInfos2(String contactIds) {
        // Unlike the method above, an empty id string here gives an empty list, not the whole
        // address book.
        if (TextUtils.isEmpty(contactIds)) {
            return new ArrayList<>();
        }
        return query(contactIds);
    }

    public List<String> getSystemContactIds() {
        List<String> ids = new ArrayList<>();
        Cursor cursor = context().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * True when the provider returns at least one contact; false when it has none or returns no
     * cursor.
     */
    public boolean isExistAddressBook() {
        Cursor cursor = context().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor == null) {
            return false;
        }
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public String getNicknameById(String contactId) {
        return dataValue(contactId, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Nickname.NAME);
    }

    public String getNoteById(String contactId) {
        return dataValue(contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Note.NOTE);
    }

    public void deleteNickname(String contactId) {
        clearData(contactId, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Nickname.NAME);
    }

    public void deleteNote(String contactId) {
        clearData(contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Note.NOTE);
    }

    /**
     * Gives the column from the first matching row, or null when there is no row or no cursor.
     */
    private String dataValue(String contactId, String mimeType, String column) {
        Cursor cursor = context().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{column},
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{contactId, mimeType}, null);
        String value = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(0);
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Sets the column to null on every matching data row; the rows themselves stay.
     */
    private void clearData(String contactId, String mimeType, String column) {
        ContentValues values = new ContentValues();
        values.putNull(column);
        context().getContentResolver().update(ContactsContract.Data.CONTENT_URI, values,
                ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{contactId, mimeType});
    }

    private List<AddressBookInfo> query(String contactIds) {
        ContentResolver resolver = context().getContentResolver();
        String selection = null;
        String[] args = null;
        // One placeholder per id: "3,7" gives "contact_id IN (?,?)" with the arguments ["3","7"].
        if (!TextUtils.isEmpty(contactIds)) {
            String[] ids = contactIds.split(",");
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                marks.append(i == 0 ? "?" : ",?");
            }
            selection = ContactsContract.Data.CONTACT_ID + " IN (" + marks + ")";
            args = ids;
        }
        // The rows are sorted by contact id and the map keeps insertion order, so the result
        // follows that order with one entry per contact.
        Map<String, AddressBookInfo> byId = new LinkedHashMap<>();
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1,
                        ContactsContract.Data.DATA4, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI},
                selection, args, ContactsContract.Data.CONTACT_ID);
        if (cursor == null) {
            return new ArrayList<>();
        }
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String mime = cursor.getString(1);
            String data1 = cursor.getString(2);
            // The first row seen for a contact creates its entry with the display name and photo
            // URI. Later rows only add fields to it.
            AddressBookInfo info = byId.get(id);
            if (info == null) {
                info = new AddressBookInfo();
                info.setContactId(id);
                info.setName(cursor.getString(4));
                info.setAvatar(cursor.getString(5));
                byId.put(id, info);
            }
            // A row with empty DATA1 is skipped, but its contact is already in the map, so the
            // contact stays in the result.
            if (TextUtils.isEmpty(data1)) {
                continue;
            }
            if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime)) {
                // Spaces and hyphens are stripped, so "138 0013-8000" is stored as "13800138000"
                // and added to the comma-joined numbers.
                info.setPhoneNumbers(join(info.getPhoneNumbers(), data1.replaceAll("[\\s-]", "")));
            } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mime)) {
                info.setEmails(join(info.getEmails(), data1));
            } else if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mime)) {
                // For organisation rows DATA1 is the company and DATA4 is the job title.
                info.setCompany(data1);
                info.setPosition(cursor.getString(3));
            } else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                // The structured name replaces the display name set when the entry was created.
                info.setName(data1);
            }
        }
        cursor.close();
        return new ArrayList<>(byId.values());
    }

    /**
     * join("a@x", "b@y") gives "a@x,b@y"; with null or empty list it returns value alone.
     */
    private static String join(String list, String value) {
        return TextUtils.isEmpty(list) ? value : list + "," + value;
    }
}
