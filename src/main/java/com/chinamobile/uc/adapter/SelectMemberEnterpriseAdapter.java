/*
 * Backs a contact picker over a company directory, shown as one flat list where department rows
 * and employee rows are interleaved and each row's level gives its depth. Opening a department
 * only asks EnterpriseBookService to check for updates, with obv receiving the result. Child rows
 * are inserted right after the folder by OnOpenFolder, as showItems and onDeptUpdate call it, and
 * closing removes the following deeper rows. Choices are kept as SIP ids in the selected list,
 * while ids in the filtered list are shown but cannot be toggled. The flag string names the
 * calling screen and decides whether the user's own row can be picked.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.tools.UITools;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ListView recycles row views, so binds reset visibility, images and click listeners on the cached
 * holder instead of relying on layout defaults.
 */
@SuppressWarnings("unused")
public class SelectMemberEnterpriseAdapter extends BaseAdapter
{
	/**
	 * Used for logging and also passed to EnterpriseBookService.checkDepartUpdate.
	 */
	private static String TAG = "SelectMemberEnterpriseAdapter";
	/**
	 * Both hold SIP ids. The caller's lists are stored by reference, so adds and removes made here
	 * are seen through the caller's own reference too.
	 */
	private ArrayList<String> selectedEmps, filtedEmps;
	/**
	 * Ordered model behind the list. Opening and closing folders insert and remove entries in
	 * place, so positions shift after each change.
	 */
	private List<EmployeeMO> allEmps;
	private LayoutInflater inflater;
	private Activity activity;
	private ListView listView;
	private SelectMemberActivity.OnFragmentListViewItemClickListener listener;
	private IObviser obv;
	/**
	 * Name of the calling screen, compared against constants such as SMS_ACTIVITY to decide how
	 * the user's own row behaves.
	 */
	private String flag;
	/**
	 * Group check states from getDeptSelectState: FILTER shows a disabled box, SELECT a checked
	 * box that clears the group on tap, NO an empty box that selects the group on tap, and
	 * PERMIT_ALL_NO hides the box.
	 */
	private static int DEPT_SELECTED_STATE_FILTER = 1, DEPT_SELECTED_STATE_SELECT = 2, DEPT_SELECTED_STATE_NO = 3, DEPT_SELECTED_PERMIT_ALL_NO = 4;
	/**
	 * Format string that initDepartemtview fills with a department's count.
	 */
	private String deptCount;

	public SelectMemberEnterpriseAdapter(final Activity activity, ArrayList<String> selected,
			ArrayList<String> filted, List<EmployeeMO> dept,
			ListView listView,
			SelectMemberActivity.OnFragmentListViewItemClickListener listener,
			String tag, IObviser obv)
	{
		this.activity = activity;
		this.inflater = activity.getLayoutInflater();
		this.selectedEmps = selected;
		// Null lists are replaced by empty ones, so later contains, add and remove calls need no
		// null check.
		if (this.selectedEmps == null)
		{
			this.selectedEmps = new ArrayList<String>();
		}
		this.filtedEmps = filted;
		if (this.filtedEmps == null)
		{
			this.filtedEmps = new ArrayList<String>();
		}
		this.allEmps = dept;
		this.listView = listView;
		this.listener = listener;
		this.flag = tag;
		this.obv = obv;
		deptCount = activity.getResources().getString(R.string.person_count);
	}

	@Override
	public int getCount()
	{
		// 这里需要加一个判断 是否为空
		return allEmps.size();
	}

