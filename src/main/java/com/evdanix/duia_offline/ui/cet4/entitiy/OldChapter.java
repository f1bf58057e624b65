package com.evdanix.duia_offline.ui.cet4.entitiy;

/**
 * One chapter shown for a class in the old class-list format (OldMyClass.showDTOs).
 */
public class OldChapter {
}
