package com.evdanix.qbank.listener;

/** A tap on a row of the wrong-question / favourites lists (missing class, written from its callers). */
public interface QbankItemClickListener {
    void onItemClick(int position);
}
