/*
 * Registers one shared callback for networks with VPN transport and unregisters it again; both
 * steps use the application context's ConnectivityManager.
 */
package com.privotia.smart.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.privotia.smart.Application

object NetworkWatcher{
    @JvmField val callback = VpnNetworkCallback()

    @JvmStatic fun startWatcher(){
        Log.d(NetworkWatcher::class.java.toString(), "Starting Watcher")
        val connectivityManager = Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Default requests require NOT_VPN, so that capability is removed here so the request can
        // match VPN networks.
        val request = NetworkRequest.Builder().removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).addTransportType(NetworkCapabilities.TRANSPORT_VPN).build()
        connectivityManager.registerNetworkCallback(request,callback)
    }

    @JvmStatic fun stopWatcher(){
        // Unregistering a callback that is not registered throws, and any exception here is
        // swallowed, so stop may run without a prior start.
        try {
            val connectivityManager = Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(callback)
        }catch (e: Exception){
        }
    }
}
