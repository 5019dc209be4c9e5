/*
 * Holds the mail module's shared constants and its process-wide mutable state, such as the login
 * flag, current config, forward target and unread map, along with static helpers. The text helpers
 * turn plain mail text into HTML for display and build reply or forward bodies: getOldMailInfo
 * renders the quoted header block, and getAppendHtml or getNewAppendHtml put the new text ahead of
 * the original. The network helpers check an IPv4 string, probe a TCP port after a DNS lookup, and
 * pass login to the LoginHandler singleton. Callers read and assign the mutable statics directly,
 * so every part of the app sees the same values.
 */
package com.cmcc.yiqi;

import android.text.TextUtils;

import com.evrerel.ercs.mail.config.MailConfigDO;
import com.evrerel.ercs.mail.db.MailEntity;
import com.evrerel.ercs.mail.handler.LoginHandler;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Every member is static, so callers use the class directly and never build an instance.
 */
public class MailGlobal {
    /********************************* Value begin ********************************/
    private static final String LOG_TAG = "RCSApp";
    /**
     * 邮箱密码发生了变化标识。
     */
    public static final int MAIL_PWD_CHANGED = 6;
    /** mail network error */
    public static final int NO_NETWORK = 7;

    /** mail account login success */
    public static final int MAIL_LOGIN_SUCCESS = 2;
    /** mail account login auth fail */
    public static final int MAIL_LOGIN_AUTH_FAIL = 3;
    /** mail account login other error */
    public static final int MAIL_LOGIN_OTHER_ERROR = 4;
    /** mail login now */
    public static final int MAIL_LOGINING = 5;

    public static final int MAIL_NEED_TRANSFER = 4659;

    public static final int DIALOG_ID_MAIL_DEL = 607;
    public static final int DIALOG_ID_MAIL_FAILED = 608;

    // 邮件文本正文和附件内容的分类变量标识
    public static final int BODYTEXT = 1;
    public static final int ATACH = 2;

    // 本地草稿箱标识
    public static final int DRAFT = 5;

    /** 邮件账户信息的名字 */
    public static final String MAIL_SHARE_NAME = "mail_sharepreference";
    public static final String MAIL_NAME = "MAIL_NAME";
    public static final String MAIL_ADDRESS = "MAIL_ADDRESS";
    public static final int MAIL_SHARE_DELETE_FLAG = 1;
    public static final int GET_MAIL_CONFIG_SUCCESS = 0;
    public static final int GET_MAIL_CONFIG_FAILED = 1;
    public static final String MAIL_IDENTITY="mail_identity";

    /**
     * mail max show size
     **/
    public static final int maxShowSize = 30;
    /**
     * mail max update size
     **/
    public static final int maxUpdateSize = 10;
    /**
     * mail max sync size
     **/
    public static final int maxSynSize = 30;
    /**
     * mail max line
     **/
    public static final int maxline = 300;
    /**
     * Request and result codes 601 to 606 and 610 are all different values, so a result handler
     * can tell which request returned.
     */
    public static final int REQ_ATTACH_FILE = 601;
    // 要求拍照
    public static final int REQ_ATTACH_CAMARE = 602;
    public static final int REQ_ATTACH_GALLERY = 603;
    // 获取上传文件时返回路径
    public static final int RESULT_ATTACH_CODE = 604;
    public static final int Mail_ATTACHMENT_REQUEST_CODE = 605;//上传附件请求码
    public static final int CHOOSE_FROM_PHOTOLIBRARY_RESULTCODE = 606;
    public static final int RESULT_DOWN_CODE = 610;

    public static final String RETURN_ATTACH_PACH = "return_attach_path";

    public static final boolean debugMailContent = false;

    /**************************** 用户选择模式(源邮件的接收/发送/转发) ****************************/
    public static final int SOURCE_RECEIVE = 1;
    public static final int SOURCE_SEND = 2;

    /**
     * Starts as an empty string rather than null, so reading it before any forward is set up gives
     * "".
     */
    public static String mail_transfer_name = "";

    public static String mail_transfer_address = "";

    public static boolean GO_TO_RECEIVE_PAGE = false;
    /**
     * Stays null until a caller assigns a map, so readers must check for null first.
     */
    public static LinkedHashMap<String, String> listNoRead = null;


