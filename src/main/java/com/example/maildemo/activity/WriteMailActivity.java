/*
 * Runs the mail composition screen. Recipients arrive from typing, from autocomplete picks and
 * from a picker activity, and each becomes a chip plus an entry in toAddresses or ccAddresses.
 * Entry i of each map always belongs to chip i of its wrap layout, and the last child of each
 * layout is never a chip. generateDraftMail and generateSendMail turn the screen into a
 * MailEntity; sendMail hands the send-ready one to SendThread on a HandlerThread, which sends,
 * stores it as sent or draft and flags the original mail. Back or title taps ask to save when
 * compareMail sees changes; onDestroy saves silently unless finish() cleared isSave.
 */
package com.example.maildemo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.yiqi.FileUtility;
import com.cmcc.yiqi.MailGlobal;
import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.AttachEntity;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.db.MailState;
import com.evrerel.ercs.mail.handler.SendHandler;
import com.example.maildemo.MailNotification;
import com.example.maildemo.R;
import com.example.maildemo.ReceiveHandler;
import com.example.maildemo.adapter.WriteMailAttachAdapter;
import com.example.maildemo.adapter.selectAddressAdapter;
import com.example.maildemo.db.MailProviderManager;
import com.evrerel.ercs.mail.MyLogger;
import com.example.maildemo.util.Utility;
import com.example.maildemo.view.DialogFactory;
import com.example.maildemo.view.WrapLinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.jsoup.Jsoup;

/**
 * 写信界面
 * 
 */
public class WriteMailActivity extends Activity {

	/**
	 * Tag for the To list; it is also the request code for the To picker, so onActivityResult can
	 * pass requestCode straight to addMailAddress as the tag.
	 */
	private final int ADDRESS_TO_TAG = 1;

	/**
	 * Tag for the Cc list; it is also the request code for the Cc picker, which works the same way
	 * as the To tag.
	 */
	private final int ADDRESS_CC_TAG = 2;

	// 默认无主题内容
	private final String DEFAULT_NO_SUBJECT = "(无主题)";

	/**
	 * Rows for the autocomplete SimpleAdapters, read through the keys "email" and "name".
	 */
	private List<HashMap<String, String>> emailList;

	/**
	 * Keyed by address, with the chip label as the value. Insertion order must match the chip
	 * order in toWrapLayout, because getAddressByIndex and delStrInHashMap look entries up by
	 * position.
	 */
	private LinkedHashMap<String, String> toAddresses; // 记录创建的非空邮件地址和邮件别名

	/**
	 * Cc counterpart of toAddresses, kept aligned with the chips in ccWrapLayout by position in
	 * the same way.
	 */
	private LinkedHashMap<String, String> ccAddresses; // 记录创建的非空邮件地址和邮件别名

	/**
	 * Read before it is toggled: true makes the next tap on the attachment title show the list,
	 * false hides it.
	 */
	private boolean isAttachExpand = true; // 标识附件区域是否展开，默认展开

	/**
	 * Account key for every MailProviderManager and ReceiveHandler call. It comes from the "uuid"
	 * extra or the first configured account, and changeMailAddress replaces it.
	 */
	private String uuid; // 邮箱对应的UUID

	/**
	 * Becomes false when a draft with HTML is restored, when a reply or forward is set up, or when
	 * generateSendMail sees attachments. generateDraftMail copies it into the draft's text type.
	 */
	private boolean isText = true; // 判断写信正文是文本类型还是html类型 ，文本类型正文框可以编辑。默认文本类型。

	/**
	 * Typing field for To. Its text becomes a chip on focus loss, on a trailing space, on an
	 * autocomplete pick, or in loadAddresses.
	 */
	private AutoCompleteTextView receiveEdit;

	private AutoCompleteTextView ccEdit; // 抄送人区域编辑文本框

	private EditText subjectEdit; // 主题区域编辑文本框

	private EditText bodyEdit; // 邮件内容编辑文本框

	private TextView addressTxt;// 邮箱地址文本

	private LinearLayout writeLayout; // 邮箱图标和地址区域

	private PopupWindow addrPopWindow; // 邮箱选择弹出框

	private ListView addressListView;

	private selectAddressAdapter addrAdapter;// 邮箱列表的Adapter

	private TextView titleText; // 发件箱区域文本

	private ImageView sendImg; // 发送邮件图标

	private RelativeLayout attachTitle; // 附件标题

	private ListView attachListView; // 邮件附件列表

	private WebView bodyWebView; // 显示回复或转发邮件内容

	private TextView attachCountTxt; // 附件数

	private ImageView attachArrow; // 附件箭头

	private MailConfigDO mailConfig; // 邮箱配置文件

	/**
	 * Opens the picker for To. Only one of toImg and ccImg is visible at a time, following the
	 * field last touched, and its left edge sets the To dropdown width.
	 */
	private ImageView toImg;

	private ImageView ccImg;

	private LinearLayout attachArea; // 附件区域

	private WriteMailAttachAdapter attachAdapter; // 附件列表Adapter

	/**
	 * Set once the user confirms sending with an empty subject, so the re-entered sendMail skips
	 * that prompt.
	 */
	private boolean isNoSubject = false; // 判断是否是无主题邮件

	/**
	 * Running total for the attachment labels. showAttachView adds to it, and the adapter's
	 * isRemoved callback resets it to the number left.
	 */
	private int attachCount = 0; // 附件数

	private TextView attachTilteTipTxt; // 附件提示文本

	private ScrollView scroll; // 主界面ScrollView

	private Context mContext; // Context

	/**
	 * Bound to a HandlerThread created fresh by each sendMail call.
	 */
	private Handler mailSendHandler;

	/**
	 * The mail being replied to or forwarded, or the draft being edited; null for a new mail. Its
	 * type decides whether a saved draft replaces it and whether its HTML gets the quoted header.
	 */
	private MailEntity oldMail; // 记录原始Mail

	/**
	 * Baseline body text passed to compareMail, so a body left unchanged does not count as an
	 * edit.
	 */
	private String oldTextBody; // 记录原始邮件的文本正文，用于判断是否有改动

	private RelativeLayout mainArea; // 整个主界面区域

	/**
	 * Extra key for the names list in the picker result; names are matched to addresses by index.
	 */
	static final public String EMPNameKey = "EmpName";

	/**
	 * Extra key for the addresses list in the picker result; its size drives the loop in
	 * onActivityResult.
	 */
	static final public String EMPMailAddressKey = "EmpMailAddress";

	static final public String EMPResultTypeKey = "EmpResultType";

	private WrapLinearLayout toWrapLayout; // 存放收件人列表

	private WrapLinearLayout ccWrapLayout; // 存放抄送人列表

	private int indexContract;

	/**
	 * The chip that last gained focus, or the one DelEdit moved focus to; a later delete key
	 * removes it if it still has focus.
	 */
	private View touchView = null; // 记录当前获取焦点的控件

	/**
	 * Id of the original mail from the "oldid" extra. SendThread clears it once the forward or
	 * reply state is written.
	 */
	private String oldMailId = null;

	/**
	 * Set for a forward; after a successful send SendThread marks the original as forwarded and
	 * clears this.
	 */
	private boolean forwardFlag = false;

	/**
	 * Set for reply and reply-all; after a successful send SendThread sets the answered flag and
	 * the reply state on the original.
	 */
	private boolean replyFlag = false;

	/**
	 * Chip labels whose addresses fail Utility.checkEmail. formatAddressFromLayout appends to it,
	 * so sendMail clears it before each pass.
	 */
	private List<String> wrongMailList = null; // 非法邮箱地址列表

	/**
	 * The "type" extra: -1 new mail, 1 reply, 2 reply all, 3 forward, 4 new mail to a given
	 * contact, 5 edit a draft. Only 5 makes generateDraftMail keep the draft's remote id.
	 */
	private int type = -1;

	// 判断onDestroy()时是否需要保存邮件
	private boolean isSave = true;

	/***
	 * 新建草稿结果回调接口
	 * 
	 */
	public interface OnDraftListener {
		/**
		 * Called with true from saveMail's worker thread, so it runs off the main thread.
		 */
		public void onDraftSend(boolean result); // 新建/保存草稿结果回调
	}

