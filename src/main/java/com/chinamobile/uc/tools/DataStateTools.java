/*
 * Re-sorts employee rows held in an EnterpriseAdapter with StateLevelPinyinComparator. A row
 * counts as a department when Efetion's IsDepartment returns non-zero for its handle.
 * reSortOnlineByDep takes the child rows of one department, removes the run of them that starts at
 * the first child's index and inserts the sorted rows back at that index. searchResultSortOnline
 * sorts every non-department row and rebuilds the adapter from them.
 */
package com.chinamobile.uc.tools;

import com.chinamobile.uc.adapter.EnterpriseAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.collectionsort.StateLevelPinyinComparator;
import com.chinamobile.uc.vo.EmployeeMO;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStateTools {

    /**
     * 本部门重新排序 
     */
    public static void reSortOnlineByDep(EnterpriseAdapter mAdapter,
                                          String depHandle) {
    	// list collects the department's child rows in adapter order; sortList receives them once
    	// sorted.
    	List<EmployeeMO> list = new ArrayList<EmployeeMO>();
    	List<EmployeeMO> sortList = new ArrayList<EmployeeMO>();
        boolean hadFirstPosition = false;
        // firstPositon is the adapter index of the first matching child; the sorted rows are
        // inserted back there.
        int firstPositon = 0;
        boolean bDepartemt;
        for (int i = 0; i < mAdapter.getCount(); i++) {
        	EmployeeMO temp = mAdapter.getItem(i);
        	if(Efetion.get_Efetion().IsDepartment(temp.getHandle()) != 0){
        		bDepartemt = true;
        	}else{
        		bDepartemt = false;
        	}
            if (temp != null) {
                // Only non-department rows whose parent id equals depHandle are taken.
                if (temp.getParentId() != null && temp.getParentId().equals(depHandle)){
                	if (!bDepartemt) {
						if (!hadFirstPosition) {
                            firstPositon = i;
                            hadFirstPosition = true;
                        }
                        list.add(temp);
					}
                }
            }
        }
        if (list.size() > 0) {
        	StateLevelPinyinComparator pinyinsort = new StateLevelPinyinComparator(true);
        	
            Collections.sort(list, pinyinsort);
            for(int i=0;i<list.size();i++){
            	sortList.add(list.get(i));
            }
            
            boolean isEnd = false;
            EmployeeMO temp;
            Map<String,String> deleteedStateSequenceMap = new HashMap<String, String>();
            // Each pass reads the row at firstPositon; removing it shifts the next row into that
            // index. The loop stops at the adapter's end, at a department row, at a row whose
            // depId equals depHandle, or at a row with a different parent.
            while(!isEnd){
            	if (mAdapter.getCount() > firstPositon) {
            		temp = mAdapter.getItem(firstPositon);
				}else {
					break;
				}
            	
                if(Efetion.get_Efetion().IsDepartment(temp.getHandle())!=0){
                	bDepartemt = true;
                } else {
                	bDepartemt = false;
                }
                testLog(bDepartemt, temp);
                if (temp != null) {
                	if (bDepartemt) {
                		break;
					}
					if (temp.getDepId() != null && temp.getDepId().equals(depHandle)) {
						break;
					}
                    if (temp.getParentId() != null && temp.getParentId().equals(depHandle)
                            && !bDepartemt) {
                    	// Saves the row's state and portrait sequences as "state,portrait" keyed
                    	// by SIP id, so they can be put back on the sorted row with that id.
                    	deleteedStateSequenceMap.put(temp.getSipID(), ""+temp.getStateSequence()+","+temp.getPortraitSequence());
                    	mAdapter.remove(temp);
                    } else {
                        isEnd = true;
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            for (int i = 0; i < sortList.size(); i++) {
            	EmployeeMO sortViewPair = sortList.get(i);
            	String oldSequence = deleteedStateSequenceMap.get(sortViewPair.getSipID());
            	if (oldSequence != null) {
					// Splits the saved pair back into two longs; a duplicate SIP id keeps only the
					// last pair stored.
					String[] sequenceArray = oldSequence.split(",");
					sortViewPair.setStateSequence(Long.valueOf(sequenceArray[0]));
					sortViewPair.setPortraitSequence(Long.valueOf(sequenceArray[1]));
				}
            	// Each row is inserted at the same index, so the order reverses. Sorted A, B, C
            	// ends up as C, B, A from firstPositon on.
            	mAdapter.insert(sortViewPair, firstPositon);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts all non-department rows and refills the adapter with only those rows; department rows
     * are not put back.
     */
    public static void searchResultSortOnline(EnterpriseAdapter mAdapter) {
    	List<EmployeeMO> list = new ArrayList<EmployeeMO>();
    	List<EmployeeMO> sortList = new ArrayList<EmployeeMO>();
        EmployeeMO temp;
        boolean bDepartemt;
        for (int i = 0; i < mAdapter.getCount(); i++) {
        	temp = mAdapter.getItem(i);
        	if(Efetion.get_Efetion().IsDepartment(temp.getHandle()) != 0){
        		bDepartemt = true;
        	}else{
        		bDepartemt = false;
        	}
            if (!bDepartemt) {
            	list.add(temp);
			}
        }
        if (list.size() > 0) {
        	StateLevelPinyinComparator pinyinsort = new StateLevelPinyinComparator(true);
        	
            Collections.sort(list, pinyinsort);
            for(int i=0;i<list.size();i++){
            	sortList.add(list.get(i));
            }
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            for (int i = 0; i < sortList.size(); i++) {
            	temp = sortList.get(i);
            	// Inserting each sorted row at index 0 reverses the order: sorted A, B, C shows as
            	// C, B, A.
            	mAdapter.insert(temp, 0);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Calls get_data_prop with DM_DISPLAY_NAME for a department handle and with DM_NAME for any
     * other handle.
     */
    private static void testLog(boolean bDepartemt, EmployeeMO test){
        if( bDepartemt){
       	 EnterpriseBookService.get_data_prop(test.getHandle(), (short) DataProp.DM_DISPLAY_NAME);
        }else{
       	 EnterpriseBookService.get_data_prop(test.getHandle(), (short) DataProp.DM_NAME);
        }
    }
}
