/*
 * Shows a feedback form whose text box is capped at 500 characters, with a live counter. On submit
 * it checks that the text is non-empty and the network is up, then gathers the user and enterprise
 * ids, phone number, device id, model, OS release and client version. It sends these with the
 * trimmed text as JSON in a POST on a background thread. The response code comes back through the
 * handler, which clears the box on success or shows a failure toast; the title bar's left button
 * closes the screen.
 */
package com.chinamobile.uc.activity.workspace;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.ToastUtils;
import com.chinamobile.uc.vo.FeedBackInfo;

import seldano.ConfigTools;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    public static final String TAG = "FeedBackActivity";
    private EditText edt_idea;
    private TextView txt_total;
    private Button btn_submit;
    private TitleBar tb;
    /**
     * Created while the activity is built on the main thread, so messages from the upload thread
     * are handled there. That lets it touch the EditText and show toasts. What 1 means HTTP 200;
     * what 2 means any other response code.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clears the box only after a confirmed success, so failed feedback stays in
                    // place to resubmit.
                    edt_idea.setText("");
                    Toast.makeText(FeedBackActivity.this, "您的宝贵意见已提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(FeedBackActivity.this, "提交失败，请重新提交您的宝贵意见", Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar();
        initView();

    }

    private void initView() {
        edt_idea = (EditText) findViewById(R.id.edt_idea);
        txt_total = (TextView) findViewById(R.id.txt_total);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The hint is cleared on the first tap and stays cleared afterwards.
        edt_idea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                edt_idea.setCursorVisible(true);
                edt_idea.setHint("");
            }
        });

        edt_idea.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            // One limit drives both the counter text and the truncation below.
            private int totleNum = 500;

            public void afterTextChanged(Editable s) {
                // The counter counts trimmed text, so "  ab " shows (2/500), while the cap below
                // checks the untrimmed length in temp.
                String len = s.toString().trim();
                txt_total.setText("(" + (len.length()) + "/" + totleNum + ")");
                selectionStart = edt_idea.getSelectionStart();
                selectionEnd = edt_idea.getSelectionEnd();
                // Example: with 498 characters, pasting 5 at the end gives length 503 and a cursor
                // at 503. The excess is 3, so deleteStart = 503 - 3 = 500 and characters 500..503
                // are removed, leaving 500 with the cursor at 500. Math.max keeps the start from
                // going below 0.
                if (temp.length() > totleNum) {
                    int deleteStart = Math.max(0, selectionStart - (temp.length() - totleNum));
                    s.delete(deleteStart, selectionEnd);
                    int tempSelection = deleteStart;
                    // Re-setting the text fires the watcher again, but the length is now at most
                    // 500, so the nested call does not truncate further.
                    edt_idea.setText(s);
                    edt_idea.setSelection(tempSelection);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the whole sequence as it stood after the change, so afterTextChanged can
                // measure how far it exceeds the limit.
                temp = s;
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int eid;
                int uid;
                // Empty input stops here, before any profile or device data is read.
                if (edt_idea.getText().length() <= 0) {
                    ToastUtils.toast(FeedBackActivity.this, "请输入您的意见后再提交哦");
                    return;
                }

                if (!Tools.is_net_on(FeedBackActivity.this)) {
                    ToastUtils.toast(FeedBackActivity.this, "请检查网络链接后重试！");
                    return;
                }
                String mIMEI;
                String mPhone = "";
                String modle;
                String osVersion;
                String vname;
                TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);//获取系统服务
                String OwnNumber;
                Efetion personEfetion = Efetion.get_Efetion();
                Efetion efetion = Efetion.get_Efetion();
                // The phone number first comes from the stored profile entry. It is replaced below
                // when the data record yields a non-null mobile phone value.
                mPhone = efetion.ReadProfile(2, "last_reg_id", "id", "");
                long prif_data = efetion.FindData(0, "CDataPrivInfor:", false);

                OwnNumber = personEfetion.GetDataProp(prif_data, (short) DataProp.DM_MOBILE_PHONE);
                if (OwnNumber != null) {
                    mPhone = OwnNumber;
                }
                mIMEI = phoneMgr.getDeviceId();
                modle = android.os.Build.MODEL;
                osVersion = android.os.Build.VERSION.RELEASE;
                vname = ConfigTools.getCurrentVersion(getApplicationContext());
                try {
                    // If either stored id is not a valid integer, the same failure toast as a
                    // rejected upload is shown and nothing is sent.
                    uid = Integer.parseInt(Efetion.get_Efetion().ReadProfile(5, "GD", "Per_Uid", ""));
                    eid = Integer.parseInt(Efetion.get_Efetion().ReadProfile(5, "GD", "Per_Eid", ""));
                } catch (NumberFormatException e) {
                    ToastUtils.toast(FeedBackActivity.this, "提交失败，请重新提交您的宝贵意见");
                    return;
                }


                LogTools.d(TAG, "phone," + mPhone);
                FeedBackInfo info = new FeedBackInfo();
                info.setEid(eid);
                info.setUserid(uid);
                info.setClientversion(vname);
                info.setContent(edt_idea.getText().toString().trim());
                info.setModel(modle);
                info.setModelcode(mIMEI);
                info.setMp(mPhone);
                info.setSystem(osVersion);

                HttpURLConnection urlConnection = null;
                // The JSON keys match the FeedBackInfo field names, and the values are read back
                // from the info object just filled.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("eid", info.getEid());
                    jsonObject.put("userid", info.getUserid());
                    jsonObject.put("mp", info.getMp());
                    jsonObject.put("model", info.getModel());
                    jsonObject.put("system", info.getSystem());
                    jsonObject.put("modelcode", info.getModelcode());
                    jsonObject.put("clientversion", info.getClientversion());
                    jsonObject.put("content", info.getContent());
                    // Made final so the background Runnable can capture the serialized body.
                    final String jsonData = jsonObject.toString();
                    LogTools.d(TAG, "jsonData," + jsonData);

                    // The request runs off the main thread, since Android does not allow network
                    // calls on the UI thread. The result returns only through handler messages.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PostMethod post = new PostMethod(getString(R.string.feedback_url));
                            post.setRequestHeader("Content-type", "application/xml;charset=UTF-8");
                            post.setRequestBody(jsonData);
                            HttpClient client = new HttpClient();
                            try {
                                int responseCode = client.executeMethod(post);
                                LogTools.d(TAG, "responseCode," + responseCode);
                                // Only HTTP 200 counts as success; every other status, including
                                // other 2xx codes, sends the failure message.
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                                // Releases the connection only after the status has been read and
                                // the message posted.
                                post.releaseConnection();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        tb = new TitleBar(this);
        tb.setTitleText("意见反馈");
        tb.setLeftBackgroundResource(R.drawable.back);
        tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void OnClickRightButton() {
            }

            @Override
            public void onClickLeftButton() {
                // The left title-bar button simply finishes the activity; the right button does
                // nothing.
                finish();
            }
        });

    }

    // 监听回调接口
    IObviser mObv = new IObviser() {
        @Override
        public void OnNotify(int nType, String strMsg) {

            Efetion efetion = Efetion.get_Efetion();
            // Decodes the notification string into parameters and branches on the first one, read
            // as a String command name.
            Object[] params = efetion.DecodeCmdLine(strMsg);

            if (((String) params[0]).compareTo("GetVersionSuc") == 0) {

            } else if (((String) params[0]).compareTo("GetVersionFailed") == 0) {

            }
        }
    };

    @Override
    protected void setBroadcaseFilter(IntentFilter filter) {

    }

}
