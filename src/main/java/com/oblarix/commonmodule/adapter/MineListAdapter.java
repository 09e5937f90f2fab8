/*
 * Binds each Mine item to an item_mine row for a BaseQuickAdapter list. convert loads the icon
 * drawable from the item's resource id, tints it and sets the title text.
 */
package com.oblarix.commonmodule.adapter;

import android.content.res.Resources;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblarix.commonmodule.R;
import com.oblarix.commonmodule.model.Mine;

public class MineListAdapter extends BaseQuickAdapter<Mine, BaseViewHolder> {
    public MineListAdapter() {
        super(R.layout.item_mine);
    }

    @Override
    protected void convert(BaseViewHolder holder, Mine mine) {
        ImageView iconImageView = (ImageView) holder.getView(R.id.icon_image_view);
        Resources r = iconImageView.getContext().getResources();
        iconImageView.setImageDrawable(r.getDrawable(mine.getIcon()));
        // The filter recolours the drawable set just above, so each row's icon shows in the
        // primary colour.
        iconImageView.setColorFilter(r.getColor(R.color.colorPrimary));
        holder.setText(R.id.title_text_view, mine.getTitle());
    }
}
