/*
 * Shows the saved cards in a list under the shared top fragment. createFragment packs the params
 * and the card list into the arguments; onCreateView reads them back, builds the list and wires
 * the add button. A card tap and the add button both report to the SDK's cardListDelegate and then
 * finish the activity.
 */
package com.melrarex.dalenyssdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrarex.dalenyssdk.param.DPBasePayAuthParams;
import com.melrarex.dalenyssdk.uiitem.DPCardDecoration;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class DPUIFragmentCardList extends DPUIFragmentBasePayment implements DPUIAdapterCardList.DPCardItemCallback {

    private FloatingActionButton buttonAdd;
    private RecyclerView recyclerView;
    private DPUIAdapterCardList adapter;
    private ArrayList<DPCardInfo> cards;

    static DPUIFragmentCardList createFragment(DPBasePayAuthParams params,
                                               ArrayList<DPCardInfo> cards) {
        DPUIFragmentCardList fragment = new DPUIFragmentCardList();
        Bundle args = new Bundle();
        args.putSerializable("LISTPARAMS", params);
        args.putSerializable("CARD_LIST", cards);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void clickItem(DPCardInfo card) {
        DALENYSSDK.getInstance().cardListDelegate.cardDidSelect(card);
        getActivity().finish();
    }

    protected void loadData() {
        // These keys must match the ones that createFragment writes.
        paymentParams = (DPBasePayAuthParams) getArguments().getSerializable("LISTPARAMS");
        cards = (ArrayList<DPCardInfo>) getArguments().getSerializable("CARD_LIST");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView();

        // This must run before linkTopView and the adapter, which read paymentParams and cards.
        loadData();

        View v = inflater.inflate(R.layout.dp_fragment_card_list, container, false);

        super.linkTopView(R.id.top_frame);

        recyclerView = v.findViewById(R.id.recyclerView);
        buttonAdd = v.findViewById(R.id.button_add);
        adapter = new DPUIAdapterCardList(this, cards);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DPCardDecoration(getContext()));

        // The delegate is notified first and the activity is closed after, in the same order as in
        // clickItem.
        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DALENYSSDK.getInstance().cardListDelegate.addButtonDidClicked();
                getActivity().finish();
            }
        });

        setActionBar();

        return v;
    }

    /**
     * The cast means this fragment must be hosted by DPUIActivityCardList.
     */
    protected void setActionBar() {
        ((DPUIActivityCardList) getActivity()).setActionBarTitle(getString(R.string.card_list));
    }
}
