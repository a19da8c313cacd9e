/*
 * Shows composition text with one String per row. Each row is rendered as a paragraph whose first
 * line is indented.
 */
package com.mh.composition.adapter;

import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;

public class CompositionContentListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CompositionContentListAdapter() {
        super(R.layout.item_composition_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView contentTV = helper.getView(R.id.content_text_view);
        SpannableString ss = new SpannableString(item);
        // LeadingMarginSpan.Standard(50, 0) indents the first line by 50 px and the following
        // lines by 0. The span covers the whole string, from 0 to its length.
        ss.setSpan(new LeadingMarginSpan.Standard(50, 0), 0, item.length(), 0);
        contentTV.setText(ss);
    }
}
