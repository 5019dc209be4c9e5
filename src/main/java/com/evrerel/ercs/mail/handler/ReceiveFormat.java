/*
 * Turns a JavaMail MimeMessage into the data a mail client displays: sender and recipient strings,
 * a decoded subject, the sent time, flag states, an HTML body, a plain-text summary, and
 * attachment records whose contents are written to disk. The body and summary come from recursive
 * walks over the MIME part tree (getBody, getMailHtml, getMailTextSummary). These walks append to
 * buffers that are never cleared and set shared flags such as attachflag and isReceived, so
 * repeated calls on one instance accumulate. Every file is written by saveFile into the static
 * defaultPath directory, and names pass through decodeAttachName and getFileName. Most parse
 * failures only set isReceived to false, while InterruptedException is rethrown so an interrupted
 * receiving thread stops.
 */
package com.evrerel.ercs.mail.handler;

import android.text.TextUtils;
import android.util.Log;

import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.AttachEntity;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.decoder.SubjectDecoder;
import com.evrerel.ercs.mail.task.MailAttachmentDownloadTask;
import com.sun.mail.pop3.POP3Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.jsoup.Jsoup;

public class ReceiveFormat {
	
	/**
	 * Directory that saveFile writes every attachment into. It is static, so all instances share
	 * it, and it must hold a usable path before any save runs.
	 */
	public static String defaultPath;
	private List<AttachEntity> attachment;//邮件中的附件
	/**
	 * Absolute path of the last related inline part that getBody saved. Every getBody call clears
	 * it first, including recursive calls on sibling parts, so it only survives if nothing else is
	 * parsed after that related part.
	 */
	String lastFile;
	
	/**
	 * TO, CC and BCC are the only type strings getMailAddress accepts.
	 */
	public static final String TO = "TO";
	
	public static final String CC = "CC";
	
	public static final String BCC = "BCC";
	
	private MimeMessage mimeMessage = null;//解析得到的mime格式邮件对象
	private String saveAttachPath = "";//附件保存路径
	/**
	 * Filled by getBody, getMailHtml and getMailTextSummary and never cleared, so each further
	 * call appends more text; getBodySummaryText post-processes it.
	 */
	private StringBuffer bodySummaryText = new StringBuffer();//邮件内容
	/**
	 * Pattern used only by getSentDate; setDateFormat replaces it.
	 */
	private String dateformat = "yy-MM-dd HH:mm";//日期转换格式
	/**
	 * Set to true by getBody for any non-text leaf, by a saved mixed attachment, and by
	 * setAttachFlag; nothing in the class sets it back to false.
	 */
	private boolean attachflag = false;//附件标志
	/**
	 * When false, getBody neither saves nor lists attachment parts; saveAttachMent and
	 * getAllContent ignore this flag.
	 */
	private boolean isGetAttach = false;//是否接收邮件附件
	/**
	 * Cleared whenever a parse or save step fails, so callers can tell that the message was only
	 * partly received.
	 */
	private boolean isReceived = true;
	/**
	 * saveFile zeroes this field, but its byte counting uses a local variable of the same name.
	 */
	int count = 0;
	private boolean isError = false;
	/**
	 * HTML built by getMailHtml; the three-argument getMailTextContent and getMyBody copy it into
	 * bodytext.
	 */
	private StringBuffer mybody = new StringBuffer();

	/**
	 * Final HTML body; getAllContent rewrites cid: references inside it, so it must be set before
	 * that method runs.
	 */
	private String bodytext;
	private String uid;
	
	public ReceiveFormat(MimeMessage mimeMessage) {
		this.mimeMessage = mimeMessage;
		  	isError = false;
	}
	
	/**
	 * Only the message is replaced; buffers, flags and the attachment list keep the state of the
	 * previous message.
	 */
	public void setMimeMessage(MimeMessage mimeMessage) {
		this.mimeMessage = mimeMessage;
	}
	
	/**
	 * 获得发件人的地址和姓名
	 * 
	 */
	public String getFrom(){
		// Uses only the first From address and returns "name<address>" with no space between the
		// parts, or "<address>" when there is no name. It returns an empty string when there is no
		// sender or on any decoding error.
		String from = "";
		try {
			InternetAddress[] address = (InternetAddress[])mimeMessage.getFrom();
			if(address == null || address.length == 0){
				from = "";
			}else{
				String emailaddr = address[0].getAddress();
				if(emailaddr == null){
					emailaddr = "";
				}
				
				String emailname = address[0].getPersonal();
				if(emailname == null){
					emailname = "";
				}else {
					// Only the span from the first "=?" through the first following "?=" is kept
					// and decoded, so plain text before or after that encoded word is dropped from
					// the name.
					if (emailname.contains("=?") && emailname.contains("?=")) {
						int begin = emailname.indexOf("=?");
						
						int end = emailname.indexOf("?=") + 2;
						// Guards the case where a "?=" occurs before the "=?", where substring
						// would throw.
						if (end > begin) {
							emailname = MimeUtility.decodeText(emailname
									.substring(begin, end));
						}
					}
				}
				
				from = emailname+"<"+emailaddr+">";
			}
		} catch (UnsupportedEncodingException e) {
			from = "";
			e.printStackTrace();
		} catch (MessagingException e) {
			from = "";
			e.printStackTrace();
		}
		return from;
	}	
	
	
	/**
	 * 获得发件人的邮箱地址
	 * @throws MessagingException 
	 * 
	 */
	public String getFromAddress() throws Exception{
		// Returns null rather than an empty string when the message has no From address.
		String fromaddr = null;
		
		InternetAddress[] address = (InternetAddress[])mimeMessage.getFrom();
		if(address != null && address.length >0){
			fromaddr = address[0].getAddress();;
		}
		return fromaddr;
	}
	/**
	 * 获得发件人的姓名
	 * @throws MessagingException 
	 * @throws UnsupportedEncodingException 
	 * 
	 */
	public String getFromName() throws Exception
	{
		// Decodes the whole personal name with MimeUtility, unlike getFrom, which decodes only one
		// encoded word; returns null when there is no name.
		String fromname = null;
		
		InternetAddress[] address = (InternetAddress[])mimeMessage.getFrom();
		if(address != null && address.length >0){
			fromname = address[0].getPersonal();;
		}
		return fromname == null ? null : MimeUtility.decodeText(fromname);
	}
	
