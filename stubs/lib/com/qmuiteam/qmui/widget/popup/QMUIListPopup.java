// Stand-in for QMUI 1.x's QMUIListPopup (com.qmuiteam.qmui.widget.popup): a PopupWindow with a ListView of
// the adapter, shown below the anchor.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    public static final int DIRECTION_BOTTOM = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    private final Context context;
    private final BaseAdapter adapter;
    private PopupWindow popup;

    // Only the bottom direction is used, so the direction is not kept.
    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        list.setBackgroundColor(Color.WHITE);
        int height = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < adapter.getCount() && height < maxHeight; i++) {
            View item = adapter.getView(i, null, list);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight() + list.getDividerHeight();
        }
        popup = new PopupWindow(list, width, Math.min(height, maxHeight), true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    // The popup animation is not reproduced.
    public void setAnimStyle(int animStyle) {
    }

    /**
     * The direction is ignored here: show always drops the list below the anchor. QMUI's popup
     * instead uses its preferred direction to decide whether to open above or below the anchor.
     */
    public void setPreferredDirection(int direction) {
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
