/*
 * Builds an account picker: an EditText with a drop-down button that opens a SpinnerPopupWindow
 * listing the shared list below the row. Picking a row dismisses the popup, writes that entry's
 * account into the text field and passes the entry to the optional SpinnerClickListener. The same
 * list object goes to the popup and its adapter, so delete() changes the list this view reads on
 * clicks. Taps on a row's delete icon go to the Callback given at construction, while removal
 * itself is done through delete().
 */
package com.telvonix.sdk.official.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.UserInfo;

import java.util.List;

public class CommonSpinner<T> extends RelativeLayout {

    private final Context mContext;
    private LinearLayout mLlSpinner;
    private EditText mEtSpinner;
    private LinearLayout mLlIvSpinner;
    /**
     * Shared with the popup and its adapter; item clicks cast elements to UserInfo, so they must
     * be UserInfo instances.
     */
    private final List<T> mList;
    private SpinnerPopupWindow<T> mPopupWindow;
    private SpinnerClickListener mSpinnerClickListener;
    private final MySpinnerAdapter.Callback mCallback;

    public void setSpinnerClickListener(SpinnerClickListener spinnerClickListener) {
        mSpinnerClickListener = spinnerClickListener;
    }

    /**
     * The list and callback go straight to the popup built in init(), so both must be ready before
     * construction; the list reference is kept, not copied.
     */
    public CommonSpinner(Context context, List<T> list, MySpinnerAdapter.Callback callback) {
        super(context);
        mContext = context;
        mList = list;
        mCallback = callback;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.tpf_common_spinner_layout, this);
        mLlSpinner = v.findViewById(R.id.ll_sp);
        mEtSpinner = v.findViewById(R.id.et_sp);
        mLlIvSpinner = v.findViewById(R.id.ll_iv_sp);
        mLlIvSpinner.setOnClickListener(clickListener);
        // Created once here and reused for every opening of the drop-down.
        mPopupWindow = new SpinnerPopupWindow<>(getContext(), mList, itemClickListener, mCallback);
        mPopupWindow.setOnDismissListener(dismissListener);
    }

    public void setImageViewVisibility(int visibility) {
        mLlIvSpinner.setVisibility(visibility);
    }

    /**
     * Returns the field's text with outer whitespace trimmed, e.g. " bob " gives "bob".
     */
    public String getText() {
        return mEtSpinner.getText().toString().trim();
    }

    public void setText(String text) {
        mEtSpinner.setText(text);
    }

    public EditText getEditView() {
        return this.mEtSpinner;
    }

    /**
     * Removes the entry at position through the popup's adapter and returns how many entries
     * remain; position must be within the list's range.
     */
    public int delete(int position) {
        return mPopupWindow.delete(position);
    }

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_iv_sp) {
                // The width is set from the row each time it opens, since the row's width is only
                // known after layout.
                mPopupWindow.setWidth(mLlSpinner.getWidth());
                mPopupWindow.showAsDropDown(mLlSpinner);
            }
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPopupWindow.dismiss();
            // Reads the shared list, so position refers to its current contents after any earlier
            // delete().
            mEtSpinner.setText(((UserInfo) mList.get(position)).getAccount());
            if (mSpinnerClickListener != null) {
                mSpinnerClickListener.onClick(mList.get(position));
            }
        }
    };

    private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
        }
    };

    public interface SpinnerClickListener<T> {
        void onClick(T object);
    }
}
