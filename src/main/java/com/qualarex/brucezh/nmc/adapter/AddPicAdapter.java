/*
 * Shows picked pictures in a grid, one cell per map in imageItem, with the Bitmap stored under the
 * "itemImage" key. Each cell has a picture and a delete icon. The icon is hidden on the last cell
 * and shown on every other cell. No holder is kept, so the cell's views are looked up again on
 * each call.
 */
package com.qualarex.brucezh.nmc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualarex.brucezh.nmc.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddPicAdapter extends android.widget.BaseAdapter {
    private ArrayList<HashMap<String, Object>> imageItem;
    private Context context;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    public AddPicAdapter(Context context, ArrayList<HashMap<String,Object>> imageItem) {
        this.imageItem = imageItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return imageItem.size();
    }

    @Override
    public Object getItem(int position) {
        return imageItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView ivImg  = null;
        ImageView ivDel  = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_pic, parent, false);
        }
        ivImg = (ImageView) convertView.findViewById(R.id.iv_grid_item_image);
        ivDel = (ImageView) convertView.findViewById(R.id.iv_del_item_image);
        if(imageItem!=null){
            // With three items, cells 0 and 1 show the delete icon and cell 2 hides it; a list
            // with one item hides it on its only cell.
            if(ivDel!=null&&position==imageItem.size()-1){
                ivDel.setVisibility(View.GONE);
            }else if(ivDel!=null){
                ivDel.setVisibility(View.VISIBLE);
            }
            // The value under "itemImage" is cast to Bitmap; a missing key gives null, and
            // setImageBitmap(null) leaves the cell without a picture.
            Bitmap itemImage = (Bitmap) imageItem.get(position).get("itemImage");
            if (ivImg != null) {
                ivImg.setImageBitmap(itemImage);
            }
        }
        return convertView;
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;


    }
    public interface Iremove{
        void removeItem();
    }

}
