package com.by.mobis.sdk;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.mobis.sdk.Models.OffersResult;
import com.by.mobis.sdk.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A row per offer: its icon, title, description, and price with the currency. Each icon is loaded
 * once, off the UI thread, into the offer's loadedIcon, which the offer dialog shows too.
 */
public class OfferAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<OffersResult.OfferItem> offers;
    private final String currency;
    private final Set<OffersResult.OfferItem> loading = new HashSet<OffersResult.OfferItem>();

    public OfferAdapter(Activity activity, List<OffersResult.OfferItem> offers, String currency) {
        this.activity = activity;
        this.offers = offers;
        this.currency = currency;
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfferRow row = convertView instanceof OfferRow ? (OfferRow) convertView : new OfferRow();
        OffersResult.OfferItem item = offers.get(position);
        row.title.setText(item.title);
        row.description.setText(item.description);
        row.price.setText("+" + item.price + " " + currency);
        row.icon.setImageBitmap(item.loadedIcon);
        if (item.loadedIcon == null && loading.add(item))
            new IconTask(item).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return row;
    }

    private class OfferRow extends LinearLayout {
        final ImageView icon = new ImageView(activity);
        final TextView title = new TextView(activity);
        final TextView description = new TextView(activity);
        final TextView price = new TextView(activity);

        OfferRow() {
            super(activity);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int padding = ViewUtils.dpToPx(8, dm);
            setPadding(padding, padding, padding, padding);
            addView(icon, new LayoutParams(ViewUtils.dpToPx(50, dm), ViewUtils.dpToPx(50, dm)));

            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            title.setTypeface(null, Typeface.BOLD);
            title.setTextColor(Color.parseColor("#1a1a1a"));
            description.setTextColor(Color.parseColor("#4d4d4d"));
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            texts.addView(title);
            texts.addView(description);
            addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            price.setTypeface(null, Typeface.BOLD);
            price.setTextColor(Color.parseColor("#338ed1"));
            addView(price);
        }
    }

    private class IconTask extends AsyncTask<Void, Void, Void> {
        private final OffersResult.OfferItem item;

        IconTask(OffersResult.OfferItem item) {
            this.item = item;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                InputStream in = new URL(item.icon).openStream();
                item.loadedIcon = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                Log.e(BaseManager.TAG, "icon " + item.icon + ": " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (item.loadedIcon != null)
                notifyDataSetChanged();
        }
    }
}
