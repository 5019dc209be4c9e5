/*
 * Holds one mail account's connection settings, and keeps every account in a static list that the
 * static lookups search by uuid or address. setDefaultConfig derives user, hosts, ports and SSL
 * flags from the address, always through the POP3 table, with pop3.<domain> and smtp.<domain> as
 * the fallback. setReceiveType then picks the protocol from the receive host name.
 * getAllGuessConfigs hands the result to MailConfigGuess for candidate variants. getSession and
 * getStore turn the current fields into JavaMail properties and a Store.
 */
package com.evrerel.ercs.mail.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Folder;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;

/**
 * The clone is a shallow Object copy: candidate configs share the folder and folder-name arrays
 * with the original.
 */
public class MailConfigDO implements Cloneable {

	/**用户账号*/
	private String user = "";
	/**密码*/
	private String pwd = "";
	
	public static final int DEFAULT_RECEIVE_PORT = 110;//Pop3
	public static final String DEFAULT_RECEIVE_TYPE = "pop3";
	public static final int DEFAULT_SEND_PORT = 25;
	public static final int DEFAULT_SOCKET_FACTORY_PORT = 465;
	private static final String DEFAULT_IMAP_TYPE = "imap";
	/**用来管理所有配置信息的实例*/
	private static List<MailConfigDO> instance = new ArrayList<MailConfigDO>();
	/**账号别名*/
	private String byName = "";
	private boolean receiveAndDelete = false;
	private boolean synDelete = false;	//同步删除
	private String signature = "";		//个性签名
	private String mailAdderess = "";	//邮箱地址
	private String mailName = "139企业邮箱";		//显示在发信人中的名字
	/**
	 * These defaults describe plain POP3 on port 110, in step with isPop3 = true; setReceiveType
	 * re-derives the type and the flag from the host.
	 */
	private int receivePort = 110;
	private boolean receiveUseSSL = false;
	private String receiveType = "pop3";
	/**
	 * 收信服务器
	 */
	private String receiveHost;
	/**
	 * 发信服务器
	 */
	private String smtpHost = "smtp.139.com";//Host
	private int smtpPort = 25;
	private boolean smtpUseSSL = false;
	private boolean smtpUseStarttls = false;
	private int socketFactoryPort = 465;
	// true 为POP3协议， false 为IMAP协议
	private boolean isPop3 = true;
	private static final String[] defaultConfigMails = { 
		"@139.com",
		"@chinamobile.com", 
		"@126.com", 
		"@163.com",
		"@yeah.net",
		"@sina.com", 
		"@sina.cn", 
		"@tom.com", 
		"@hotmail.com",
		"@outlook.com", 
		"@qq.com", "@foxmail.com", "@yahoo.com", "@gmail.com",
		"@sohu.com" };

	/**
	 * 每个邮箱唯一标识
	 */
	private String uuid = "";
	
	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static MailConfigDO getInstance(String uid) {
		// The list is null only after clean(); getInstance does not recreate it, unlike getUUid
		// and the add methods.
		if (instance == null) {
			return null;
		}
		// 如果没有uid且至少有一个配置 返回第一个
		else if ((uid == null || uid.equals("")) && instance.size() > 0) {
			return instance.get(0);
		}
		// The uid match is exact and the earliest entry wins, so a duplicate uuid hides later
		// entries. An empty uid with an empty list also ends here and returns null.
		for (int i = 0; i < instance.size(); i++) {
			if (instance.get(i).getUuid().equals(uid)) {
				return instance.get(i);
			}
		}
		return null;
	}
	
	//根据地址获取Uid
	public static String getUUid( String address ){
		// The address is compared with a case-sensitive equals. A cleared list is recreated empty,
		// so the result is then null.
		if( instance == null) {
			instance = new ArrayList<MailConfigDO>();
		}
		if( address==null || address.equals("") ) return null;
		for(int i=0;i<instance.size();i++){
			if( instance.get(i).getMailAddress().equals(address) ){
				return instance.get(i).getUuid();
			}
		}
		return null;
	}
	
	/**
	 * 获取第一个账号的Uid
	 * @return
	 */
	public static String getFirstUid() {
		return instance != null && instance.size() != 0 ? instance.get(0).uuid
				: null;
	}

	/**
	 * 获取所有账号信息
	 * 
	 * @return
	 */
	public static MailConfigDO[] getAllInstance() {
		// Returns null rather than an empty array when there are no accounts.
		return instance != null && instance.size() != 0 ? instance
				.toArray(new MailConfigDO[instance.size()]) : null;
	}
	
