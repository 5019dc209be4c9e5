/*
 * Backs a ListView that shows the enterprise directory as one flattened tree, where departments
 * and employees share a single list and each row's level field sets its depth and indentation.
 * Clicking a department first closes other open departments at the same level and removes all
 * deeper rows. Opening then asks EnterpriseBookService to check for updates, while closing removes
 * the children at once. Child rows are inserted by OnOpenFolder, which showItems and onDeptUpdate
 * call with a department id. Opened state, update flags and member counts live on the EmployeeMO
 * items themselves, so every getView pass reads them fresh. The IObviser given to the constructor
 * is passed to each service call.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.UITools;
import com.chinamobile.uc.view.ToastUtils;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.List;

/**
 * 企业通讯录部门/成员树形列表的Adapter
 */
public class EnterpriseAdapter extends ArrayAdapter<EmployeeMO> {

    /**
     * Used as the log tag, and also passed as the last argument of checkDepartUpdate.
     */
    private static String TAG = "EnterpriseAdapter";
    protected Activity m_app;
    private ListView lv;//部门成员列表对象
    private LayoutInflater inflater;
    private IObviser m_obv = null;
    /**
     * Format string from R.string.person_count; initDepartemtview fills it with a department's
     * stored count.
     */
    private String deptCount;
    /**
     * Set on every itemOnClick, for employees as well as departments, and for a null item too.
     */
    private EmployeeMO clickItem;
    /**
     * Index of the clicked department after closeEqualLevelFolder has removed rows, not the
     * position the user tapped.
     */
    public int clickPosition;
    /**
     * Filled lazily the first time a level-1 department is drawn, then kept for the adapter's
     * lifetime.
     */
    private String companyName;

    public EmployeeMO getClickItem() {
        return clickItem;
    }

    public void setClickItem(EmployeeMO clickItem) {
        this.clickItem = clickItem;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }


    public EnterpriseAdapter(Activity app, List<EmployeeMO> data, ListView lv, IObviser m_obv) {
        // Resource ids are 0 because getView inflates its own layouts; the data list goes to
        // ArrayAdapter, so insert and remove below change the list the caller passed in.
        super(app, 0, 0, data);

        m_app = app;
        this.lv = lv;
        inflater = m_app.getLayoutInflater();
        this.m_obv = m_obv;

        deptCount = m_app.getResources().getString(R.string.person_count);

    }

