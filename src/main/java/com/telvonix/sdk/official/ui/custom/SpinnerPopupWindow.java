/*
 * Builds the drop-down window for CommonSpinner: a focusable popup with a transparent background
 * holding a ListView backed by MySpinnerAdapter over the caller's list. Row clicks go to the
 * listener passed in, and delete() forwards to the adapter.
 */
package com.telvonix.sdk.official.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvonix.sdk.official.R;

import java.util.List;

public class SpinnerPopupWindow<T> extends PopupWindow {

    private final Context mContext;
    private MySpinnerAdapter mMySpinnerAdapter;
    private final List<T> mList;
    private final MySpinnerAdapter.Callback mCallback;

    public SpinnerPopupWindow(Context context, List<T> list, AdapterView.OnItemClickListener itemClickListener, MySpinnerAdapter.Callback callback) {
        super(context);
        mContext = context;
        mList = list;
        mCallback = callback;
        init(itemClickListener);
    }

    private void init(AdapterView.OnItemClickListener itemClickListener) {
        // Inflated without a parent because the PopupWindow hosts the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tpf_spinner_window_layout, null);
        setContentView(view);
        // 设置窗口属性
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus plus a background drawable let a tap outside or the back key dismiss the popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 窗口布局
        ListView lv = view.findViewById(R.id.lv);

        // Shares mList with the owning spinner, so removals made through the adapter are seen by
        // both.
        mMySpinnerAdapter = new MySpinnerAdapter(mContext, mList, mCallback);
        lv.setAdapter(mMySpinnerAdapter);
        lv.setOnItemClickListener(itemClickListener);
    }

    /**
     * Returns the number of entries left after the removal.
     */
    public int delete(int position){
        return mMySpinnerAdapter.delete(position);
    }

}
