/*
 * Shows picked photos in a RecyclerView with optional delete buttons and an add tile, and supports
 * drag reordering and swipe removal through ItemTouchAdapter. When showAdd is set, the last path
 * entry is drawn as the take-photo icon instead of a photo and gets no delete button. Moves from
 * or onto the last index are always refused. Paths containing "http" load as URLs and the others
 * as local files, both through Picasso. Taps on a photo or its delete button go to
 * OnImageActionListener with the holder's current position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.helper.ItemTouchAdapter;
import app.helper.ItemTouchHelperCallback;
import app.helper.ItemTouchViewHolder;

import wx.cust.android.R;

/**
 * Pick Photos Adapter
 */
public class PhotoAdapter extends RecyclerView.Adapter implements ItemTouchAdapter  {
    private Context context;
    private final ItemTouchHelperCallback dragHelper;
    /**
     * After setPaths this is the caller's own list, so onItemMove and onItemDismiss change it in
     * place.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * When true the last entry of paths is shown as the add tile, so callers keep a placeholder
     * there.
     */
    private boolean showAdd = true;
    private boolean showDelete = true;
    private final OnImageActionListener listener;

    public PhotoAdapter(Context context, ItemTouchHelperCallback dragHelper,
                        OnImageActionListener listener) {
        this.context = context;
        this.dragHelper = dragHelper;
        this.listener = listener;
    }

    /**
     * Neither setter triggers a redraw; set them before setPaths or notify afterwards.
     */
    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths == null ? new ArrayList<String>() : paths;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_image, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    public void bindImage(final ImageViewHolder holder, int position) {
        // The add-tile test comes first, so the placeholder path is never handed to Picasso.
        if (showAdd && position == paths.size() - 1) {
            // 显示默认图标 加号
            holder.image.setImageResource(R.mipmap.take_photo);
        } else if (paths.get(position).indexOf("http")!=-1) {
            // 使用 Picasso 显示从网络上下载的图片
            Picasso.with(context).load(paths.get(position)).resize(400, 300).into(holder.image);
        } else {
            // 使用 Picasso 显示本地图片
            Picasso.with(context).load(new File(paths.get(position))).resize(400, 300).into(holder.image);
        }

        // Hidden when deleting is switched off or on the add tile.
        if (!showDelete || (showAdd && position == paths.size() - 1)) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so the reported index follows drags and
                    // removals.
                    listener.onImageClick(holder, holder.getAdapterPosition());
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDel(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    // 最后一项不参与拖动交换
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Rejects any move from or onto the last index, even when showAdd is false, and leaves the
        // list unchanged. E.g. with 4 paths every move touching index 3 returns false.
        if (fromPosition == paths.size() - 1 || toPosition == paths.size() - 1) {
            return false;
        }

        // Exchanges only the two entries, then notifyItemMoved animates the change.
        Collections.swap(paths, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry from paths and animates its removal; OnImageActionListener is not
        // told.
        paths.remove(position);
        notifyItemRemoved(position);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchViewHolder {
        public final ImageView image;
        public final ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }

        @Override
        public void onItemSelected() {
            // 设置列表项被选中时启动的动作
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // 设置列表项被清除时启动的动作
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public interface OnImageActionListener {
        /**
         * Invoked when the image is clicked
         *
         * @param viewHolder The selected view holder
         * @param position The position of this ViewHolder
         */
        void onImageClick(ImageViewHolder viewHolder, int position);

        /**
         * Invoked when the delete button is clicked
         *
         * @param viewHolder The selected view holder
         * @param position The position of this ViewHolder
         */
        void onDel(ImageViewHolder viewHolder, int position);
    }
}
