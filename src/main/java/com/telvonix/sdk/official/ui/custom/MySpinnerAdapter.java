/*
 * Backs the account list in the spinner popup: each row shows a UserInfo account and a delete icon
 * whose taps go to the Callback with the row position. delete() removes an entry from persisted
 * storage through Utils and from the shared list, then refreshes the list view.
 */
package com.telvonix.sdk.official.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.Utils;
import com.telvonix.sdk.official.bean.UserInfo;

import java.util.List;

public class MySpinnerAdapter<T> extends BaseAdapter {

    private final Context mContext;
    /**
     * Elements are cast to UserInfo in getView() and delete(); a null list gives a count of zero.
     */
    private final List<T> mList;
    private final Callback mCallback;

    public MySpinnerAdapter(Context context, List<T> data, Callback callback) {
        mContext = context;
        mList = data;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift after a delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item root's layout attributes are not applied from
            // XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tpf_spinner_popup_item, null);
            holder.tvAccount = convertView.findViewById(R.id.tv_account);
            holder.ivDelete = convertView.findViewById(R.id.iv_delete);
            // The holder is kept as the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebind on every call so a recycled row reports its current position
        holder.ivDelete.setOnClickListener((v) -> mCallback.onClick(v, position));
        holder.tvAccount.setText(((UserInfo) mList.get(position)).getAccount());
        return convertView;
    }

    public int delete(int position) {
        if (mList != null) {
            // Storage is updated first, while the entry can still be read at position.
            Utils.deleteUserInfoFromSp(mContext, (UserInfo) mList.get(position));
            mList.remove(position);
            // Refreshes the ListView so the removed row disappears.
            notifyDataSetChanged();
            // Returns the remaining count, e.g. 3 accounts with one deleted gives 2; a null list
            // gives 0.
            return mList.size();
        }
        return 0;
    }

    private static class ViewHolder {
        private TextView tvAccount;
        private ImageView ivDelete;
    }


    public interface Callback {
        void onClick(View v, int pos);
    }
}
