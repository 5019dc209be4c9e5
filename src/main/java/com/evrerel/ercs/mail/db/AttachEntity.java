package com.evrerel.ercs.mail.db;

/**
 * One attachment of a mail: its row in the mail_attach table (id, uuid of the account, mail id)
 * and the file it names (name, local path, size in bytes).
 */
public class AttachEntity {
	private int id;
	private String uuid = "";
	private String mailId = "";
	private String name = "";
	private String localPath;
	private int size;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Two attachments are equal when they name the same file: name, local path and size. The row
	 * fields are left out, so a draft's attachments read back from the database equal the ones the
	 * write screen builds from the same files (MailEntity.compareMail).
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof AttachEntity) {
			AttachEntity ae = (AttachEntity) obj;
			return size == ae.size && same(name, ae.name) && same(localPath, ae.localPath);
		}
		return false;
	}

	public int hashCode() {
		return 31 * (31 * (name == null ? 0 : name.hashCode())
				+ (localPath == null ? 0 : localPath.hashCode())) + size;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
