/*
 * Binds DataModel images to a banner carousel: onCreateHolder inflates item_banner_image, the
 * holder looks up its ImageView once, and onBindView loads the item's img into it with Glide.
 * replaceData swaps the banner's contents in place.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;

public class ImageTitleAdapter extends BannerAdapter<DataModel, ImageTitleAdapter.ImageViewHolder> {


    public ImageTitleAdapter(List<DataModel> dataList) {
        super(dataList);
    }

    @Override
    public void onBindView(ImageViewHolder holder, DataModel data, int position, int size) {
        // Memory and disk caching are both skipped, so every bind fetches the image again.
        Glide.with(holder.itemView).load(data.img).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image);
    }

    @Override
    public ImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_image, parent, false));
    }

    /**
     * Inner holder that keeps the ImageView found once per inflated view, so binds skip the
     * lookup.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ImageViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.iv);
        }
    }

    /**
     * Clears and refills the banner's own list instead of swapping the reference, then redraws all
     * pages; passing that same list would empty it before the copy.
     */
    public void replaceData(List<DataModel> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

}
