// Stand-in for bigkoo AlertView's OnItemClickListener (com.bigkoo.alertview): told the chosen item's index.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
