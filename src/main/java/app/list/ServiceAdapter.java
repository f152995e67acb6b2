/*
 * RecyclerView adapter over a list of ServiceInfo. Each bind sets the row's name and icon and a
 * MessageVersionListener that carries the position, kind 2 and the adapter, which is how a tap
 * reaches onServiceSelected. iconOf maps a service name to its drawable.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.MessageVersionListener;
import app.model.ServiceInfo;

import com.privotia.smart.R;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The service list of the service picker: one row (icon and name) per service. A tap hands the
 * service name to onServiceSelected.
 */
public final class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.Holder> {
    public final Context context;
    public final List<ServiceInfo> services;
    public final Function1<String, Unit> onServiceSelected;

    public ServiceAdapter(Context context, List<ServiceInfo> services, Function1<String, Unit> onServiceSelected) {
        this.context = context;
        this.services = services;
        this.onServiceSelected = onServiceSelected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_service, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String name = services.get(position).name;
        holder.name.setText(name);
        // iconOf gives 0 for an unknown name, and setImageResource(0) leaves the icon empty.
        holder.icon.setImageResource(iconOf(name));
        // The listener is set on each bind, so a recycled row carries its current position.
        holder.itemView.setOnClickListener(new MessageVersionListener(position, 2, this));
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    /** The same icons the main screen shows for each service name. */
    static int iconOf(String name) {
        // Lower-casing with Locale.ROOT makes the match ignore case, so "OpenVPN" and "OPENVPN"
        // both pick ic_service_openvpn. Only whole names match: "WireGuard VPN" falls to the
        // default.
        switch (name.toLowerCase(Locale.ROOT)) {
            case "openvpn":
                return R.drawable.ic_service_openvpn;
            case "stunnel":
                return R.drawable.ic_service_stunnel;
            case "ikev2":
                return R.drawable.ic_service_ikev2;
            case "cisco":
                return R.drawable.ic_service_cisco;
            case "wireguard":
                return R.drawable.ic_service_wireguard;
            case "kerio connect":
                return R.drawable.ic_service_kerio;
            case "vpn connect":
                return R.drawable.ic_service_speedplus;
            default:
                // No icon for a name not listed here.
                return 0;
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.rowServiceIcon);
            name = view.findViewById(R.id.rowServiceName);
        }
    }
}
