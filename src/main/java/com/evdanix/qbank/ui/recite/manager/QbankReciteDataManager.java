package com.evdanix.qbank.ui.recite.manager;

import com.evdanix.qbank.bean.recite.ReciteDetailVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the recite entries handed from the recite list (or fetched by the page itself) to the
 * recite page and its detail pages (missing class, written from its callers; the page imported it
 * as ui.recite.e.QbankReciteDataManager, the list as ui.recite.manager — one class serves both).
 */
public class QbankReciteDataManager {

    private static QbankReciteDataManager instance;

    private final ArrayList<ReciteDetailVo> recites = new ArrayList<>();

    private QbankReciteDataManager() {
    }

    public static synchronized QbankReciteDataManager getInstance() {
        if (instance == null) {
            instance = new QbankReciteDataManager();
        }
        return instance;
    }

    /** Entries of the recite entry the user opened on the recite list. */
    public void setReciteDetailList(List<ReciteDetailVo> list) {
        saveRecites(list);
    }

    /** Replaces the held entries; null clears them. */
    public void saveRecites(List<ReciteDetailVo> list) {
        recites.clear();
        if (list != null) {
            recites.addAll(list);
        }
    }

    public List<ReciteDetailVo> getRecites() {
        return recites;
    }
}
