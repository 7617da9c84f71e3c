/*
 * Contract for a swipeable layout: open it, close it, and report its SwipeLayout.Status.
 */
package cn.com.alrorix.swipe;

public interface SwipeLayoutInterface {
    void open();

    void close();

    SwipeLayout.Status getCurrentStatus();
}
