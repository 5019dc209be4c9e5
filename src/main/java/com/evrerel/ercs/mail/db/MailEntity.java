/*
 * Carries one mail message's headers, bodies, attachments, state bits and timestamp, plus helpers
 * that parse "Name <address>" strings. splitString is the shared parser behind getFromAddr,
 * getFromName, getSplitAddresses and getSplitNames. deepMailCopy snapshots the editable fields,
 * and compareMail later checks the current fields against such a snapshot, treating null and empty
 * values as equal through compareString and compareObject. Identity rests solely on remoteId,
 * which generateID fills with a random UUID.
 */
package com.evrerel.ercs.mail.db;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.mail.internet.MimeMessage;

public class MailEntity {
    private int localId;
    private String remoteId;
    /**
     * Separate from remoteId: generateID never touches it, and it plays no part in equals.
     */
    private String uuid = "";
    private int mailType;
    private int mailState;
    private long time;
    private String from = "";
    private String to = "";
    private String cc = "";
    private String subject = "";
    private List<AttachEntity> attachment;
    private String bodySummary = "";
    private boolean attachmentFlag;
    /**
     * Fallback pattern used by getTimeFormat when it is passed null.
     */
    private String dateformat = "HH:mm";
    private boolean textType;
    private String mailMessageId = "";
    private String textBody = "";
    private String htmlBody = "";
    private MimeMessage mm;

    /**
     * remoteId starts as an empty string so equals and hashCode work before generateID runs; all
     * such fresh entities compare equal to each other.
     */
    public MailEntity() {
        remoteId = "";
        localId = 0;
    }

    /**
     * 生成唯一ID
     */
    public void generateID() {
        UUID id = UUID.randomUUID();
        remoteId = id.toString();
    }

    public int getMailType() {
        return mailType;
    }

    public void setMailType(int type) {
        this.mailType = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<AttachEntity> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<AttachEntity> attachment) {
        this.attachment = attachment;
    }

    public int getMailLocalId() {
        return localId;
    }

    public void setMailLocalId(int mailLocalId) {
        this.localId = mailLocalId;
    }

    public String getMailRemoteId() {
        return remoteId;
    }

    public void setMailRemoteId(String mailRemoteId) {
        this.remoteId = mailRemoteId;
    }

    public long getTime() {
        return time;
    }

