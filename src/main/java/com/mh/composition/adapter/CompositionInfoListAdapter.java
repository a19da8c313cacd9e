/*
 * Binds ICompositionInfo items to item_composition_info rows for BaseQuickAdapter lists, filling
 * in the title, a formatted time and the tag chips.
 */
package com.mh.composition.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;
import com.mh.composition.model.ICompositionInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.gujun.android.taggroup.TagGroup;

public class CompositionInfoListAdapter extends BaseQuickAdapter<ICompositionInfo, BaseViewHolder> {
    public CompositionInfoListAdapter() {
        super(R.layout.item_composition_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, ICompositionInfo item) {
        helper.setText(R.id.name_text_view, item.getTitle());
        // getTime() is treated as epoch milliseconds. A new formatter is built for each bound row
        // from the time_pattern resource and the device locale.
        helper.setText(R.id.time_text_view, new SimpleDateFormat(mContext.getString(R.string.time_pattern),
                Locale.getDefault()).format(new Date(item.getTime())));
        TagGroup tagGroup = helper.getView(R.id.tag_group);
        tagGroup.setTags(item.getTags());
    }
}
