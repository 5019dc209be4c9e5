/*
 * Keeps a process-wide registry of dialogs keyed by string id, so any code can cancel every
 * tracked dialog at once. All methods are static and synchronized on the class, so adds, removes,
 * counts and cancel-all never interleave. cancleAll cancels dialogs but leaves them in the map, so
 * delDialog is needed to drop them. Adding under an existing id replaces the earlier dialog, which
 * cancleAll then no longer reaches.
 */
package com.chinamobile.uc.view;

import android.app.Dialog;

import seldano.LogTools;

import java.util.HashMap;
import java.util.Map;

public class DialogFactory {
    /**
     * Static, so entries stay referenced until delDialog removes them.
     */
    private static Map<String, Dialog> dialogMap = new HashMap<String, Dialog>();

    public DialogFactory() {
    }
    /**
     * 添加Dialog到列表中
     * @param dialogID
     * @param dialog
     */
    public synchronized static void addDialog(String dialogID, Dialog dialog) {
        dialogMap.put(dialogID, dialog);
    }
    /**
     * 从列表中删除Dialog
     * @param dialogID
     */
    public synchronized static void delDialog(String dialogID) {
        dialogMap.remove(dialogID);
    }
    /**
     * 全部取消
     */
    public synchronized static void cancleAll() {
        try {
            for (Map.Entry<String, Dialog> entry : dialogMap.entrySet()) {
                if (entry.getValue() != null) {
                    // The inner try lets the remaining dialogs still be cancelled when one cancel
                    // throws.
                    try {
                        Dialog dial = entry.getValue();
                        if(dial != null){
                            dial.cancel();
                        }
                    } catch (Exception ex) {
                        LogTools.d("DialogFactory", "cancleAll() entry is null");
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 获取Dialog的数量
     * @return
     */
    public synchronized static String getCount(){
    	// Returns the size as text, for example "3" for three entries.
    	return String.valueOf(dialogMap.size());
    }
}
