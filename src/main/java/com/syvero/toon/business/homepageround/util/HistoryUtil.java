/*
 * Keeps one shared, ordered list of search-history entries in memory and stores the whole list
 * under the "homepageRoundHistory" preferences key after every change. getHistory reloads the list
 * from storage each time, but only when the first stored entry carries the current user id;
 * otherwise the list stays empty. addHistory stamps the user id on the item and puts it at the
 * front, moving an entry with the same id if there is one. remove and removeAll edit the same list
 * and then save it.
 */
package com.syvero.toon.business.homepageround.util;

import android.text.TextUtils;

import com.syvero.toon.business.homepageround.bean.OpenSearchResponse;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.core.utils.log.ToonLog;

import java.util.ArrayList;
import java.util.List;

public class HistoryUtil {

    /**
     * One eagerly created instance, so every caller reads and edits the same history list.
     */
    private static HistoryUtil historyUtil = new HistoryUtil();

    public static HistoryUtil getInstance() {
        return historyUtil;
    }

    /**
     * getHistory hands back this same list object, so callers see later changes and their own
     * edits change it too.
     */
    private final List<OpenSearchResponse.DocsBean> history = new ArrayList<>();

    public List<OpenSearchResponse.DocsBean> getHistory() {
        return readHistory();
    }

    public void remove(OpenSearchResponse.DocsBean item) {
        if (item == null) {
            return;
        }
        // If either id is empty, entries are compared with equals; otherwise by id. Only the first
        // match is removed, and the list is saved even when nothing matched.
        int len  = history.size() - 1;
        for (int i = 0; i <= len; i++) {
            if (TextUtils.isEmpty(item.getId()) || TextUtils.isEmpty(history.get(i).getId())) {
                if (item.equals(history.get(i))){
                    history.remove(i);
                    break;
                }
            } else {
                if (item.getId().equals(history.get(i).getId())) {
                    history.remove(i);
                    break;
                }
            }
            if (i == len) {
                ToonLog.log_d("HistoryUtil"," 删除历史记录 err ");
            }
        }
        saveHistory();
    }

    public void removeAll() {
        if (history != null && history.size() > 0) {
            history.clear();
        }
        saveHistory();
    }

    public void addHistory(OpenSearchResponse.DocsBean item) {
        if (item == null) {
            return;
        }
        // Items whose name is the placeholder "emptyData" are never recorded.
        if (item == null || TextUtils.isEmpty(item.getName()) || !item.getName().equals("emptyData")) {
            ToonLog.log_d("HistoryUtil", "addHistory " + item.getName());
            boolean isHave = false;
            // Stamping the user id here is what lets readHistory accept the stored list for this
            // user.
            item.setUserid(SharedPreferencesUtil.getInstance().getUserId());
            int len  = history.size() - 1;
            // Only non-empty ids can match. For history [A,B,C] and a new item with B's id, B is
            // removed and the item is inserted at 0, giving [item,A,C]; with no match it is simply
            // prepended.
            for (int i = 0; i <= len; i++) {
                if (!TextUtils.isEmpty(item.getId()) && !TextUtils.isEmpty(history.get(i).getId())){
                    if (item.getId().equals(history.get(i).getId())) {
                        history.remove(i);
                        history.add(0, item);
                        isHave = true;
                        break;
                    }
                }
                if (i == len) {
                    ToonLog.log_d("HistoryUtil"," 不在历史记录中  ");
                }
            }
            if (!isHave) {
                history.add(0, item);
            }
            saveHistory();
        }
    }

    public void saveHistory() {
        setObject(history);
    }

    private List<OpenSearchResponse.DocsBean> readHistory() {
        if (history != null) {
            history.clear();
        }
        List<OpenSearchResponse.DocsBean> temp = getObject();
        // Only the first entry's user id is checked, so a list saved under another user is ignored
        // and the list returned is empty.
        if (temp != null && temp.size() > 0 && temp.get(0).getUserid().equals(SharedPreferencesUtil.getInstance().getUserId())) {
            history.addAll(temp);
        }
        return history;
    }

    private boolean setObject(Object object) {
        return SharedPreferencesUtil.getInstance().setObject("homepageRoundHistory", object);
    }

    private ArrayList<OpenSearchResponse.DocsBean> getObject() {
        // Reads back from the same key that setObject writes.
        ArrayList<OpenSearchResponse.DocsBean> t = SharedPreferencesUtil.getInstance().getObject("homepageRoundHistory", ArrayList.class);
        return t;
    }

}