    public static String writtingMailUid = null;//写信编辑页未发送的邮件uid
    public static boolean bNeedQuit = false;//在点击邮件分享的连接时，判断当前是否有写信页，如果有就关闭掉写信页

    public static boolean bIsLogin =false; //用于判断邮箱是否登陆成功

    /**
     * One config object is made when the class loads and is then shared by every caller that reads
     * or changes it.
     */
    public static MailConfigDO mailConfig = new MailConfigDO();

    //邮箱前缀
    public static String mailPreAddress ="";
    /**********************************************************************
     * 接收/回复/回复全部/转发/发送给联系人时 在调用Intent时传的参数值标识
     **********************************************************************/
    // 回复
    public static final int REPLY = 1;
    // 回复全部
    public static final int REPLYALL = 2;
    // 转发
    public static final int FORWARD = 3;
    // 发送给联系人
    public static final int SEND2CONTACT = 4;

    /********************************* Value end ********************************/

    /********************************* Function begin ********************************/

    public static String getMyName(MailConfigDO mailConfig, String strAddr,
                                   String lastFrom) {
        String newName = lastFrom;
        if(strAddr == null)
        {
            // 接收列表
            newName = "";
        }
        else{
            if(strAddr.equals(mailConfig.getUser())
                    || strAddr.equals(mailConfig.getMailAddress()))
            {
                newName = "我";
            }
            else
            {
                if(lastFrom == null || lastFrom.equals(""))
                {
                    newName = strAddr;
                }
            }

        }

        return newName;
    }

    public static String replaceBodySummary(String strNodeMail) {

        String strNewNode = strNodeMail;
        if (strNewNode != null) {
            // "\r\n" is replaced first so that each CRLF becomes one space rather than two.
            strNewNode = strNewNode.replace("\r\n", " ");
            strNewNode = strNewNode.replace("\r", " ");
            strNewNode = strNewNode.replace("\n", " ");
            // A single replace pass only halves a run of spaces, so four spaces become two and not
            // one.
            strNewNode = strNewNode.replace("  ", " ");
        }

        return strNewNode;
    }

    /** 将纯文本转换为HTML（已含html/table/div标签的不做处理） */
    public static String convertToHtml(String strSource)
    {
        String strDest = strSource;
        if(strSource != null)
        {
            // The tag check uses a lower-cased copy so it ignores case, while the replacements
            // below work on the original text.
            String strExamp = strSource.toLowerCase();
            if(strExamp.indexOf("<html") == -1
                    && strExamp.indexOf("<table") == -1
                    && strExamp.indexOf("<div") == -1)
            {
                // CRLF is handled before LF so each line break gives exactly one <br>, and a lone
                // "\r" is left as it is.
                strDest = strDest.replace("\r\n", "<br>");
                strDest = strDest.replace("\n", "<br>");
                // Spaces are replaced after the <br> tags are inserted, and those tags hold no
                // spaces, so they stay intact.
                strDest = strDest.replace(" ", "&nbsp;");
            }
        }

        return strDest;
    }