	/**
	 * 获得邮件的收件人、抄送和密送地址 
	 */
	public String getMailAddress(String type) throws Exception{
		String mailaddr = "";
		// Any string other than the three constants throws, and a null type throws
		// NullPointerException from equals.
		if(!type.equals(ReceiveFormat.TO) && !type.equals(ReceiveFormat.CC) && !type.equals(ReceiveFormat.BCC)){
			throw new Exception("Error emailaddr type!");
		}
		InternetAddress[] address = null;
		if (type.equals(ReceiveFormat.TO)) {
			address = (InternetAddress[]) mimeMessage
					.getRecipients(Message.RecipientType.TO);
		} else if (type.equals(ReceiveFormat.CC)) {
			address = (InternetAddress[]) mimeMessage
					.getRecipients(Message.RecipientType.CC);
		} else {
			address = (InternetAddress[]) mimeMessage
					.getRecipients(Message.RecipientType.BCC);
		}

		// Each recipient becomes personal<email>, and each is prefixed with a comma. For example,
		// a recipient named A with address a plus an unnamed one with address b gives ",A<a>,<b>",
		// and the substring below drops the first comma to give "A<a>,<b>". With no recipients the
		// result stays empty.
		if (address != null && address.length > 0) {
			for (int i = 0; i < address.length; i++) {
				String email = address[i].getAddress();
				if (email == null) {
					email = "";
				} else {
					email = MimeUtility.decodeText(email);
				}
				String personal = address[i].getPersonal();
				if (personal == null) {
					personal = "";
				} else {
					personal = MimeUtility.decodeText(personal);
				}
				String compositeto = personal + "<" + email + ">";
				mailaddr += "," + compositeto;
			}
			mailaddr = mailaddr.substring(1);
		}
		return mailaddr;
	}

	private String getBody(boolean isImap,Part part,boolean isChangeText) throws InterruptedException, Exception {
		// Sleeping gives an interrupt of the receiving thread a point to surface as
		// InterruptedException, which the callers rethrow.
		Thread.sleep(1);
		
		lastFile = "";
		StringBuffer sb = new StringBuffer("");
		try {
			// Raw text goes into the summary; the body copy is turned into HTML only when
			// isChangeText is set.
			if (part.isMimeType("text/plain")) {
				String strContent = part.getContent().toString();
				bodySummaryText.append(strContent);
				if (isChangeText) {
					strContent = MailGlobal.convertToHtml(strContent);
				}
				sb.append(strContent);
			} else if (part.isMimeType("text/html")) {
				String strContent = part.getContent().toString();
				
				// Without a charset parameter, each char is taken as one ISO-8859-1 byte and the
				// bytes are decoded again as GBK. This only gives readable text when each char
				// stands for exactly one original byte.
				if (!part.getContentType().contains("charset")) {
					strContent = new String(strContent.getBytes("ISO8859_1"),
							"GBK");
				}
				// The summary receives only the visible text Jsoup extracts, while the body keeps
				// the raw HTML markup.
				bodySummaryText.append(Jsoup.parse(strContent).text());
				sb.append(strContent);
			} else if (part.isMimeType("multipart/*")) {
				// Alternatives run from plainest to richest, so with two or more parts the second
				// one is rendered. A third or later alternative is never looked at, and with a
				// single part index 0 is used.
				if (part.isMimeType("multipart/alternative")) {
					Multipart mp = (Multipart) part.getContent();

					int index = 0;
					if (mp.getCount() > 1) {
						index = 1;
					}
					sb.append(getBody(isImap,mp.getBodyPart(index),isChangeText));
				} else if (part.isMimeType("multipart/related")) {

					Multipart mp = (Multipart) part.getContent();
					int count = mp.getCount();
					int index = 0;
					// The first part whose content type mentions text or html becomes the root
					// document. If none does, index stays 0 and part 0 is rendered.
					for(int k = 0; k < count; k++)
					{
						String type = mp.getBodyPart(k).getContentType();
						if(type.contains("text") || type.contains("html"))
						{
							index = k;
							break;
						}
					}
					
					Part tmp = mp.getBodyPart(index);
					String bodyStr = getBody(isImap,tmp,isChangeText);
					
					// Every other part of the related group is saved to disk, and its cid:
					// reference in the rendered root is rewritten to a file URL. The loop does
					// nothing when the group has only one part.
					for (int k = 0; count > 1 && k < count; k++) {

						Part att = mp.getBodyPart(k);
						
						if (k == index) {
							continue;
						}

						String attname = att.getFileName();
						String fileName;
						if (attname != null) {
							fileName = ReceiveFormat
									.getFileName(MimeUtility.decodeText(attname));
						} else {
							// An unnamed part takes its extension from the MIME subtype. For
							// example, "image/png" gives ".png", and getFileName("") supplies a
							// timestamp-plus-random base name with no extension.
							String type = att.getContentType();
							int slash = type.indexOf("/");
							fileName = "." + type.substring(slash + 1);
							fileName = ReceiveFormat
									.getFileName("") + fileName;
						}

						// The leading dot makes, for example, "logo.png" become ".logo.png", a
						// name that Unix-style listings hide.
						fileName = "." + fileName;
						String pathDir = saveFile(null,fileName, att.getInputStream(), att.getSize());
						
						bodyStr = getLocalURL(att.getHeader("Content-ID"),
								bodyStr, pathDir);
						// getMailTextContent later uses this path to strip the file URL from the
						// body when no attachment was found.
						lastFile = pathDir;
					}
					sb.append(bodyStr);
					// Returns straight away, so the trailing sleep is skipped for related groups.
					return sb.toString();
				} else if (part.isMimeType("multipart/mixed")) {
					MimeMultipart mp = (MimeMultipart) part.getContent();
					for (int i = 0; i < mp.getCount(); i++) {
						BodyPart mpart = mp.getBodyPart(i);
						String disposition = mpart.getDisposition();
						// Attachment or inline parts are saved only when isGetAttach is set. Parts
						// without a disposition are rendered as body, and parts with a disposition
						// while isGetAttach is false are dropped.
						if (isGetAttach && (disposition != null)
								&& ((disposition.equals("attachment") || (disposition
										.equals("inline"))))) {
							attachflag = true;
							String fileName = mpart.getFileName();
							if (fileName != null) {
								AttachEntity attach = new AttachEntity();
								fileName = decodeAttachName(fileName);
								attach.setName(fileName);
								fileName = ReceiveFormat.getFileName(fileName);
								
								// A null task means no progress is published, so the size argument
								// of 1 is never used as a divisor.
								String filePath = saveFile(null,fileName, mpart
										.getInputStream(), 1);
								File fileTmp = new File(filePath);
								FileInputStream fis = new FileInputStream(
										fileTmp);
								attach.setLocalPath(filePath);
								// available() on a freshly opened stream for the saved file gives
								// its length, which is recorded as the attachment size.
								attach.setSize(fis.available());
								attachment.add(attach);
							}
						}
						else if(disposition == null){
							String strValue  = getBody(isImap,mpart, isChangeText);
							sb.append(strValue);
						}
					}
				} else {
					// Any other multipart subtype renders every child part in order and
					// concatenates the results.
					Object object = part.getContent();
					if (object instanceof Multipart) {
						Multipart mp = (Multipart) object;
						for (int i = 0; i < mp.getCount(); i++) {
							BodyPart mpart = mp.getBodyPart(i);
							String strValue = getBody(isImap,mpart, isChangeText);
							
							sb.append(strValue);
						}
					} else {

						part = (Part) object;
						getBody(isImap,part, isChangeText);
					}
				}
			} else {
				// Any non-text, non-multipart leaf marks the message as having attachments, even
				// when it is not saved because it has no name or isGetAttach is off.
				attachflag = true;
				String fileName = part.getFileName();
				if (isGetAttach && fileName != null)//&&这样写不让没文件名无法解析！
				{
					AttachEntity attach = new AttachEntity();
					fileName = MimeUtility.decodeText(fileName);
					attach.setName(fileName);
					fileName = ReceiveFormat.getFileName(fileName);
					
					String filePath = saveFile(null,fileName, part.getInputStream(), 1);
					File fileTmp = new File(filePath);
					FileInputStream fis = new FileInputStream(fileTmp);
					attach.setLocalPath(filePath);
					attach.setSize(fis.available());
					attachment.add(attach);
				}
			}
		} catch (OutOfMemoryError e) {
			isReceived = false;
			return "";
		}
		Thread.sleep(1);
		return sb.toString();
	}
	
