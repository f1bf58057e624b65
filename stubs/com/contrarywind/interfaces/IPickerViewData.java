package com.contrarywind.interfaces;

/**
 * Stand-in for Android-PickerView's wheelview (com.contrarywind:wheelview): the text a picker
 * item shows.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
