/*
 * Static helpers: an emptiness check that also treats the literal text "null" as empty, and two
 * reads of the Android contacts phone table through a ContentResolver. getNativeContacts turns
 * every phone row that has a number into a name-and-phone ContactMo, and SmsHistoryService uses it
 * for local name replacement. getContactNameByNum collects the display names of rows whose number
 * equals the argument exactly.
 */
package com.chinamobile.uc.smshistory;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.chinamobile.uc.vo.ContactMo;

import java.util.ArrayList;
import java.util.List;

public class ToolUtil {
    /**
     * True for null, for "" and for the four-letter string "null".
     */
    public static boolean isNull(String value) {
        return value == null || "".equals(value) || "null".equals(value);
    }

    /**
     * 
     * @return 本地联系人
     */
    public static List<ContactMo> getNativeContacts(Context con) {
        List<ContactMo> contacts = new ArrayList<ContactMo>();
        // Only indexes 0 (name) and 1 (number) are read below, so reordering this array breaks the
        // getString calls.
        String[] PHONES_PROJECTION = new String[] {
                Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,
                Phone.CONTACT_ID
        };

        String[] phoneArgs = null;
        String phoneFilter = null;

        ContentResolver cr = con.getContentResolver();
        Cursor mCursor = cr.query(CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, null, phoneArgs, phoneFilter);

        // A null cursor or one with no rows gives an empty list, never null.
        if (mCursor != null && mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {
                String phoneNumber = mCursor.getString(1);
                // Rows without a number are skipped. A contact with several phone rows produces
                // one ContactMo per row.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    String contactName = mCursor.getString(0);
                    ContactMo contact = new ContactMo();
                    contact.setName(contactName);
                    contact.setPhone(phoneNumber);
                    contacts.add(contact);
                }
            }
            return contacts;
        }
        return contacts;
    }

    /**
     * Returns null only when the query gives no cursor. Otherwise it returns a list, empty if no
     * row matched. The selection argument is compared to NUMBER as stored, so spacing or prefix
     * differences prevent a match.
     */
    public static ArrayList<String> getContactNameByNum(String num,
            Context mContext) {

        ArrayList<String> contactlists = null;
        ArrayList<String> list = new ArrayList<String>();
        String[] PHONES_PROJECTION = new String[] {
                Phone.DISPLAY_NAME, Phone.NUMBER
        };
        String[] phoneArgs = new String[] {
                String.valueOf(num)
        };
        String phoneFilter = PHONES_PROJECTION[1] + "=?";
        ContentResolver cr = mContext.getContentResolver();
        Cursor mCursor = cr.query(Phone.CONTENT_URI, PHONES_PROJECTION,
                phoneFilter, phoneArgs, null);
        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                mCursor.moveToPosition(i);
                int fieldNum = mCursor
                        .getColumnIndex(PHONES_PROJECTION[0]);
                // Despite its name, this holds the display name read from the first projected
                // column.
                String getNum = mCursor.getString(fieldNum);
                list.add(getNum);
            }
            contactlists = list;
        }
        return contactlists;
    }

}