    /**
     * The match is case-sensitive and checks only the all-lower and all-upper forms, so "<Html" is
     * not found. A null argument throws.
     */
    public static boolean isHtmlString(String strText) {
        if (strText.contains("<html") || strText.contains("<HTML")
                || strText.contains("<table") || strText.contains("<TABLE")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getWebString(String strSource) {
        String strMid = strSource;

        // Text that holds "<div" but neither <html nor <table is still wrapped here, but
        // convertToHtml returns its content unchanged.
        if (!isHtmlString(strSource)) {
            String strConverted = convertToHtml(strSource);
            strMid = "<html><head>";
            strMid = strMid + "</head><body>" + strConverted + "</body></html>";
        }

        return strMid;
    }

    public static String getOldMailInfo(MailEntity mail) {

        StringBuilder prefixInfo = new StringBuilder();
        prefixInfo.append("<div style=\"border:none;border-top:solid #B5C4DF 1.0pt;padding:3.0pt 0cm 0cm 0cm\"/>");
        prefixInfo.append("<div style=\"PADDING-RIGHT: 8px; PADDING-LEFT: 8px; FONT-SIZE: 12px;FONT-FAMILY:tahoma;COLOR:#000000; BACKGROUND: #efefef; PADDING-BOTTOM: 8px; PADDING-TOP: 8px\">");


        // The From, To and Cc rows are added only when non-empty, while the time and subject rows
        // are always written.
        if (!TextUtils.isEmpty(mail.getFrom())) {
            prefixInfo.append("<b>发件人：</b>").append(formatAddress(mail.getFrom())).append("<br>");
        }

        if (!TextUtils.isEmpty(mail.getTo())) {
            prefixInfo.append("<b>收件人：</b>").append(formatAddress(mail.getTo())).append("<br>");
        }
        if (!TextUtils.isEmpty(mail.getCc())) {
            prefixInfo.append("<b>抄送人：</b>").append(formatAddress(mail.getCc())).append("<br>");

        }
        // getTime() is used as epoch milliseconds and is formatted in the device's default time
        // zone.
        Date date = new Date(mail.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH点mm分");
        prefixInfo.append("<b>发送时间：</b>").append(sdf.format(date)).append("<br>");


        prefixInfo.append("<b>主题：</b>").append(escapeHtml(mail.getSubject())).append("<br>");
        prefixInfo.append("</div>");
        return prefixInfo.toString();
    }

    private static String formatAddress(String nameAddress) {
        // Entries are split on every comma, and each one is expected to read like "Name <addr>".
        String[] nameAddresses = nameAddress.split(",");
        StringBuilder sb = new StringBuilder();

        if (nameAddresses != null && nameAddresses.length > 0) {
            for (int i = 0; i < nameAddresses.length; i++) {
                String temp = nameAddresses[i];
                String name = splitString(temp, 0);
                String address = splitString(temp, 1);

                if (name.equals("") || name.equals("我") || name.contains("@")) {
                    String[] strValueName = address.split("@");
                    name = strValueName[0];
                }
                // Entries are joined with a full-width comma. The trailing one is removed below,
                // and since split always returns at least one element there is always one to
                // remove.
                sb.append(escapeHtml(name)).append("&lt;").append(escapeHtml(address)).append("&gt;").append("，");
            }

            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static String escapeHtml(String text) {
        // Null passes through as null instead of throwing. Unlike txtToHtml, this method also
        // escapes the single quote.
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String splitString(String strValue, int tag) {
        String strResult = null;
        int nLastIndex = 0;
        if (strValue != null) {
            // The last '<' is used, so a name that itself holds '<' stays with the name part.
            nLastIndex = strValue.lastIndexOf("<");
            // Text with no '<' gives "" for both the name and the address. For example, "bob" is
            // later formatted as "&lt;&gt;".
            if (nLastIndex < 0) {
                strResult = "";
            } else {
                // tag = 0 且前面有别的字 - 找name
                if (tag == 0 && nLastIndex > 0) {
                    strResult = strValue.substring(0, nLastIndex);
                }
                // 否则取尖括号内的address
                else {
                    // This takes everything after '<' up to, but not including, the final
                    // character, which is assumed to be '>'.
                    strResult = strValue.substring(nLastIndex + 1, strValue.length() - 1);
                }
            }
        }
        return strResult;
    }

    public static String getAppendHtml(String strHtml, String body) {

        // With no original HTML, the new body is returned as given, with no conversion.
        if (strHtml == null) {
            return body;
        }

        String details = convertToHtml(body);
        if (strHtml.contains("<BODY") || strHtml.contains("<body")) {
            // 在原邮件的<body>标签之后插入正文
            Pattern bodyPattern = Pattern.compile("<BODY.*?>", Pattern.CASE_INSENSITIVE);
            Matcher foundBody = bodyPattern.matcher(strHtml);
            if (foundBody.find()) {
                String bodyTag = foundBody.group();
                int index = foundBody.end();
                if (bodyTag != null) {
                    return strHtml.substring(0, index) + details + strHtml.substring(index);
                }
            }
        }

        // This runs when there is no body tag, or none matches; the new text and the original are
        // both converted and wrapped.
        String strApp = "<html><head>";
        strApp = strApp + "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>";
        strApp = strApp + "<body>";
        strApp = strApp + details;
        strApp = strApp + convertToHtml(strHtml);
        strApp = strApp + "</body></html>";

        return strApp;
    }

    /* 转发和回复 */
    public static String getNewAppendHtml(String strHtml, String body) {
        if (strHtml == null) {
            return body;
        }
        // This uses isHtmlString, not the "<body" test that getAppendHtml uses, so the two methods
        // can choose different branches for the same input.
        if (isHtmlString(strHtml)) {
            String details = convertToHtml(body);
            // Jsoup parses the original as a body fragment, prepends the converted new text, and
            // then writes the whole document out again, so the original markup comes back
            // normalised.
            Document doc = Jsoup.parseBodyFragment(strHtml);
            Element bodyHtml = doc.body();
            bodyHtml.prepend(details);
            return doc.toString();
        } else {
            String strApp = "<html><head>";
            strApp = strApp + "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>";
            strApp = strApp + "<body>";
            strApp = strApp + convertToHtml(body);
            strApp = strApp + convertToHtml(strHtml);
            strApp = strApp + "</body></html>";
            return strApp;
        }

    }


    /**
     * Takes a string of text and converts it to HTML by replacing "\n" with
     * <br>
     * and "\t" with spaces.
     *  文字转换成HTML文件
     * @param s the text to convert.
     * @return The HTML version of the text.
     */
    public static String txtToHtml(String s) {
        // The input must be non-null, since toCharArray is called on it directly.
        StringBuilder builder = new StringBuilder();
        boolean previousWasASpace = false;
        for (char c : s.toCharArray()) {
            // Spaces alternate between plain and &nbsp;, so browsers do not collapse runs. For
            // example, three spaces give " &nbsp; ", that is a space, &nbsp; and a space.
            if (c == ' ') {
                if (previousWasASpace) {
                    builder.append("&nbsp;");
                    previousWasASpace = false;
                    // The &nbsp; branch skips the switch, so that space is not appended a second
                    // time.
                    continue;
                }
                previousWasASpace = true;
            } else {
                previousWasASpace = false;
            }
            switch (c) {
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '&':
                    builder.append("&amp;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                case '\n':
                    builder.append("<br>");
                    break;
                case '\t':
                    builder.append("&nbsp; &nbsp; &nbsp;");
                    break;
                default:
                    builder.append(c);
            }
        }
        // Links are detected after escaping, so a '&' inside a URL is already "&amp;" in the href.
        // Group 1 holds the whole URL.
        String converted = builder.toString();
        // Matches URLs that start with http or https, with "www" plus up to three digits and a
        // dot, or with a domain ending in a dot, 2 to 4 letters and a slash. Balanced parentheses
        // are allowed inside the URL, but trailing punctuation is not.
        String str = "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?«»“”‘’]))";
        Pattern patt = Pattern.compile(str);
        return patt.matcher(converted).replaceAll("<a href=\"$1\">$1</a>");
    }

    /**
     * check ip format right or not (邮箱 Ip 是否 合法)
     *
     * @param text
     * @return
     */
    public static boolean ipCheck(String text) {
        if (!TextUtils.isEmpty(text)) {
            String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                    + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            if (text.matches(regex)) {
                return true;
            }
        }
        return false;
    }



    /**
     * get ip address by domain name( 域名解析)
     *
     * @param addressArr
     * @return the resolved ip, or null if resolution fails
     */
    private static String getIpAddress(String addressArr) {
        String ipAddress = null;
        java.net.InetAddress inetAddress = null;
        try {
            // This is a blocking DNS lookup. Any exception, including the one Android throws for
            // network use on the main thread, leaves the result null.
            inetAddress = InetAddress.getByName(addressArr);
            ipAddress = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
        } catch (Exception e) {
        }
        return ipAddress;
    }

    public static boolean isPortOpen(String strDomain, int port) {

        // The 1500 ms limit applies only to the TCP connect; the DNS lookup before it is not
        // bounded by it.
        Integer TIMEOUT = 1500;
        boolean bResult = false;

        try {
            String strIp = getIpAddress(strDomain);
            if (strIp != null) {
                InetSocketAddress inetSocketAddrss = new InetSocketAddress(strIp, port);
                Socket client = new Socket();
                client.connect(inetSocketAddrss, TIMEOUT);
                client.close();
                // True is reached only after resolution and connect both succeed. Any exception,
                // or a failed lookup, leaves the result false.
                bResult = true;
            }

        } catch (Exception e) {
            bResult = false;
        }

        return bResult;
    }

    /**
     * login mail server
     */
    public static int mailLogin(MailConfigDO account) {
        // The shared singleton does the connection, and its result code is returned unchanged.
        LoginHandler loginHandler = LoginHandler.getInstance();
        return loginHandler.connect(account);
    }
}
