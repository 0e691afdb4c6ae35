// Stand-in for QMUI 1.x's QMUIDialogAction (com.qmuiteam.qmui.widget.dialog): the action listener and prop.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public static final int ACTION_PROP_NEGATIVE = 2;

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