    /**
     * Returns null while time is zero or negative; otherwise formats time as epoch milliseconds,
     * e.g. a null pattern falls back to HH:mm and gives a string like 09:05.
     */
    public String getTimeFormat(String dateformat) {
        String timeString = null;
        if (time > 0) {
            SimpleDateFormat sdf = null;
            if (dateformat != null) {
                sdf = new SimpleDateFormat(dateformat);
            } else {
                sdf = new SimpleDateFormat(this.dateformat);
            }
            timeString = sdf.format(time);
        }
        return timeString;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    private static String splitString(String strValue, int tag) {
        String retString = null;
        if (strValue != null) {
            String str = strValue;
            int addrIndex = str.lastIndexOf("<");
            if (addrIndex < 0) {
                retString = "";
            } else if (tag == 0 && addrIndex > 0) {
                retString = str.substring(0, addrIndex);
            } else {
                retString = str.substring(addrIndex + 1, str.length() - 1);
            }
        }
        return retString;
    }

    public String getFromAddr() {
        return splitString(from, 1);
    }

    public String getFromName() {
        return splitString(from, 0);
    }
    /**
     * Returns null for null or empty input, and also for "," since split drops trailing empty
     * parts; e.g. "A <a@x>,b@y" gives ["a@x", ""].
     */
    public static String[] getSplitAddresses(String strName) {
        String[] retSplit = null;
        if (strName != null && !strName.equals("")) {
            retSplit = strName.split(",");
            if (retSplit != null && retSplit.length != 0) {
                for (int i = 0; i < retSplit.length; i++) {
                    retSplit[i] = splitString(retSplit[i], 1);
                    if (retSplit[i] == null) {
                        retSplit[i] = "";
                    }
                }
            } else {
                retSplit = null;
            }
        }
        return retSplit;
    }

    /**
     * Both arrays come from splitting the same string on commas, so indexes line up; an empty name
     * falls back to that entry's address, e.g. "A <a@x>,<b@y>" gives ["A ", "b@y"].
     */
    public static String[] getSplitNames(String strName) {
        String[] retSplit = null;
        if (strName != null && !strName.equals("")) {
            retSplit = strName.split(",");
            if (retSplit != null && retSplit.length != 0) {
                String[] addrs = getSplitAddresses(strName);
                for (int i = 0; i < retSplit.length; i++) {
                    retSplit[i] = splitString(retSplit[i], 0);
                    if (retSplit[i] == null || retSplit[i].equals("")) {
                        retSplit[i] = addrs[i];
                    }
                }
            } else {
                retSplit = null;
            }
        }
        return retSplit;
    }
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public int getMailState() {
        return mailState;
    }

    public void setMailState(int mailState) {
        this.mailState = mailState;
    }

    public String getBodySummary() {
        return bodySummary;
    }

    public void setBodySummary(String bodySummary) {
        this.bodySummary = bodySummary;

    }

    public boolean isAttachmentFlag() {
        return attachmentFlag;
    }

    public void setAttachmentFlag(boolean attachmentFlag) {
        this.attachmentFlag = attachmentFlag;
    }

    public boolean isTextType() {
        return textType;
    }

    public void setTextType(boolean textType) {
        this.textType = textType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMailMessageId() {
        return mailMessageId;
    }

    public void setMailMessageId(String mailMessageId) {
        this.mailMessageId = mailMessageId;
    }
    public String getTextBody() {
        return textBody;
    }

    public void setTextBody(String textBody) {
        this.textBody = textBody;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    public MimeMessage getMm() {
        return mm;
    }

    public void setMm(MimeMessage mm) {
        this.mm = mm;
    }
    /**
     * The attachment list is new but shares its AttachEntity elements; mailMessageId, mm and
     * dateformat are not copied and keep their defaults in the copy.
     */
    public MailEntity deepMailCopy() {
        MailEntity newMail = new MailEntity();
        newMail.uuid = this.uuid;
        newMail.localId = this.localId;
        newMail.remoteId = this.remoteId;
        newMail.mailType = this.mailType;
        newMail.mailState = this.mailState;
        newMail.from = this.from;
        newMail.to = this.to;
        newMail.cc = this.cc;
        newMail.subject = this.subject;
        newMail.textBody = this.textBody;
        newMail.htmlBody = this.htmlBody;
        newMail.bodySummary = this.bodySummary;
        newMail.time = this.time;
        newMail.textType = this.textType;
        if (this.attachment != null) {
            newMail.attachment = new ArrayList<>(this.attachment);
        }
        newMail.attachmentFlag = this.attachmentFlag;
        return newMail;
    }

    /**
     * Used by compareMail when there is no earlier mail: true when there are no recipients, the
     * subject is null or the placeholder "(无主题)", the text body is null or still equals
     * oldTextBody, and there are no attachments.
     */
    private boolean isEmpty(String oldTextBody) {
        return (to == null || to.equals("")) && (cc == null || cc.equals("")) && (subject == null || subject.equals("(无主题)")) && (textBody == null || textBody.equals(oldTextBody)) && (attachment == null || attachment.size() <= 0);
    }
    /**
     * null and "" count as equal in either order, otherwise plain equals: (null, "") and ("",
     * null) are true, (null, "a") is false.
     */
    public boolean compareString(String strA, String strB) {
        boolean retValue = false;
        if ((strA == null) && (strB == null || strB.equals(""))) {
            retValue = true;
        } else if ((strB == null && (strA == null || strA.equals(""))) || ((strA) != null && strA.equals(strB))) {
            retValue = true;
        }
        return retValue;
    }

    /**
     * A null list matches a null or empty one; otherwise sizes must match and elements must be
     * equal pair by pair in the same order.
     */
    private boolean compareObject(List<AttachEntity> listA, List<AttachEntity> listB) {
        if (listA == null) {
            return listB == null || listB.size() == 0;
        }

        if (listB == null) {
            return listA.size() == 0;
        }

        if (listA.size() != listB.size()) {
            return false;
        }

        for (int i = 0; i < listA.size(); i++) {
            if (!listA.get(i).equals(listB.get(i))) {
                return false;
            }
        }

        return true;
    }
    /**
     * True when the mail is unchanged; only recipients, subject, both bodies and attachments are
     * compared, so changes to from, time and state are ignored.
     */
    public boolean compareMail(MailEntity oldMail, String oldTextBody) {
        if (oldMail == null) {
            return isEmpty(oldTextBody);
        } else
            return compareString(to, oldMail.to) && compareString(cc, oldMail.cc)
                    && compareString(subject, oldMail.subject)
                    && compareString(textBody, oldMail.textBody)
                    && compareString(htmlBody, oldMail.htmlBody)
                    && compareObject(attachment, oldMail.attachment);
    }

    /**
     * Two entities are equal exactly when their remoteIds match, whatever their other fields;
     * hashCode below uses the same key.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        if ((obj instanceof MailEntity)) {
            MailEntity emailEntity = (MailEntity) obj;
            return emailEntity.remoteId.equals(remoteId);
        }
        return false;
    }

    public int hashCode() {
        return remoteId.hashCode();
    }
}
