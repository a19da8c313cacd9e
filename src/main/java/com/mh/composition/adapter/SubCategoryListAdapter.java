/*
 * Binds SubCategory items into item_sub_category rows. Each row shows only the subcategory name in
 * name_text_view.
 */
package com.mh.composition.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;
import com.mh.composition.model.parse.SubCategory;

public class SubCategoryListAdapter extends BaseQuickAdapter<SubCategory, BaseViewHolder> {

    public SubCategoryListAdapter() {
        super(R.layout.item_sub_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubCategory item) {
        helper.setText(R.id.name_text_view, item.getName());
    }
}
