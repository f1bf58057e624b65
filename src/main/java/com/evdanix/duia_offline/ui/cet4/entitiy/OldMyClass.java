/*
 * Data holder for a class id, an integer isDrop value and a list of OldChapter; the list getter
 * and setter pass the same list reference without copying.
 */
package com.evdanix.duia_offline.ui.cet4.entitiy;

import java.util.ArrayList;

public class OldMyClass {
	private int classId;
	private int isDrop;
	private ArrayList<OldChapter> showDTOs;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getIsDrop() {
		return isDrop;
	}

	public void setIsDrop(int isDrop) {
		this.isDrop = isDrop;
	}

	public ArrayList<OldChapter> getShowDTOs() {
		return showDTOs;
	}

	public void setShowDTOs(ArrayList<OldChapter> showDTOs) {
		this.showDTOs = showDTOs;
	}
}