	@Override
	public EmployeeMO getItem(int position)
	{
		// Returns null past the end instead of throwing; itemOnClick treats that as nothing to do.
		return position >= allEmps.size() ? null : allEmps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2)
	{
		// A null entry returns convertView unchanged, which may itself be null.
		final EmployeeMO emp = allEmps.get(position);

		if (emp != null)
		{
			View finish_view = null;
			boolean isDep = emp.isDep();
			int level = emp.level;
			// Departments are indented 20dp per level below the first; for example, level 3 gives
			// dip2px of 40. Employees use a fixed 15dp whatever their level.
			if (isDep)
			{
				// 这里处理每个部门的level
				int p = UITools.dip2px(activity, 20 * (level - 1));
				DepartmentViewHolder mDepartmentViewHolder;
				// Each row type stores its holder under its own tag key, so a recycled view that
				// lacks the key for the needed type is re-inflated instead of being cast to the
				// wrong holder.
				if (convertView == null
						|| convertView.getTag(R.id.tag_splitter) == null)
				{
					mDepartmentViewHolder = new DepartmentViewHolder();
					convertView = inflater.inflate(
							R.layout.adapter_enterprise_depart, null);

					mDepartmentViewHolder.vLine = convertView.findViewById(R.id.vLine);
					mDepartmentViewHolder.title = (TextView) convertView
							.findViewById(R.id.tv_name);
					mDepartmentViewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
					mDepartmentViewHolder.icon = (ImageView) convertView
							.findViewById(R.id.iv_portrait);
					mDepartmentViewHolder.updatingPB = (ProgressBar) convertView.findViewById(R.id.pb_loading);
					mDepartmentViewHolder.updateIV = (ImageView) convertView
							.findViewById(R.id.iv_down);
					mDepartmentViewHolder.checkTB = (ImageView) convertView.findViewById(R.id.iv_checked);
					mDepartmentViewHolder.checkLL = (RelativeLayout) convertView.findViewById(R.id.ll_check);
					convertView.setTag(R.id.tag_splitter, mDepartmentViewHolder);
				} else
				{
					mDepartmentViewHolder = (DepartmentViewHolder) convertView
							.getTag(R.id.tag_splitter);
				}
				finish_view = convertView;
				initDepartemtview(emp, mDepartmentViewHolder);
				// Only the left padding changes; the other sides keep the layout's values.
				finish_view.setPadding(
						p,
						finish_view.getPaddingTop(),
						finish_view.getPaddingRight(),
						finish_view.getPaddingBottom()
				);

				//初始化文件夹选择button(部门、全司)
				initDeptSelectedState(emp, position, mDepartmentViewHolder);


				// The separator shows only when the previous row is an employee, that is, when a
				// department follows an opened folder's members. It is hidden on the first row and
				// between consecutive departments.
				if (position == 0 || getItem(position - 1).isDep())
				{
					mDepartmentViewHolder.vLine.setVisibility(View.GONE);
				} else
				{
					mDepartmentViewHolder.vLine.setVisibility(View.VISIBLE);
				}
			}
			// 员工
			else
			{
				// 这里处理员工的level
				int p = UITools.dip2px(activity, 15);
				EnterpriseViewHolder empViewHolder;
				if (convertView == null
						|| convertView.getTag(R.id.tag_emplyoyee) == null)
				{
					empViewHolder = new EnterpriseViewHolder();
					convertView = inflater.inflate(
							R.layout.adapter_select_member_enterprise, null);

					empViewHolder.nameTV = (TextView) convertView
							.findViewById(R.id.tv_name);
					empViewHolder.empPotraitIV = (ImageView) convertView
							.findViewById(R.id.iv_potrait);
					// 选择
					empViewHolder.checkTB = (ImageView) convertView
							.findViewById(R.id.tb_check);

					empViewHolder.jobTV = (TextView) convertView
							.findViewById(R.id.tv_job);
					convertView.setTag(R.id.tag_emplyoyee, empViewHolder);
				} else
				{
					empViewHolder = (EnterpriseViewHolder) convertView
							.getTag(R.id.tag_emplyoyee);
				}
				finish_view = convertView;

				initEnterpriseView(emp, empViewHolder);
				finish_view.setPadding(
						p,
						finish_view.getPaddingTop(),
						finish_view.getPaddingRight(),
						finish_view.getPaddingBottom()
				);
			}

		}

		return convertView;
	}