	/**
	 * 获得邮件主题
	 */
	public String getSubject() {
		String subject = "";
		try {
			// Reads the raw, undecoded header, so the encoded words are handled by the branches
			// below.
			subject = mimeMessage.getHeader("Subject", null);
			String headSubject = "";
			
			if(subject != null) {
				if(subject.contains("=?")) {
					// Text before the first encoded word is set aside and put back unchanged
					// later. For example, with "Re: =?...?=", headSubject becomes "Re: ".
					int index = subject.indexOf("=?");
					if(index > 0)
					{
						headSubject = subject.substring(0,index);
						subject = subject.substring(index);
					}
					// Folding whitespace is removed, and then the boundaries between adjacent
					// Q-encoded words are cut out so they decode as one word. For example,
					// "=?a?Q?x?= =?a?Q?y?=" first becomes "=?a?Q?x?==?a?Q?y?=", and the regex then
					// removes "?==?a?Q?" to leave "=?a?Q?xy?=".
					if(subject.contains("?=")&&subject.contains("?Q?"))
					{
						subject = subject.replace("\r", "");
						subject = subject.replace("\n", "");
						subject = subject.replace(" ", "");
						subject = subject.replaceAll("\\?==\\?.*?\\?Q\\?", "");
						
						subject = SubjectDecoder.unfoldAndDecode(subject, mimeMessage);
						
					}else if(subject.contains("?=")&&subject.contains("?B?"))
					{
						// Only B-encoded subjects whose header contains "gb2312" are merged the
						// same way; all other B-encoded subjects go to decodeAttachName, which
						// decodes each word separately.
						if(subject.contains("gb2312"))
						{
							subject = subject.replace("\r", "");
							subject = subject.replace("\n", "");
							subject = subject.replace(" ", "");
							subject = subject.replace("\t", "");
							subject = subject.replaceAll("\\?==\\?.*?\\?B\\?", "");
							
							subject = SubjectDecoder.unfoldAndDecode(subject, mimeMessage);
							
						}else{
							subject = decodeAttachName(subject);
						}
							
					}else
					{
						subject = SubjectDecoder.unfoldAndDecode(subject, mimeMessage);
					}
					subject = headSubject+subject;
				}else{
					// A subject with no encoded word gets the same ISO-8859-1-to-GBK re-decoding
					// that is used for bodies without a charset.
					subject = new String(subject.getBytes("ISO8859_1"), "GBK");
				}
			}
			
			// Reached only when no exception occurred. When one is caught, the method returns
			// whatever value subject held at that moment, which may be the raw or partly stripped
			// header.
			if(subject == null) {
				subject = "";
			}
		} catch (Exception e) {
		}
		return subject;
	}	
	