	/**
	 * Static, so it is shared by every instance of this screen and outlives each one.
	 */
	private static OnDraftListener sendListener;

	public static OnDraftListener getSendListener() {
		return sendListener;
	}

	public static void setSendListener(OnDraftListener osendListener) {
		sendListener = osendListener;
	}

	/**
	 * The maps and wrongMailList are created before initWidget and bindData, because bindData may
	 * reach addMailAddress. initWidget must run first because bindData writes into the widgets.
	 * emailList is read only when the To or Cc text changes, so creating it last is enough.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_write);
		mContext = this;
		toAddresses = new LinkedHashMap<String, String>(5);
		ccAddresses = new LinkedHashMap<String, String>(5);
		oldMail = null;
		wrongMailList = new ArrayList<String>();
		initWidget();
		bindData();
		emailList = new ArrayList<HashMap<String, String>>();
	}

	/**
	 * Only delegates; the widget state is left as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * isSave is still true only when the activity is destroyed without going through the
	 * overridden finish(). In that case typed recipients are committed and a changed draft is
	 * stored locally without asking.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isSave) {
			loadAddresses();
			MailEntity mail = generateDraftMail();
			if (!mail.compareMail(oldMail, oldTextBody)) {
				if (TextUtils.isEmpty(mail.getMailRemoteId())) {
					mail.generateID();
				}
				MailProviderManager.getInstance(WriteMailActivity.this).addMail(
						uuid, mail);
			}
		}
	}

	// 按位置获取邮件地址
	private String getAddressByIndex(LinkedHashMap<String, String> hm,
			int location) {
		// Walks the map in insertion order. For example, with {a@x: A, b@x: B}, location 1 returns
		// "b@x". A null map or a position out of range returns null.
		int i = 0;
		if (hm != null) {
			Iterator<Entry<String, String>> iter = hm.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, String> itemHash = iter.next();
				if (i == location) {
					return itemHash.getKey();
				}
				i++;
			}
		}
		return null;
	}

	/**
	 * POP3 accounts store the draft only in the local database. Other accounts build a MIME
	 * message and append it to the remote draft folder on a new thread. Every path that gets past
	 * the early returns ends in finish().
	 */
	private void saveMail(boolean bShowNotice, MailEntity mail) {
		if (mailConfig.isPop3()) // POP3的邮箱不支持远程保存草稿
		{
			MailProviderManager.getInstance(this).addMail(uuid, mail);
			if (bShowNotice)
				Toast.makeText(
						this,
						getResources().getString(
								R.string.mail_base_indicator_save),
						Toast.LENGTH_SHORT).show();
		} else {
			// This local type shadows the field. A draft index of -1 returns before finish(), so
			// the screen stays open and nothing is stored.
			final int type = mailConfig.getDraftIndex();
			if (type == -1)
				return;

			try {
				// With false, generateSendMail shows no toast or dialog. Its result only feeds the
				// MIME message; the local record stored is the draft passed in as mail.
				final MailEntity prepareMail = generateSendMail(false);
				Multipart multipart;
				if (prepareMail == null)
					return;
				if (prepareMail.isAttachmentFlag()
						&& prepareMail.getAttachment() != null
						&& prepareMail.getAttachment().size() > 0) {
					// Each attachment becomes its own body part. MimeUtility.encodeText encodes
					// the file name so that non-ASCII names fit in the header.
					multipart = new MimeMultipart();
					for (int i = 0; i < prepareMail.getAttachment().size(); i++) {
						String filePath = prepareMail.getAttachment().get(i)
								.getLocalPath();
						BodyPart messageBodyPart = new MimeBodyPart();
						DataSource source = new FileDataSource(filePath);
						messageBodyPart.setDataHandler(new DataHandler(source));
						String filename = FileUtility.getFileName(filePath);
						File fileTmp = new File(filePath);
						FileInputStream is = new FileInputStream(fileTmp);
						messageBodyPart
								.setFileName(MimeUtility.encodeText(filename));
						multipart.addBodyPart(messageBodyPart);
					}
				} else {
					// Without attachments an "alternative" multipart is used; the HTML part is
					// later inserted at index 0 in either case.
					multipart = new MimeMultipart("alternative");
				}
				final MimeMessage msg = new MimeMessage(
						mailConfig.getSession());
				msg.setFrom(new InternetAddress(prepareMail
						.getFromAddr()));

				// Blank pieces from the split are skipped, so no InternetAddress is built from an
				// empty string.
				if (prepareMail.getTo() != null) {
					String[] mailTo = MailEntity
							.getSplitAddresses(prepareMail.getTo());
					if (mailTo != null && mailTo.length > 0) {
						List<InternetAddress> addressTo = new ArrayList<InternetAddress>();

						for (int i = 0; i < mailTo.length; i++) {
							if (!mailTo[i].equals(""))
								addressTo.add(new InternetAddress(mailTo[i]));
						}
						msg.setRecipients(
								javax.mail.Message.RecipientType.TO, addressTo.toArray(new InternetAddress[0]));
					}
				}
				if (prepareMail.getCc() != null
						&& !prepareMail.getCc().equals("")) {
					String[] mailCC = MailEntity
							.getSplitAddresses(prepareMail.getCc());
					if (mailCC != null && mailCC.length > 0) {
						List<InternetAddress> addressCC = new ArrayList<InternetAddress>();
						for (int i = 0; i < mailCC.length; i++) {
							if (!mailCC[i].equals(""))
								addressCC.add(new InternetAddress(mailCC[i]));
						}

						msg.setRecipients(
								javax.mail.Message.RecipientType.CC, addressCC.toArray(new InternetAddress[0]));
					}
				}
				msg.setSubject(prepareMail.getSubject());
				msg.setSentDate(new Date());

				// A text-type mail is sent as plain text. Otherwise the body goes into an HTML
				// part placed ahead of any attachment parts.
				if ((prepareMail.getTextBody() != null)
						|| (prepareMail.getHtmlBody() != null)) {
					if (prepareMail.isTextType()) {
						msg.setText(prepareMail.getTextBody());
					} else {
						BodyPart messageBodyPart = new MimeBodyPart();
						messageBodyPart.setContent(prepareMail.getTextBody()
								+ prepareMail.getHtmlBody(),
								"text/html; charset=utf-8");
						multipart.addBodyPart(messageBodyPart, 0);
						msg.setContent(multipart);
					}
				}

				// 检查附件大小是否超出30M
				if (!checkAttachSize(prepareMail)) {
					// Returning here skips finish(), so the screen stays open for the user to
					// remove attachments.
					return;
				}
				// When the original is a mail of this same draft folder, its local copy is deleted
				// now. Its remote copy is flagged deleted below, before the new message is
				// appended.
				if (oldMail != null && type == oldMail.getMailType()) {
					MailProviderManager
							.getInstance(mContext)
							.deleteMailByID(uuid, oldMail.getMailRemoteId());
				}

				// 启动新线程保存草稿
				new Thread(new Runnable() {
					// The network calls run here. addMessages returns a message id, and
					// getRemoteid maps it to the folder's id; mail takes the most specific id
					// found. It is stored locally even when the append returned null, and the
					// listener gets true either way.
					public void run() {
						if (oldMail != null && type == oldMail.getMailType()) {
							String id = oldMail.getMailRemoteId();
							ReceiveHandler
									.getInstance(mailConfig.getUuid(), null,
											mContext).setFlag(mailConfig, id,
											Flags.Flag.DELETED, true, type);
						}

						String messageId = ReceiveHandler
								.getInstance(mailConfig.getUuid(), null,
										mContext).addMessages(mailConfig, msg,
										type);

						if (messageId != null) {
							mail.setMailRemoteId(messageId);
							String remoteId = ReceiveHandler
									.getInstance(mailConfig.getUuid(), null,
											mContext).getRemoteid(mailConfig,
											type, messageId);

							if (remoteId != null) {
								mail.setMailRemoteId(remoteId);
							}
						}
						MailProviderManager.getInstance(mContext).addMail(uuid,
								mail);
						if (sendListener != null) {
							sendListener.onDraftSend(true);
						}
					}
				}).start();
			} catch (Exception e) {
				// Any failure while building the message falls back to storing the draft locally
				// only.
				MyLogger.getLogger(WriteMailActivity.class.getName()).e("", e);
				MailProviderManager.getInstance(mContext).addMail(uuid, mail);
			}
		}
		// finish() also clears isSave, so onDestroy does not store the draft a second time.
		finish(); // 关闭界面
	}

