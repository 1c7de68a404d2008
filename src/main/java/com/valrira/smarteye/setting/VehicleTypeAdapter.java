/*
 * Expandable list adapter for the vehicle type picker: brands are the groups, and each brand's
 * model list is its children. brands and modelsByBrand must be set, aligned by index, before the
 * list asks for counts or views. Group rows show a DeviceInfo's name with its getCount() as the
 * background resource, and child rows show a FileRecord's label. Both kinds of row reuse
 * convertView, with a holder kept in its tag.
 */
package com.valrira.smarteye.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.entity.DeviceInfo;
import com.valrira.smarteye.entity.FileRecord;

import java.util.List;

/**
 * 车型适配器.
 */
public class VehicleTypeAdapter extends BaseExpandableListAdapter {
    /**
     * 组名称.
     */
    private List brands;
    /**
     * 二级数据源.
     */
    private List modelsByBrand;
    /**
     * Context.
     */
    private Context context;

    /**
     * 车型适配器.
     *
     * @param context
     *            Context
     */
    public VehicleTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 品牌.
     *
     * @param brands
     *            品牌
     */
    public void setBrands(List brands) {
        // The list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.brands = brands;
    }

    /**
     * 车型.
     *
     * @param modelsByBrand
     *            车型
     */
    public void setModelsByBrand(List modelsByBrand) {
        // Each entry must itself be a List of FileRecord for the brand at the same index in
        // brands.
        this.modelsByBrand = modelsByBrand;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // The lookup has two levels, the brand's inner list and then the model, so (1, 2) is the
        // third model of the second brand.
        return ((List) modelsByBrand.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child's id is its position within its group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored as the tag; otherwise the holder is read back from the tag.
        if (null == convertView) {
            // Inflating with a null parent means the layout's root layout attributes are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.child_content, null);
            holder = new ChildViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.child_text);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        FileRecord child = (FileRecord) ((List) modelsByBrand.get(groupPosition))
                .get(childPosition);
        // The text is set on every call, since a recycled row still shows the previous model.
        holder.nameView.setText(child.getLabel());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the inner list at that brand index.
        return ((List) modelsByBrand.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return brands.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return brands.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        if (null == convertView) {
            // 定义了一个convertView,这个view是系统给的，如果这个view有复用价值，就会有值
            convertView = LayoutInflater.from(context).inflate(R.layout.group_title, null);
            holder = new GroupViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.group_image);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();

        }

        // Name and background are reset on every call, so a recycled group row never keeps another
        // brand's content.
        holder.nameView.setText(((DeviceInfo) brands.get(groupPosition)).getName());
        holder.iconView
                .setBackgroundResource(((DeviceInfo) brands.get(groupPosition)).getCount());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets VehicleType.onChildClick receive taps on models.
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // The ids declared stable are the positions returned by getGroupId and getChildId.
        return true;
    }

}
