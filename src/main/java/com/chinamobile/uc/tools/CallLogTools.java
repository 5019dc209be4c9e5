/*
 * Reads and deletes v_call_log rows through DBTools and turns them into CallLogMO objects and
 * display text. getCallLogFromDB fills the static voipCallLog and tempVoipMap, clearing both
 * first; createVoipCallLogMO uses the map to group rows by normalized number. Rows arrive newest
 * first, so the first row for a number creates the entry and later rows only raise its call count.
 * The remaining methods query by state and SIP id for the newest call, a count or per-call detail,
 * and format call type and duration text.
 */
package com.chinamobile.uc.tools;

import android.text.TextUtils;

import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.vo.CallLogMO;
import com.chinamobile.uc.vo.CallLogMO.CallType;
import com.chinamobile.uc.vo.CallLogMO.NetType;

import seldano.DBTools;
import seldano.GloabData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogTools {
    /**
     * The same list object is returned by every getCallLogFromDB call and is cleared and refilled
     * on the next one.
     */
    private static List<CallLogMO> voipCallLog = new ArrayList<CallLogMO>();

    /**
     * Keyed by formatphone output. It is valid only while one getCallLogFromDB pass runs.
     */
    private static Map<String, CallLogMO> tempVoipMap = new HashMap<String, CallLogMO>();

    /**
     * A CallType of 0 selects every row; any other value filters call_type numerically. The result
     * is ordered newest first.
     */
    public static List<CallLogMO> getCallLogFromDB(int CallType) {
        String sql = "";
        String contion = "";
        if (CallType != 0) {
            contion = " where call_type=" + CallType + " ";
        }
        if (!contion.equals("")) {
            sql = "select to_phone, dest_display_name, call_date_time, call_type, from_phone, dest_sipid, duration from v_call_log "
                    + contion + "  order by call_date_time desc";
        } else {
            sql = "select to_phone, dest_display_name, call_date_time, call_type, from_phone, dest_sipid, duration from v_call_log  order by call_date_time desc";
        }

        voipCallLog.clear();
        tempVoipMap.clear();

        ArrayList<String[]> list = DBTools.get_inst().QuerySQL(sql);

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String[] temp = list.get(i);
                // Rows whose from_phone equals this exact value are left out of the list.
                if (!"<tel:+86125339>_e".equals(temp[4])) {
                    CallLogMO cinfo = createVoipCallLogMO(temp);
                    // A null result means the row was merged into an existing entry, had no caller
                    // number, or had an unrecognised type.
                    if (cinfo != null) {
                        voipCallLog.add(cinfo);
                    }
                }
            }
        }
        return voipCallLog;
    }

    /**
     * With a name, every row having that display name is deleted. Otherwise rows are deleted by
     * to_phone after check_sip_dom converts the number. Returns ExecuteSQL's result.
     */
    public static boolean deleteCalllog(CallLogMO callLog) {
        String name = callLog.getName();
        String callphone = callLog.getCall_phone();
        boolean flag = false;
        String sql = "";
        if (!TextUtils.isEmpty(name)) {
            sql = "delete from v_call_log where dest_display_name = '" + escapeSql(name)
                    + "'";
        } else {
            sql = "delete from v_call_log where to_phone = '"
                    + escapeSql(VoipService.check_sip_dom(callphone, false)) + "'";
        }
        flag = DBTools.get_inst().ExecuteSQL(sql);
        return flag;
    }

    // doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // String.valueOf turns a null into the text "null" instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }

    /** 语音电话对应的呼入呼出 */
    private static CallLogMO createVoipCallLogMO(String[] call) {
        // to_phone, dest_display_name, call_date_time, call_type, from_phone,
        // dest_sipid, duration
        String toPhone = call[0];
        String name = call[1];
        String callTime = call[2];
        String callType = call[3];
        String fromPhone = call[4];
        String destSipid = call[5];
        String duration = call[6];

        CallLogMO mo = null;
        String callPhone = null;
        // Each branch that builds an object replaces this default.
        CallType tempCallType = CallType.CALL_INPUT_ACCESSED;

        if (callType.equals("CallIn")) {
            if (TextUtils.isEmpty(fromPhone)) {
                return null;
            }
            tempCallType = CallType.CALL_INPUT_ACCESSED;
            if (TextUtils.isEmpty(callPhone)) {
                callPhone = formatphone(fromPhone);
            }
            CallLogMO cinfo = tempVoipMap.get(callPhone);
            if (cinfo != null) {
                // Counts one more call for the existing entry, whose date stays that of the newest
                // row.
                cinfo.setCall_times(cinfo.getCall_times() + 1);
                return null;
            }
            mo = new CallLogMO();
            mo.setNetType(NetType.V_NET);
            mo.setName(name);
            mo.setCall_phone(callPhone);
            mo.setCall_date_time(callTime);
            mo.setCallType(tempCallType);
            mo.setDest_sipID(destSipid);
            tempVoipMap.put(callPhone, mo);

        } else if (callType.equals("CallOut")) {
            tempCallType = CallType.CALL_OUT;
            // Duration is compared as text, so only the exact string "0" marks an unanswered
            // outgoing call. It must be non-null.
            if (duration.equals("0")) {
                // 没有接通
                tempCallType = CallType.CALL_OUT_MISS;
            }
            if (TextUtils.isEmpty(callPhone)) {
                callPhone = formatphone(toPhone);
            }
            CallLogMO cinfo = tempVoipMap.get(callPhone);
            if (cinfo != null) {
                cinfo.setCall_times(cinfo.getCall_times() + 1);
                return null;
            }
            mo = new CallLogMO();
            mo.setNetType(NetType.V_NET);
            mo.setName(name);
            mo.setCall_phone(callPhone);
            mo.setCall_date_time(callTime);
            mo.setCallType(tempCallType);
            mo.setDest_sipID(destSipid);
            tempVoipMap.put(callPhone, mo);

        } else if (callType.equals("MissedCall")) {

            if (TextUtils.isEmpty(fromPhone)) {
                return null;
            }

            tempCallType = CallType.CALL_INPUT_MISS;
            if (TextUtils.isEmpty(callPhone)) {
                callPhone = formatphone(fromPhone);
            }
            CallLogMO cinfo = tempVoipMap.get(callPhone);
            if (cinfo != null) {
                cinfo.setCall_times(cinfo.getCall_times() + 1);
                return null;
            }
            mo = new CallLogMO();
            mo.setCall_phone(callPhone);
            mo.setName(name);
            mo.setCall_date_time(callTime);
            mo.setCallType(tempCallType);
            mo.setNetType(NetType.V_NET);
            mo.setDest_sipID(destSipid);
            tempVoipMap.put(callPhone, mo);
        }
        return mo;
    }

    /**
     * Cuts at "_e" when present, otherwise at "@". An index of 0 or -1 cuts nothing. Example:
     * "+861234567890@host" becomes "+861234567890", then "1234567890"; ten characters get a
     * leading "0", giving "01234567890". Null input throws.
     */
    public static String formatphone(String tempphone) {
        int i = tempphone.indexOf("@");
        if (tempphone.contains("_e")) {
            i = tempphone.indexOf("_e");
        }
        if (i > 0)
            tempphone = tempphone.substring(0, i);
        if (tempphone.startsWith("+86"))
            tempphone = tempphone.substring(3, tempphone.length());
        if (tempphone.length() == 10)
            tempphone = "0" + tempphone;
        return tempphone;
    }

    /**
     * Returns {call_type, duration} of the newest row for the state whose to_phone or dest_sipid
     * matches, or null when there is none.
     */
    public static String[] getVOIPorVideoNewestState(String state, String sipid) {
        String query = "select call_type,duration from v_call_log where state = '"
                + escapeSql(state)
                + "' and (to_phone='"
                + escapeSql(sipid)
                + "' or dest_sipid='"
                + escapeSql(sipid) + "') order by call_date_time desc limit 0,1";
        ArrayList<String[]> list = DBTools.get_inst().QuerySQL(query);
        String[] result = null;
        if (list.size() > 0) {
            result = new String[] {
                    list.get(0)[0], list.get(0)[1]
            };
        }

        return result;
    }

    /**
     * Unlike the newest-state query, this also matches from_phone. The count comes back as text,
     * with "0" when the query returns no row.
     */
    public static String getVOIPorVideoCallTimesCount(String state, String sipid) {
        String countsql = "select count(*) from v_call_log where state = '"
                + escapeSql(state)
                + "' and (from_phone ='"
                + escapeSql(sipid)
                + "' or to_phone ='"
                + escapeSql(sipid) + "' or dest_sipid ='" + escapeSql(sipid) + "')";
        ArrayList<String[]> countList = DBTools.get_inst().QuerySQL(countsql);
        String result = "0";
        if (countList.size() > 0) {
            result = countList.get(0)[0];
        }
        return result;
    }

    /**
     * Any state other than AUDIO is treated as video. For audio, CallIn and MissedCall map to the
     * incoming descriptions, and any other type except CallOut maps to AUDIO_CALL_OUT_MISS. An
     * unrecognised video type gives "". duration must be non-null for
     * CallOut.
     */
    public static String getVOIPorVideoCallStateDesc(String state,
            String call_type, String duration) {
        String result = "";
        // state must be non-null. call_type may be null, since it only appears as an equals
        // argument.
        if (state.equals(GloabData.AUDIO)) {
            if ("CallOut".equals(call_type)) {
                if (duration.equals("0")) {
                    result = GloabData.AUDIO_CALL_OUT_MISS;
                } else {
                    result = GloabData.AUDIO_CALL_OUT;
                }
            } else if ("CallIn".equals(call_type)) {
                result = GloabData.AUDIO_CALL_INPUT_ACCESSED;
            } else if ("MissedCall".equals(call_type)) {
                result = GloabData.AUDIO_CALL_INPUT_MISS;
            } else {
                result = GloabData.AUDIO_CALL_OUT_MISS;
            }

        } else {
            if ("CallIn".equals(call_type)) {
                result = GloabData.VIDEO_CALL_INPUT_ACCESSED;
            } else if ("CallOut".equals(call_type)) {
                if (duration.equals("0")) {
                    result = GloabData.VIDEO_CALL_OUT_MISS;
                } else {
                    result = GloabData.VIDEO_CALL_OUT;
                }
            } else if ("MissedCall".equals(call_type)) {
                result = GloabData.VIDEO_CALL_INPUT_MISS;
            }
        }
        return result;
    }

    /**
     * One CallLogMO per row, newest first. Only date, duration and description are set, and the
     * description uses the same state that filtered the query.
     */
    public static ArrayList<CallLogMO> getCallLogDetailByTypeAndSipId(
            String sipid, String state) {
        ArrayList<CallLogMO> list = new ArrayList<CallLogMO>();
        String query = "select call_date_time, duration, call_type from v_call_log where state = '"
                + escapeSql(state)
                + "' and ( from_phone ='"
                + escapeSql(sipid)
                + "' or dest_sipid ='"
                + escapeSql(sipid) + "' or to_phone ='" + escapeSql(sipid) + "') order by call_date_time desc";
        ArrayList<String[]> resu = DBTools.get_inst().QuerySQL(query);
        for (int i = 0; i < resu.size(); i++) {
            String[] temps = resu.get(i);
            CallLogMO mo = new CallLogMO();
            mo.setCall_date_time(temps[0]);
            mo.setDuration(temps[1]);
            mo.setDescription(getVOIPorVideoCallStateDesc(state, temps[2],
                    mo.getDuration()));
            list.add(mo);
        }
        return list;
    }

    /**
     * Throws NumberFormatException for non-numeric input. Minutes round up while hours floor the
     * remainder. Examples: 45 gives "45秒"; 120 gives "2分钟"; 125 gives "3分钟"; 3599 gives "60分钟";
     * 3600 gives "1小时"; 3725 gives "1小时2分钟". A negative value such as -30 falls through to
     * seconds.
     */
    public static String getCallDurationDesc(String duration) {
        int dur = Integer.parseInt(duration);
        String durationDesc = "";
        // Zero and values under a minute produce the same seconds text.
        if (dur == 0) {
            durationDesc = dur + "秒";
        } else if (dur / 60 >= 1) {
            if (dur / 60 < 60) {
                if (dur % 60 == 0) {
                    durationDesc = (dur / 60) + "分钟";
                } else {
                    durationDesc = (dur / 60 + 1) + "分钟";
                }
            } else {
                if (dur % 3600 == 0) {
                    durationDesc = (dur / 60 / 60) + "小时";
                } else {
                    durationDesc = (dur / 60 / 60) + "小时"
                            + ((dur - (dur / 60 / 60) * 3600) / 60) + "分钟";
                }
            }
        } else {
            durationDesc = dur + "秒";
        }
        return durationDesc;
    }
}