	/**
	 * The group check box appears only for an opened leaf department (isLeaf "1") whose next row
	 * is a deeper employee, meaning its members are loaded beneath it. The last row has nothing
	 * below it, so its box is hidden.
	 */
	private void initDeptSelectedState(EmployeeMO empMO, int currentId, DepartmentViewHolder departmentViewHolder)
	{
		//底部文件夹,不设置
		if (currentId >= allEmps.size() - 1) {
			departmentViewHolder.checkLL.setVisibility(View.GONE);
		} else {
			EmployeeMO nextEmpMO = allEmps.get(currentId+1);
			/******不是底部*******/
			if (empMO.isOpened && "1".equals(empMO.getIsLeaf()) && (null != nextEmpMO) && !nextEmpMO.isDep() && (nextEmpMO.level > empMO.level)) {
				departmentViewHolder.checkLL.setVisibility(View.VISIBLE);
				departmentViewHolder.checkTB.setVisibility(View.VISIBLE);
			} else {
				departmentViewHolder.checkLL.setVisibility(View.GONE);
				return;
			}
			/*******判断文件夹的选择类型************/
			int type = getDeptSelectState(empMO, currentId);
			setDeptSelectState(empMO, currentId, departmentViewHolder, type);
		}


	}

	/**
	 * Scans the contiguous run of employees after the department that are deeper than it, stopping
	 * at a department, a null or a row at its level or above. Employees before the first permitted
	 * one are skipped. A permitted employee that is neither filtered nor selected gives NO at
	 * once, unless it is the user's own row outside SMS_ACTIVITY. Otherwise any selected id gives
	 * SELECT. Example: no-permit A, permitted filtered B and selected C give PERMIT_ALL_NO,
	 * FILTER, then SELECT.
	 */
	private int getDeptSelectState(EmployeeMO empMO, int currentId) {
		int type = DEPT_SELECTED_PERMIT_ALL_NO;
		String own_id = Tools.get_own_id();
		for (int i= currentId+1; i<allEmps.size(); i++) {
			EmployeeMO empMOIn =
					allEmps.get(i);
			/********叶子节点*********/
			if (empMOIn == null || empMOIn.isDep() || empMOIn.level <= empMO.level) {
				break;
			}
			String empSipId = empMOIn.getSipID();
			// There is no break here, so the same employee also goes through the checks below.
			if (type == DEPT_SELECTED_PERMIT_ALL_NO && empMOIn.isHasPermit()) {
				type = DEPT_SELECTED_STATE_FILTER;
			} else if (type == DEPT_SELECTED_PERMIT_ALL_NO){
				continue;
			}
			if (empMOIn.isHasPermit() && !filtedEmps.contains(empSipId) && !selectedEmps.contains(empSipId)
					&& ("SMS_ACTIVITY".equals(flag) || !own_id.equals(empSipId))) {
				type = DEPT_SELECTED_STATE_NO;
				break;
			} else if (selectedEmps.contains(empSipId)) {
				type = DEPT_SELECTED_STATE_SELECT;
			}
		}
		return type;
	}