	/**
	 * 获取所有地址信息
	 * 
	 * @return
	 */
	public static String[] getAllAddress(){
		// Unlike getAllInstance, an empty list yields an empty array; null comes back only after
		// clean().
		if(instance == null){
			return null;
		}else{
			String[] mails = new String[instance.size()];
			for(int i=0;i<instance.size();i++){
				mails[i] = instance.get(i).mailAdderess;
			}
			return mails;
		}
	}

	/**
	 * 添加一个账户配置
	 * 
	 * @param mailConfig
	 *            帐号信息
	 */
	public static void addConfig(MailConfigDO mailConfig) {
		if (instance == null) {
			instance = new ArrayList<MailConfigDO>();
		}
		// There is no duplicate check, so an account with an existing uuid is appended and stays
		// hidden behind the earlier one in uuid lookups.
		instance.add(mailConfig);
	}
	/**
	 * 批量添加账户配置
	 * @param configs
	 */
	public static void addConfigs(List<MailConfigDO> configs){
		if (instance == null) {
			instance = new ArrayList<MailConfigDO>();
		}
		// Passing a null list makes ArrayList.addAll throw a NullPointerException.
		instance.addAll(configs);
	}

	/**
	 * 删除一个账户配置
	 * 
	 * @param uid
	 *            要删除的账户唯一标识
	 */
	public static void deleteConfig(String uid) {
		if (instance == null) {
			return;
		}
		// Removes only the first entry with a matching uuid and then stops.
		for (int i = 0; i < instance.size(); i++) {
			if (instance.get(i).getUuid().equals(uid)) {
				instance.remove(i);
				return;
			}
		}
	}

	/**
	 * 清除所有配置信息
	 */
	public static void clean() {
		// Drops the whole list rather than emptying it; getUUid, addConfig or addConfigs recreate
		// it.
		instance = null;
	}

	/**
	 * 获取内置的配置邮箱
	 * 
	 * @return
	 */
	public static final String[] getDefaultConfigMails() {
		// Returns a copy, so callers cannot change the built-in suffix table.
		return defaultConfigMails.clone();
	}

	/**
	 * 判断是否是内置的配置邮箱
	 * 
	 * @param mailAddress
	 * @return
	 */
	public static boolean isDefaultConfig(String mailAddress) {
		// A null mailAddress throws here.
		for (int i = 0; i < defaultConfigMails.length; i++) {
			if (mailAddress.endsWith(defaultConfigMails[i])) {
				return true;
			}
		}
		return false;
	}

	private void setImapDefaultConfig(int nAt) {
		this.user = this.mailAdderess.substring(0, nAt);
		String hostName = this.mailAdderess
				.substring(nAt + 1);
		this.receiveHost = "imap." + hostName;
		this.receivePort = 143;
		this.receiveUseSSL = false;

		this.smtpHost = "smtp." + hostName;
		this.smtpPort = 25;
		this.smtpUseSSL = false;
		this.smtpUseStarttls = false;
		setReceiveType();
	}

	private void setPop3DefaultConfig(int nAt) {	
		this.user = this.mailAdderess.substring(0, nAt);
		String hostName = this.mailAdderess
				.substring(nAt + 1);
		this.receiveHost = "pop3." + hostName;
		this.receivePort = 110;
		this.receiveUseSSL = false;

		this.smtpHost = "smtp." + hostName;
		this.smtpPort = 25;
		this.smtpUseSSL = false;
		this.smtpUseStarttls = false;
		setReceiveType();
	}
	
	public void setDefaultConfig(String mailAddress, String password) {
		if (mailAddress == null || mailAddress.equals("")) {
			return;
		}
		this.mailAdderess = mailAddress;
		this.pwd = password;
		int nAt = mailAddress.lastIndexOf('@');
		if (nAt == -1) {
			return;
		}
		setMailConfig(nAt);
	}

	/**
	 * Recomputes the defaults from the stored address first, which overwrites any user, host or
	 * port set by hand. Built-in suffixes get the config plus a user variant; other domains get
	 * probed host variants.
	 */
	public MailConfigDO[] getAllGuessConfigs() {
		setDefaultConfig(mailAdderess, pwd);
		MailConfigGuess mailConfigGuess = new MailConfigGuess();
		if (MailConfigDO.isDefaultConfig(mailAdderess)) {
			mailConfigGuess.initDefaultGuessConfig(this);
		} else {
			mailConfigGuess.initAllGuessConfig(this);
		}
		return mailConfigGuess.getAllGuessConfigs();
	}
	
