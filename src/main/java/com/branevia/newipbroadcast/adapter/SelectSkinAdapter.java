/*
 * Lists the selectable skins in a RecyclerView. Each row shows a thumbnail from the images array,
 * a name from the strSkins array, and a tick when booleanHashMap marks that position true. The
 * constructor fills that map from SkinManager: the built-in skin ticks position 0, and an external
 * skin is matched by file name to positions 1 to 5. Row taps only forward the view and position to
 * the listener, which has to be set beforehand; the adapter never moves the tick itself.
 */
package com.branevia.newipbroadcast.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;
import com.branevia.newipbroadcast.utils.BitmapUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import ren.solid.library.utils.FileUtils;
import ren.solid.skinloader.load.SkinManager;

/**
 * 皮肤选择adapter
 */

public class SelectSkinAdapter extends RecyclerView.Adapter<SelectSkinAdapter.MySelectSkinAdapterHolder> {

    private int[] images;
    /**
     * String resource IDs indexed by the same positions as images, so it needs at least
     * images.length entries.
     */
    private int[] strSkins;
    private Context context;
    /**
     * Maps position to whether its tick is shown. A position without an entry (an external skin
     * whose file name matches none of the five) shows no tick.
     */
    public HashMap<Integer, Boolean> booleanHashMap = new LinkedHashMap<>();

    public SelectSkinAdapter(Context context, int[] images, int[] strSkins) {
        this.context = context;
        this.images = images;
        this.strSkins = strSkins;
        // Runs after images is assigned, since selectSeekBox loops over images.length.
        initSelectTheme();
    }

    private IAdapterClickListener listener;

    public void setIAdapterClickListener(IAdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public MySelectSkinAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MySelectSkinAdapterHolder(LayoutInflater.from(context).inflate(R.layout.activity_select_skin_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MySelectSkinAdapterHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.rl_skin_all_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.adapterClick(view, position);
            }
        });

        BitmapUtil.setDecodeThumbBitmapFormResource(context, holder.skin_image_view, images[position]);
        holder.skin_text_name.setText(strSkins[position]);
        // Boolean.TRUE.equals treats a missing entry as unticked instead of unboxing null.
        holder.skin_text_check.setVisibility(Boolean.TRUE.equals(booleanHashMap.get(position)) ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getItemCount() {
        return images.length;
    }


    class MySelectSkinAdapterHolder extends RecyclerView.ViewHolder{

        private ImageView skin_image_view;
        private TextView skin_text_check, skin_text_name;
        private RelativeLayout rl_skin_all_view;

        MySelectSkinAdapterHolder(View itemView) {
            super(itemView);
            rl_skin_all_view = (RelativeLayout) itemView.findViewById(R.id.rl_skin_all_view);
            skin_image_view = (ImageView)itemView.findViewById(R.id.skin_image_view);
            skin_text_check = (TextView)itemView.findViewById(R.id.skin_text_check);
            skin_text_name = (TextView)itemView.findViewById(R.id.skin_text_name);
        }
    }


    /**
     * 初始化上次选择皮肤设置
     */
    public void initSelectTheme() {
        if (!SkinManager.getInstance().isExternalSkin()) {
            selectSeekBox(0);
        } else {
            String skinPath=SkinManager.getInstance().getSkinPath();
            String skinName = FileUtils.getFileName(skinPath);
            // The check asks whether the known file name contains skinName, so the full name
            // skin_green_release.skin selects position 2. The branches are tried in this fixed
            // order.
            if ("skin_blue_release.skin".contains(skinName)) {
                selectSeekBox(1);
            } else if ("skin_green_release.skin".contains(skinName)) {
                selectSeekBox(2);
            } else if ("skin_red_release.skin".contains(skinName)) {
                selectSeekBox(3);
            } else if ("skin_orange_release.skin".contains(skinName)) {
                selectSeekBox(4);
            } else if ("skin_purple_release.skin".contains(skinName)) {
                // When no name matches, selectSeekBox is not called and the map keeps its previous
                // entries. On the first call those are empty, so no row is ticked.
                selectSeekBox(5);
            }
        }
    }

    /**
     * 设置主题checkBox的选中状态
     */
    private void selectSeekBox(int poistion) {
        // Every position is reset to false first, so after the call only the given position is
        // true.
        for (int i = 0; i < images.length; i++) {
            booleanHashMap.put(i, false);
        }
        booleanHashMap.put(poistion, true);
    }
}