	/**
	 * The listener is set again for each state because the holder may come from another
	 * department's row; FILTER clears it so a tap does nothing.
	 */
	private void setDeptSelectState(final EmployeeMO empMO, final int currentId, final DepartmentViewHolder departmentViewHolder, int type) {
		if (type == DEPT_SELECTED_STATE_FILTER) {
			departmentViewHolder.checkTB.setBackgroundResource(R.drawable.selected_notenable);
			departmentViewHolder.checkLL.setOnClickListener(null);
		} else if (type == DEPT_SELECTED_STATE_SELECT) {
			departmentViewHolder.checkTB.setBackgroundResource(R.drawable.checked_true);
			departmentViewHolder.checkLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After the members are removed, the list is redrawn and the screen's listener
					// is told of the change.
					onSelectALLOrRemoveAll(currentId, empMO, false);
					notifyDataSetChanged();
					listener.onListViewClick();
				}

			});
		} else if (type == DEPT_SELECTED_STATE_NO) {
			departmentViewHolder.checkTB.setBackgroundResource(R.drawable.checked_false);
			departmentViewHolder.checkLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSelectALLOrRemoveAll(currentId, empMO, true);
					notifyDataSetChanged();
					listener.onListViewClick();
				}

			});
		} else if (type == DEPT_SELECTED_PERMIT_ALL_NO) {
			departmentViewHolder.checkLL.setVisibility(View.GONE);
			departmentViewHolder.checkTB.setVisibility(View.GONE);
		}
	}
	/**
	 * Adds or removes, depending on status, the SIP ids of the same run of employees that
	 * getDeptSelectState scans. Unpermitted and filtered members are left as they are, and the
	 * user's own id is skipped outside SMS_ACTIVITY. Adding checks contains first, so an id is not
	 * listed twice.
	 */
	private void onSelectALLOrRemoveAll(int currentId, EmployeeMO empMO, boolean status) {
		String own_id = Tools.get_own_id();
		for (int i= currentId+1; i<allEmps.size(); i++) {
			EmployeeMO empMoIn = allEmps.get(i);
			if (empMoIn == null || empMoIn.isDep() || empMoIn.level <= empMO.level) {
				break;
			}
			String sipId = empMoIn.getSipID();
			if (!"SMS_ACTIVITY".equals(flag) && own_id.equals(sipId)) {
				continue;
			}
			if (empMoIn.isHasPermit()) {
				if (status) {
					if (!filtedEmps.contains(sipId) && !selectedEmps.contains(sipId)) {
						selectedEmps.add(sipId);
					}
				} else {
					if (!filtedEmps.contains(sipId)) {
						// remove(Object) drops one occurrence, and an id that is not present is
						// ignored.
						selectedEmps.remove(sipId);
					}
				}
			}
		}
	}

	/**
	 * Binds the name, colour, folder icon, update indicator and member count for a department row;
	 * a closed folder hides the indicator and the count.
	 */
	private void initDepartemtview(final EmployeeMO emp,
			DepartmentViewHolder departmentViewHolder)
	{
		String name = emp.getName();

		departmentViewHolder.title.setText(name);

		if (emp.isOpened)
		{
			departmentViewHolder.title.setTextColor(activity
					.getResources().getColor(R.color.folder_opened_color));
			departmentViewHolder.icon
					.setImageResource(R.drawable.folder_opened_pressed);

			// An opened folder with an update shows either the download icon or, while the
			// download runs, the progress bar, but not both.
			if (emp.hasUpdate())
			{
				if (emp.isUpdating()) {
					departmentViewHolder.updateIV.setVisibility(View.GONE);
					departmentViewHolder.updatingPB.setVisibility(View.VISIBLE);
				} else {
					departmentViewHolder.updateIV.setVisibility(View.VISIBLE);
					departmentViewHolder.updatingPB.setVisibility(View.GONE);
				}
			} else
			{
				departmentViewHolder.updateIV.setVisibility(View.GONE);
				departmentViewHolder.updatingPB.setVisibility(View.GONE);
			}

			//显示部门人数,条件:isLeaf和展开
			if (emp.getIsLeaf().equals("1")) {
				departmentViewHolder.tv_count.setVisibility(View.VISIBLE);
				departmentViewHolder.tv_count.setText(String.format(deptCount, emp.getCount()));
			} else {
				departmentViewHolder.tv_count.setVisibility(View.GONE);
			}


		} else
		{
			departmentViewHolder.title
					.setTextColor(activity.getResources().getColor(R.color.e_title_bar_text_nor));
			departmentViewHolder.icon
					.setImageResource(R.drawable.folder_closed_normal);

			// 都隐藏
			departmentViewHolder.tv_count.setVisibility(View.GONE);
			departmentViewHolder.updateIV.setVisibility(View.GONE);
			departmentViewHolder.updatingPB.setVisibility(View.GONE);

		}
		// 更新
		departmentViewHolder.updateIV
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// The updating flag makes repeat taps do nothing until onDeptUpdate clears
						// it. The redraw swaps the icon for the progress bar.
						if (!emp.isUpdating()) {
							String deptID = emp.getDepId();
							String empVersion = emp.getEmpVersion();
							EnterpriseBookService.downloadEmpUpdate(deptID, empVersion, obv);
							emp.setUpdating(true);
							notifyDataSetChanged();
						}
					}

				});

	}

	/**
	 * Picks the check box look in priority order: the user's own row by flag, then no permission
	 * (box hidden), then filtered (disabled box), then a normal box that mirrors selectedEmps.
	 */
	private void initEnterpriseView(final EmployeeMO emp,
			EnterpriseViewHolder enterpriseViewHolder)
	{
		String name = emp.getName();
		if (TextUtils.isEmpty(name)) {
			// An unnamed employee shows its first phone number, so getTelArray() must then hold at
			// least one entry.
			name = emp.getTelArray()[0];
		}
		String own_id = Tools.get_own_id(), emp_id = emp.getSipID();

		if (own_id.equals(emp_id)) {
			//自己与其他地方可选逻辑不同

			if ("MEETING_ACTIVITY".equals(flag) || "MEETING_CONTROL_ACTIVITY".equals(flag) || "MEETING_DETAIL_ACTIVITY".equals(flag) || "GROUP_FRAGMENT".equals(flag) || "GROUPER_DETAIL_ACTIVITY".equals(flag)) {//本人不可选

				enterpriseViewHolder.checkTB.setVisibility(View.VISIBLE);
				enterpriseViewHolder.checkTB.setBackgroundResource(R.drawable.selected_notenable);
				enterpriseViewHolder.checkTB.setEnabled(false);

			} else if ("TOP_CONTACTS_MAIN".equals(flag) || "TOP_CONTACTS_ACTIVITY".equals(flag)){//绑定联系人屏蔽自己
				enterpriseViewHolder.checkTB.setVisibility(View.INVISIBLE);
				enterpriseViewHolder.checkTB.setEnabled(false);
			} else if ("SMS_ACTIVITY".equals(flag)) {
				//可选状态
				enterpriseViewHolder.checkTB.setVisibility(View.VISIBLE);
				enterpriseViewHolder.checkTB.setEnabled(true);

				//初始化本人判断是否选中并给予图片
				boolean isSelected = isEmpSelected(emp);
				if (isSelected) {
					// The model's selected flag is brought in line with selectedEmps each time the
					// row is bound.
					emp.setSelected(true);
					enterpriseViewHolder.checkTB.setBackgroundResource(R.drawable.checked_true);
				} else {
					emp.setSelected(false);
					enterpriseViewHolder.checkTB.setBackgroundResource(R.drawable.checked_false);
				}
			}

			enterpriseViewHolder.nameTV.setTextColor(Tools.getColorFormRes(activity, R.color.background_login));

		} else if (!emp.isHasPermit()) {


			enterpriseViewHolder.nameTV.setTextColor(Tools.getColorFormRes(activity, R.color.black));
			enterpriseViewHolder.checkTB.setVisibility(View.INVISIBLE);
			enterpriseViewHolder.checkTB.setEnabled(false);


		} else if (isEmpFilted(emp)) {
			//已过滤，不可选
			enterpriseViewHolder.checkTB.setBackgroundResource(R.drawable.selected_notenable);
			enterpriseViewHolder.checkTB.setVisibility(View.VISIBLE);
			enterpriseViewHolder.checkTB.setEnabled(false);
			enterpriseViewHolder.nameTV.setTextColor(activity.getResources().getColor(R.color.black));

		}  else {
			// 可选
			enterpriseViewHolder.checkTB.setEnabled(true);
			enterpriseViewHolder.checkTB.setVisibility(View.VISIBLE);
			enterpriseViewHolder.nameTV.setTextColor(activity.getResources().getColor(R.color.black));
			boolean isSelected = isEmpSelected(emp);
			if (isSelected) {
				emp.setSelected(true);
				enterpriseViewHolder.checkTB.setBackgroundResource(R.drawable.checked_true);
			} else {
				emp.setSelected(false);
				enterpriseViewHolder.checkTB.setBackgroundResource(R.drawable.checked_false);

			}
		}


		enterpriseViewHolder.nameTV.setText(name);

		// 这里获取职位/hobby
		String duty = emp.getDuty();
		if (!TextUtils.isEmpty(duty)) {
			enterpriseViewHolder.jobTV.setText(duty);
		} else {
			// Cleared explicitly so a recycled row does not keep the previous employee's job.
			enterpriseViewHolder.jobTV.setText("");
		}

		// 头像
		setPhoto(enterpriseViewHolder, emp);

	}

	/**
	 * 设置头像
	 *
	 * @param enterpriseViewHolder
	 * @param emp
	 */
	private void setPhoto(EnterpriseViewHolder enterpriseViewHolder, EmployeeMO emp)
	{
		// The default portrait is set first so a recycled row cannot keep another person's
		// picture. Only the memory cache is consulted, so a cache miss leaves the default.
		enterpriseViewHolder.empPotraitIV
				.setImageResource(R.drawable.header_normal);

		String photoPath = EnterpriseBookService.GetEmployeePortraitPath(emp.getSipID());
		if (!TextUtils.isEmpty(photoPath))
		{

			Bitmap bitmap = ImageCacheUtil.getLruCacheImageUtil()
					.getBitmapFromMemCacheByPath(photoPath, null);
			if (bitmap != null) {
				enterpriseViewHolder.empPotraitIV
						.setImageBitmap(bitmap);
			}
		}
	}

	private boolean isEmpSelected(EmployeeMO emp)
	{
		boolean selected = false;
		// Department rows are never treated as selected.
		if (!emp.isDep())
		{
			String sipid = emp.getSipID();
			if (selectedEmps.contains(sipid))
			{
				selected = true;
			}
		}
		return selected;
	}

	/**
	 * 判断员工是否是过滤不可操作的成员
	 *
	 * @param emp 判断的员工
	 * @return
	 */
	private boolean isEmpFilted(EmployeeMO emp) {

		boolean filted = false;
		// A null employee or an empty SIP id counts as not filtered.
		if (emp != null && !TextUtils.isEmpty(emp.getSipID())) {
			String sipid = emp.getSipID();
			if (filtedEmps.contains(sipid)) {
				filted = true;
			}
		}
		return filted;
	}


	/**
	 * 处理点击文件夹//加条件，如果不是可读状态，不走点击效果
	 *
	 * **联系人本人添加特殊处理
	 */
	public boolean itemOnClick(int position)
	{
		// Returns true when the tap hit a department or a position past the end, and false for any
		// employee tap, whether or not the choice changed. A department tap closes other folders
		// first and passes the target's new index to OnFolderClicked.
		boolean bDepartemt;
		EmployeeMO emp = getItem(position);
		boolean result = true;
		if (emp != null)
		{
			bDepartemt = emp.isDep();
			if (bDepartemt)
			{
				OnFolderClicked(emp, closeEqualLevelFolder(emp));
				notifyDataSetChanged();
			} else
			{

				String sipId = emp.getSipID();
				String own_id = Tools.get_own_id();

				//针对联系人特例,无权限判断
				if (own_id.equals(sipId) && !"SMS_ACTIVITY".equals(flag)) {
					return false;
				} else if (!emp.isHasPermit()) {
					//针对可选
					return false;
				} else if (filtedEmps.contains(sipId)) {
					//针对过滤数据
					return false;
				} else if (selectedEmps.contains(sipId)) {
					// Any other employee tap toggles its id in selectedEmps.
					selectedEmps.remove(sipId);

				} else {
					selectedEmps.add(sipId);
				}
				//after Select, we notify the change..."check button"
				listener.onListViewClick();
				notifyDataSetChanged();
				result = false;
			}
		}

		return result;
	}

	/**
	 * Views of a department row, cached on the row under the tag_splitter key.
	 */
	static class DepartmentViewHolder
	{
		private View vLine;
		private ImageView icon;
		private TextView title, tv_count;
		private ProgressBar updatingPB;
		private ImageView updateIV;

		private ImageView checkTB;
		private RelativeLayout checkLL;
	}

	/**
	 * Views of an employee row, cached under the tag_emplyoyee key.
	 */
	static class EnterpriseViewHolder
	{
		private ImageView empPotraitIV;
		private TextView nameTV;
		private TextView jobTV;
		private ImageView checkTB;
	}

	/**
	 * 需要根据level 收缩起之前开了的文件夹
	 *
	 * @param targetEmp
	 * @return 返回要展开的部门所在位置
	 */
	private int closeEqualLevelFolder(EmployeeMO targetEmp)
	{
		// Closes other opened folders at the target's level and removes each row deeper than the
		// target. Dep ids are compared with != and ==, which compare references. Returns the
		// target's new index, or 0 if it is not found. Example: target at level 1 and index 6,
		// with a sibling folder's three level-2 rows at 2–4; those rows are removed and 3 is
		// returned.
		LogTools.d(TAG, "selecet_adapter_size=" + getCount());
		for (int i = 0; i < getCount(); i++)
		{
			EmployeeMO current = getItem(i);
			if (current.isDep() == true && current.level == targetEmp.level
					&& targetEmp.getDepId() != current.getDepId())
			{
				if (current.isOpened == true)
				{
					current.isOpened = !current.isOpened;
				}
			}
			if (current.level > targetEmp.level
					&& targetEmp.getDepId() != current.getDepId())// 关闭该文件夹中的文件夹
			{
				allEmps.remove(current);
				// Removing a row shifts later rows down, so the scan restarts, at index 1 after
				// the loop increment.
				i = 0;// 刷新list
			}
		}
		notifyDataSetChanged();
		for (int j = 0; j < getCount(); j++)
		{
			if (getItem(j).getDepId() == targetEmp.getDepId())
			{
				return j;
			}
		}
		return 0;
	}

	// 点击文件夹事件处理
	public void OnFolderClicked(EmployeeMO emp, int position)
	{

		// Opening adds no rows here; it only asks the service to check for updates. Rows are
		// inserted only when OnOpenFolder runs with the folder open, as showItems and onDeptUpdate
		// do. Closing removes the child rows at once.
		emp.isOpened = !emp.isOpened;
		if (emp.isOpened)// 展开
		{
			String deptID = emp.getDepId();
			LogTools.i("zd1129", "deptID : " + deptID);
			String deptVersion = emp.getDeptVersion();
			String empVersion = emp.getEmpVersion();
			String isLeaf = emp.getIsLeaf();

			EnterpriseBookService.checkDepartUpdate(deptID, deptVersion, empVersion, obv, isLeaf, TAG);// 检查是否更新

		} else
		// 收起
		{
			OnOpenFolder(emp.isOpened, emp, position, "");
		}

	}

	/**
	 * 打开某个文件夹
	 *
	 * @param bOpen 是否打开
	 */
	int OnOpenFolder(boolean bOpen, EmployeeMO emp, int position, String workId)
	{
		// Closing removes the consecutive rows after position that are deeper than emp. nNext is
		// not advanced because each removal shifts the next row into that index. Opening inserts
		// the service's list right after the folder, in order, and stores its size as the count,
		// which is 0 with a toast when the list is empty. Returns the number of rows inserted, or
		// 0 on close.
		int added_size = 0;
		if (bOpen == false)// 关闭
		{
			int nNext = position + 1;
			while (nNext < getCount() &&
					null != getItem(nNext))
			{
				EmployeeMO closeEmp = getItem(nNext);
				if (null != closeEmp && closeEmp.level > emp.level)
				{
					allEmps.remove(closeEmp);
				} else
				{
					break;
				}
			}
		} else// 打开
		{
			// Children are looked up by the folder's level, workId and name rather than by
			// position.
			List<EmployeeMO> list = EnterpriseBookService.getLevelOneNodeList(emp.level, workId, emp.getName());
			if (list.size() > 0)
			{
				added_size = list.size();
				for (int i = 0; i < list.size(); i++)
				{
					allEmps.add(position + 1 + i, list.get(i));
				}
			} else
			{
				Toast.makeText(activity, "此部门尚未录入人员数据", Toast.LENGTH_LONG).show();
			}
			emp.setCount(list.size());
		}
		notifyDataSetChanged();
		return added_size;
	}

	public void showDownIcon(String deptID)
	{
		// Only the first department row with this id is marked; its download icon then shows
		// whenever it is open and not updating.
		for (int i = 0; i < getCount(); i++)
		{
			EmployeeMO employee = getItem(i);

			if (null != employee &&
					employee.isDep() &&
					employee.getDepId().equals(deptID))
			{
				employee.setHasUpdate(true);
				notifyDataSetChanged();
				break;
			}

		}
	}

	private void FiltedEmployes(List<EmployeeMO> emps)
	{
		// Removes, through the iterator so the iteration stays valid, each employee whose SIP id
		// is in the filtered list. The passed list is changed in place.
		for (Iterator<EmployeeMO> iterator = emps.iterator(); iterator
				.hasNext(); )
		{
			EmployeeMO emp = iterator.next();
			if (filtedEmps.contains(emp.getSipID()))
			{
				iterator.remove();
			}
		}
	}

	void auto_scroll_top(final int folder, final int add)
	{
		// The selection is posted so it runs on a later pass of the message queue, after the
		// pending data change. It selects the row just before the folder; for example, folder 5
		// selects 4.
		listView.clearFocus();
		listView.post(new Runnable()
		{
			@Override
			public void run()
			{
				int pos = folder;
				listView.requestFocusFromTouch();
				listView.setSelection(pos - 1);
			}
		});
	}

	/**
	 * 展开部门，显示其下员工
	 *
	 * @param deptID
	 * @param workId
	 */
    public void showItems(String deptID, String workId) {

        // Id "0" appends the level-0 nodes to the end of the list instead of opening a folder.
        if (!deptID.equals("0")) {
            EmployeeMO emp = null;int position = 0;
            for (int i = 0; i < getCount(); i++) {
                EmployeeMO employee = allEmps.get(i);
                if (employee.getDepId().equals(deptID)) {
                    emp = employee;
                    position = i;
                    break;
                }
            }
            if (emp != null) {
                // Uses the folder's current isOpened: an opened folder gets its rows inserted, and
                // a closed one is collapsed.
                int added = OnOpenFolder(emp.isOpened, emp, position, workId);

                auto_scroll_top(position, added);
            }
        } else {
            allEmps.addAll(EnterpriseBookService.getLevelOneNodeList((short) 0 , workId, ""));
            notifyDataSetChanged();
        }
    }

	public void onDeptUpdate(String deptId, String workId, String newEmpVersion)
	{
		// Records a department's new employee version and clears its update and updating flags.
		// For an opened folder, it removes the current child rows and inserts a fresh list from
		// the service. A closed folder only has its flags changed. Only the first row with a
		// matching dep id is handled.
		EmployeeMO emp = null;
		int position = 0;
		for (int i = 0; i < getCount(); i++)
		{
			EmployeeMO employee = getItem(i);
			if (employee.getDepId().equals(deptId))
			{
				emp = employee;
				position = i;
				break;
			}
		}
		if (emp != null)
		{
			emp.setEmpVersion(newEmpVersion);
			emp.setHasUpdate(false);
			emp.setUpdating(false);
			if (emp.isOpened)
			{
				int nNext = position + 1;
				while (nNext < getCount() && getItem(nNext) != null)
				{
					EmployeeMO closeEmp = getItem(nNext);
					if (closeEmp != null && closeEmp.level > emp.level)
					{
						allEmps.remove(closeEmp);
					} else
					{
						break;
					}
				}
				OnOpenFolder(emp.isOpened, emp, position, workId);
				notifyDataSetChanged();
			}
		}
	}

	public void updatedata(ArrayList<String> selectedmem) {
		// The list is swapped without a null check or a redraw, so a caller must call
		// notifyDataSetChanged for the rows to reflect it.
		selectedEmps = selectedmem;
	}
}
