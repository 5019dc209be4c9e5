/*
 * Loads sent-message receiver records from an SmsHistoryDao and rewrites their display names,
 * first from the enterprise employee directory and then from the device's contacts. Callers must
 * set the DAO, call getSmsHistoryData to fill the working list, and then call
 * replaceNameFromAllEmplayee, which passes its matches on to fromNativeContactFindSame. Both
 * renaming steps change the SmsReceiverMO objects held in mSmsHistoryListData in place, and that
 * same list is returned. The adapter list is filled by a second DAO call. getsipIdByphone is a
 * separate lookup of an employee username by mobile number.
 */
package com.chinamobile.uc.smshistory;

import android.content.Context;

import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.dao.SmsHistoryDao;
import com.chinamobile.uc.vo.ContactMo;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.SmsReceiverMO;

import seldano.DBTools;

import java.util.ArrayList;
import java.util.List;

public class SmsHistoryService {
    public Context mContext;
    // 发信箱中的list的元数据
    private ArrayList<SmsReceiverMO> mSmsHistoryListData;
    // 发信箱adapter的数据
    public ArrayList<SmsReceiverMO> mSourceHistoryListData;
    // 发信箱dao
    public SmsHistoryDao mSmsHistoryDao;

    public SmsHistoryService(Context con) {
        mContext = con;
    }

    /**
     * Returns null and leaves both lists untouched when no DAO has been set. Otherwise it sets
     * both fields and returns the working list, which the renaming methods read later.
     */
    public List<SmsReceiverMO> getSmsHistoryData(int SmsType) {
        if (mSmsHistoryDao != null) {
            // 发信箱list的元数据
            mSmsHistoryListData = mSmsHistoryDao.getSmsHistory(SmsType);
            // 发信箱adapter的数据
            mSourceHistoryListData = mSmsHistoryDao.getSmsHistory(SmsType);
            return mSmsHistoryListData;
        }
        return null;
    }

    /**
     * Needs getSmsHistoryData to have loaded the working list first. If the list is null and the
     * directory is empty, fromNativeContactFindSame throws IllegalArgumentException. If the
     * directory is not empty, the loop over a null list fails.
     */
    public ArrayList<SmsReceiverMO> replaceNameFromAllEmplayee() {
        // 将企业通讯录中所有人员获取到
        List<EmployeeMO> emplayees = EnterpriseBookService.getAllEmployees();
        // 将在企业通讯录中所有人员
        ArrayList<SmsReceiverMO> tempList = new ArrayList<SmsReceiverMO>();
        // With an empty directory, tempList stays empty, so every history entry goes on to the
        // native-contact lookup.
        if (emplayees.size() > 0) {
            // 遍历发信箱中的列表
            for (int j = 0; j < mSmsHistoryListData.size(); j++) {
                // 得到一个发信箱元数据
                SmsReceiverMO entity = (SmsReceiverMO) mSmsHistoryListData
                        .get(j);
                // The inner loop does not stop at the first match. If several employees share a
                // number, the entry ends up with the last one's name.
                for (int i = 0; i < emplayees.size(); i++) {
                    // 获取一个公司通讯录中的人员
                    EmployeeMO employee = emplayees.get(i);
                    // 判断发信箱中号码是否能在公司通讯录中找到
                    boolean isSame = isSame(entity, employee);
                    if (isSame) {
                        // 如果公司通讯录中找得到就将其在发信箱中的名字使用公司的名字
                        entity.setName(employee.getName());
                        // tempList is de-duplicated by number, so for entries that share a number
                        // only the first is recorded as found in the directory.
                        if (!isContains(tempList, entity)) {
                            // 将对应公司名字的元数据添加到暂存列表中
                            tempList.add(entity);
                        }
                    }
                }
            }
        }
        return fromNativeContactFindSame(tempList);
    }

