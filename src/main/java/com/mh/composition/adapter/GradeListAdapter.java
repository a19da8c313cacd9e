/*
 * Sectioned list of GradeEntity items. Section-head entries display item.header and ordinary
 * entries display item.t, both in a name_text_view.
 */
package com.mh.composition.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;
import com.mh.composition.adapter.entity.GradeEntity;

public class GradeListAdapter extends BaseSectionQuickAdapter<GradeEntity, BaseViewHolder> {

    public GradeListAdapter() {
        // The first layout is used for ordinary rows and the second for section heads. The adapter
        // starts with no data.
        super(R.layout.item_level, R.layout.item_grade, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, GradeEntity item) {
        helper.setText(R.id.name_text_view, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeEntity item) {
        helper.setText(R.id.name_text_view, item.t);
    }
}
