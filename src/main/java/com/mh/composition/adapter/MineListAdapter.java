/*
 * Binds Mine entries into item_mine rows, each with an icon from a drawable resource and a title.
 */
package com.mh.composition.adapter;

import android.content.res.Resources;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mh.composition.R;
import com.mh.composition.model.Mine;

public class MineListAdapter extends BaseQuickAdapter<Mine, BaseViewHolder> {

    public MineListAdapter() {
        super(R.layout.item_mine);
    }

    @Override
    protected void convert(BaseViewHolder helper, Mine item) {
        ImageView iconImageView = helper.getView(R.id.icon_image_view);
        Resources res = iconImageView.getContext().getResources();
        // item.getIcon() is used as a drawable resource id and resolved through the view's
        // context.
        iconImageView.setImageDrawable(res.getDrawable(item.getIcon()));
        // setColorFilter with a single colour tints the icon uniformly, so every row's icon
        // appears in colorPrimary whatever its own colours are.
        iconImageView.setColorFilter(res.getColor(R.color.colorPrimary));

        helper.setText(R.id.title_text_view, item.getTitle());
    }
}
