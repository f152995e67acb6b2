/*
 * RecyclerView adapter over a fixed list of PlanInfo. It inflates item_plan rows and fills each
 * row's duration, gift and price texts and its colour. On every bind it sets a MessageAckListener
 * that carries the adapter, the position and the plan, which is how a tap reaches onItemClick.
 */
package app.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MessageAckListener;

import com.privotia.smart.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import models.PlanInfo;

/**
 * The plans list: one row per plan; a tap calls onItemClick with the row's position and DataUrl.
 */
public final class InstalledPackageAdapter extends RecyclerView.Adapter<InstalledPackageAdapter.PlanHolder> {
    public final ArrayList<PlanInfo> plans;
    public final Function2<Integer, String, Unit> onItemClick;

    public InstalledPackageAdapter(ArrayList<PlanInfo> plans, Function2<Integer, String, Unit> onItemClick) {
        this.plans = plans;
        this.onItemClick = onItemClick;
    }

    public static final class PlanHolder extends RecyclerView.ViewHolder {
        public final TextView durationText;
        public final TextView giftText;
        public final TextView priceText;

        public PlanHolder(View itemView) {
            super(itemView);
            durationText = itemView.findViewById(R.id.planDurationText);
            giftText = itemView.findViewById(R.id.planGiftText);
            priceText = itemView.findViewById(R.id.planPriceText);
        }
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        PlanInfo plan = plans.get(position);
        // Example: duration "30" with unit "days" shows "30 days".
        holder.durationText.setText(plan.duration + " " + plan.durationUnit);
        holder.giftText.setText("+ " + plan.giftDuration);
        // The gift text is set even when empty and then hidden, so a recycled row never shows the
        // previous plan's gift.
        holder.giftText.setVisibility(plan.giftDuration.isEmpty() ? View.GONE : View.VISIBLE);
        holder.priceText.setText(plan.price + " " + plan.priceUnit);
        try {
            // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and a set of colour names,
            // and throws IllegalArgumentException for other text.
            holder.itemView.setBackgroundColor(Color.parseColor(plan.color));
        } catch (IllegalArgumentException e) {
            // No colour or not a colour: the row gets no background colour.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The listener is set on every bind, so a recycled row reports its current position and
        // plan.
        holder.itemView.setOnClickListener(new MessageAckListener(this, position, plan));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }
}