	/**
	 * Matches "imap" anywhere in the host, so "imap.qq.com" selects IMAP and "pop.qq.com" selects
	 * POP3. A null receiveHost throws.
	 */
	public void setReceiveType(){
		if(this.receiveHost.contains("imap")){
			this.isPop3 = false;
			this.receiveType = DEFAULT_IMAP_TYPE;
		}else{
			this.isPop3 = true;
			this.receiveType = DEFAULT_RECEIVE_TYPE;
		}
	}

	/**
	 * The first suffix match wins, and its index also selects the SMTP entry. If nothing matches,
	 * the loop ends with i equal to the table length, which triggers the generic IMAP defaults.
	 */
	private void setImapMailConfig(int nAt) {
		int i = 0;
		for (; i < ImapMailConfig.servers.length; i++) {
			if (this.mailAdderess.endsWith(ImapMailConfig.servers[i])) {
				this.user = this.mailAdderess.substring(0, nAt)
						+ ImapMailConfig.users[i];
				this.receiveHost = ImapMailConfig.receiveHosts[i];
				this.receivePort = ImapMailConfig.receivePorts[i];
				this.receiveUseSSL = ImapMailConfig.receiveUseSSLs[i];

				this.smtpHost = SmtpMailConfig.smtpHosts[i];
				this.smtpPort = SmtpMailConfig.smtpPorts[i];
				this.smtpUseSSL = SmtpMailConfig.smtpUseSSLs[i];
				this.smtpUseStarttls = SmtpMailConfig.smtpUseStarttlss[i];
				setReceiveType();
				break;
			}
		}
		if (i == ImapMailConfig.servers.length) {
			setImapDefaultConfig(nAt);
		}
	}
	
	private void setPop3MailConfig(int nAt) {
		int i = 0;
		for (; i < Pop3MailConfig.servers.length; i++) {
			if (this.mailAdderess.endsWith(Pop3MailConfig.servers[i])) {
				this.user = this.mailAdderess.substring(0, nAt)
						+ Pop3MailConfig.users[i];
				this.receiveHost = Pop3MailConfig.receiveHosts[i];
				this.receivePort = Pop3MailConfig.receivePorts[i];
				this.receiveUseSSL = Pop3MailConfig.receiveUseSSLs[i];

				this.smtpHost = SmtpMailConfig.smtpHosts[i];
				this.smtpPort = SmtpMailConfig.smtpPorts[i];
				this.smtpUseSSL = SmtpMailConfig.smtpUseSSLs[i];
				this.smtpUseStarttls = SmtpMailConfig.smtpUseStarttlss[i];
				setReceiveType();
				break;
			}
		}
		if (i == Pop3MailConfig.servers.length) {
			setPop3DefaultConfig(nAt);
		}
	}

	/**
	 * Every address goes through the POP3 tables, so the IMAP path is not reached from here.
	 */
	private void setMailConfig(int nAt) {
		setPop3MailConfig(nAt);
	}

	/**
	 * Property names are built from receiveType; for example, "pop3" gives "mail.pop3.host" and
	 * "mail.pop3.port". The SSL branch sets the socket factory and port keys but not the host key,
	 * and the plain branch does the reverse. Both set a 3000 ms timeout.
	 */
	private Properties getPorps() {
		String protocol = getReceiveType();
		String host = "mail." + protocol + ".host";
		String timeout = "mail." + protocol + ".timeout";
		String socketFactoryClass= "mail."+protocol+".socketFactory.class";
		String socketFactoryFallback= "mail."+protocol+".socketFactory.fallback";
		String port = "mail."+protocol+".port";
		String socketFactoryPort = "mail."+protocol+".socketFactory.port";
		String checkserveridentity = "mail."+protocol+".ssl.checkserveridentity";
		int DEFAULT_TIMEOUT = 3*1000;
		
		Properties props = new Properties();
		props.setProperty("mail.store.protocol", protocol);
		if (this.isReceiveUseSSL()) {
			String sPort = String.valueOf(this.getReceivePort());
			props.setProperty(socketFactoryClass, "javax.net.ssl.SSLSocketFactory");
			props.setProperty(socketFactoryFallback, "false");
			props.setProperty(port, sPort);
			props.setProperty(socketFactoryPort, sPort);
			props.put(timeout, DEFAULT_TIMEOUT);
			props.put(checkserveridentity, true);
		} else {
			props.put(timeout, DEFAULT_TIMEOUT);
			props.setProperty(host, this.getReceiveHost());
		}
		return props;
	}

	public Session getSession() {
		// Session.getInstance builds a new session on every call, with no authenticator;
		// credentials travel in the URLName built by getStore.
		return Session.getInstance(getPorps(), null);
	}