    /**
     * Two row layouts are used, and each keeps its holder under its own tag id, so a recycled view
     * of the other kind has no matching tag and is inflated again rather than rebound.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        EmployeeMO vp = getItem(position);
        int level = vp.level;
        int nRes = 0;
        // Base left padding applied to every row, department or employee.
        int dp_34 = UITools.dip2px(m_app, 34);
        if (vp.isDep()) {// 部门
            nRes = R.layout.adapter_enterprise_depart;
            // Extra inner indent of 10dp per level below the top; level 1 gives
            // dip2px(34)-dip2px(34)=0, level 3 gives dip2px(54)-dip2px(34), about 20dp in pixels.
            int ll_dp34 = UITools.dip2px(m_app, 34 + ((level - 1) * 10));
            ll_dp34 -= dp_34;
            DepartmentViewHolder departmentViewHolder = null;
            if (convertView == null || convertView.getTag(R.id.tag_splitter) == null) {
                departmentViewHolder = new DepartmentViewHolder();
                convertView = inflater.inflate(nRes, null);
                departmentViewHolder.title = (TextView) convertView.findViewById(R.id.tv_name);
                departmentViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_portrait);
                departmentViewHolder.rl_update = (ImageView) convertView.findViewById(R.id.iv_down);
                departmentViewHolder.updatingPB = (ProgressBar) convertView.findViewById(R.id.pb_loading);
                departmentViewHolder.vLine = convertView.findViewById(R.id.vLine);
                departmentViewHolder.ll_content = (RelativeLayout) convertView.findViewById(R.id.ll_content);
                departmentViewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(R.id.tag_splitter, departmentViewHolder);
            } else {
                departmentViewHolder = (DepartmentViewHolder) convertView
                        .getTag(R.id.tag_splitter);
            }
            initDepartemtview(vp, departmentViewHolder);
            if (level == 1) {
                convertView.setPadding(dp_34, convertView.getPaddingTop(),
                        convertView.getPaddingRight(),
                        convertView.getPaddingBottom());
                departmentViewHolder.ll_content.setPadding(ll_dp34, convertView.getPaddingTop(),
                        convertView.getPaddingRight(),
                        convertView.getPaddingBottom());

                // Looked up once: reads the department property of the native "CDataPrivInfor:"
                // record and keeps the text before the first "/", so "A/B/C" yields "A"; with no
                // slash the whole value is used.
                if (TextUtils.isEmpty(companyName)) {

                    long lHandle = Efetion.get_Efetion().FindData(0, "CDataPrivInfor:", false);
                    String deptName = Efetion.get_Efetion().GetDataProp(lHandle, (short) DataProp.DM_DEPART);
                    if (!TextUtils.isEmpty(deptName) && deptName.contains("/")) {
                        companyName = deptName.substring(0, deptName
                                .indexOf("/"));
                    } else {
                        companyName = deptName;
                    }
                }
                // Runs after initDepartemtview has set the folder icon, so the top-level
                // department matching the company name shows the company icon instead.
                if (vp.getName().equals(companyName)) {
                    departmentViewHolder.icon.setImageResource(R.drawable.icon_mycompany);
                }

            } else {
                convertView.setPadding(dp_34, convertView.getPaddingTop(),
                        convertView.getPaddingRight(),
                        convertView.getPaddingBottom());
                departmentViewHolder.ll_content.setPadding(ll_dp34, convertView.getPaddingTop(),
                        convertView.getPaddingRight(),
                        convertView.getPaddingBottom());
            }
            // The divider line appears only on a department that directly follows an employee row;
            // the first row never shows it.
            if (position != 0 && !getItem(position - 1).isDep()) {
                departmentViewHolder.vLine.setVisibility(View.VISIBLE);
            } else {
                departmentViewHolder.vLine.setVisibility(View.GONE);
            }

        } else {
            nRes = R.layout.adapter_enterprise_employee;
            dp_34 = UITools.dip2px(m_app, 34);
            EnterpriseViewHolder enterpriseViewHolder = null;
            // Employee rows reuse only a view already tagged with an employee holder; a recycled
            // department view is inflated fresh.
            if (convertView == null || convertView.getTag(R.id.tag_emplyoyee) == null) {
                enterpriseViewHolder = new EnterpriseViewHolder();
                convertView = inflater.inflate(nRes, null);

                enterpriseViewHolder.title = (TextView) convertView.findViewById(R.id.tv_name);
                enterpriseViewHolder.img_online_state = (ImageView) convertView.findViewById(R.id.imgv_onlinestate);
                enterpriseViewHolder.fl_photo_state = (FrameLayout) convertView.findViewById(R.id.fl_photo_state);
                enterpriseViewHolder.img_emp_Photo = (ImageView) convertView.findViewById(R.id.iv_enterprise_icon);
                enterpriseViewHolder.tv_duty = (TextView) convertView.findViewById(R.id.tv_duty);
                convertView.setTag(R.id.tag_emplyoyee, enterpriseViewHolder);
            } else {
                enterpriseViewHolder = (EnterpriseViewHolder) convertView
                        .getTag(R.id.tag_emplyoyee);
            }
            initEnterpriseView(vp, enterpriseViewHolder);

            // Employees always get the fixed 34dp padding; their level does not change the indent.
            convertView.setPadding(dp_34, convertView.getPaddingTop(),
                    convertView.getPaddingRight(),
                    convertView.getPaddingBottom());
        }

        return convertView;
    }

    /**
     * 初始化部门信息
     *
     * @param vp
     * @param departmentViewHolder
     */
    private void initDepartemtview(final EmployeeMO vp,
                                   DepartmentViewHolder departmentViewHolder) {
        departmentViewHolder.title.setText(vp.getName());
        // Opened departments get the highlight colour and open-folder icon, plus one of three
        // update states: no update hides both the download icon and progress bar, an update in
        // progress shows the bar, and a pending update shows the icon.
        if (vp.isOpened) {//部门展开
            departmentViewHolder.title.setTextColor(m_app.getResources().getColor(R.color.folder_opened_color));
            departmentViewHolder.icon.setImageResource(R.drawable.folder_opened_pressed);
            if (vp.hasUpdate()) {
                if (vp.isUpdating()) {
                    departmentViewHolder.rl_update.setVisibility(View.GONE);
                    departmentViewHolder.updatingPB.setVisibility(View.VISIBLE);
                } else {
                    departmentViewHolder.rl_update.setVisibility(View.VISIBLE);
                    departmentViewHolder.updatingPB.setVisibility(View.GONE);
                }

            } else {
                departmentViewHolder.rl_update.setVisibility(View.GONE);
                departmentViewHolder.updatingPB.setVisibility(View.GONE);
            }
            // The member count is shown only for leaf departments ("1"), using the count
            // OnOpenFolder stored when it last inserted children.
            if (vp.getIsLeaf().equals("1")) {
                departmentViewHolder.tv_count.setVisibility(View.VISIBLE);
                departmentViewHolder.tv_count.setText(String.format(deptCount, vp.getCount()));
            } else {
                departmentViewHolder.tv_count.setVisibility(View.GONE);
            }
        } else {
            // A closed department hides every extra; its open state is only shown again after a
            // redraw following OnFolderClicked.
            departmentViewHolder.title.setTextColor(m_app.getResources().getColor(R.color.e_title_bar_text_nor));
            departmentViewHolder.icon.setImageResource(R.drawable.folder_closed_normal);
            departmentViewHolder.rl_update.setVisibility(View.GONE);
            departmentViewHolder.updatingPB.setVisibility(View.GONE);
            departmentViewHolder.tv_count.setVisibility(View.GONE);
        }

        // The listener is set again on every bind so it refers to the item currently shown in this
        // recycled row.
        departmentViewHolder.rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against starting a second download while one is running; setting the flag
                // and redrawing swaps the icon for the progress bar until onDeptUpdate clears it.
                if (!vp.isUpdating()) {
                    String deptID = vp.getDepId();
                    String empVersion = vp.getEmpVersion();
                    EnterpriseBookService.downloadEmpUpdate(deptID, empVersion, m_obv);
                    vp.setUpdating(true);
                    notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * 初始化员工信息
     *
     * @param vp
     * @param enterpriseViewHolder
     */
    private void initEnterpriseView(EmployeeMO vp,
                                    EnterpriseViewHolder enterpriseViewHolder) {
        Efetion.get_Efetion();

        String name = vp.getName();
        /*不能以ID为优先，先显示姓名*/
        if (TextUtils.isEmpty(name)) {
            // With an empty name the first phone number is shown, so getTelArray must then return
            // at least one element.
            name = vp.getTelArray()[0];
        }

        // For employees the depId field holds the person's id; the user's own row is drawn in the
        // login background colour.
        if (vp.getDepId().equals(Tools.getOwnUID())) {
            enterpriseViewHolder.title.setTextColor(Tools.getColorFormRes(m_app, R.color.background_login));
        } else {
            enterpriseViewHolder.title.setTextColor(m_app.getResources().getColor(R.color.black));
        }
        enterpriseViewHolder.title.setText(name);
        enterpriseViewHolder.tv_duty.setText(vp.getDuty());

        setPhoto(enterpriseViewHolder, vp);
    }

    /**
     * 点击列表项 当为部门时，展开或收缩；当为成员标签时，进入到成员详情界面
     *
     * @param position
     */
    public boolean itemOnClick(int position) {
        // Returns true for a department (or a null item) and false after opening an employee
        // detail screen.
        boolean result = true;
        EmployeeMO vp = getItem(position);
        setClickItem(vp);
        if (vp != null) {
            boolean bDepartemt = vp.isDep();
            if (bDepartemt) {
                // Same-level folders are closed first because they remove rows and shift indices;
                // the returned index is the department's new position.
                int clickedPosition = closeEqualLevelFolder(vp);
                setClickPosition(clickedPosition);
                OnFolderClicked(vp, clickedPosition); // 是否展开或者收缩
            } else {
                // The user's own entry opens the self-info screen with no extras; anyone else
                // opens the detail screen with their id as "emp_uid".
                if (vp.getDepId().equals(Tools.getOwnUID())) {
                    Intent intent = new Intent(m_app, SelfinfoDetailActivity.class);
                    m_app.startActivity(intent);
                } else {
                    Intent intent = new Intent(m_app,
                            EmpDetailActivity.class);
                    intent.putExtra("emp_uid", vp.getDepId());
                    m_app.startActivity(intent);
                }
                result = false;
            }
        }
        return result;
    }

    /**
     * 关闭平级的其他已展开的文件夹
     *
     * @param desvp
     */
    private int closeEqualLevelFolder(EmployeeMO desvp) {
        LogTools.i(TAG, "adapter_size=" + getCount());
        int i;
        // The first pass closes other open departments at the clicked level and removes every row
        // deeper than that level, including the clicked folder's own children; e.g. [A(1,open),
        // a1(2), a2(2), B(1)] with B clicked becomes [A(closed), B].
        for (i = 0; i < getCount(); i++) {
            EmployeeMO vp = getItem(i);
            if (vp.isDep() && vp.level == desvp.level
                    && !(desvp.getDepId() == vp.getDepId())
                    && vp.isOpened) {
                vp.isOpened = !vp.isOpened;// true-false
            }
            if (!(vp.level > desvp.level
                    && !(desvp.getDepId() == vp.getDepId()))) {
                continue;
            }
            remove(vp); // 当点击打开当前文件夹时，移除其所有子文件夹，以免重叠


            // Steps back because remove shifts the next row into index i, which must be checked
            // too.
            i--;
        }
        notifyDataSetChanged();

        // Finds where the clicked department ended up after removals; returns 0 if it is not
        // found.
        for (i = 0; i < getCount(); i++) {
            if (getItem(i).getDepId() == desvp.getDepId()) {
                return i;
            }
        }
        return 0;
    }

    public void OnFolderClicked(EmployeeMO vp, int position) {
        Efetion.get_Efetion();
        // Toggles the flag first; opening inserts no rows here but asks the service to check for
        // an update, while closing removes the children at once with an empty workId.
        vp.isOpened = !vp.isOpened;// true-false
        if (vp.isOpened) {
            String deptID = vp.getDepId();
            String deptVersion = vp.getDeptVersion();
            String empVersion = vp.getEmpVersion();
            String isLeaf = vp.getIsLeaf();
            EnterpriseBookService.checkDepartUpdate(deptID, deptVersion, empVersion, m_obv, isLeaf, TAG);
        } else {
            OnOpenFolder(vp.isOpened, vp, position, "");
        }

    }

    public void showItems(String deptID, String workId) {
        EmployeeMO vp = null;
        int position = 0;
        int i = 0;
        EmployeeMO mo;
        // Uses the first row whose id matches, and does nothing if none matches.
        for (i = 0; i < getCount(); i++) {
            mo = getItem(i);
            if (mo.getDepId().equals(deptID)) {
                vp = mo;
                position = i;
                break;
            }
        }
        if (vp != null) {

            int nNext = position + 1;
            // Drops the department's current children, which are the consecutive following rows
            // with a deeper level, before reopening it according to its isOpened flag.
            while (nNext < getCount()) {

                EmployeeMO vp_close = getItem(nNext);
                if (!(vp_close != null && vp_close.level > vp.level)) {
                    break;
                }
                remove(vp_close);
            }
            OnOpenFolder(vp.isOpened, vp, position, workId);
        }
    }

    /**
     * Marks only the first matching department; getView shows the download icon only while that
     * department is open.
     */
    public void showDownIcon(String deptID) {
        for (int i = 0; i < getCount(); i++) {
            EmployeeMO mo = getItem(i);
            if (mo != null && mo.isDep() && mo.getDepId().equals(deptID)) {
                mo.setHasUpdate(true);
                notifyDataSetChanged();
                LogTools.i(TAG, "hasUpdate deptid=" + mo.getDepId() + "-----version=" + mo.getEmpVersion());
                break;
            }

        }

    }

    /**
     * When closing, removes the run of deeper rows after nPos and returns 0; when opening, inserts
     * the service's child list and returns how many rows were added.
     */
    int OnOpenFolder(boolean bOpen, EmployeeMO vp, int nPos, String workId) {
        int added_size = 0;
        if (!bOpen) {
            int nNext = nPos + 1;
            while (nNext < getCount()) {
                EmployeeMO vp_close = getItem(nNext);
                if (!(vp_close != null && vp_close.level > vp.level)) {
                    break;
                }
                remove(vp_close);
            }
        } else {
            List<EmployeeMO> list = EnterpriseBookService.getLevelOneNodeList(
                    vp.level, workId, vp.getName());
            if (list.size() > 0) {
                added_size = list.size();
                for (int i = 0; i < list.size(); i++) {
                    // Inserts at nPos+1+i to keep the service's order; e.g. nPos 3 with two
                    // children puts them at indices 4 and 5.
                    insert(list.get(i), (nPos + 1 + i));
                }
            } else {
                // An empty result toasts a notice only for leaf departments; the count is still
                // set to 0 below.
                if (vp.getIsLeaf().equals("1")) {
                    ToastUtils.toast(m_app, "此部门尚未录入人员数据");
                }
            }
            // 部门内人员展开后，记录该部门的人数
            vp.setCount(list.size());
        }

        notifyDataSetChanged();
        return added_size;
    }

    /**
     * 部门信息有更新
     *
     * @param deptId
     * @param workId
     * @param newEmpVersion
     */
    public void onDeptUpdate(String deptId, String workId, String newEmpVersion) {
        // Because the loop breaks on a match, i is the matched department's index when it is
        // reused below.
        EmployeeMO vp = null;
        int i = 0;
        EmployeeMO mo;

        for (i = 0; i < getCount(); i++) {
            mo = getItem(i);
            if (mo.getDepId().equals(deptId)) {
                vp = mo;

                break;
            }
        }
        if (vp != null) {
            // 设置新的EmpVersion
            vp.setEmpVersion(newEmpVersion);
            // Clearing both flags hides the download icon and the progress bar on the next redraw.
            vp.setHasUpdate(false);
            vp.setUpdating(false);
            // 自动重新展开更新后的部门
            if (vp.isOpened) {
                // For an open department the old children are removed and the list is reloaded
                // with the new workId, the same steps as showItems.
                int nNext = i + 1;
                while (nNext < getCount()) {
                    EmployeeMO vp_close = getItem(nNext);
                    if (vp_close != null && vp_close.level > vp.level) {
                        remove(vp_close);
                    } else {
                        break;
                    }
                }
                OnOpenFolder(vp.isOpened, vp, i, workId);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * 设置头像
     * 根据sipID获取照片
     *
     * @param enterpriseViewHolder
     */
    private void setPhoto(EnterpriseViewHolder enterpriseViewHolder, EmployeeMO vp) {
        // The placeholder is set first so a recycled row never keeps another person's photo; only
        // the in-memory cache is read, so a cache miss leaves the placeholder.
        enterpriseViewHolder.img_emp_Photo.setImageResource(R.drawable.header_normal_a);
        String photoPath = EnterpriseBookService.GetEmployeePortraitPath(vp.getSipID());
        if (!TextUtils.isEmpty(photoPath)) {
            Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(photoPath, null);
            if (bitmap != null) {
                enterpriseViewHolder.img_emp_Photo.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Views of a department row, cached on the row under R.id.tag_splitter.
     */
    static class DepartmentViewHolder {

        private TextView title;
        private ImageView icon;
        private ImageView rl_update;
        private ProgressBar updatingPB;
        private TextView tv_count;
        private View vLine;
        private RelativeLayout ll_content;
    }

    /**
     * Views of an employee row, cached on the row under R.id.tag_emplyoyee.
     */
    static class EnterpriseViewHolder {

        private RelativeLayout ll_content_one;
        private TextView title;
        private ImageView img_online_state;
        private FrameLayout fl_photo_state;
        private ImageView img_emp_Photo;
        private TextView tv_duty;
    }
}
