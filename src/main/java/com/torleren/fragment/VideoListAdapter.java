/*
 * Binds a list of Item objects to list rows, reusing row views through an ItemHolder kept in each
 * row's tag. Every row shows the title; rows with an empty thumbnail hide the image area and show
 * the title large in the plot view at 70dp height, while the rest show the plot at 110dp with the
 * image fetched by Universal Image Loader. The adapter also acts as click and focus listener,
 * where a click reads the position stored in the holder and shows that item in a toast.
 */
package com.torleren.fragment;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torleren.commons.Item;
import com.torleren.pro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<Item> implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * The same list handed to the superclass, so getItemlist exposes the adapter's backing data
     * and row positions index straight into it.
     */
    ArrayList<Item> itemlist = null;
    Context context;
    int layoutResourceId;

    ImageLoader imageLoader;

    public VideoListAdapter(Context context, int layoutResourceId, ArrayList<Item> itemlist) {

        super(context, layoutResourceId, itemlist);

        Log.i("VideoListAdapter.onCreate", ".");

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.itemlist = itemlist;

        // The loader is a shared singleton, and every new adapter initializes it with the default
        // configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    public ArrayList<Item> getItemlist() {
        return itemlist;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        Log.i("VideoListAdapter.getView", ".");

        View view = row;
        final Item item = itemlist.get(position);

        Log.i("VideoListAdapter.getView", "item=" + item);

        ItemHolder holder = null;

        // A null row means nothing to recycle: inflate a new one and look up its child views once,
        // caching them in the holder; the cast requires the layout's root to be a LinearLayout.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = (LinearLayout) inflater.inflate(layoutResourceId, parent, false);

            holder = new ItemHolder();
            holder.thumbnail = (ImageView) view.findViewById(R.id.rowthumbnail);
            holder.title = (TextView) view.findViewById(R.id.rowtitle);
            holder.plot = (TextView) view.findViewById(R.id.rowplot);
            holder.position = position;
            holder.thumbnailLayout = (FrameLayout) view.findViewById(R.id.rowthumbnail_layout);

            view.setTag(holder);

        } else {
            holder = (ItemHolder) view.getTag();
            // A recycled row may now show a different item, so the position is refreshed for
            // onClick to read.
            holder.position = position;
        }

        holder.title.setText(item.title);

        if (!item.folder) {
            holder.plot.setText(item.plot);
        }

            // Both branches reset visibility, text size, gravity, padding and height because a
            // recycled row may carry the other layout; the 40 padding here is raw pixels, while
            // the other branch converts dips.
            if ("".equals(item.thumbnail)) {

                Log.d("VideoListAdapter.getView", "Empty thumb");

                holder.thumbnailLayout.setVisibility(View.GONE);

                holder.plot.setText(item.title);
                holder.plot.setTextSize(22);
                holder.plot.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                holder.plot.setPadding(40, 0, 0, 0);

                view.getLayoutParams().height = dipsToPixels(70);

            } else {

                Log.d("VideoListAdapter.getView", "Existing thumb");

                holder.thumbnailLayout.setVisibility(View.VISIBLE);

                holder.plot.setText(item.plot);
                holder.plot.setTextSize(14);
                holder.plot.setGravity(Gravity.TOP | Gravity.LEFT);
                holder.plot.setPadding(0, dipsToPixels(12), dipsToPixels(10), dipsToPixels(13));

                view.getLayoutParams().height = dipsToPixels(110);

                // Only http and https addresses go to the loader with options: a placeholder on
                // empty URI or failure, memory and disc caching, and a reset so a recycled row
                // does not keep its previous image while loading.
                if (item.thumbnail.startsWith("http://") || item.thumbnail.startsWith("https://")) {

                    /// Es una url remota.

                    Log.d("VideoListAdapter.getView", "Remote thumb");

                    try {

                        /// universal-image-loader

                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(R.drawable.no_thumbnail)
                                .showImageOnFail(R.drawable.no_thumbnail)
                                .cacheOnDisc(true)
                                .cacheInMemory(true)
                                .resetViewBeforeLoading(true)
                                .delayBeforeLoading(0)
                                .build();

                        imageLoader.displayImage(item.thumbnail, holder.thumbnail, options);

                    } catch (Exception ex) {
                        Log.i("VideoListAdapter.getView", "Error al leer imagen ", ex);
                    }

                } else {
                    Log.d("VideoListAdapter.getView", "Existing thumb");

                    // Any other non-empty thumbnail string is not loaded; the loader is given an
                    // empty URI with default options instead.
                    imageLoader.displayImage("", holder.thumbnail);
                }

            }

        return view;
    }

    /**
     * Scales by the screen density and truncates: 110 dips at density 2.0 give 220 pixels, 12 dips
     * at 1.5 give 18.
     */
    public int dipsToPixels(int dips) {

        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());

        return pixels;
    }

    ///OnFocusChangeListener
    @Override
    public void onFocusChange(View v, boolean b) {
        Log.d("VideoListAdapter.onFocusChange", "b TRUE=" + b);
    }

    ///OnClickListener
    @Override
    public void onClick(View view) {

        Log.d("VideoListAdapter.onClick", ".");

        // Expects a row produced by getView, whose tag is an ItemHolder; its stored position
        // selects the item.
        ItemHolder holder = (ItemHolder) view.getTag();

        Log.d("VideoListAdapter.onClick", "position=" + holder.position);

        Item item = itemlist.get(holder.position);

        Log.i("VideoListAdapter.onClick", "item=" + item);

        Toast.makeText(context, item.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row, plus the position of
     * the item currently bound to it.
     */
    static class ItemHolder {

        ImageView thumbnail;
        FrameLayout thumbnailLayout;
        TextView title;
        TextView plot;
        int position;
    }

}
