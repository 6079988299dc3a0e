/*
 * Lists each date of a DPMultipleAmount with its amount in a RecyclerView. The constructor copies
 * the map's date keys into a list sorted in ascending order, so a row position is an index into
 * that list. onCreateViewHolder inflates dp_item_amounts, and bind fills the date and amount views
 * for one date.
 */
package com.melrarex.dalenyssdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarex.dalenyssdk.param.DPMultipleAmount;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class DPUIAdapterMultipleAmounts extends RecyclerView.Adapter<DPUIAdapterMultipleAmounts.DPMultipleAmountsViewHolder> {
    private final DPMultipleAmount multipleAmount;
    private final List<Date> dates;

    DPUIAdapterMultipleAmounts(DPMultipleAmount amounts) {
        multipleAmount = amounts;
        // The keys are copied once here, so the row order does not follow later changes to the
        // map's keys, while getItemCount reads the map size on every call.
        dates = new ArrayList<>(multipleAmount.getAmounts().keySet());
        Collections.sort(dates);
    }

    @Override
    public int getItemCount() {
        return multipleAmount.getAmounts().size();
    }

    @Override
    public void onBindViewHolder(@NonNull DPMultipleAmountsViewHolder holder, int position) {
        holder.bind(dates.get(position));
    }

    @NonNull
    @Override
    public DPMultipleAmountsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dp_item_amounts, parent, false);
        return new DPMultipleAmountsViewHolder(v);
    }

    /**
     * It is a non-static inner class so that bind can reach the adapter's multipleAmount.
     */
    class DPMultipleAmountsViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvAmounts;

        DPMultipleAmountsViewHolder(View view) {
            super(view);
            this.tvDate = view.findViewById(R.id.tv_date);
            this.tvAmounts = view.findViewById(R.id.tv_amount);
        }

        void bind(Date date) {
            // The date uses the short date style of the device's default locale. The amount text
            // comes from DPMultipleAmount for the same date key.
            DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
            tvDate.setText(dateFormat.format(date));
            tvAmounts.setText(multipleAmount.prettyStringForDate(date));
        }
    }
}
