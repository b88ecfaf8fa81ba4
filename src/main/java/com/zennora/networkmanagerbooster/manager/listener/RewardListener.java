package com.zennora.networkmanagerbooster.manager.listener;

/**
 * Созданно для получения
 * сообщения о том, что валюта
 * начисленна
 */
public interface RewardListener {
    /**
     * coins is the total for one reward event. The ByMobis batch arrives as a single summed call.
     */
    void onEarnedCoins(int coins);
}
