/*
 * Feeds an ExpandableListView from two pieces of state the caller sets: an ordered list of
 * CardBean groups, and a map from those same objects to their transaction rows. Group rows show
 * type and total; child rows show merchant, date and amount in yuan. Both setters must run before
 * the adapter is attached, because every count and lookup dereferences them directly.
 */
package com.velbevo.xfb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velbevo.xfb.Bean.CardBean;
import com.velbevo.xfb.Bean.CreditCardDetailDTO.DataBean.ConDetailBackBean.ListsBean;
import com.velbevo.xfb.R;

import java.util.HashMap;
import java.util.List;

/**
 * Card spending details: one group per CardBean (type and total), its ListsBean rows as children.
 */
public class CreditDetailAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Lookups use the CardBean object as the key, so matching follows CardBean's equals and
     * hashCode. Every group in list must have an entry here, otherwise children() yields null and
     * counting its rows fails.
     */
    private HashMap<Object, List<ListsBean>> parent;
    private List<CardBean> list;

    public CreditDetailAdapter(Context context) {
        this.context = context;
    }

    // keys are the CardBean instances of setList
    public void setParent(HashMap<Object, List<ListsBean>> parent) {
        this.parent = parent;
    }

    public void setList(List<CardBean> list) {
        this.list = list;
    }

    /**
     * Resolves rows in two steps: the position gives the CardBean through list, and that CardBean
     * gives its rows through parent.
     */
    private List<ListsBean> children(int groupPosition) {
        return parent.get(list.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list view does not rely
        // on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parentView) {
        // Reuses the recycled row when one is passed in; otherwise it inflates without attaching,
        // because the list view attaches the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_detail_group, parentView, false);
        // The group label takes the card type, and the total gets a " 元" suffix by string
        // concatenation, so 1200.5 shows as "1200.5 元".
        CardBean bean = list.get(groupPosition);
        ((TextView) view.findViewById(R.id.item_name)).setText(bean.getType());
        ((TextView) view.findViewById(R.id.item_amount)).setText(bean.getMoneySum() + " 元");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parentView) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_detail_child, parentView, false);
        ListsBean bean = children(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.item_name)).setText(bean.getMerchantName());
        ((TextView) view.findViewById(R.id.item_date)).setText(bean.getTransDate());
        ((TextView) view.findViewById(R.id.item_amount)).setText(bean.getTransAmount() + " 元");
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only, and returning false keeps taps on children from being reported as
        // selections.
        return false;
    }
}
