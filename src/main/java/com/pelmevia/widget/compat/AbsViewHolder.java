/*
 * Base for RecyclerView rows: subclasses declare their views as annotated fields and override
 * onBindView and onClick, which do nothing by default.
 */
package com.pelmevia.widget.compat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Row holder whose @Bind fields are bound from the item view, and whose item clicks come to
 * onClick.
 */
public abstract class AbsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public AbsViewHolder(View itemView) {
        super(itemView);
        // Binding runs in the constructor, so the bound fields are set before the adapter first
        // calls onBindView.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Called by the adapter to show the item at position.
     */
    public void onBindView(int position) {
    }

    @Override
    public void onClick(View v) {
    }
}
