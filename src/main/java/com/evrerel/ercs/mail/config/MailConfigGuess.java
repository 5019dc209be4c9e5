/*
 * Builds a list of candidate account configs from one base config, each a clone with one guess
 * changed. For a built-in suffix it offers the base config plus a user-name variant. Otherwise it
 * tries the pop3., pop. and mail. prefixes on the domain, plain then SSL ports, and keeps only
 * candidates whose port MailGlobal.isPortOpen reports open, each followed by a user variant.
 * Results pile up in configList in the order tried, so one instance serves one guess run.
 */
package com.evrerel.ercs.mail.config;

import com.cmcc.yiqi.MailGlobal;

import java.util.ArrayList;
import java.util.List;

public class MailConfigGuess {

	List<MailConfigDO> configList = new ArrayList<MailConfigDO>();

	private void initUser(MailConfigDO oneMailConfig) {
		MailConfigDO mailConfig = (MailConfigDO) oneMailConfig.clone();
		if( !mailConfig.getUser().equals( mailConfig.getMailAddress() ) ){
			mailConfig.setUser(mailConfig.getMailAddress());
		}else{
			String address = mailConfig.getMailAddress();
			int nAt = address.lastIndexOf('@');
			if( nAt != -1 ) mailConfig.setUser(address.substring(0,nAt));
		}
		configList.add(mailConfig);
	}

	/**
	 * Reads isPop3, already set on the input by setReceiveType, to choose 995 for POP3 or 993 for
	 * IMAP.
	 */
	private void initSSL(MailConfigDO oneMailConfig) {
		MailConfigDO mailConfig = (MailConfigDO) oneMailConfig.clone();
		mailConfig.setReceiveUseSSL(false);
		if (mailConfig.isPop3()) {
			mailConfig.setReceivePort(995);
		} else {
			mailConfig.setReceivePort(993);
		}
		mailConfig.setReceiveUseSSL(true);
		if (MailGlobal.isPortOpen(mailConfig.getReceiveHost(),
				mailConfig.getReceivePort())) {
			configList.add(mailConfig);
			initUser(mailConfig);
		}
	}

	private void initAddress(String prefix, MailConfigDO oneMailConfig) {
		MailConfigDO mailConfig = (MailConfigDO) oneMailConfig.clone();
		String address = mailConfig.getMailAddress();
		int pos = address.lastIndexOf('@');
		String hostName = address.substring(pos + 1);
		mailConfig.setReceiveHost(prefix + "." + hostName);
		if( prefix.equals("mail") ) 
		{
			mailConfig.setSmtpHost(prefix + "." + hostName);
		}
		
		mailConfig.setReceiveType();
		if (mailConfig.isPop3()) {
			mailConfig.setReceivePort(110);
		} else {
			mailConfig.setReceivePort(143);
		}
		mailConfig.setReceiveUseSSL(false);
		if (MailGlobal.isPortOpen(mailConfig.getReceiveHost(),
				mailConfig.getReceivePort())) {
			configList.add(mailConfig);
			initUser(mailConfig);
		}

		// The SSL variant is tried even when the plain port is closed. initSSL clones again, so
		// the plain candidate already in the list is not changed.
		initSSL(mailConfig);
	}

	private void initChinaMobileAddress(MailConfigDO oneMailConfig) {
		MailConfigDO mailConfig = (MailConfigDO) oneMailConfig.clone();
		mailConfig.setReceiveHost("pop.chinamobile.com");
		mailConfig.setSmtpHost("smtp" + "." + "chinamobile.com");
		
		mailConfig.setReceiveType();
		if (mailConfig.isPop3()) {
			mailConfig.setReceivePort(110);
		} else {
			mailConfig.setReceivePort(143);
		}
		mailConfig.setReceiveUseSSL(false);
		if (MailGlobal.isPortOpen(mailConfig.getReceiveHost(),
				mailConfig.getReceivePort())) {
			configList.add(mailConfig);
			initUser(mailConfig);
		}

		initSSL(mailConfig);
	}

	private void initAllAddress(MailConfigDO mailConfig) {
		initAddress("pop3", mailConfig);
		initAddress("pop", mailConfig);
		initAddress("mail", mailConfig);

		if (mailConfig.getMailAddress().endsWith(".chinamobile.com")) {
			initChinaMobileAddress(mailConfig);
		}
	}

	public void initAllGuessConfig(MailConfigDO mailConfig) {
		initAllAddress(mailConfig);
	}

	public void initDefaultGuessConfig(MailConfigDO mailConfig) {
		// There is no port check here: the base config and its user variant are offered as they
		// are.
		configList.add((MailConfigDO) mailConfig.clone());
		initUser(mailConfig);
	}

	public MailConfigDO[] getAllGuessConfigs() {
		return configList.toArray(new MailConfigDO[configList.size()]);
	}
}
