/*
 * Pairs an int t with a tid kept as a String, unlike the numeric tid in JMsg104.
 */
package cn.com.alrorix.im;

public class JMsgBackT103 {

    private int t;
    private String tid;

    public void setT(int t) {
        this.t = t;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getT() {
        return t;
    }

    public String getTid() {
        return tid;
    }
}
