package com.qualarex.brucezh.nmc.widgets.word;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor of text and images: a scrolling column of blocks, each an EditText or an image.
 * It starts with one empty text block; buildEditData reads the blocks back in order.
 */
public class RichTextEditor extends ScrollView {

    /** One block: inputStr for a text block, imagePath for an image block (the other is null). */
    public static class EditData {
        public String inputStr;
        public String imagePath;
    }

    private final LinearLayout mAllLayout;
    private final int mBlockPadding;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBlockPadding = (int) (8 * getResources().getDisplayMetrics().density);
        mAllLayout = new LinearLayout(context);
        mAllLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mAllLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText first = newEditText("");
        first.setHint("请输入内容");
        mAllLayout.addView(first);
    }

    private EditText newEditText(String text) {
        EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setPadding(mBlockPadding, mBlockPadding, mBlockPadding, mBlockPadding);
        editText.setText(text);
        return editText;
    }

    private ImageView newImageView(String imagePath) {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(mBlockPadding, mBlockPadding, mBlockPadding, mBlockPadding);
        imageView.setTag(imagePath);
        return imageView;
    }

    /** The index just after the last block, where addXxxAtIndex appends. */
    public int getLastIndex() {
        return mAllLayout.getChildCount();
    }

    public void addEditTextAtIndex(int index, String text) {
        mAllLayout.addView(newEditText(text), index);
    }

    /**
     * Adds an image block that shows the image at imagePath (a URL or file, loaded with
     * Universal Image Loader).
     */
    public void addImageViewAtIndex(int index, String imagePath) {
        ImageView imageView = newImageView(imagePath);
        mAllLayout.addView(imageView, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imagePath, imageView);
    }

    /**
     * Adds an image block after the last block.
     *
     * @param bitmap    the image to show
     * @param imagePath where the image lives, given back by buildEditData
     */
    public void insertImage(Bitmap bitmap, String imagePath) {
        ImageView imageView = newImageView(imagePath);
        imageView.setImageBitmap(bitmap);
        mAllLayout.addView(imageView, getLastIndex(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Removes every block. */
    public void clearAllLayout() {
        mAllLayout.removeAllViews();
    }

    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < mAllLayout.getChildCount(); i++) {
            View child = mAllLayout.getChildAt(i);
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
            } else {
                data.imagePath = (String) child.getTag();
            }
            dataList.add(data);
        }
        return dataList;
    }
}
