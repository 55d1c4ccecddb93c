// Stand-in for RxBus (com.eightbitlab:rxbus, not served by any registry), over RxJava 1.
package com.eightbitlab.rxbus

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

/** An event bus: send() reaches every observer of the event's type, on the main thread. */
object Bus {
    private val bus = PublishSubject.create<Any>().toSerialized()
    private val subscriptions = HashMap<Any, CompositeSubscription>()

    fun send(event: Any) {
        bus.onNext(event)
    }

    fun <T> observe(eventClass: Class<T>): Observable<T> =
        bus.ofType(eventClass).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread())

    inline fun <reified T : Any> observe(): Observable<T> = observe(T::class.java)

    /** Keeps subscription until unregister(subscriber). */
    fun register(subscriber: Any, subscription: Subscription) {
        synchronized(subscriptions) { subscriptions.getOrPut(subscriber) { CompositeSubscription() } }.add(subscription)
    }

    /** Unsubscribes everything registered for subscriber. */
    fun unregister(subscriber: Any) {
        synchronized(subscriptions) { subscriptions.remove(subscriber) }?.unsubscribe()
    }
}

fun Subscription.registerInBus(subscriber: Any) {
    Bus.register(subscriber, this)
}