	/**
	 * 获得邮件发送日期
	 * @throws MessagingException 
	 * 
	 */
	public String getSentDate() throws Exception {
		Date sentdate = mimeMessage.getSentDate();
		// Uses the current dateformat, so setDateFormat must run first if a different pattern is
		// wanted.
		SimpleDateFormat format = new SimpleDateFormat(dateformat);
		return format.format(sentdate);
	}
	
	/**
	 * 获得邮件发送长日期
	 * @throws MessagingException 
	 * 
	 */
	public long getSentLongDate(MailConfigDO mailConfig) throws Exception {
		Date sentdate = mimeMessage.getSentDate();
		// The first Received header is used when the Date header is missing, or when the
		// configured account address contains a particular domain string.
		if (sentdate == null|| mailConfig.getMailAddress().contains("chinamobile.com")) {
			String[] heads = mimeMessage.getHeader("Received");
			if(heads!=null&&heads.length>0){
				
				// Assumes a header ending in "; Www, DD Mon YYYY hh:mm:ss +zzzz (ZZZ)". The text
				// after the last comma, skipping ", ", is taken and the trailing 12 characters "
				// +zzzz (ZZZ)" are cut off, leaving "DD Mon YYYY hh:mm:ss".
				int start = heads[0].lastIndexOf(",");
				String timeHead = heads[0].substring(start + 2, heads[0].length()-12);
				// The UK locale lets English month abbreviations parse. Because the zone text was
				// cut off, the time is read in the device's default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss",Locale.UK);
				sentdate = sdf.parse(timeHead);
			}
		}
		return sentdate.getTime();
	}	
	
	/**
	 * 获得邮件中的文本内容
	 */
	public String getBodyText() {
		// Null until one of the getMailTextContent overloads or getMyBody has set the body.
		return bodytext!=null?bodytext.toString():null;
	}
	
	/**
	 * 获得邮件中的摘要
	 */
	public String getBodySummaryText() {
		return MailGlobal.replaceBodySummary(bodySummaryText.toString());
	}	
	
	/**
	 * 判断邮件是否需要阅读回执
	 * @throws MessagingException 
	 */
	public boolean getReplySign() throws MessagingException {
		boolean replysign = false;
		// The header's presence alone means a read receipt is requested; its value is not checked.
		String[] needreply = mimeMessage.getHeader("Disposition-Notification-To");
		if(needreply != null) {
			replysign = true;
		}
		return replysign;
	}
	
	/**
	 * 获得此邮件的Message-ID
	 * @throws MessagingException 
	 */
	public String getMessageId() throws MessagingException {
		return mimeMessage.getMessageID();
	}
	
	/**
	 * 判断此邮件是否已读，
	 * @return Boolean类型
	 * @throws MessagingException 
	 */
	public boolean isNew() throws MessagingException {
		return !isFlagSet(Flags.Flag.SEEN);
	}
	
	/**
	 * 判断此邮件是否已回复，
	 * @return Boolean类型
	 * @throws MessagingException 
	 */
	public boolean isAnswered() throws MessagingException {
		return isFlagSet(Flags.Flag.ANSWERED);
	}
	
	/**
	 * 判断此邮件是否已标记，
	 * @return Boolean类型
	 * @throws MessagingException 
	 */
	public boolean isFlaged() throws MessagingException {
		return isFlagSet(Flags.Flag.FLAGGED);
	}
	
	/**
	 * 判断此邮件是否已删除，
	 * @return Boolean类型
	 * @throws MessagingException 
	 */
	public boolean isDeleted() throws MessagingException {
		return isFlagSet(Flags.Flag.DELETED);
	}
	
	/**
	 * 判断此邮件是否为草稿，
	 * @return Boolean类型
	 * @throws MessagingException 
	 */
	
	public boolean isDraft() throws MessagingException {
		return isFlagSet(Flags.Flag.DRAFT);
	}

	/**
	 * 判断此邮件是否有标包含给定的标识，
	 * @return Boolean类型
	 * @throws MessagingException 
	 */
	private boolean isFlagSet(Flags.Flag isFlag) throws MessagingException {
		// Checks isSet first and then scans the system flags from getFlags, comparing by identity
		// because each Flags.Flag constant is a single shared instance.
		boolean b_flag = false;
		Flags flags = mimeMessage.getFlags();
		if (mimeMessage.isSet(isFlag)) {
			b_flag = true;
		} else {
			Flags.Flag[] flag = flags.getSystemFlags();
			for (int i = 0; i < flag.length; i++) {
				if (flag[i] == isFlag) {
					b_flag = true;
					break;
				}
			}
		}

		return b_flag;
	}
	
	/**
	 * 判断此邮件是否包含附件
	 */
	public boolean setAttachFlag(Part part) throws Exception {
		// Can only turn the flag on, so a true left by an earlier parse is returned even for a
		// part that is not multipart/mixed.
		if (part.isMimeType("multipart/mixed")){
			attachflag = true;
		}
		return attachflag;
	}	

