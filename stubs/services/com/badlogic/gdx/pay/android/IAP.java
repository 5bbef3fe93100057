// Stand-in for gdx-pay-android's IAP: PurchaseSystem calls setup() by reflection on Android. The
// installed manager answers unpaid (a purchase is cancelled, a restore finds nothing) for every
// item except those a test has made owned with setOwned.
package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IAP implements PurchaseManager {
    /** The store account's owned items and their purchase times; it outlives each manager. */
    private static final Map<String, Date> owned = new ConcurrentHashMap<>();
    private PurchaseObserver observer;

    public static void setup() {
        PurchaseSystem.setManager(new IAP());
    }

    /** For tests only: the store account now owns this item, or no longer does. */
    public static void setOwned(String identifier, boolean isOwned) {
        if (isOwned) {
            owned.put(identifier, new Date());
        } else {
            owned.remove(identifier);
        }
    }

    private static Transaction transaction(String identifier) {
        Transaction t = new Transaction();
        t.setIdentifier(identifier);
        t.setStoreName(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE);
        t.setPurchaseTime(owned.get(identifier));
        return t;
    }

    @Override
    public String storeName() {
        return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (owned.containsKey(identifier)) {
            observer.handlePurchase(transaction(identifier));
        } else {
            observer.handlePurchaseCanceled();
        }
    }

    @Override
    public void purchaseRestore() {
        List<Transaction> restored = new ArrayList<>();
        for (String identifier : owned.keySet()) {
            restored.add(transaction(identifier));
        }
        observer.handleRestore(restored.toArray(new Transaction[0]));
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