    /**
     * Linear scan by number string. It throws if the entity's number is null.
     */
    private boolean isContains(ArrayList<SmsReceiverMO> lists,
            SmsReceiverMO entity) {
        for (int i = 0; i < lists.size(); i++) {
            // 只要number相等就包含
            if (entity.getNumber().equals(lists.get(i).getNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param tempList
     *            在企业通讯录中的信息
     * @return 在企业通讯录和本地通讯录中的信息
     */
    public ArrayList<SmsReceiverMO> fromNativeContactFindSame(
            ArrayList<SmsReceiverMO> tempList) {
        // tempList is built from the working list, so it can never be longer. The check mainly
        // rejects a call made before any history was loaded.
        if (mSmsHistoryListData == null
                || mSmsHistoryListData.size() < tempList.size()) {
            throw new IllegalArgumentException("=====");
        }
        // 将不在企业通讯录中的数据从发信箱数据中取出
        @SuppressWarnings("unchecked")
        ArrayList<SmsReceiverMO> amountList = (ArrayList<SmsReceiverMO>) mSmsHistoryListData
                .clone();

        // removeAll matches by SmsReceiverMO.equals. Entries already named from the directory are
        // dropped, leaving only those still to be looked up locally.
        amountList.removeAll(tempList);

        if (amountList.size() > 0) {
            // 取到本地所有通讯录中的联系人
            List<ContactMo> contacts = ToolUtil.getNativeContacts(mContext);
            ArrayList<SmsReceiverMO> newData = replaceToContacts(amountList,
                    contacts);
            // Copies each looked-up name onto every working-list entry with the same number,
            // including entries that were not in amountList.
            for (int i = 0; i < newData.size(); i++) {

                SmsReceiverMO newMo = newData.get(i);
                for (int j = 0; j < mSmsHistoryListData.size(); j++) {
                    // 如果number一致，就替换其名字
                    if (newMo.getNumber().equals(
                            mSmsHistoryListData.get(j).getNumber())) {
                        mSmsHistoryListData.get(j).setName(newMo.getName());
                    }

                }
            }
        }
        return mSmsHistoryListData;
    }

    /**
     * 
     * @param amountList
     *            不在企业通讯录中的数据
     * @param contacts
     *            从本地通讯录中得到的结果
     * @return 在本地中有的对号入座的结果
     */
    private ArrayList<SmsReceiverMO> replaceToContacts(
            ArrayList<SmsReceiverMO> amountList, List<ContactMo> contacts) {
        // Every contact is checked for each entry, so the last contact with an equal phone string
        // wins. Matched entries are also marked TYPE_LOCAL, and unmatched ones are left as they
        // were. The same list is returned.
        for (int i = 0; i < amountList.size(); i++) {
            // 一个不在企业通讯录中的数据元
            SmsReceiverMO entity = amountList.get(i);
            for (int j = 0; j < contacts.size(); j++) {
                // 本地接口中联系人的手机号码将其发信箱中的手机号码对应，如果相同就替换其名字
                if (entity.getNumber().equals(contacts.get(j).getPhone())) {
                    entity.setName(contacts.get(j).getName());
                    entity.setType(SmsReceiverMO.TYPE_LOCAL);
                }
            }
        }
        return amountList;
    }

    /**
     * 
     * @param entity
     *            要判断的实体
     * @param employee
     *            在公司通讯录中的数据
     * @return 数据在公司通讯录中是否存在
     */
    private boolean isSame(SmsReceiverMO entity, EmployeeMO employee) {
        // Exact string equality against each of the employee's numbers, so the same number written
        // in a different format does not match.
        for (int i = 0; i < employee.getTelArray().length; i++) {
            if (entity.getNumber().equals(employee.getTelArray()[i])) {
                return true;
            }
        }
        return false;
    }

    public SmsHistoryDao getmSmsHistoryDao() {
        return mSmsHistoryDao;
    }

    public void setmSmsHistoryDao(SmsHistoryDao mSmsHistoryDao) {
        this.mSmsHistoryDao = mSmsHistoryDao;
    }

    public ArrayList<SmsReceiverMO> getmSourceHistoryListData() {
        return mSourceHistoryListData;
    }

    public void setmSourceHistoryListData(
            ArrayList<SmsReceiverMO> mSourceHistoryListData) {
        this.mSourceHistoryListData = mSourceHistoryListData;
    }

    /**
     * Single quotes in the number are doubled to keep the SQL literal intact, and a null argument
     * becomes the text "null". Returns column 0 of the first row, or null when no row or no column
     * comes back.
     */
    public String getsipIdByphone(String mp) {
        String sipId = null;
        String sql = "select username from ent_employees where (mp=='"
                + String.valueOf(mp).replace("'", "''") + "')";
        ArrayList<String[]> queryResult = DBTools.get_inst().QuerySQL(sql);
        if (queryResult.size() != 0) {
            String[] result = queryResult.get(0);
            if (result.length != 0) {
                sipId = result[0];
            }
        }
        return sipId;
    }

}