	/**
	 * 保存附件
	 */
	public void saveAttachMent(Part part) throws Exception {
		// Saves every attachment or inline child that has a file name and recurses into nested
		// multiparts. Children with any other disposition, or without a name, are skipped, and a
		// non-multipart part is saved only when its name is non-empty. isGetAttach is not checked
		// here.
		if (attachment == null) {
			attachment = new ArrayList<AttachEntity>();
		}
		try {
			String fileName = "";
			if (part.isMimeType("multipart/*")) {
				Multipart mp = (Multipart) part.getContent();
				for (int i = 0; i < mp.getCount(); i++) {
					BodyPart mpart = mp.getBodyPart(i);
					String disposition = mpart.getDisposition();
					if((disposition!= null)&&((disposition.equals("attachment")) 
							|| disposition.equals("inline"))){
						fileName = mpart.getFileName();
						if (fileName != null) {
							AttachEntity attach = new AttachEntity();
							fileName = decodeAttachName(fileName);
							attach.setName(fileName);
							fileName = ReceiveFormat.getFileName(fileName);
							String filePath = saveFile(null,fileName, mpart.getInputStream(), 1);
							File fileTmp = new File(filePath);
							FileInputStream fis = new FileInputStream(fileTmp);
							attach.setLocalPath(filePath);
							attach.setSize(fis.available());
							attachment.add(attach);
						}
					}
					else if (mpart.isMimeType("multipart/*")) {
						saveAttachMent(mpart);
					} 
				}
			} else {
				fileName = part.getFileName();
				if ((fileName != null) && !fileName.equals("")){
					AttachEntity attach = new AttachEntity();
					fileName = decodeAttachName(fileName);
					attach.setName(fileName);
					fileName = ReceiveFormat.getFileName(fileName);
					String filePath = saveFile(null,fileName, part.getInputStream(), 1);
					File fileTmp = new File(filePath);
					FileInputStream fis = new FileInputStream(fileTmp);
					attach.setLocalPath(filePath);
					attach.setSize(fis.available());
					attachment.add(attach);
					
				}
			}
		} catch (OutOfMemoryError e) {
			isReceived = false;
			return;
		}
	}
	
	
	/**
	 * 根据附件主题保存指定附件
	 */
	public String saveAttachMent(MailAttachmentDownloadTask task,MailEntity mail,Part part,int fileIndex)
			throws Exception {
		// Saves the single attachment at position fileIndex, which must be a valid index into
		// mail.getAttachment(). In a multipart/mixed part, index counts only named attachment or
		// inline children at this level and restarts at 0 inside each recursive call. A match
		// needs both the same position and the same decoded name as the stored record.
		String filePath = null;
		String fileName = "";
		if (part.isMimeType("multipart/mixed")) {
			Multipart mp = (Multipart) part.getContent();
			int index = 0;
			for (int i = 0; i < mp.getCount(); i++) {
				BodyPart mpart = mp.getBodyPart(i);
				String disposition = mpart.getDisposition();
				if((disposition!= null)&&((disposition.equals("attachment")) 
						|| (disposition.equals("inline")))){
					fileName = mpart.getFileName();
					fileName = fileName == null ? "" : decodeAttachName(fileName);
					if(!fileName.equals("")) {
						// For example, with stored names a.txt and b.pdf and fileIndex 1: a.txt is
						// at index 0 and does not match, so index becomes 1; b.pdf then matches
						// and is saved.
						String oriFileName =  mail.getAttachment().get(fileIndex).getName();
						//用索引判断保存
						if(index == fileIndex&&fileName.equals(oriFileName)) {
							// The real part size is passed so the task can publish percentage
							// progress while the file is written.
							filePath = saveFile(task,ReceiveFormat.getFileName(fileName), mpart.getInputStream(),mpart.getSize());
							File fileTmp = new File(filePath);
							FileInputStream fis = new FileInputStream(fileTmp);
							
							List<AttachEntity> att = mail.getAttachment();
							AttachEntity attachment = att.get(fileIndex);
							// The new path is written back into the mail's own record, so the
							// caller sees it without reloading.
							attachment.setLocalPath(filePath);
							fis.close();
							return filePath;
						}
						index++;
					}
				} else {
					// Children without an attachment disposition are searched recursively, and the
					// first non-null path found ends the whole search.
					String value = saveAttachMent(task,mail,mpart,fileIndex);
					if(value!= null)
					{
						filePath = value;
						return filePath;
					}	
				}
			}
		} else {
			// A non-mixed part is matched by name alone, because no position is counted on this
			// path.
			fileName = part.getFileName();
			if(fileName == null || fileName.equals("")) 
			{
				return null;
			}
			fileName = decodeAttachName(fileName);
			if(!fileName.equals("")) {
				String oriFileName =  mail.getAttachment().get(fileIndex).getName();
				if(fileName.equals(oriFileName)) {
					filePath = saveFile(task,ReceiveFormat.getFileName(fileName), part.getInputStream(),part.getSize());
					File fileTmp = new File(filePath);
					FileInputStream fis = new FileInputStream(fileTmp);
					
					List<AttachEntity> att = mail.getAttachment();
					AttachEntity attachment = att.get(fileIndex);
					attachment.setLocalPath(filePath);
					fis.close();
				    return filePath;
				}
			}
		}
		return null;
	}	

	public void setAttachPath(String attachpath) {
		saveAttachPath = attachpath;
	}

	public void setDateFormat(String format) throws Exception {		
		dateformat = format;
	}
	
	public String getAttachPath() {
		return saveAttachPath;
	}

	/**
	 * Writes the stream to defaultPath and returns the absolute path. The directory is created if
	 * it is missing, and the file is never overwritten.
	 */
	private String saveFile(MailAttachmentDownloadTask task,String fileName, InputStream in,int size) throws Exception {
		
		String path = defaultPath;
		
		count = 0;
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
		String filePath = path + '/' + fileName;
		File storefile = new File(filePath);
		int count = 0;
		// 文件已存在时加序号前缀避免覆盖
		while (storefile.exists()) {
			filePath = path + "/" + (count) + "_" + fileName;
			storefile = new File(filePath);
			count++;
	
		}
		
		filePath = storefile.getAbsolutePath();
		
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;

		try {
			try {
				bos = new BufferedOutputStream(new FileOutputStream(storefile),
						2 * 1024);
				bis = new BufferedInputStream(in, 2 * 1024);

				// Reads in 4 KB chunks, flushing after each one. With a task, progress is
				// count*100/size, so size must be non-zero; for example, size 8192 reports 50
				// after the first full chunk.
				byte[] c = new byte[4 * 1024];
				
				if (task != null) {
					task.ownPublishProgress(0);
				}
				int readCount;
				while ((readCount = bis.read(c)) != -1) {
					count += readCount;
					bos.write(c, 0, readCount);
					if (task != null) {
						task.ownPublishProgress(count*100/size);
					}
					bos.flush();
				}
			} catch (Exception e) {
				isReceived = false;
				throw new Exception("file save error!");
			}
			
		} finally {
			if (bos != null) {
				bos.close();
			}
			if (bis != null) {
				bis.close();
			}
		}

		return filePath;
	}

