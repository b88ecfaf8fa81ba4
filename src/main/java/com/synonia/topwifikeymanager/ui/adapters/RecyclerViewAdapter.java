package com.synonia.topwifikeymanager.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.synonia.topwifikeymanager.R;
import com.synonia.topwifikeymanager.model.Wifi;
import com.synonia.topwifikeymanager.ui.listener.ConnectFragmentCallback;
import com.synonia.topwifikeymanager.ui.listener.SpeedFragmentListener;
import com.synonia.topwifikeymanager.utils.SharedPreferences;
import com.synonia.topwifikeymanager.utils.WifiUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.zennora.networkmanagerbooster.manager.ConsoleManager;
import com.zennora.networkmanagerbooster.ui.listener.HackCallback;

import java.security.SecureRandom;
import java.util.List;

/**
 * The scanned networks, saved ones first, under two sticky headers: saved and other networks.
 * A saved network can be connected, disconnected and forgotten; another one shows its password,
 * which costs 100 tokens the first time.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.WifiHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerViewAdapter.HeaderHolder>, HackCallback {

    private static final int PASSWORD_PRICE = 100;
    private static final String PASSWORD_CHARS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Context mContext;
    private final SpeedFragmentListener mListener;
    private ConnectFragmentCallback mCallback;
    private List<Wifi> mWifiList;

    /**
     * The network whose password the console is looking for, and the dialog that shows it.
     */
    private Wifi mHackedWifi;
    private AlertDialog mConsoleDialog;

    public RecyclerViewAdapter(Context context, SpeedFragmentListener listener) {
        mContext = context;
        mListener = listener;
        mWifiList = WifiUtil.getInstance(context).getWifiList();
    }

    public void setCallback(ConnectFragmentCallback callback) {
        mCallback = callback;
    }

    public void update() {
        mWifiList = WifiUtil.getInstance(mContext).getWifiList();
        notifyDataSetChanged();
    }

    @Override
    public WifiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WifiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false));
    }

    @Override
    public void onBindViewHolder(WifiHolder holder, int position) {
        Wifi wifi = mWifiList.get(position);
        holder.mSSID.setText(wifi.getSSID());
        String info = mContext.getString(isSecured(wifi) ? R.string.secured : R.string.open)
                + ", " + mContext.getString(R.string.signal, wifi.getSignalLevel());
        if (wifi.isConnection())
            info += ", " + mContext.getString(R.string.connected);
        holder.mInfo.setText(info);
        holder.itemView.setOnClickListener(v -> {
            if (wifi.isStatus())
                showSavedActions(wifi);
            else
                showPassword(wifi);
        });
    }

    @Override
    public int getItemCount() {
        return mWifiList.size();
    }

    @Override
    public long getHeaderId(int position) {
        return position < WifiUtil.getInstance(mContext).getCountFree() ? 0 : 1;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        WifiUtil wifiUtil = WifiUtil.getInstance(mContext);
        ((TextView) holder.itemView).setText(getHeaderId(position) == 0
                ? mContext.getString(R.string.saved_networks, wifiUtil.getCountFree())
                : mContext.getString(R.string.other_networks, wifiUtil.getCountBusy()));
    }

    private boolean isSecured(Wifi wifi) {
        String security = wifi.getSecurity() == null ? "" : wifi.getSecurity();
        return security.contains("WEP") || security.contains("WPA") || security.contains("PSK") || security.contains("EAP");
    }

    private void showSavedActions(Wifi wifi) {
        String connect = mContext.getString(wifi.isConnection() ? R.string.disconnect : R.string.connect);
        new AlertDialog.Builder(mContext)
                .setTitle(wifi.getSSID())
                .setItems(new String[]{connect, mContext.getString(R.string.forget)}, (dialog, which) -> {
                    WifiUtil wifiUtil = WifiUtil.getInstance(mContext);
                    if (which == 1)
                        wifiUtil.forget(wifi.getNetworkId());
                    else if (wifi.isConnection())
                        wifiUtil.disconnect(wifi.getNetworkId());
                    else
                        wifiUtil.connect(wifi.getNetworkId());
                    if (mCallback != null)
                        mCallback.update();
                })
                .show();
    }

    private void showPassword(Wifi wifi) {
        SharedPreferences preferences = SharedPreferences.getInstance(mContext);
        if (preferences.isContainsPass(wifi.getSSID())) {
            showPasswordDialog(wifi.getSSID());
        } else if (preferences.getToken() >= PASSWORD_PRICE) {
            preferences.addToken(-PASSWORD_PRICE);
            mListener.updateToken();
            startConsole(wifi);
        } else {
            mListener.error();
            Toast.makeText(mContext, "Not enough Tokens, please complete some offers", Toast.LENGTH_LONG).show();
        }
    }

    private void startConsole(Wifi wifi) {
        LinearLayout consoleLayout = new LinearLayout(mContext);
        consoleLayout.setOrientation(LinearLayout.VERTICAL);
        consoleLayout.setBackgroundColor(Color.BLACK);
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(consoleLayout);
        mHackedWifi = wifi;
        mConsoleDialog = new AlertDialog.Builder(mContext).setView(scrollView).setCancelable(false).show();

        ConsoleManager console = new ConsoleManager(consoleLayout, this);
        console.printInfo("Target: " + wifi.getSSID() + " (" + wifi.getSignalLevel() + " dBm)");
        console.printInfo("Security: " + wifi.getSecurity());
        console.printInfo("Capturing handshake...");
        console.printInfo("Checking keys...");
        console.printLastInfo("Key found for " + wifi.getSSID());
    }

    @Override
    public void finishHack() {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++)
            password.append(PASSWORD_CHARS.charAt(random.nextInt(PASSWORD_CHARS.length())));
        SharedPreferences.getInstance(mContext).addPass(mHackedWifi.getSSID(), password.toString());
        mConsoleDialog.dismiss();
        showPasswordDialog(mHackedWifi.getSSID());
    }

    private void showPasswordDialog(String ssid) {
        new AlertDialog.Builder(mContext)
                .setMessage(mContext.getString(R.string.password, ssid, SharedPreferences.getInstance(mContext).getPass(ssid)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    static class WifiHolder extends RecyclerView.ViewHolder {
        final TextView mSSID;
        final TextView mInfo;

        WifiHolder(View view) {
            super(view);
            mSSID = view.findViewById(R.id.wifi_ssid);
            mInfo = view.findViewById(R.id.wifi_info);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View view) {
            super(view);
        }
    }
}
