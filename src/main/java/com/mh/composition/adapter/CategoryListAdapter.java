/*
 * Binds Category items into item_category rows. Each row shows the item's icon, loaded by Glide
 * into a circular image view, with its name beside it.
 */
package com.mh.composition.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;
import com.mh.composition.model.parse.Category;

import de.hdodenhof.circleimageview.CircleImageView;

public class CategoryListAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {

    public CategoryListAdapter() {
        super(R.layout.item_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category item) {
        CircleImageView iconImageView = helper.getView(R.id.icon_image_view);
        // Glide ties the load to the view, so a recycled row's earlier request is replaced by this
        // item's icon.
        Glide.with(iconImageView).load(item.getIcon()).into(iconImageView);

        helper.setText(R.id.name_text_view, item.getName());
    }
}
