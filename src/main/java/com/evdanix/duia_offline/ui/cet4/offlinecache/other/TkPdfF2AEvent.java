package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * Posted by the question-bank PDF list to its activity when the list leaves edit mode.
 */
public class TkPdfF2AEvent {
}