	/**
	 * Typed but uncommitted recipients are committed first, so they count in the comparison. An
	 * unchanged mail closes without a prompt.
	 */
	private void doWriteQuit() {
		loadAddresses();
		final MailEntity prepareMail = generateDraftMail();
		if (!prepareMail.compareMail(oldMail, oldTextBody)) {
			Dialog dialog = DialogFactory
					.getConfirmDialog(
							this,
							"草稿保存",
							"邮件内容已更改，是否需要保存？",
							"不保存",
							"保存",
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									finish();
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									saveMail(true, prepareMail);
								}
							});
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} else
			finish();
	}

	/**
	 * Builds the draft from the screen. If mailConfig is null, the returned entity is left empty.
	 */
	private MailEntity generateDraftMail() {
		MailEntity prepareMail = new MailEntity();

		if (mailConfig != null) {
			String to = formatAddressFromLayout(toWrapLayout, ADDRESS_TO_TAG);
			prepareMail.setTo(to);

			String cc = formatAddressFromLayout(ccWrapLayout, ADDRESS_CC_TAG);
			prepareMail.setCc(cc);

			String textBody = bodyEdit.getText().toString();
			prepareMail.setTextBody(textBody);
			String summary = textBody;

			String subject = subjectEdit.getText().toString();
			// An empty subject is stored as the "(no subject)" placeholder; restoreDraft turns it
			// back into an empty field.
			if (subject == null || subject.equals("")) {
				subject = DEFAULT_NO_SUBJECT;
			}

			prepareMail.setSubject(subject);

			// For a reply or forward, meaning the original is not of the draft type, the
			// original's info header is merged into its HTML. A draft's stored HTML already
			// contains that header.
			String oldHtmlBody = oldMail == null ? "" : oldMail.getHtmlBody();
			if (oldHtmlBody != null && !oldHtmlBody.equals("")) {
				if (oldMail.getMailType() != mailConfig.getDraftIndex())
					oldHtmlBody = MailGlobal.getNewAppendHtml(oldHtmlBody,
							MailGlobal.getOldMailInfo(oldMail));
				prepareMail.setHtmlBody(oldHtmlBody);
				// The summary is the typed text followed by the plain text extracted from the
				// quoted HTML.
				summary += Jsoup.parseBodyFragment(oldHtmlBody).text()
						.toString();
			}
			summary = MailGlobal.replaceBodySummary(summary);
			prepareMail.setBodySummary(summary);

			prepareMail.setTime(new Date().getTime());

			prepareMail.setFrom("<" + mailConfig.getMailAddress()
					+ ">");
			prepareMail.setTextType(isText);
			prepareMail.setMailType(mailConfig.getDraftIndex());

			// Any attachment forces the HTML type, whatever isText says.
			if (attachAdapter != null && attachAdapter.getCount() > 0) {

				prepareMail.setAttachmentFlag(true);
				prepareMail.setTextType(false);

				List<AttachEntity> paths = new ArrayList<AttachEntity>();
				for (int i = 0; i < attachAdapter.dataSource.size(); i++) {
					AttachEntity att = new AttachEntity();
					att.setLocalPath(attachAdapter.dataSource.get(i)
							.get("path"));
					// "size" holds File.length() as a decimal string from showAttachView;
					// Integer.parseInt throws NumberFormatException above Integer.MAX_VALUE.
					att.setSize(Integer.parseInt(attachAdapter.dataSource.get(i)
							.get("size")));
					att.setName(attachAdapter.dataSource.get(i).get("name"));
					paths.add(att);
				}
				prepareMail.setAttachment(paths);
			} else {
				prepareMail.setAttachmentFlag(false);
				prepareMail.setAttachment(null);
			}
			// Only a draft being edited keeps its remote id, so saving it writes over the same
			// record; every other case gets a new id.
			if (type == 5 && oldMail != null) {
				prepareMail.setMailRemoteId(oldMail.getMailRemoteId());
			} else {
				prepareMail.generateID();
			}
		}

		return prepareMail;
	}

	/**
	 * 恢复原邮件中的地址到收件人或抄送人列表
	 *
	 * @param strTo
	 *            原邮件的地址字符串
	 * @param tag
	 *            收件人或抄送人标志
	 * @param isNeedMe
	 *            是否保留自己的地址
	 */
	private void restoreAddress(String strTo, int tag, boolean isNeedMe) {
		// Address and name splits are used as parallel arrays; if their lengths differ or are
		// zero, nothing is restored. Blank pairs are skipped. With isNeedMe false, entries named
		// "我" (me) or equal to the account address are dropped, so reply-all does not include the
		// sender's own account.
		if (strTo != null && !strTo.equals("")) {
			String[] toAddrs = MailEntity.getSplitAddresses(strTo);
			String[] toNames = MailEntity.getSplitNames(strTo);
			if (toAddrs == null || toNames == null
					|| toAddrs.length != toNames.length || toAddrs.length <= 0)
				return;
			for (int i = 0; i < toAddrs.length; i++) {
				if (toNames[i] == null || toAddrs[i] == null
						|| toNames[i].equals("") || toAddrs[i].equals(""))
					continue;
				if (isNeedMe
						|| (!toNames[i].equals("我") && !toAddrs[i]
								.equals(mailConfig
										.getMailAddress()))) {
					addMailAddress(toNames[i], toAddrs[i], tag);
				}
			}
		}
	}

	/**
	 * 恢复草稿箱中的邮件数据到写信界面，包括主题、附件、地址和正文
	 *
	 * @param id
	 */
	private void restoreDraft(String id) {
		// The draft's text body and a deep copy of it become the comparison baseline, so reopening
		// and leaving without edits asks nothing.
		MailEntity prepareMail = MailProviderManager.getInstance(this)
				.getMailById(uuid, id);
		if (prepareMail != null) {
			oldTextBody = prepareMail.getTextBody();
			oldMail = prepareMail.deepMailCopy();
			String strSubject = prepareMail.getSubject();
			if (strSubject != null) {
				// The "(no subject)" placeholder is shown as an empty field, so the placeholder
				// survives repeated saves.
				subjectEdit
						.setText(strSubject.equals(DEFAULT_NO_SUBJECT) ? "" : strSubject);
			}
			if (prepareMail.getAttachment() != null
					&& prepareMail.getAttachment().size() > 0) {

				List<String> path = new ArrayList<String>();
				for (int i = 0; i < prepareMail.getAttachment().size(); i++) {
					path.add(prepareMail.getAttachment().get(i).getLocalPath());
				}
				showAttachView(path);
			}

			restoreAddress(prepareMail.getTo(), ADDRESS_TO_TAG, true);
			restoreAddress(prepareMail.getCc(), ADDRESS_CC_TAG, true);

			String textBody = prepareMail.getTextBody();
			if (textBody != null) {
				bodyEdit.setText(textBody);
			}
			String htmlBody = prepareMail.getHtmlBody();
			// HTML content is shown in the WebView and switches the mail to HTML; the text box is
			// hidden when the draft's text part is blank.
			if (htmlBody != null && !htmlBody.equals("")) {
				bodyWebView.setVisibility(View.VISIBLE);
				bodyWebView.loadDataWithBaseURL("http://", htmlBody,
						"text/html", "utf-8", null);
				isText = false;

				if (textBody == null || textBody.trim().equals(""))
					bodyEdit.setVisibility(View.GONE);
			} else {
				bodyWebView.setVisibility(View.GONE);
				isText = true;
			}
		}
	}

	/**
	 * Reads the account and type from the intent. If no config is found, it returns early and
	 * leaves the screen with its default values.
	 */
	private void bindData() {
		Intent intent = getIntent();
		if (intent != null) {
			uuid = intent.getStringExtra("uuid");
			if (uuid == null || uuid.equals(""))
				uuid = MailConfigDO.getFirstUid();
			mailConfig = MailConfigDO.getInstance(uuid);
			if (mailConfig == null) {
				MyLogger.getLogger("all").d(
						"writeMail config is null");
				return;
			}
			addressTxt.setText(mailConfig.getMailAddress());

			// 初始化writeMail界面
			type = intent.getIntExtra("type", -1);
			if (type == -1) {
				// For a new mail, the default body text set in initWidget becomes the baseline, so
				// that text alone does not count as a change.
				oldTextBody = bodyEdit.getText().toString();
			} else if (type == 4) {
				String mailName = intent.getStringExtra("MAIL_NAME");
				String mailAddress = intent.getStringExtra("MAIL_ADDRESS");

				if (mailName != null && mailAddress != null) {
					addMailAddress(mailName, mailAddress, ADDRESS_TO_TAG);
				}
				oldTextBody = bodyEdit.getText().toString();
				// The recipient is already filled in for this type, so focus starts at the
				// subject.
				subjectEdit.requestFocus();
				subjectEdit.setSelection(0, 0);
			} else if (type == 5) {
				String id = intent.getStringExtra("id");
				if (id != null) {
					restoreDraft(id);
				}
			} else {
				oldMailId = intent.getStringExtra("oldid");
				if (oldMailId != null && !oldMailId.equals("")) {
					oldMail = MailProviderManager.getInstance(this)
							.getMailById(uuid, oldMailId);
					if (oldMail != null) {
						String body;
						// For types 1 to 3 the baseline is the untouched default body; subject and
						// recipient prefills are judged by compareMail against oldMail.
						oldTextBody = bodyEdit.getText().toString();
						switch (type) {
						case 1: {
							titleText.setText(R.string.mail_reply_txt);
							String re = getResources().getString(
									R.string.mail_write_subject_re);
							subjectEdit.setText(re + oldMail.getSubject());
							addMailAddress(oldMail.getFromName(),
									oldMail.getFromAddr(), ADDRESS_TO_TAG);

							bodyEdit.requestFocus();
							bodyEdit.requestFocusFromTouch();
							bodyEdit.setSelection(0);
							replyFlag = true;
							break;
						}
						case 2: {
							titleText.setText(R.string.mail_replyall_txt);
							String reAll = getResources().getString(
									R.string.mail_write_subject_re);
							subjectEdit.setText(reAll + oldMail.getSubject());
							addMailAddress(oldMail.getFromName(),
									oldMail.getFromAddr(), ADDRESS_TO_TAG);
							// Reply-all adds the original sender plus the original To and Cc
							// without the user's own address; addMailAddress drops repeats.
							restoreAddress(oldMail.getTo(), ADDRESS_TO_TAG,
									false);
							restoreAddress(oldMail.getCc(), ADDRESS_CC_TAG,
									false);

							bodyEdit.requestFocus();
							bodyEdit.setSelection(0);
							replyFlag = true;
							break;
						}
						case 3: {
							titleText.setText(R.string.mail_forward_txt);
							String fwd = getResources().getString(
									R.string.mail_write_subject_fwd);
							subjectEdit.setText(fwd + oldMail.getSubject());
							// Forwarding reuses the original attachments by their local paths.
							if (oldMail.getAttachment() != null
									&& oldMail.getAttachment().size() > 0) {
								List<String> path = new ArrayList<String>();
								for (int i = 0; i < oldMail.getAttachment()
										.size(); i++) {
									path.add(oldMail.getAttachment().get(i)
											.getLocalPath());
								}
								showAttachView(path);
							}
							forwardFlag = true;
							break;
						}
						default:
							break;
						}

						// The original HTML is shown with a header from getOldMailInfo and wrapped
						// by getWebString; only this WebView copy carries the wrapper.
						body = oldMail.getHtmlBody();
						if (body != null && !body.equals("")) {
							bodyWebView.setVisibility(View.VISIBLE);
							body = MailGlobal.getOldMailInfo(oldMail);
							body += oldMail.getHtmlBody();
							body = MailGlobal.getWebString(body);
							bodyWebView.loadDataWithBaseURL("http://", body,
									"text/html", "utf-8", null);
						} else {
							bodyWebView.setVisibility(View.GONE);
						}
						isText = false;
					}
				}
			}
		}
	}

	/**
	 * Looks up every widget and wires its listeners. bindData depends on these fields, so this
	 * must run before it.
	 */
	private void initWidget() {
		// /////////////////////收件人区域控件///////////////////////
		toImg = (ImageView) findViewById(R.id.mail_write_receiver_img);
		toImg.setOnClickListener(new ViewClickListener("toImg"));

		ccImg = (ImageView) findViewById(R.id.mail_write_cc_img);
		ccImg.setOnClickListener(new ViewClickListener("ccImg"));

		ImageView attachImg = (ImageView) findViewById(R.id.mail_write_attach_img);
		attachImg.setOnClickListener(new ViewClickListener("attachImg"));

		toWrapLayout = (WrapLinearLayout) findViewById(R.id.mail_write_receiver_wrap_layout);
		ccWrapLayout = (WrapLinearLayout) findViewById(R.id.mail_write_cc_wrap_layout);

		receiveEdit = (AutoCompleteTextView) findViewById(R.id.mail_write_receiver_edit);
		receiveEdit.setDropDownBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_mail_hint_background));
		receiveEdit.addTextChangedListener(new TextChangeListener(
				"receiveEdit"));
		receiveEdit.requestFocus();
		receiveEdit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// On focus loss, leftover text becomes a chip whose name is the address
						// itself, and the field is then cleared.
						if (!hasFocus) {
							String strValue = receiveEdit.getText().toString()
									.trim();
							if (!strValue.equals("")) {
								if (!toAddresses.containsKey(strValue))
									addMailAddress(strValue, strValue,
											ADDRESS_TO_TAG);
							}
							receiveEdit.setText("");
							receiveEdit.clearFocus();
						}
					}
				});

		receiveEdit.setOnTouchListener(textTouchListener);
		receiveEdit.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				// These are views of the dropdown row. An empty name adds nothing, but the field
				// is still cleared.
				TextView receive_name = (TextView) view
						.findViewById(R.id.username);
				TextView receive_address = (TextView) view
						.findViewById(R.id.email);
				String sname = receive_name.getText().toString();
				String saddress = receive_address.getText().toString();
				if (sname != null && !"".equals(sname)) {
					if (!toAddresses.containsKey(saddress))
						addMailAddress(sname, saddress, ADDRESS_TO_TAG);
				}
				receiveEdit.setText("");
			}
		});

		ccEdit = (AutoCompleteTextView) findViewById(R.id.mail_write_cc_edit);
		ccEdit.setDropDownBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_mail_hint_background));
		ccEdit.addTextChangedListener(new TextChangeListener("ccEdit"));
		ccEdit.setOnTouchListener(textTouchListener);
		ccEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String strValue = ccEdit.getText().toString().trim();
					if (!strValue.equals("")) {
						// No duplicate check is needed here, because addMailAddress ignores an
						// address that is already in the map.
						addMailAddress(strValue, strValue, ADDRESS_CC_TAG);
					}
					ccEdit.setText("");
					ccEdit.clearFocus();
				}
			}
		});

		ccEdit.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				TextView cc_name = (TextView) view.findViewById(R.id.username);
				TextView cc_address = (TextView) view.findViewById(R.id.email);
				String sname = cc_name.getText().toString();
				String saddress = cc_address.getText().toString();
				// Unlike the To field, the Cc field is cleared only when a name was picked.
				if (sname != null && !"".equals(sname)) {
					addMailAddress(sname, saddress, ADDRESS_CC_TAG);
					ccEdit.setText("");
				}
			}
		});

		// ////////////////////////主题区域控件///////////////////////
		subjectEdit = (EditText) findViewById(R.id.mail_write_subject_edit);
		subjectEdit.addTextChangedListener(new TextChangeListener(
				"subjectEdit"));

		bodyEdit = (EditText) findViewById(R.id.mail_write_body_edit);
		bodyEdit.addTextChangedListener(new TextChangeListener("bodyEdit"));
		// The default body is a resource string formatted with the app name; bindData records it
		// as the baseline for new mails.
		bodyEdit.setText(String.format(getString(R.string.mail_write_bodycontent), getString(R.string.app_name)));

		writeLayout = (LinearLayout) findViewById(R.id.mail_write_lay);
		addressTxt = (TextView) findViewById(R.id.mail_write_address);
		writeLayout.setOnClickListener(new ViewClickListener("addressTxt"));
		// Popup for choosing the sending account. Being focusable and outside-touchable lets a tap
		// outside dismiss it.
		View ContentView = getLayoutInflater().inflate(
				R.layout.mail_address_pop, null, true);
		addrPopWindow = new PopupWindow(ContentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		addrPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.public_bg_light_nm));
		addrPopWindow.setOutsideTouchable(true);
		addressListView = (ListView) ContentView
				.findViewById(R.id.mail_address_list);
		addressListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The account is switched before the popup closes; see changeMailAddress.
				changeMailAddress(position);
				addrPopWindow.dismiss();
			}
		});

		sendImg = (ImageView) findViewById(R.id.mail_write_send_img);
		sendImg.setOnClickListener(new ViewClickListener("sendImg"));

		titleText = (TextView) findViewById(R.id.mail_write_title_back);
		titleText.setOnClickListener(new ViewClickListener("titleText"));

		attachTitle = (RelativeLayout) findViewById(R.id.mail_write_attach_title);
		attachTitle.setOnClickListener(new ViewClickListener("attachTitle"));

		attachArrow = (ImageView) findViewById(R.id.mail_write_attach_arrow);
		attachListView = (ListView) findViewById(R.id.mail_write_attach_list);

		bodyWebView = (WebView) findViewById(R.id.mail_write_webview);

		attachArea = (LinearLayout) findViewById(R.id.mail_write_attach_area);
		attachTilteTipTxt = (TextView) findViewById(R.id.mail_write_attach_title_tip);

		attachCountTxt = (TextView) findViewById(R.id.mail_write_attach_count);

		scroll = (ScrollView) findViewById(R.id.mail_write_scroll);
	}

	/**
	 * 控件点击事件
	 *
	 */
	public class ViewClickListener implements OnClickListener {

		/**
		 * Chooses the action in onClick; it must equal one of the literals tested there, or a
		 * click does nothing.
		 */
		private String name;

		public ViewClickListener(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			if (name.equals("toImg")) {
				// Implicit intent action whose result carries parallel name and address lists; the
				// request code doubles as the list tag.
				Intent intent = new Intent(
						"com.chinamobile.uc.RequestAsk");
				// onActivityResult adds the results to the matching list.
				intent.putExtra("RequestType", 1);
				WriteMailActivity.this.startActivityForResult(intent, ADDRESS_TO_TAG);
			} else if (name.equals("ccImg")) {
				Intent intent = new Intent(
						"com.chinamobile.uc.RequestAsk");
				intent.putExtra("RequestType", 1);
				WriteMailActivity.this.startActivityForResult(intent, ADDRESS_CC_TAG);
			} else if (name.equals("attachImg")) {
				// Request code 605 is matched both in onActivityResult and in handleAttach.
				Intent intent = new Intent(WriteMailActivity.this,
						MailAttachmentActivity.class);
				intent.putExtra("titleName", "选择附件");
				WriteMailActivity.this.startActivityForResult(intent,
						605);
			} else if (name.equals("sendImg")) {
				// getCurrentFocus() is dereferenced, so some view must hold focus when send is
				// tapped.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(WriteMailActivity.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				sendMail();
			} else if (name.equals("titleText")) {
				doWriteQuit();
			} else if (name.equals("attachTitle")) {
				// 设置展开或关闭附件区域
				if (isAttachExpand) {
					attachListView.setVisibility(View.VISIBLE);
					attachArrow
							.setBackgroundResource(R.drawable.public_lager_all_arrow3);
				} else {
					attachListView.setVisibility(View.GONE);
					attachArrow
							.setBackgroundResource(R.drawable.public_lager_all_arrow1);
				}
				isAttachExpand = !isAttachExpand;
				// Posted so the scroll runs after the layout reflects the new list visibility.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						scroll.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			} else if (name.equals("addressTxt")) {
				if (!addrPopWindow.isShowing()) {
					String[] adapterData = MailConfigDO.getAllAddress();
					if (adapterData != null) {
						// i ends at the index of the current account, or at adapterData.length
						// when no entry matches.
						int i = 0;
						for (i = 0; i < adapterData.length; i++) {
							if (adapterData[i].equals(mailConfig
									.getMailAddress()))
								break;
						}
						addrAdapter = new selectAddressAdapter(adapterData, i,
								mContext);
						addressListView.setAdapter(addrAdapter);
						addrPopWindow.showAsDropDown(v,
								Utility.dip2px(WriteMailActivity.this, 5),
								Utility.dip2px(WriteMailActivity.this, 15));
					}
				}
			}
		}
	}

	/**
	 * 控件内容编辑变化事件
	 *
	 */
	public class TextChangeListener implements TextWatcher {
		/**
		 * Decides which field's rules onTextChanged applies.
		 */
		private String name;

		public TextChangeListener(String name) {
			this.name = name;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			// Any name containing "receive" relayouts the To layout; cc, subject and body changes
			// all relayout the Cc layout.
			if (name.contains("receive"))
				toWrapLayout.requestLayout();
			else
				ccWrapLayout.requestLayout();
			// 设置输入收件人地址的自动弹出列表
			if (name.equals("receiveEdit")) {
				String s = text.toString();
				if (s != null && !"".equals(s.trim())) {
					// The dropdown spans from the layout's left edge to the add button.
					receiveEdit.setDropDownWidth(toImg.getLeft()
							- toWrapLayout.getLeft());
					receiveEdit.setAdapter(new SimpleAdapter(
							WriteMailActivity.this, emailList,
							R.layout.mail_address_auto_list_item, new String[] {
									"email", "name" }, new int[] {
									R.id.email, R.id.username }));
				}

				if (before == 0) {
					int emptyTag = text.toString().lastIndexOf(" ");
					if (emptyTag == start) {
						String newText = text.toString().trim();
						MyLogger.getLogger("all").d(
								"onTextChanged Address:" + newText);
						if (!newText.equals("")) {
							if (!toAddresses.containsKey(newText))
								addMailAddress(newText, newText, ADDRESS_TO_TAG);
						}
						receiveEdit.setText("");
					}
				}
			} else if (name.equals("ccEdit")) {
				String s = text.toString();
				if (s != null && !"".equals(s.trim())) {
					ccEdit.setDropDownWidth(ccImg.getLeft()
							- ccWrapLayout.getLeft());

					ccEdit.setAdapter(new SimpleAdapter(WriteMailActivity.this,
							emailList, R.layout.mail_address_auto_list_item,
							new String[] { "email", "name" }, new int[] {
									R.id.email, R.id.username }));
				}

				if (before == 0) {
					int emptyTag = text.toString().lastIndexOf(" ");
					if (emptyTag == start) {
						String newText = text.toString().trim();
						if (!newText.equals("")) {
							if (!ccAddresses.containsKey(newText))
								addMailAddress(newText, newText, ADDRESS_CC_TAG);
						}
						ccEdit.setText("");
					}
				}
			}
		}
	}

	/**
	 * Chips are focusable in touch mode so a tap selects them for deletion through textViewFocus.
	 * A new chip goes in just before the last child, which stays at the end.
	 */
	private void addAddressChip(LinearLayout layout, String label) {
		TextView txtTmp = new TextView(this);
		txtTmp.setTextColor(getResources().getColor(R.color.cor3));
		txtTmp.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.siz4));
		txtTmp.setGravity(Gravity.CENTER);
		txtTmp.setBackgroundResource(R.drawable.mail_namebg_nm);
		txtTmp.setText(label);
		txtTmp.setClickable(true);
		txtTmp.setFocusable(true);
		txtTmp.setFocusableInTouchMode(true);
		txtTmp.setSingleLine(true);
		txtTmp.setEllipsize(TruncateAt.END);
		txtTmp.setOnFocusChangeListener(textViewFocus);
		int count = layout.getChildCount();
		layout.addView(txtTmp, count - 1);
	}

	/**
	 * With the field focused and empty, a delete key moves focus to the last chip at count-2
	 * instead of deleting it; a second press, with the chip focused, removes it. Returns true even
	 * with no chip, which stops the caller's chain.
	 */
	private boolean DelEdit(EditText edit, LinearLayout layout) {
		if (edit.isFocused() && edit.getText().toString().equals("")) {
			int count = layout.getChildCount();
			if (count >= 2) {
				touchView = layout.getChildAt(count - 2);
				touchView.requestFocus();
			}
			return true;
		}
		return false;
	}

	/**
	 * 添加的邮件地址到地址列表
	 * 
	 * @param name
	 *            邮件别名
	 * @param addr
	 *            邮件地址
	 * @param tag
	 *            判断添加地址的类型标志：收件人地址或者抄送人地址
	 */
	private void addMailAddress(String name, String addr, int tag) {
		// Keyed by address, so a repeated address adds neither a map entry nor a chip, and the two
		// stay aligned. Null input or an unknown tag is ignored.
		if (name != null && addr != null) {
			if (tag == ADDRESS_TO_TAG) {
				if (!toAddresses.containsKey(addr)) {
					toAddresses.put(addr, name);
					addAddressChip(toWrapLayout, name);
				}
			} else if (tag == ADDRESS_CC_TAG) {
				if (!ccAddresses.containsKey(addr)) {
					ccAddresses.put(addr, name);
					addAddressChip(ccWrapLayout, name);
				}
			}
		}
	}

	/**
	 * 把写信界面的控件中的邮件内容转换成MailEntity对象
	 *
	 * @return MailEntity对象
	 */
	private MailEntity generateSendMail(boolean showNotice) {
		// With showNotice true, problems raise a toast or dialog and the method returns null to
		// stop the send. It also sets isText to false when attachments exist and commits typed
		// recipients through loadAddresses.
		MailEntity prepareMail = new MailEntity();

		if (attachAdapter != null && attachAdapter.getCount() > 0) {
			prepareMail.setAttachmentFlag(true);
			isText = false;

			List<AttachEntity> att = new ArrayList<AttachEntity>();
			for (int i = 0; i < attachAdapter.dataSource.size(); i++) {
				AttachEntity attach = new AttachEntity();
				attach.setLocalPath(attachAdapter.dataSource.get(i).get("path"));

				attach.setSize(Integer.parseInt(attachAdapter.dataSource.get(i)
						.get("size")));

				File file = new File(attach.getLocalPath());
				// Attachment names come from the file name here, not from the stored "name" entry.
				attach.setName(file.getName());
				att.add(attach);
			}

			prepareMail.setAttachment(att);
		} else {
			prepareMail.setAttachmentFlag(false);
			prepareMail.setAttachment(null);
		}

		loadAddresses();

		String to = formatAddressFromLayout(toWrapLayout, ADDRESS_TO_TAG);
		String cc = formatAddressFromLayout(ccWrapLayout, ADDRESS_CC_TAG);

		// to is null only when the To layout has no children, and "" when it holds no chips.
		if (showNotice && to == null) {
			Toast.makeText(
					WriteMailActivity.this,
					getResources().getString(
							R.string.mail_write_mail_illegal_address),
					Toast.LENGTH_SHORT).show();
			receiveEdit.requestFocus();
			prepareMail = null;
		} else if (showNotice && to.equals("")) {
			Toast.makeText(
					WriteMailActivity.this,
					getResources().getString(
							R.string.mail_write_mail_null_receive_address),
					Toast.LENGTH_SHORT).show();
			prepareMail = null;
		} else {
			prepareMail.setTo(to);
			if (showNotice && cc == null) {
				Toast.makeText(
						WriteMailActivity.this,
						getResources().getString(
								R.string.mail_write_mail_illegal_address),
						Toast.LENGTH_SHORT).show();
				ccEdit.requestFocus();
				prepareMail = null;
			} else {
				if (!cc.equals("")) {
					prepareMail.setCc(cc);
				}

				if (showNotice && wrongMailList.size() > 0) {
					String wrongMailName = new String();
					String title = new String();

					for (int i = 0; i < wrongMailList.size(); i++) {
						if (i != wrongMailList.size() - 1) {
							// Labels are quoted and joined by commas; ["x", "y"] becomes "x","y"
							// with each label in quotes. Over 40 characters, a generic message
							// replaces the list.
							wrongMailName += "\"" + wrongMailList.get(i) + "\",";
						} else {
							wrongMailName += "\"" + wrongMailList.get(i) + "\"";
						}
					}

					if (wrongMailName.length() > 40) {
						title = "收件人或抄送人中含有无效邮箱地址，请修改后重试。";
					} else {
						title = wrongMailName + "不是有效的邮件地址，请修改后重试。";
					}

					MyLogger.getLogger("all").d(wrongMailName);
					Dialog dialog = DialogFactory.getTipDialog(this, "邮件地址非法",
							title, "确定", new OnClickListener() {

								@Override
								public void onClick(View arg0) {

								}
							});
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();

					// Returning null makes sendMail stop, so the user can fix the addresses.
					return null;
				}

				if (showNotice && !isNoSubject) {
					String subject = subjectEdit.getText().toString();
					if (subject == null || subject.equals("")) {
						Dialog dialog = DialogFactory
								.getConfirmDialog(
										this,
										null,
										"此邮件没有主题，是否确定发送？",
										true,
										"取消",
										"确定",
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												isNoSubject = false;
											}
										},
										new OnClickListener() {

											@Override
											public void onClick(View v) {
												// Confirming sets isNoSubject and re-enters
												// sendMail, whose second pass skips this prompt.
												isNoSubject = true;
												sendMail();
											}
										});

						dialog.setCanceledOnTouchOutside(false);
						dialog.show();

						return null;
					}
				}

				String body = bodyEdit.getText().toString();
				String summary = body;
				String oldHtmlBody = oldMail == null ? "" : oldMail
						.getHtmlBody();
				// With quoted HTML, the typed text and the original HTML are combined through
				// getNewAppendHtml. Otherwise the typed text alone is converted to HTML.
				if (oldHtmlBody != null && !oldHtmlBody.trim().equals("")) {
					if (oldMail.getMailType() != mailConfig.getDraftIndex()) {
						oldHtmlBody = MailGlobal.getNewAppendHtml(oldHtmlBody,
								MailGlobal.getOldMailInfo(oldMail));
					}
					String newBody = MailGlobal.getNewAppendHtml(oldHtmlBody,
							body);
					prepareMail.setHtmlBody(newBody);
					summary += Jsoup.parseBodyFragment(oldHtmlBody).text()
							.toString();
				} else {
					prepareMail.setHtmlBody(MailGlobal.convertToHtml(body));
				}

				summary = MailGlobal.replaceBodySummary(summary);
				prepareMail.setBodySummary(summary);
				String subject = subjectEdit.getText().toString();

				if (subject == null || subject.equals("")) {
					subject = DEFAULT_NO_SUBJECT;
				}

				prepareMail.setSubject(subject);
				prepareMail.setTime(new Date().getTime());

				prepareMail.setFrom("<" + mailConfig.getMailAddress()
						+ ">");

				prepareMail.setTextType(false);
				prepareMail.setMailType(mailConfig.getSentIndex());
			}

		}

		return prepareMail;
	}

	/**
	 * 设置邮件的发送过程
	 *
	 */
	private void sendMail() {
		// Cleared first because formatAddressFromLayout only ever appends to it.
		wrongMailList.clear();
		final MailEntity prepareMail = generateSendMail(true);
		if (prepareMail == null) {
			return;
		}
		if (!checkAttachSize(prepareMail)) {
			return;
		}
		MailProviderManager.getInstance(this).deleteMailByID(uuid,
				prepareMail.getMailRemoteId());
		MailNotification.getInstance(this).SendedNotification("正在发送邮件");
		// SendThread is posted as a Runnable, so its run() executes on this HandlerThread's looper
		// and not as a thread of its own. The screen closes at once, while the send keeps using
		// this activity's fields.
		HandlerThread mailsender = new HandlerThread("mail_list_loader",
				Process.THREAD_PRIORITY_BACKGROUND);
		mailsender.start();
		mailSendHandler = new Handler(mailsender.getLooper());
		mailSendHandler.post(new SendThread(prepareMail));
		finish();
	}

	/**
	 * Sums the sizes in bytes, then integer-divides them to MiB. For example, 31,457,280 bytes
	 * gives 30 and passes, while 32,505,856 bytes gives 31 and fails. A null mail returns false.
	 */
	private boolean checkAttachSize(MailEntity mail) {
		boolean valid = false;
		if (mail == null) {
			return valid;
		}
		long size = 0;
		if (mail.getAttachment() != null && mail.getAttachment().size() > 0) {
			for (int i = 0; i < mail.getAttachment().size(); i++) {
				long filesize = mail.getAttachment().get(i).getSize();
				size += filesize;
			}
			size = size / 1024 / 1024;
		}
		if (size > 30) {
			Toast.makeText(this, "附件大小超过30M，无法发送", Toast.LENGTH_SHORT).show();
			valid = false;
		} else {
			valid = true;
		}
		return valid;

	}

	/**
	 * 格式化地址并加在一起，用于写在邮件地址字段中
	 *
	 * @param layout
	 *            存放地址的布局
	 * @param tag
	 *            收件人或抄送人标志
	 * @return 格式化后的地址字符串
	 */
	private String formatAddressFromLayout(LinearLayout layout, int tag) {
		// Builds "name<address>" items joined by commas. The address comes from the map entry at
		// the chip's position and the name from getMyName on the chip label. Invalid addresses
		// stay in the string but their labels go into wrongMailList. Returns null with no
		// children, or "" with only the trailing child.
		int childCount = layout.getChildCount();
		if (childCount > 0) {
			String[] splitStr = new String[childCount - 1];
			for (int i = 0; i < layout.getChildCount() - 1; i++) {
				TextView textTmp = (TextView) layout.getChildAt(i);
				splitStr[i] = textTmp.getText().toString();
			}

			String temp = "";
			for (int i = 0; i < splitStr.length; i++) {
				String address = null;
				if (splitStr[i] != null) {
					if (tag == ADDRESS_TO_TAG) {
						address = getAddressByIndex(toAddresses, i);
					} else if (tag == ADDRESS_CC_TAG) {
						address = getAddressByIndex(ccAddresses, i);
					}

					if (address != null) {
						if (!Utility.checkEmail(address))
							wrongMailList.add(splitStr[i]);
						temp += MailGlobal.getMyName(mailConfig,
								address, splitStr[i].trim()) + "<" + address + ">";
					}
					if (i < splitStr.length - 1)
						temp += ",";
				}
			}
			return temp;
		}
		return null;
	}

	/**
	 * 切换收件人或抄送人添加按钮的显示
	 * 
	 * @param v
	 */
	private void changeAddContactView(View v) {
		// Shows only the add button of the field just touched.
		if (v == receiveEdit) {
			toImg.setVisibility(View.VISIBLE);
			ccImg.setVisibility(View.INVISIBLE);
		} else if (v == ccEdit) {
			toImg.setVisibility(View.INVISIBLE);
			ccImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 后台发送邮件
	 *
	 */
	class SendThread extends Thread {
		private MailEntity mail;

		public SendThread(MailEntity mail) {
			this.mail = mail;
		}

		@Override
		public void run() {
			// An exception while adding attachments sets attachFailed, which skips doSend and
			// keeps the mail as a draft.
			super.run();
			MyLogger.getLogger(SendThread.class.getName()).d("SendThread run, subject: " + mail.getSubject());
			SendHandler send = SendHandler.getInstance(mailConfig);
			Multipart multipart = null;
			boolean attachFailed = false;
			try{
				if (mail.isAttachmentFlag()
						&& mail.getAttachment() != null
						&& mail.getAttachment().size() > 0) {
					MyLogger.getLogger(SendThread.class.getName()).d("set attach");
					multipart = new MimeMultipart();
					for (int i = 0; i < mail.getAttachment().size(); i++) {
						String path = mail.getAttachment().get(i).getLocalPath();
						send.addAttachment(path, multipart);
					}
				} else {
					multipart = new MimeMultipart("alternative");
				}
			} catch(Exception e) {
				MyLogger.getLogger(WriteMailActivity.class.getName()).e("", e);
				attachFailed = true;
			}
			
			// When the original was a draft, its local copy is removed before the send result is
			// known; the new record stored below replaces it.
			if (oldMail != null && oldMail.getMailType() == mailConfig.getDraftIndex()) {
				MailProviderManager.getInstance(WriteMailActivity.this).deleteMailByID(uuid, oldMail.getMailRemoteId());
			}
			boolean isSend = !attachFailed && send.doSend(uuid, mail, multipart);
			// On failure the mail is stored as a draft, getting an id if it has none; on success
			// it is stored in the sent folder.
			if (!isSend) {
				mail.setMailType(mailConfig.getDraftIndex());
				if (TextUtils.isEmpty(mail.getMailRemoteId())) {
					mail.generateID();
				}
				MailProviderManager.getInstance(WriteMailActivity.this)
						.addMail(uuid, mail);
			} else {
				mail.setMailType(mailConfig.getSentIndex());
				MailProviderManager.getInstance(WriteMailActivity.this)
						.addMail(uuid, mail);

				// The forward flag is merged into the original's existing state bits through
				// MailState.
				if (forwardFlag && oldMail != null) {
					int state = oldMail.getMailState();
					MailState ms = new MailState(state);
					ms.setForwardFlag(true);
					forwardFlag = false;
					oldMailId = null;

					oldMail.setMailState(ms.getMailState());
					MailProviderManager.getInstance(WriteMailActivity.this)
							.updateMail(uuid, oldMail);
				}

				// Non-POP3 accounts also set the answered flag on the server; the local reply
				// state is then written to the record reloaded by oldMailId.
				if (replyFlag && oldMailId != null) {
					if (!mailConfig.isPop3()) {
						if (oldMail != null) {
							ReceiveHandler
									.getInstance(uuid, null, mContext).setFlag(
											MailConfigDO.getInstance(uuid),
											oldMailId, Flags.Flag.ANSWERED,
											true, oldMail.getMailType());
						}
					}
					MailEntity mymail = MailProviderManager.getInstance(
							WriteMailActivity.this).getMailById(uuid,
							oldMailId);
					if (mymail != null) {
						int state = mymail.getMailState();
						MailState ms = new MailState(state);
						ms.setReplyFlag(true);

						replyFlag = false;
						oldMailId = null;
						mymail.setMailState(ms.getMailState());
						MailProviderManager.getInstance(
								WriteMailActivity.this).updateMail(uuid,
								mymail);
					}
				}
			}
			final String sendback;
			if (isSend) {
				sendback = getResources().getString(
						R.string.mail_send_state_success);
			} else {
				sendback = getResources().getString(
						R.string.mail_send_state_fail);
			}
			// new Handler() binds to the looper of the thread running this, the sender
			// HandlerThread.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					MailNotification.getInstance(mContext).SendedNotification(
							isSend);
				}
			});
		}
	}

	// 加载地址
	private void loadAddresses() {
		// Any leftover typed text becomes a chip named after itself. It is called before building
		// any mail, so typed but uncommitted recipients are not lost.
		String textTmp = receiveEdit.getText().toString();
		if (!textTmp.trim().equals("")) {
			addMailAddress(textTmp, textTmp, ADDRESS_TO_TAG);
			receiveEdit.setText("");
		}

		textTmp = ccEdit.getText().toString();
		if (!textTmp.trim().equals("")) {
			addMailAddress(textTmp, textTmp, ADDRESS_CC_TAG);
			ccEdit.setText("");
		}
	}

	/**
	 * Removes the entry at the given insertion position to keep the map aligned after a chip is
	 * removed. A position out of range removes nothing.
	 */
	private void delStrInHashMap(LinkedHashMap<String, String> hm, int location) {
		int i = 0;
		String skey = null;
		if (hm != null) {
			Iterator<Entry<String, String>> iter = hm.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, String> itemHash = iter.next();
				if (i == location) {
					skey = itemHash.getKey();
					break;
				}
				i++;
			}
		} else {
			return;
		}

		if (skey != null) {
			hm.remove(skey);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Names and addresses are read as parallel lists, and the loop
		// runs over the address list's size.
		switch (requestCode) {
		case ADDRESS_TO_TAG:
		case ADDRESS_CC_TAG:
			if (data == null) {
				break;
			}
			ArrayList<String> nameArrayList = data
					.getStringArrayListExtra(EMPNameKey);
			ArrayList<String> mailArrayList = data
					.getStringArrayListExtra(EMPMailAddressKey);
			int maxNum = mailArrayList.size();
			for (int i = 0; i < maxNum; i++) {
				addMailAddress(nameArrayList.get(i),
						mailArrayList.get(i), requestCode);
			}
			break;
		case 605:
			// 把附件加到界面上
			handleAttach(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	/**
	 * 更改附件区域标题状态、附件数目
	 *
	 * @param count
	 */
	private void changeAttachView(int count) {
		// A count of 0 hides the whole attachment area; any other count only updates the texts.
		if (count == 0) {
			attachArea.setVisibility(View.GONE);
			attachTilteTipTxt.setVisibility(View.GONE);
			attachCountTxt.setText("");
			attachCountTxt.setVisibility(View.GONE);
		} else {
			attachTilteTipTxt.setText(String.format(
					getString(R.string.mail_write_attach_area_count),
					String.valueOf(count)));
			attachCountTxt.setText(String.valueOf(count));
		}
	}

	/**
	 * 显示附件到界面
	 *
	 * @param paths
	 *            附件路径
	 */
	private void showAttachView(List<String> paths) {
		// Appends to what is already shown. Each row stores the name, the File.length() size as a
		// string (0 for a missing file) and the path.
		if (paths == null) {
			return;
		}
		attachCount += paths.size();
		attachTilteTipTxt.setText(String.format(
				getString(R.string.mail_write_attach_area_count),
				String.valueOf(attachCount)));
		attachCountTxt.setVisibility(View.VISIBLE);
		attachCountTxt.setText(String.valueOf(attachCount));

		attachArea.setVisibility(View.VISIBLE);
		attachListView.setVisibility(View.VISIBLE);

		List<Map<String, String>> listItems = new ArrayList<Map<String, String>>();
		for (int i = 0; i < paths.size(); i++) {
			Map<String, String> attachInfo = new HashMap<String, String>(
					paths.size());
			File tempFile = new File(paths.get(i).trim());
			String fileName = tempFile.getName();
			long fileSize = tempFile.length();

			attachInfo.put("name", fileName);
			attachInfo.put("size", String.valueOf(fileSize));
			attachInfo.put("path", paths.get(i));
			listItems.add(attachInfo);
		}

		if (attachAdapter != null) {
			attachAdapter.dataSource.addAll(listItems);
			attachAdapter.notifyDataSetChanged();
		} else {
			// Created only once. Its isRemoved override keeps attachCount and the labels in step
			// with removals.
			attachAdapter = new WriteMailAttachAdapter(WriteMailActivity.this,
					listItems) {

				@Override
				public void isRemoved(int position, int size) {
					attachCount = size;
					changeAttachView(size);
				}
			};
			attachListView.setAdapter(attachAdapter);
		}
	}

	/**
	 * 把附件加到界面上
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	private void handleAttach(int requestCode, int resultCode, Intent data) {
		// An empty or missing path list changes nothing.
		if (data == null
				|| requestCode != 605)
			return;
		ArrayList<String> paths = data
				.getStringArrayListExtra("return_attach_path");
		if (paths != null && paths.size() > 0) {
			showAttachView(paths);
			changeAttachView(attachCount);
		}
	}

	/**
	 * Highlights a focused chip and records it in touchView. The keyboard is forced open after
	 * 1000 ms, so a delete key can reach dispatchKeyEvent while the chip holds focus.
	 */
	OnFocusChangeListener textViewFocus = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(final View v, boolean hasFocus) {
			final InputMethodManager imm = (InputMethodManager) WriteMailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (hasFocus) {
				v.setBackgroundResource(R.drawable.mail_namebg_pre);
				touchView = v;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
					}
				}, 1000);
				Log.d("ccc", "hello");
			} else {
				Log.d("ccc", "bye");
				v.setBackgroundResource(R.drawable.mail_namebg_nm);
			}
		}
	};

	/**
	 * Returns false, so the touch still gets normal focus and cursor handling.
	 */
	private OnTouchListener textTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			changeAddContactView(v);
			return false;
		}
	};

	/**
	 * A first back press is handled like doWriteQuit, and the event still goes to super. On delete
	 * key-up, an empty To field focuses its last chip, otherwise an empty Cc field does the same.
	 * Otherwise a focused chip is removed from its layout and map at the same index, returning
	 * without super.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		MyLogger.getLogger("all").d(
				"dispatchKeyEvent Current keyCode is:" + event.getKeyCode());
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			loadAddresses();
			final MailEntity prepareMail = generateDraftMail();
			if (!prepareMail.compareMail(oldMail, oldTextBody)) {
				Dialog dialog = DialogFactory
						.getConfirmDialog(
								this,
								"草稿保存",
								"邮件内容已更改，是否需要保存？",
								"不保存",
								"保存",
								new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										finish();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										saveMail(true, prepareMail);
									}
								});
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			} else
				finish();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (!DelEdit(receiveEdit, toWrapLayout)) {
				if (!DelEdit(ccEdit, ccWrapLayout)) {
					int location = -1;
					TextView touchTextView = (TextView) touchView;
					if (touchView != null && touchView.isFocused()) {
						if (touchView.getParent() == toWrapLayout) {
							// The index is read before removeView, because after removal
							// indexOfChild would return -1.
							location = toWrapLayout.indexOfChild(touchView);
							delStrInHashMap(toAddresses, location);
							toWrapLayout.removeView(touchView);
							receiveEdit.requestFocus();
						} else {
							location = ccWrapLayout.indexOfChild(touchView);
							ccWrapLayout.removeView(touchView);
							delStrInHashMap(ccAddresses, location);
							ccEdit.requestFocus();
						}
						return false;
					}
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Only logs; no composition state is saved into outState.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("how", "this is onSaveInstanceState");
	}

	/**
	 * Every explicit close goes through here; clearing isSave stops onDestroy from storing a
	 * draft.
	 */
	public void finish() {
		Log.e("how", "this is finish");
		isSave = false;
		super.finish();
	}

	/**
	 * Before the switch, a chip of the old account's address is relabeled with the address; after
	 * it, a chip of the new address is labeled "我" (me). Only the first match per map changes.
	 * position must index getAllInstance() in the same order as the popup list from getAllAddress.
	 */
	private void changeMailAddress(int position) {
		Iterator<Entry<String, String>> iter = toAddresses.entrySet()
				.iterator();

		int index = 0;
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			if (key.equals(mailConfig.getMailAddress())) {
				entry.setValue(mailConfig.getMailAddress());
				((TextView) toWrapLayout.getChildAt(index)).setText(mailConfig
						.getMailAddress());
				((TextView) toWrapLayout.getChildAt(index)).invalidate();
				break;
			}
			index++;
		}

		iter = ccAddresses.entrySet().iterator();
		index = 0;
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			if (key.equals(mailConfig.getMailAddress())) {
				entry.setValue(mailConfig.getMailAddress());
				((TextView) ccWrapLayout.getChildAt(index)).setText(mailConfig
						.getMailAddress());
				((TextView) ccWrapLayout.getChildAt(index)).invalidate();
				break;
			}
			index++;
		}

		MailConfigDO[] mailConfigs = MailConfigDO.getAllInstance();
		mailConfig = mailConfigs[position];
		uuid = mailConfig.getUuid();
		addrAdapter.setNum(position);
		addressTxt.setText(mailConfig.getMailAddress());

		iter = toAddresses.entrySet().iterator();
		index = 0;
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			if (key.equals(mailConfig.getMailAddress())) {
				entry.setValue("我");
				((TextView) toWrapLayout.getChildAt(index)).setText("我");
				((TextView) toWrapLayout.getChildAt(index)).invalidate();
				break;
			}
			index++;
		}

		iter = ccAddresses.entrySet().iterator();
		index = 0;
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			if (key.equals(mailConfig.getMailAddress())) {
				entry.setValue("我");
				((TextView) ccWrapLayout.getChildAt(index)).setText("我");
				((TextView) ccWrapLayout.getChildAt(index)).invalidate();
				break;
			}
			index++;
		}

		toWrapLayout.invalidate();
		ccWrapLayout.invalidate();

	}

}
