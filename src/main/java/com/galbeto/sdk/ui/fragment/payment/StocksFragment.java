/*
 * Base for the payment steps that show a prompt and one button per stock of the payment variant.
 * Subclasses supply the prompt and may swap the layout. onCreateView reads the StartPaymentInfo
 * argument stored under that class's simple name and inflates one button per stock into the list.
 * Each tap posts a StockSelectedEvent carrying that stock on the event bus, for whatever drives
 * the flow.
 */
package com.galbeto.sdk.ui.fragment.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galbeto.sdk.R;
import com.galbeto.sdk.event.payment.StockSelectedEvent;
import com.galbeto.sdk.model.payment.StartPaymentInfo;
import com.galbeto.sdk.ui.fragment.AppFragment;

import tn.network.core.models.data.payapi.Stock;

/** A payment step that lists the stocks of the payment variant; tapping one selects it. */
public abstract class StocksFragment extends AppFragment {

    /**
     * Overridden by the alternative-design steps; any layout returned must contain the
     * payment_prompt and payment_list ids.
     */
    protected int getLayoutResId() {
        return R.layout.payment_stocks;
    }

    protected abstract CharSequence getPrompt();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ((TextView) view.findViewById(R.id.payment_prompt)).setText(getPrompt());
        StartPaymentInfo info = getArguments().getParcelable(StartPaymentInfo.class.getSimpleName());
        ViewGroup list = view.findViewById(R.id.payment_list);
        // Buttons are added in the variant's stock order; an empty stock list leaves only the
        // prompt.
        for (final Stock stock : info.getPaymentVariant().getStocks()) {
            Button button = (Button) inflater.inflate(R.layout.payment_stock_item, list, false);
            // The payment_stock string is formatted with sku, price and currency as its three
            // arguments, in that order.
            button.setText(getString(R.string.payment_stock, stock.getSku(), stock.getPrice(), stock.getCurrency()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // stock is final, so each listener captures the stock of its own loop
                    // iteration.
                    getEventBus().post(new StockSelectedEvent(stock));
                }
            });
            list.addView(button);
        }
        return view;
    }
}
