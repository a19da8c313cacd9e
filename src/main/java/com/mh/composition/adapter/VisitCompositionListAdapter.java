/*
 * Binds DBVisitComposition records into item_db_composition rows, showing the title and the
 * record's tags. It shares its layout with the collection list.
 */
package com.mh.composition.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;
import com.mh.composition.model.db.DBVisitComposition;

import me.gujun.android.taggroup.TagGroup;

public class VisitCompositionListAdapter extends BaseQuickAdapter<DBVisitComposition, BaseViewHolder> {

    public VisitCompositionListAdapter() {
        super(R.layout.item_db_composition);
    }

    @Override
    protected void convert(BaseViewHolder helper, DBVisitComposition item) {
        helper.setText(R.id.name_text_view, item.getTitle());

        TagGroup tags = helper.getView(R.id.tag_group);
        // Set on every bind, so a recycled row always shows this record's tags.
        tags.setTags(item.getTags());
    }
}
