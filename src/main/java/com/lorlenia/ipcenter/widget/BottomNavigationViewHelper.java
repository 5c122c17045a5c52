/*
 * Makes a BottomNavigationView label every item at all times and stops items from shifting
 * sideways when one is selected.
 */
package com.lorlenia.ipcenter.widget;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * 底部导航栏：关闭位移模式，所有Tab都显示文字
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
