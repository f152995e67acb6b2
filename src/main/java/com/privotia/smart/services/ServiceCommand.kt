package com.privotia.smart.services

/**
 * The "Command" extra of BlackholeService: start or stop the kill switch.
 */
enum class ServiceCommand { start, stop }
