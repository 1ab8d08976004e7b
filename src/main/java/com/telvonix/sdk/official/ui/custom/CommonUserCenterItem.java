/*
 * Provides a settings-style row with a left icon and a title, both read from XML attributes, and
 * forwards taps on the whole row to an ItemClickListener.
 */
package com.telvonix.sdk.official.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonix.sdk.official.R;

public class CommonUserCenterItem extends RelativeLayout {

    private final Context mContext;
    private final int mImageResId;
    private final String mText;
    private TextView mTvTitle;
    private ItemClickListener mListener;

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public CommonUserCenterItem(Context context) {
        this(context, null);
    }

    public CommonUserCenterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUserCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonUserCenterItem);
        // Without left_image in XML, the row falls back to tpf_icon_bind_account.
        mImageResId = typedArray.getResourceId(R.styleable.CommonUserCenterItem_left_image, R.drawable.tpf_icon_bind_account);
        // Null when the text attribute is absent, which leaves the title empty.
        mText = typedArray.getString(R.styleable.CommonUserCenterItem_text);
        // Recycled before initView(), since the needed values are already copied into fields.
        typedArray.recycle();
        initView();
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.tpf_layout_custom_view, this);
        // The listener is read at tap time, so setItemClickListener() can be called after
        // construction as long as it precedes the first tap.
        view.setOnClickListener(v -> mListener.onItemClick(v));
        ImageView imageView = view.findViewById(R.id.iv);
        mTvTitle = view.findViewById(R.id.tv_title);
        imageView.setImageResource(mImageResId);
        mTvTitle.setText(mText);
    }

    /**
     * Replaces the XML title at runtime; the icon has no setter.
     */
    public void setText(String text){
        mTvTitle.setText(text);
    }

    public interface ItemClickListener {
        void onItemClick(View v);
    }
}
