/*
 * Shows DPCardInfo label and validity date in dp_item_card rows. The adapter holds the list and
 * the callback for its lifetime, and each bind gives the row a click listener that reports that
 * row's card.
 */
package com.melrarex.dalenyssdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the saved-card list; a tap on a row reports its card to the callback.
 */
class DPUIAdapterCardList extends RecyclerView.Adapter<DPUIAdapterCardList.DPCardViewHolder> {

    /**
     * The only way a chosen card leaves the adapter.
     */
    interface DPCardItemCallback {
        void clickItem(DPCardInfo card);
    }

    private final DPCardItemCallback callback;
    private final ArrayList<DPCardInfo> cards;

    DPUIAdapterCardList(DPCardItemCallback callback, ArrayList<DPCardInfo> cards) {
        this.callback = callback;
        // A null list becomes an empty one, so getItemCount never throws; otherwise the caller's
        // list itself is held.
        this.cards = cards != null ? cards : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DPCardViewHolder holder, int position) {
        holder.bind(cards.get(position));
    }

    @NonNull
    @Override
    public DPCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dp_item_card, parent, false);
        return new DPCardViewHolder(v);
    }

    class DPCardViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCode;
        private final TextView tvDate;

        DPCardViewHolder(View view) {
            super(view);
            this.tvCode = view.findViewById(R.id.tv_code);
            this.tvDate = view.findViewById(R.id.tv_date);
        }

        void bind(DPCardInfo card) {
            tvCode.setText(card.label);
            tvDate.setText(card.cardValidityDate);
            // Set on every bind because holders are reused; the lambda must capture this
            // position's card, not the one bound before.
            itemView.setOnClickListener(v -> callback.clickItem(card));
        }
    }
}