	public Store getStore() {
		Session session = getSession();

		// The URL carries protocol, host, port, user and password. session.getStore does not
		// connect, so callers must connect the returned Store.
		URLName url = new URLName(getReceiveType(), getReceiveHost(), getReceivePort(), null, this.getUser(), this.getPassword());

		try {
			return session.getStore(url);
		} catch (NoSuchProviderException e) {
		}
		// Reached only when JavaMail has no provider for receiveType.
		return null;

	}
	
	private String[] mFolderNames;
	/**
	 * Each folder index stays -1 until a setter assigns it.
	 */
	private int
	/** 收件箱索引 */
	inboxIndex = -1,
	/** 发件箱索引 */
	sentIndex = -1,
	/** 草稿箱索引 */
	draftIndex = -1,
	/** 已删除邮件文件夹索引 */
	deletedIndex = -1,
	/** 垃圾箱索引 */
	trashIndex = -1;
	private Folder[] mFolders;
	
	public Folder getFolder(int type) {
		// The type is used directly as an array index: null comes back only when no folders are
		// set, and an index outside the array throws.
		if( mFolders == null) return null;
		else return mFolders[type]; 
	}
	
	public String getMailAddress() {
		return this.mailAdderess;
	}

	public void setMailAddress(String mail) {
		this.mailAdderess = mail;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return this.pwd;
	}

	public void setPassword(String pwd) {
		this.pwd = pwd;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public boolean isReceiveAndDelete() {
		return receiveAndDelete;
	}

	public void setReceiveAndDelete(boolean receiveAndDelete) {
		this.receiveAndDelete = receiveAndDelete;
	}

	public boolean isSynDelete() {
		return synDelete;
	}

	public void setSynDelete(boolean synDelete) {
		this.synDelete = synDelete;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMailName() {
		return mailName;
	}

	public void setMailName(String mailName) {
		this.mailName = mailName;
	}

	public String getReceiveHost() {
		return receiveHost;
	}

	public void setReceiveHost(String receiveHost) {
		this.receiveHost = receiveHost;
	}

	public int getReceivePort() {
		return receivePort;
	}

	public void setReceivePort(int receivePort) {
		this.receivePort = receivePort;
	}

	public boolean isReceiveUseSSL() {
		return receiveUseSSL;
	}

	public void setReceiveUseSSL(boolean receiveUseSSL) {
		this.receiveUseSSL = receiveUseSSL;
	}

	public String getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public int getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(int smtpPort) {
		this.smtpPort = smtpPort;
	}

	public boolean isSmtpUseSSL() {
		return smtpUseSSL;
	}

	public void setSmtpUseSSL(boolean smtpUseSSL) {
		this.smtpUseSSL = smtpUseSSL;
	}

	public int getSocketFactoryPort() {
		return socketFactoryPort;
	}

	public void setSocketFactoryPort(int socketFactoryPort) {
		this.socketFactoryPort = socketFactoryPort;
	}

	public boolean isSmtpUseStarttls() {
		return smtpUseStarttls;
	}

	public void setSmtpUseStarttls(boolean smtpUseStarttls) {
		this.smtpUseStarttls = smtpUseStarttls;
	}

	public boolean isPop3() {
		return isPop3;
	}

	public void setPop3(boolean isPop3) {
		this.isPop3 = isPop3;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public Folder[] getmFolders() {
		return mFolders;
	}

	public void setmFolders(Folder[] mFolders) {
		this.mFolders = mFolders;
	}

	public String[] getmFolderNames() {
		return mFolderNames;
	}

	public void setmFolderNames(String[] mFolderNames) {
		this.mFolderNames = mFolderNames;
	}

	public int getInboxIndex() {
		return inboxIndex;
	}

	public void setInboxIndex(int inboxIndex) {
		this.inboxIndex = inboxIndex;
	}

	public int getSentIndex() {
		return sentIndex;
	}

	public void setSentIndex(int sentIndex) {
		this.sentIndex = sentIndex;
	}

	public int getDraftIndex() {
		return draftIndex;
	}

	public void setDraftIndex(int draftIndex) {
		this.draftIndex = draftIndex;
	}

	public int getDeletedIndex() {
		return deletedIndex;
	}

	public void setDeletedIndex(int deletedIndex) {
		this.deletedIndex = deletedIndex;
	}

	public int getTrashIndex() {
		return trashIndex;
	}

	public void setTrashIndex(int trashIndex) {
		this.trashIndex = trashIndex;
	}
	
	@Override
	protected Object clone() {
		Object o = null;  
        try  
        {  
            // This class implements Cloneable, so super.clone does not throw and the null result
            // is not reached.
            o = (MailConfigDO) super.clone();  
        }  
        catch(CloneNotSupportedException e)  
        {  
        }  
        return o;
	}
}