	// 将输入流读取为字符串
	public String convertStreamToString(InputStream is) {
		// Reads the stream as UTF-8 line by line and ends every line with "\n", so CRLF endings
		// become LF and a final newline is always added. An IOException keeps whatever was read so
		// far, and the stream is closed in every case.
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is,
					"utf-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		return sb.toString();
	}

	/**
	 * Returns the body unchanged when the part has no Content-ID header.
	 */
	private String getLocalURL(String[] contentId, String bodyStr,
			String pathDir) {
		if (contentId != null && contentId.length > 0) {

			String cid_name = contentId[0]	.replaceAll("<", "").replaceAll(">", "");
			String cidname = "cid:" + cid_name;

			bodyStr = bodyStr.replace(cidname,"file:///" + pathDir);
		}else
		{	
			return bodyStr;
		}

		return bodyStr;
	}

	public boolean isAttachflag() {
		return attachflag;
	}

	public MimeMessage getMimeMessage() {
		return mimeMessage;
	}

	/**
	 * Matches the characters \ / : * ? " < > |, none of which may appear in file names on common
	 * file systems.
	 */
	private static Pattern FilePattern = Pattern.compile("[\\\\/:*?\"<>|]");

	public static String filenameFilter(String str) {
		return str == null ? null : FilePattern.matcher(str).replaceAll(
				""); // 替换为空的
	}

	/**
	 * The result is a yyyyMMddHHmmss timestamp plus nextInt() % 100, which lies between -99 and 99
	 * and so may add a minus sign, followed by the original extension if there is one. Seeding
	 * with the current millisecond means two calls in the same millisecond get the same number.
	 */
	public static String getRandomFileName(String fileName) {
		int index = fileName.lastIndexOf(".");
		String prefix = "";
		if (index == -1) {
			prefix = "";
		} else {
			prefix = fileName.substring(index + 1);
		}
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		Random random = new Random(System.currentTimeMillis());
		int randomValue = (random.nextInt() % 100);

		return prefix == null || prefix.equals("") ? dateString + randomValue
				: dateString + randomValue + "." + prefix;
	}

