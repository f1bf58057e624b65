/*
 * Fills one recite page from the shared entries in QbankReciteDataManager, so those entries must
 * be saved there before the pager creates its pages.
 */
package com.evdanix.qbank.ui.recite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evdanix.qbank.R
import com.evdanix.qbank.ui.recite.manager.QbankReciteDataManager

/**
 * One page of the recite pager (missing class, written from QbankRecitePageActivity): shows the
 * entry at argument QBANK_TITLE_INDEX of the entries held by QbankReciteDataManager.
 */
class QbankRecitePageDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nqbank_fragment_recite_page_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key select the first entry.
        val index = arguments?.getInt("QBANK_TITLE_INDEX", 0) ?: 0
        val recites = QbankReciteDataManager.getInstance().recites
        val indexText = view.findViewById<TextView>(R.id.qbank_recite_detail_index)
        val entryText = view.findViewById<TextView>(R.id.qbank_recite_detail_entry)
        // An index outside the held entries shows the empty text instead of throwing. When the
        // list is empty, every index falls into this case.
        if (index < 0 || index >= recites.size) {
            indexText.text = ""
            entryText.text = getString(R.string.nqbank_qw_recite_empty)
            return
        }
        val entry = recites[index]
        // The position is shown one-based: index 2 of 5 entries reads 3/5.
        indexText.text = "${getString(R.string.nqbank_qw_recite_entries)} ${index + 1}/${recites.size}"
        entryText.text = "${getString(R.string.nqbank_qw_recite_entries)} ${entry.entryId}"
    }
}
