/*
 * Lists the child types of one shop type and lets the user either pick one or expand the list.
 * With more than nine children and the ninth not yet flagged as more, only the first nine are
 * shown, and the ninth row shows the "more" label in orange. Each row's text view carries its
 * entry as a tag and sends clicks to this adapter: an entry whose isMore is false expands the list
 * through showMore, and one whose isMore is true goes to the listener with the parent shop type.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.find.MearchShopType;
import com.ralnevio.yuewuhe.data.find.MearchShopType.MearchShopChildType;

import java.util.ArrayList;
import java.util.List;

public class MenuTypeAdapter extends BaseAdapter implements
        View.OnClickListener {

    private Context context;
    private OnMerchantTypeSelectedListener listener;
    private MearchShopType shopType;
    private List<MearchShopChildType> visibleTypes;
    /**
     * The list returned by the shop type's getSub; showMore sets the flag on its ninth entry and
     * then shows it whole.
     */
    private List<MearchShopChildType> subTypes;

    public MenuTypeAdapter(
            OnMerchantTypeSelectedListener listener, MearchShopType type) {
        this.listener = listener;
        this.shopType = type;

        subTypes = type.getSub();

        // Only the first 9 entries are shown until "more" is expanded
        if (subTypes != null && subTypes.size() > 9
                && !subTypes.get(8).isMore()) {
            // Example: twelve children with entry 8 unflagged give a new nine-entry list holding
            // indices 0 through 8, so getCount returns 9.
            visibleTypes = new ArrayList<MearchShopChildType>();

            for (int i = 0; i < 9; ++i) {
                        visibleTypes.add(type.getSub().get(i));

                }
        } else {
            // Otherwise the full list is shown as is; it may be null, which getCount reports as
            // zero rows.
            visibleTypes = type.getSub();
        }
    }

    /**
     * Needs at least nine children. Flagging entry 8 makes getView's collapse check fail, so after
     * the refresh the ninth row shows its own title.
     */
    public void showMore() {
        subTypes.get(8).setIsMore(true);
        visibleTypes =   subTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return visibleTypes == null ? 0 : visibleTypes.size();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuTypeViewHolder holder = null;

        if (convertView == null) {

            // The context is taken from the parent on the first inflation and kept for later
            // recycled rows, which need it for colors.
            context = parent.getContext();
            holder = new MenuTypeViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.find_item_menu_type_txt, parent, false);

            holder.nameText = ((TextView) convertView
                    .findViewById(R.id.tv_name));

            holder.nameText.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.rightDivider = convertView.findViewById(R.id.right_view);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_view);
            convertView.setTag(holder);
        } else {
            holder = (MenuTypeViewHolder) convertView.getTag();
        }

        // The "more" label replaces the ninth title only while the list is collapsed: nine
        // visible, more than nine in total, and entry 8 unflagged.
        if (visibleTypes.size() == 9 && position == 8 && subTypes.size()>9 && !subTypes.get(position).isMore()) {
            holder.nameText.setText("更多");
            holder.nameText.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.nameText.setText(visibleTypes.get(position).getTitle());
            holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_23));
        }
        // The entry is stored on the text view under the selected_view key; onClick reads it back
        // to choose between expanding and reporting a choice.
        holder.nameText.setTag(R.id.selected_view,
                visibleTypes.get(position));
        holder.nameText.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        MearchShopChildType item = (MearchShopChildType) v
                .getTag(R.id.selected_view);
        if ( !item.isMore()) {

            showMore();

        } else {
            listener.onTypeSelected(shopType, item);

        }
    }

}
