/*
 * Holds a contact's display name and mail address; equality and hashing use the address alone, so
 * two contacts with the same address but different names count as one in sets and maps.
 */
package com.evrerel.ercs.mail.db;

public class ContactEntity {
    private String mailName;
    private String mailAddress;

    /**
     * Empty strings rather than nulls give equals and hashCode a non-null address to work on.
     */
    public ContactEntity() {
        mailAddress = "";
        mailName = "";
    }
    public ContactEntity(String mailAddress, String mailName) {
        this.mailAddress = mailAddress;
        this.mailName = mailName;
    }

    public String getMailName() {
        return mailName;
    }

    public void setName(String mailName) {
        this.mailName = mailName;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddresss(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        if ((obj instanceof ContactEntity)) {
            ContactEntity ce = (ContactEntity) obj;
            return ce.mailAddress.equals(mailAddress);
        }
        return false;
    }

    public int hashCode() {
        return mailAddress.hashCode();
    }
}
