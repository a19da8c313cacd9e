/*
 * Binds Composition items into item_composition rows, showing the title and the item's tags in a
 * TagGroup.
 */
package com.mh.composition.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;
import com.mh.composition.model.parse.Composition;

import me.gujun.android.taggroup.TagGroup;

public class CompositionListAdapter extends BaseQuickAdapter<Composition, BaseViewHolder> {

    public CompositionListAdapter() {
        super(R.layout.item_composition);
    }

    @Override
    protected void convert(BaseViewHolder helper, Composition item) {
        helper.setText(R.id.name_text_view, item.getTitle());

        TagGroup tags = helper.getView(R.id.tag_group);
        // Replaced on every bind so recycled rows never keep an earlier item's tags.
        tags.setTags(item.getTags());
    }
}
