// Stand-in for RongCloud IMKit (not served): hears the unread message count of the observed conversation types.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