	/**
	 * Cuts at the last dot, so "a.b.c" gives "a.b" and ".png" gives an empty string.
	 */
	public static String getFileNameNoEx(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	/**
	 * Sanitizes the base name while keeping the extension after the last dot; for example,
	 * "re:port.pdf" becomes "report.pdf". A null or empty name falls back to a random timestamp
	 * name with no extension.
	 */
	public static String getFileName(String fileName) {
		String strPre = "";
		String strExt = "";
		if (fileName == null || fileName.equals("")) {
			return getRandomFileName(fileName);
		}
		strPre = getFileNameNoEx(fileName);
		int index = fileName.lastIndexOf(".");
		if (index == -1) {
			strExt = "";
		} else {
			strExt = fileName.substring(index + 1);
		}

		strPre = filenameFilter(strPre);
		if (strPre.equals("")) {
			return getRandomFileName(fileName) + "." + strExt;
		} else {
			return strPre + "." + strExt;
		}
	}
	
	/**
	 * 注册firstPart回掉
	 */
	/* Left out: it needs Flags.FirstPartCallBack, which only a patched JavaMail had; nothing calls it.
	private void registerCallBack(){
		 Flags.firstPartCallback = new Flags.FirstPartCallBack() {
			
			@Override
			public void onReceiveBodyText(MimeBodyPart bodyPart) {
				try{
					Flags.onlyFirst = false;
					bodytext = getBody(false,bodyPart,true);
					Flags.onlyFirst = true;
				}catch(Exception e){
				}
			}
		};
	}
	*/
	
	/**
	 * 获得邮件正文内容
	 * @throws InterruptedException 
	 */
	public void getMailTextContent(String uid,Part part,boolean isImap,boolean isChangeText) throws InterruptedException {
		
		// Entry point for a full body parse. It records the uid, starts a fresh attachment list
		// and clears lastFile before getBody fills bodytext and the summary.
		this.uid = uid;
		attachment = new ArrayList<AttachEntity>();//邮件中的附件
		
		lastFile = "";
		
		try{
			bodytext = getBody(isImap,part,isChangeText);

			// 如果没有附件就去掉标签
			if (!this.isAttachflag() && !TextUtils.isEmpty(lastFile)) {
				bodytext = bodytext.replace("file:///" + lastFile, "");
				attachment = new ArrayList<AttachEntity>();
			}
		
		} catch (InterruptedException e)
		{
			// An interrupt is rethrown so the receive loop stops, while other failures only mark
			// this message as incomplete.
			isReceived = false;
			throw e;
		}
		catch(Exception e)
		{
			isReceived = false;
			//不向上抛出解析正文遇到异常不暂停邮件接收
		}
	}
	
	/**
	 * getMailTopMessage获取邮件的头部及正文前300行
	 * @throws InterruptedException 
	 */
	public void getMailTopMessage(MimeMessage mm) throws InterruptedException{

		// Only works for POP3 messages. top(300) fetches the headers plus the first 300 body
		// lines, which are parsed as one MIME part and used only to build the summary.
		POP3Message message = (POP3Message)mm;

		try {
			InputStream is = message.top(300);
			MimeBodyPart mbp = new MimeBodyPart(is);
			
			getMailTextSummary(mbp);
		} catch (InterruptedException e)
		{
			isReceived = false;
			throw e;
		}
		catch (Exception e) {
			isReceived = false;
			//不向上抛出获取邮件摘要异常邮件接收不暂停
		}
		
	}
	
	/**
	 * 获取邮件摘要
	 * @throws InterruptedException 
	 */
	public void getMailTextSummary(Part part) throws InterruptedException {
		
		Thread.sleep(1);
		try {
			//是否包含附件名
			boolean conname = false;
			// Any content type containing "name", such as a name parameter, is treated as a named
			// attachment, so even text parts of that kind are left out of the summary.
			int nameindex = part.getContentType().indexOf("name");
			if(nameindex != -1)
				conname = true;
			if ((part.isMimeType("text/plain") || part.isMimeType("text/html"))&& !conname){
				if(part.isMimeType("text/html")) {
					String strContent = part.getContent().toString();
					
					if(!part.getContentType().contains("charset")) {
						strContent = new String(strContent.getBytes("ISO8859_1"), "GBK");
					}
					bodySummaryText.append(Jsoup.parse(strContent).text());
				} else {
					String strContent = part.getContent().toString();
					bodySummaryText.append(strContent);
				}
				
			} else if (part.isMimeType("message/rfc822")){
				// A forwarded message is summarized by descending into the embedded message.
				getMailTextSummary((Part) part.getContent());
			} else if (part.isMimeType("multipart/*")){
				Multipart multipart = (Multipart) part.getContent();
				//增加了多种格式的判断
			    if(part.isMimeType("multipart/alternative")) {
			    	// Takes the first, plainest alternative, whereas getBody and getMailHtml
			    	// render the second.
			    	getMailTextSummary(multipart.getBodyPart(0));
			    } else {
			    	for (int i = 0; i < multipart.getCount(); i++){
						getMailTextSummary(multipart.getBodyPart(i));
					}
			    }
				
			} else{
				// Content that is neither text nor multipart is ignored unless it turns out to be
				// a Multipart object, whose children are then walked.
				Object o = part.getContent();
				if (o instanceof Multipart) {
					Multipart multipart = (Multipart) o;
					for (int i = 0; i < multipart.getCount(); i++)
						getMailTextSummary(multipart.getBodyPart(i));
				}
			}
		} catch (InterruptedException e) {
			isReceived = false;
			throw e;
		}catch(Exception e){
			isReceived = false;
			// 不向上抛出获取邮件摘要异常邮件接收不暂停
		}
		
		Thread.sleep(1);
	}
	
	public List<AttachEntity> getAttachment(){
	    return attachment;
	  }
	
	/**
	 * 增加了获取附件名的特殊处理;
	 * @return
	 */
	private String decodeAttachName(String name) {
		// All CR, LF, space and tab characters are removed first, including from unencoded names.
		name = name.replace("\r", "");
		name = name.replace("\n", "");
		name = name.replace(" ", "");
		name = name.replace("\t", "");
		try {

			// Adjacent encoded words are decoded one at a time and joined, and any plain text
			// outside the encoded words is dropped. The end search skips the charset and encoding
			// fields first, so the "?=" that is found is the one closing the encoded text. For
			// example, "=?a?B?x?==?a?B?y?=" splits into "=?a?B?x?=" and "=?a?B?y?=".
			if (name.contains("?==?")) {
				int begin = 0;
				int end = 0;
				StringBuilder sb = new StringBuilder();
				while (!"".equals(name) && end != -1) {
					begin = name.indexOf("=?");
					end = name.indexOf("?=", name.indexOf('?', name.indexOf('?', begin + 2) + 1) + 1);
					if (begin == -1 || end == -1) {
						break;
					}
					String namePart = name.substring(begin, end + 2);
					name = name.substring(end + 2);
					sb.append(MimeUtility.decodeText(namePart));
				}
				return sb.toString();
			} else {
				return MimeUtility.decodeText(name);
			}
		} catch (UnsupportedEncodingException e) {
		}
		// An unsupported charset makes the whole name an empty string.
		return "";
	}
	
	public boolean isGetAttach() {
		return isGetAttach;
	}

	public void setGetAttach(boolean isGetAttach) {
		this.isGetAttach = isGetAttach;
	}

	public boolean isReceived() {
		return isReceived;
	}

	public void setReceived(boolean isReceived) {
		this.isReceived = isReceived;
	}

	/**
	 * Alternative body path: getMailHtml builds the HTML first, and getAllContent saves
	 * attachments and resolves cid: links only when isCompleted is set and the part size is under
	 * 50000. An unknown size of -1 also passes that test. When getAllContent is skipped, the
	 * attachment list can still be null.
	 */
	public void getMailTextContent(String uid, Part part,boolean isCompleted) {
		this.uid =uid;
		try {
			getMailHtml(part);
			bodytext = mybody.toString();
			if (part.getSize() < 50000 && isCompleted) {
				getAllContent(part);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike getBody, this walk always converts plain text to HTML, never saves files, and follows
	 * only the first child of multipart/mixed, leaving attachments to getAllContent. Every type it
	 * meets is logged at error level under the tag "how".
	 */
	public void getMailHtml(Part part) throws InterruptedException {
		Thread.sleep(1);
		try {
			if (part.isMimeType("text/plain")) {
				Log.e("how","type:text/plain");
				String strContent = part.getContent().toString();
				bodySummaryText.append(strContent);
				strContent = MailGlobal.convertToHtml(strContent);
				mybody.append(strContent);
			} else if (part.isMimeType("text/html")) {
				Log.e("how","type:text/html");
				String strContent = part.getContent().toString();
				if (!part.getContentType().contains("charset")) {
					strContent = new String(strContent.getBytes("ISO8859_1"),
							"GBK");
				}
				bodySummaryText.append(Jsoup.parse(strContent).text());
				mybody.append(strContent);
				// 转发邮件
			} else if (part.isMimeType("message/rfc822")) {
				getMailHtml((Part) part.getContent());
			} else if (part.isMimeType("multipart/*")) {
				Log.e("how","size:"+part.getSize());
				Multipart multipart = (Multipart) part.getContent();
				// 增加了多种格式的判断
				if (part.isMimeType("multipart/alternative")) {
					// 在多体结构为多体交替结构时，
					// 存在两个消息体，可能是只包含文本内容，
					// 也可能是包含文本和HTML两种形式，为了尽可能获得完整的消息内容，
					// 选择有多个部分时，获取第二个部分
					// 第一个部分可能就是纯文本格式
					// 第二个部分则是具有丰富样式的正文
					if (multipart.getCount() > 1) {
						BodyPart part0 = multipart.getBodyPart(1);
						getMailHtml(part0);
					} else {
						BodyPart part0 = multipart.getBodyPart(0);
						getMailHtml(part0);
					}
				} else if (part.isMimeType("multipart/mixed")) {
					Log.e("how","type:multipart/mixed");
					BodyPart part0 = multipart.getBodyPart(0);
					getMailHtml(part0);
				} else {
					// Other multipart subtypes, such as related, recurse only into text and
					// multipart children, so embedded images are skipped here.
					Log.e("how","type:"+multipart.getContentType());
					for (int i = 0; i < multipart.getCount(); i++) {
						Part mPart = multipart.getBodyPart(i);
						Log.e("how","type:"+mPart.getContentType());
						if (mPart.isMimeType("text/*") || mPart.isMimeType("multipart/*"))
							getMailHtml(multipart.getBodyPart(i));
					}
				}
			} else {
				Object o = part.getContent();
				if (o instanceof Multipart) {
					Multipart multipart = (Multipart) o;
					for (int i = 0; i < multipart.getCount(); i++) {
						if(multipart.getBodyPart(i).isMimeType("text/*"))
						getMailHtml(multipart.getBodyPart(i));
					}
				}
			}
		} catch (InterruptedException e) {
			isReceived = false;
			throw e;
		} catch (Exception e) {
			isReceived = false;
			// 不向上抛出获取邮件摘要异常邮件接收不暂停
		}

		Thread.sleep(1);
	}
	
	public void getMyBody(Part part,String bodytext) {
			this.bodytext = bodytext;
			try {
			// A body supplied by the caller is kept; the body is rebuilt from the part only when
			// that supplied body is empty. Attachments and cid: links are then always processed by
			// getAllContent.
			if(TextUtils.isEmpty(bodytext))
			{
				getMailHtml(part);
				this.bodytext = mybody.toString();
				
			}
			
			
			
			getAllContent(part);
			
			
			} catch (Exception e) {
				isReceived = false;
			}
			
		
	}
	
	
	/**
	 * Named attachment children are saved and listed. Named inline children are saved and linked
	 * into bodytext instead of listed, and parts with a Content-ID but no disposition are linked
	 * the same way. The listed name is the sanitized file name, whereas saveAttachMent stores the
	 * decoded original name.
	 */
	public void getAllContent(Part part) throws Exception {
		if (attachment == null) {
			attachment = new ArrayList<AttachEntity>();
		}
		try {
			String fileName = "";
			if (part.isMimeType("multipart/*")) {
				Multipart mp = (Multipart) part.getContent();
				for (int i = 0; i < mp.getCount(); i++) {
					BodyPart mpart = mp.getBodyPart(i);
					String disposition = mpart.getDisposition();
					if ((disposition != null)
							&& ((disposition.equals("attachment")) || disposition
									.equals("inline"))) {
						fileName = mpart.getFileName();
						if (fileName != null) {
							AttachEntity attach = new AttachEntity();
							fileName = decodeAttachName(fileName);

							fileName = ReceiveFormat.getFileName(fileName);
							String filePath = saveFile(null,fileName,
									mpart.getInputStream(), 1);
							if (disposition.equals("attachment")) {
								File fileTmp = new File(filePath);
								FileInputStream fis = new FileInputStream(
										fileTmp);
								attach.setLocalPath(filePath);
								attach.setSize(fis.available());
								attach.setName(fileName);
								attachment.add(attach);
							} else {
								bodytext = getLocalURL(
										mpart.getHeader("Content-ID"),
										bodytext, filePath);
							}
						}
					} else if (mpart.getHeader("Content-ID") != null) {
						// 例如图片以这种的形式出现，排除在外。
						fileName = mpart.getFileName();
						if (fileName != null) {
							fileName = MimeUtility.decodeText(fileName);
							fileName = ReceiveFormat.getFileName(fileName);
							String filePath = saveFile(null,fileName,
									mpart.getInputStream(), 1);
							bodytext = getLocalURL(
									mpart.getHeader("Content-ID"), bodytext,
									filePath);
						}
					} else if (mpart.isMimeType("multipart/*")) {
						getAllContent(mpart);
					}
				}
			} else
			{
				fileName = part.getFileName();
				if ((fileName != null) && !fileName.equals("")) {
					AttachEntity attach = new AttachEntity();
					
					//编码类型判断
					if (fileName.contains("?=") && fileName.contains("?B?")) {
						fileName = fileName.replace("\r", "").replace("\n", "")
								.replace(" ", "");
						fileName = decodeAttachName(fileName);
					} else {
						fileName = MimeUtility.decodeText(fileName);
					}
					

					attach.setName(fileName);
					fileName = ReceiveFormat.getFileName(fileName);
					String filePath = saveFile(null,fileName, part.getInputStream(), 1);
					File fileTmp = new File(filePath);
					FileInputStream fis = new FileInputStream(fileTmp);
					attach.setLocalPath(filePath);
					attach.setSize(fis.available());
					attachment.add(attach);

				}
			}
		} catch (OutOfMemoryError e) {
			isReceived = false;
			return;
		}
	}
}
