/*
 * Builds the whole tier list once, synchronously, in the constructor. It asks the client for the
 * paid tiers' products, refreshes the owned tier through BillingManager, and marks each product
 * owned or available. getView then shows each product's title and description, and either its
 * store price or an owned label. The client must already be ready; an unready client returns no
 * products, so the callback is told and the list stays empty.
 */
package com.lannevan.contactnote.adapters.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevan.contactnote.R;
import com.lannevan.contactnote.billing.BillingManager;
import com.lannevan.contactnote.billing.ConfigKeys;
import com.lannevan.contactnote.billing.ProductAvailability;
import com.lannevan.contactnote.billing.Tier;
import com.lannevan.contactnote.billing.iab.BillingClient;
import com.lannevan.contactnote.billing.iab.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The paid tiers the store lists, lowest first. The owned tier and the tiers below it are not
 * available. When the store lists none, the callback is told and the list stays empty.
 */
public class TiersAdapter extends BaseAdapter {
    private final ArrayList<TierItem> items = new ArrayList<TierItem>();

    public TiersAdapter(BillingClient billingClient, TiersLoadCallback loadCallback) {
        ArrayList<String> skus = new ArrayList<String>();
        for (Tier tier : ConfigKeys.PAID_TIERS) {
            skus.add(tier.getSku());
        }
        // Null when the client is not ready or the store gave no details, and an empty list when
        // it lists none of the skus; both go to onLoadFailed.
        List<Product> products = billingClient.queryProducts(skus);
        if (products == null || products.isEmpty()) {
            loadCallback.onLoadFailed();
            return;
        }

        // The owned tier as the store reports it now.
        BillingManager.getInstance().queryPurchases(billingClient, null);
        // If that query cannot reach the store, getLimits still holds the previously known tier.
        // indexOf matches by reference because Tier does not override equals, and the free tier is
        // not in PAID_TIERS, so owning nothing gives -1 and every tier is AVAILABLE.
        int ownedIndex = Arrays.asList(ConfigKeys.PAID_TIERS).indexOf(BillingManager.getInstance().getLimits());

        // The outer loop over tiers keeps rows in tier order, lowest first, whatever order the
        // store returns products in; a tier the store does not list gets no row.
        for (int i = 0; i < ConfigKeys.PAID_TIERS.length; i++) {
            for (Product product : products) {
                if (ConfigKeys.PAID_TIERS[i].getSku().equals(product.getSku())) {
                    // Example: owning the top tier gives ownedIndex 1, so the plus tier (i = 0)
                    // and the top tier are both OWNED; owning only the plus tier gives 0, so only
                    // the top tier stays AVAILABLE.
                    ProductAvailability availability = i <= ownedIndex ? ProductAvailability.OWNED
                            : ProductAvailability.AVAILABLE;
                    items.add(new TierItem(product, availability));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tier, parent, false);
        }

        TierItem item = items.get(position);
        Product product = item.getProduct();
        ((TextView) view.findViewById(R.id.tier_titleTV)).setText(product.getTitle());
        ((TextView) view.findViewById(R.id.tier_descriptionTV)).setText(product.getDescription());

        TextView priceTV = (TextView) view.findViewById(R.id.tier_priceTV);
        switch (item.getAvailability()) {
        case OWNED:
            priceTV.setText(R.string.store_tiers_owned);
            break;
        // AVAILABLE, and any other value, shows the price text exactly as the store formatted it.
        default:
            priceTV.setText(product.getPrice());
            break;
        }
        return view;
    }
}
