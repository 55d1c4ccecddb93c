/*
 * One process-wide instance maps each integer tag to a CompositeSubscription. Unsubscribing a
 * tag's group cancels every subscription added to it together.
 */
package com.lanravia.rxjava;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

/**
 * 按页面 tag 管理网络请求的订阅，页面销毁时统一取消。
 */
public class RxAppService {

    private static final RxAppService INSTANCE = new RxAppService();

    private final Map<Integer, CompositeSubscription> subscriptions = new HashMap<>();

    public static RxAppService getInstance() {
        return INSTANCE;
    }

    /**
     * 同一 tag 返回同一组；已取消的组会被新的一组替换，之后的请求不会被立即取消。
     */
    public synchronized CompositeSubscription getCompositeSubscription(int tag) {
        CompositeSubscription subscription = subscriptions.get(tag);
        // An unsubscribed CompositeSubscription unsubscribes anything added to it at once, so it
        // is replaced rather than reused.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
            subscriptions.put(tag, subscription);
        }
        return subscription;
    }
}
