/*
 * Binds saved DBCollectionComposition records into item_db_composition rows, showing the title and
 * a tag group. VisitCompositionListAdapter uses the same row layout.
 */
package com.mh.composition.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;
import com.mh.composition.model.db.DBCollectionComposition;

import me.gujun.android.taggroup.TagGroup;

public class CollectionCompositionListAdapter extends BaseQuickAdapter<DBCollectionComposition, BaseViewHolder> {

    public CollectionCompositionListAdapter() {
        super(R.layout.item_db_composition);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBCollectionComposition item) {
        helper.setText(R.id.name_text_view, item.getTitle());

        TagGroup tags = helper.getView(R.id.tag_group);
        // Set on every bind, so a recycled row shows this record's tags and not the previous
        // item's.
        tags.setTags(item.getTags());
    }
}
