// Stand-in for the pickerview library's IPickerViewData: an item that names its own picker text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
